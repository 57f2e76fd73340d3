package com.ralbetia.pnyx.client.communication.application.message;

import com.ralbetia.common.domain.LoginType;
import com.ralbetia.common.domain.election.ElectoralScope;
import com.ralbetia.crypto.CryptographicAlgorithms;
import com.ralbetia.crypto.CryptographicFormats;
import com.ralbetia.pnyx.client.communication.application.KeystoreAndToken;
import com.ralbetia.pnyx.client.state.LoginData;
import com.ralbetia.pnyx.protocol.PnyxProtocolException;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;

/**
 * Delegates authentication operations to specific authentication message helper
 * types depending on login type.
 */
public class AuthenticationMessageDelegator<T extends LoginData> extends AbstractAuthenticationMessage<T> {

    /**
     * Kept only to build the per-type helpers on each call.
     */
    private final CryptographicAlgorithms _cryptographicAlgorithms;
    private final CryptographicFormats _cryptographicFormats;

    public AuthenticationMessageDelegator(final CryptographicAlgorithms cryptoAlgorithms,
            final CryptographicFormats cryptoFormats) {
        _cryptographicAlgorithms = cryptoAlgorithms;
        _cryptographicFormats = cryptoFormats;
    }

    /**
     * Delegates the construction of the authentication message to a message
     * type specific implementation.
     */
    @Override
    public Map<String, String> createMessage(final T loginData, final ElectoralScope electoralScope)
        throws PnyxProtocolException {
        // Routing uses the login type of the data itself, so the same delegator serves both
        // advanced and recognized users.
        return resolveInstance(loginData.getLoginType()).createMessage(loginData, electoralScope);
    }

    /**
     * Provides a message type specific helper instance.
     */
    private AbstractAuthenticationMessage<T> resolveInstance(LoginType loginType) {
        // A new helper is built on every call; none is cached between createMessage and
        // parseResponse.
        switch (loginType) {
        case ADVANCED:
            // Unchecked casts: the helpers are raw types and cast the login data to their own
            // subclass at run time.
            return (AbstractAuthenticationMessage<T>) new AdvancedAuthenticationMessage(_cryptographicFormats);
        case RECOGNIZED:
            return (AbstractAuthenticationMessage<T>) new RecognizedAuthenticationMessage(_cryptographicAlgorithms,
                _cryptographicFormats);
        default:
            // Any login type without a helper fails here before any message is built or parsed.
            throw new IllegalArgumentException("Unknown type of LoginType :: " + loginType);
        }
    }

    /**
     * Attempts parsing of the response from the server. If the response
     * indicates that the login was successful, the method parses the content of
     * the keystore and token and returns both. If the response indicates that
     * the login failed the method throws a PnyxMessagesException with the
     * appropriate message.
     */
    @Override
    public KeystoreAndToken parseResponse(Map<String, String> response, T loginData) throws PnyxProtocolException {
        // Error replies are handled by the shared logic in the chosen helper, so they are reported
        // the same for every login type.
        return resolveInstance(loginData.getLoginType()).parseResponse(response, loginData);
    }

    /**
     * Obtains the keystore depending on the message type.
     */
    @Override
    protected final KeyStore getKeyStore(final Map<String, String> response, final T loginData)
        throws GeneralSecurityException, IOException {
        // Only reached if called directly; parseResponse already delegates the whole parse to the
        // helper.
        return resolveInstance(loginData.getLoginType()).getKeyStore(response, loginData);
    }

}
