package com.ralbetia.pnyx.client.communication.application.message;

import com.ralbetia.common.domain.election.ElectoralScope;
import com.ralbetia.common.domain.token.TokenParser;
import com.ralbetia.common.messages.MessageConstants;
import com.ralbetia.pnyx.client.communication.application.KeystoreAndToken;
import com.ralbetia.pnyx.client.communication.application.message.helper.ServerErrorInterpreter;
import com.ralbetia.pnyx.client.state.LoginData;
import com.ralbetia.pnyx.protocol.PnyxProtocolException;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import com.ralbetia.MessageKey;

/**
 * Template for building a login request and reading its reply; subclasses decide only where the
 * user's keystore comes from.
 */
public abstract class AbstractAuthenticationMessage<T extends LoginData> {

    /**
     * Creates the authentication message for the server with the data provided
     * in the LoginData.
     */
    public Map<String, String> createMessage(final T loginData, final ElectoralScope electoralScope)
        throws PnyxProtocolException {
        // A fresh map per call, so callers may add keys without affecting other requests.
        final Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("username", loginData.getUsername());
        // The password char array is turned into a String here, so it stays in memory as an
        // immutable value for the map's lifetime.
        parameters.put("password", new String(loginData.getPassword()));

        // Add electoral scope values
        if (electoralScope.knowsTheElection()) {
            // Each scope id is sent only when the scope knows it; absent ids are left out rather
            // than sent as null.
            parameters.put("electionId", electoralScope.getElectionId());
        }
        if (electoralScope.knowsTheElectionEvent()) {
            parameters.put("electionEventId", electoralScope.getElectionEventId());
        }
        if (electoralScope.knowsTheInstitution()) {
            parameters.put("institutionId", electoralScope.getInstitutionId());
        }

        // customise depending on the type of the user
        parameters.put("loginType", MessageConstants.fromLoginType(loginData
            .getLoginType()));

        // whether the user can decrypt or not
        final boolean canDecrypt = loginData.canDecrypt();
        // Sent as "1" or "0", not "true" or "false".
        parameters.put("canDecrypt", (canDecrypt ? "1" : "0"));

        return parameters;
    }

    /**
     * Parses the response from the server. If the response indicates that the
     * login was successful, the method parses the content of the keystore and
     * token and returns both. If the response indicates that the login failed
     * the method throws a PnyxMessagesException with the appropriate message.
     */
    public KeystoreAndToken parseResponse(Map<String, String> response, T loginData)
        throws PnyxProtocolException {
        // An "error" key wins over any keystore or token in the same reply; its trimmed value
        // selects the message key.
        if (response.keySet().contains("error")) {
            final String errorCode = response.get("error").trim();

            MessageKey errorKey = ServerErrorInterpreter.serverErrorMessageToMessageKey(errorCode);
            throw new PnyxMessagesException(errorKey, errorCode);
        }
        try {
            // The keystore is read before the token, so a keystore failure is reported even when
            // the token is also malformed.
            KeyStore keyStore = getKeyStore(response, loginData);
            return new KeystoreAndToken(keyStore, TokenParser.parseToken(response
                .get("token")));
        } catch (GeneralSecurityException e) {
            throw new PnyxMessagesException(PnyxMessagesException.Key.MESSAGE_PARSING_FAILED, e);
        } catch (IOException e) {
            // An IOException caused by a GeneralSecurityException is reported as a wrong user or
            // password, not a parsing failure.
            if (e.getCause() != null && e.getCause() instanceof GeneralSecurityException) {
                throw new com.ralbetia.pnyx.client.SecurityException(
                    PnyxMessagesException.Key.SERVER_ERROR_UNKNOWN_USER_PASSWORD, e);
            }
            throw new PnyxMessagesException(PnyxMessagesException.Key.MESSAGE_PARSING_FAILED, e);
        }
    }

    /**
     * Obtains the keystore from a authentication response and the login data
     * 
     * @param response
     *            the authentication response
     * @param loginData
     *            the login data
     * @return the keystore associated to the logging user
     * @throws GeneralSecurityException
     * @throws IOException
     */
    protected abstract KeyStore getKeyStore(Map<String, String> response, T loginData) throws GeneralSecurityException,
        IOException;

}
