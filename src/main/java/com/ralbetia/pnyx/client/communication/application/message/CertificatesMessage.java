package com.ralbetia.pnyx.client.communication.application.message;

import com.ralbetia.crypto.CryptographicFormats;
import com.ralbetia.pnyx.protocol.PnyxProtocolException;

import java.security.GeneralSecurityException;
import java.security.cert.CertStore;
import java.util.HashMap;
import java.util.Map;

import com.ralbetia.common.domain.token.PnyxProtocolTokenData;

/**
 * Encapsulates the protocol for requesting the certificates in use.
 * <p>
 * A message sent to the server has a request to get the certificates file.
 * Something along the lines of:
 * 
 * <pre>
 * <code>
 * message {
 *   token=00000000-0000-0000-0000-000000000000!
 *   electionId=00000000-0000-0000-0000-000000000000 }
 * </code>
 * </pre>
 */
public class CertificatesMessage {

    /**
     * Passed on to the helper; the helper uses the static reader of CryptographicFormats.
     */
    private final CryptographicFormats _cryptoFormats;

    public CertificatesMessage(final CryptographicFormats cryptoFormats) {
        this._cryptoFormats = cryptoFormats;
    }

    /**
     * Creates a message for the server to return information about the current
     * certificates in use.
     * 
     * @throws PnyxProtocolException
     */
    public Map<String, String> createMessage(final PnyxProtocolTokenData token) throws PnyxProtocolException {
        final Map<String, String> message = new HashMap<String, String>();

        // Same request shape as the ballot request, minus the message type.
        message.put("electionId", token.getElectionId());
        message.put("token", token.serializeAsURLParameter());

        return message;
    }

    /**
     * Reads the certificates returned by the server into a CertStore.
     * 
     * @throws PnyxProtocolException
     */
    public CertStore parseResponse(final String responseData) throws PnyxProtocolException {

        try {
            // The certificate text is read without any signature check here.
            return CertificatesMessageHelper.parseCertificatesFileContent(responseData, _cryptoFormats);
        } catch (GeneralSecurityException e) {
            // Any read or store-creation failure is reported as an XML signature error, with a
            // fixed explanatory message.
            throw new PnyxMessagesException(com.ralbetia.pnyx.client.SecurityException.Key.XML_SIGNATURE_ERROR,
                "Error validating/reading the certificate.xml", e);
        }
    }
}
