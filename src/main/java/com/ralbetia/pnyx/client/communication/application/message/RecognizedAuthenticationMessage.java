/*
 * Builds and reads login messages for users who log in with their own certificate. The request
 * holds the common login fields and a signature over the username and password made with the
 * user's private key. It also holds that key's certificate chain in PEM form. On a successful
 * login, the keystore is not taken from the server reply; it is the one already held in the login
 * data. AuthenticationMessageDelegator picks this class for the RECOGNIZED login type.
 */
package com.ralbetia.pnyx.client.communication.application.message;

import com.ralbetia.common.domain.election.ElectoralScope;
import com.ralbetia.common.utils.EncodingHelper;
import com.ralbetia.crypto.CryptographicAlgorithms;
import com.ralbetia.crypto.CryptographicFormats;
import com.ralbetia.pnyx.client.state.LoginData;
import com.ralbetia.pnyx.client.state.RecognizedLoginData;
import com.ralbetia.pnyx.protocol.PnyxProtocolException;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

/**
 * Extends the raw type, so the inherited methods take plain LoginData. The overrides below cast to
 * RecognizedLoginData.
 */
public class RecognizedAuthenticationMessage extends AbstractAuthenticationMessage {

    /**
     * Stored at construction, but the signing below goes through a static call on the class.
     */
    private final CryptographicAlgorithms _cryptoAlgorithms;
    private final CryptographicFormats _cryptoFormats;

    public RecognizedAuthenticationMessage(final CryptographicAlgorithms cryptoAlgorithms,
            final CryptographicFormats cryptoFormats) {
        this._cryptoAlgorithms = cryptoAlgorithms;
        this._cryptoFormats = cryptoFormats;
    }

    /**
     * Puts username and password signed using the client certificate, and the
     * certificate chain.
     */
    public Map<String, String> createMessage(final RecognizedLoginData loginData,
            final ElectoralScope electoralScope) throws PnyxProtocolException {

        // The super call runs the base implementation directly, without virtual dispatch, so it
        // does not loop back through the LoginData overload at the end of this class. The map
        // already holds username, password, scope ids, loginType and canDecrypt.
        final Map<String, String> parameters = super.createMessage(loginData, electoralScope);

        byte[] signedUserNameAndPassword;
        X509Certificate[] recognizedUserCertificateChain;
        try {
            // The key is looked up by alias in the keystore from the login data and unlocked with
            // that keystore's password.
            PrivateKey userPrivateKey = CryptographicFormats.getUserPrivateKey(loginData.getKeyStore(), loginData
                .getAlias(), loginData.getKeyStorePassword());
            // The signed bytes are the username directly followed by the password, with no
            // separator, in the protocol's encoding; "ab"+"c" and "a"+"bc" sign the same
            // bytes.
            signedUserNameAndPassword = CryptographicAlgorithms.sign(EncodingHelper.getBytes(loginData.getUsername() + new String(loginData
                .getPassword())), userPrivateKey);
            // The chain is read for the same alias, so the server gets the certificates that match
            // the signing key.
            recognizedUserCertificateChain = _cryptoFormats.getUserCertificateChain(loginData.getKeyStore(), loginData
                .getAlias());
        } catch (GeneralSecurityException e) {
            // A failure to get the key, sign or read the chain is reported under
            // XML_SIGNATURE_ERROR.
            throw new PnyxMessagesException(com.ralbetia.pnyx.client.SecurityException.Key.XML_SIGNATURE_ERROR, e);
        }

        // Encode in Base 64 as is not text
        parameters.put("usernameAndPasswordSignature", new String(Base64
            .encodeBase64(signedUserNameAndPassword)));

        // Puts the whole chain into the map as a single PEM text value.
        try {
            parameters.put("recognizedCertificateChain", _cryptoFormats
                .certificatesPEM(recognizedUserCertificateChain));
        } catch (CertificateEncodingException e) {
            // A certificate that cannot be encoded is reported under the same signature error key.
            throw new PnyxMessagesException(com.ralbetia.pnyx.client.SecurityException.Key.XML_SIGNATURE_ERROR, e);
        }

        // Returns the base parameters plus the two recognized-only entries,
        // usernameAndPasswordSignature and recognizedCertificateChain.
        return parameters;
    }

    /**
     * For the recognized user, the keystore comes directly from a keystore
     * stored in the LoginData.
     */
    @Override
    protected final KeyStore getKeyStore(Map response, final LoginData loginData)
        throws GeneralSecurityException, IOException {

        // Any login data that is not RecognizedLoginData fails here with a ClassCastException.
        RecognizedLoginData recognizedLoginData = (RecognizedLoginData) loginData;

        // The response is not read here. parseResponse only uses its error and token entries for
        // this login type.
        return recognizedLoginData.getKeyStore();
    }

    /**
     * Dispatches the generic call to the recognized login data variant.
     */
    @Override
    public Map<String, String> createMessage(final LoginData loginData, final ElectoralScope electoralScope)
        throws PnyxProtocolException {
        // This is the entry point used through the base type and the delegator. The cast picks the
        // overload above at compile time.
        return createMessage((RecognizedLoginData) loginData, electoralScope);
    }

}
