/*
 * Checks how ServerErrorInterpreter turns a server error string, the exception name and the
 * message joined by " :: ", into a PnyxMessagesException key. A known message under
 * TokenRequestException, VoterAuthorizationException or AuthenticationServiceException gets its
 * own key. Any other TokenRequestException message falls back to the token-request key, and the
 * other unmatched pairs give SERVER_REPORTED_ERROR.
 */
package com.ralbetia.pnyx.client.communication.application.message.helper;

import static org.junit.Assert.assertEquals;

import com.ralbetia.pnyx.client.communication.application.message.PnyxMessagesException.Key;

import org.junit.Test;

/**
 * The server's error answers, "<exception> :: <message>", read into message keys.
 */
public class ServerErrorInterpreterTest {

    /**
     * Builds the string the interpreter parses: read("TokenRequestException", "Voter not in Roll")
     * passes "TokenRequestException :: Voter not in Roll".
     */
    private static Key read(String exception, String message) {
        return ServerErrorInterpreter.serverErrorMessageToMessageKey(exception + " :: " + message);
    }

    @Test
    public void errorsMapToTheirKeys() {
        assertEquals(Key.SERVER_ERROR_UNKNOWN_USER_PASSWORD, read("TokenRequestException", "Username or Password are incorrect."));
        assertEquals(Key.VOTER_NOT_IN_ROLL, read("TokenRequestException", "Voter not in Roll"));
        assertEquals(Key.SERVER_ERROR_TOKEN_REQUEST_ERROR, read("TokenRequestException", "something else"));
        assertEquals(Key.SERVER_ERROR_ELECTION_NOT_OPEN, read("VoterAuthorizationException", "The election is not open."));
        // For this exception the message text is the key's own getKey() value, so the expected
        // key's text is sent as the message.
        assertEquals(Key.SERVER_ERROR_INVALID_ELECTION_EVENT_ID,
            read("AuthenticationServiceException", Key.SERVER_ERROR_INVALID_ELECTION_EVENT_ID.getKey()));
        assertEquals(Key.SERVER_REPORTED_ERROR, read("AuthenticationServiceException", "unexpected"));
        assertEquals(Key.SERVER_REPORTED_ERROR, read("IllegalStateException", "unexpected"));
    }
}
