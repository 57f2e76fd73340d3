/*
 * Round-trips a fully filled token through its URL-parameter serialization and TokenParser. It
 * checks that the signed info, the non-ASCII fields and the signature bytes come back equal, and
 * that a null institution comes back null.
 */
package com.ralbetia.common.domain.token;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The token as the page hands it on: serialized by the server's classes, parsed back by the client.
 */
public class TokenParserTest {

    @Test
    public void serializedTokenParsesBackWithTheSameSignedInfo() {
        TokenJCE token = new TokenJCE();
        token.setId("T1");
        token.setCreationDateTime("1700000000000");
        token.setTimeout("1800000");
        token.setElectionId("E1");
        token.setElectionEventId("EV1");
        // Non-ASCII characters here and in the username check that serialization and parsing keep
        // them intact.
        token.setInstitutionId("Institución");
        token.setVotingService("internet");
        token.setX509Fingerprint("ab12cd");
        token.setUsername("josé");
        token.setUserRole("voter");
        token.setCanDecrypt("0");
        token.setAreaId("A1");
        // The negative byte checks that the signature bytes come back without losing their sign.
        token.setAuthTokenSignature(new byte[] {1, 2, 3, -4});

        TokenMultiElection parsed = (TokenMultiElection) TokenParser.parseToken(token.serializeAsURLParameter());

        assertEquals(token.getSignedInfo(), parsed.getSignedInfo());
        assertEquals("josé", parsed.getUsername());
        assertEquals("Institución", parsed.getInstitutionId());
        assertEquals("EV1", parsed.getElectionEventId());
        assertEquals("internet", parsed.getVotingService());
        assertArrayEquals(token.getAuthTokenSignature(), parsed.getAuthTokenSignature());

        // After the field is cleared, the reparsed token must hold null for it, not a text value.
        token.setInstitutionId(null);
        assertNull(((TokenMultiElection) TokenParser.parseToken(token.serializeAsURLParameter())).getInstitutionId());
    }
}
