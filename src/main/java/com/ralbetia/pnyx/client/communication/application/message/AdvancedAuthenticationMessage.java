/*
 * Reads the keystore for users who log in with an advanced login. The keystore comes from the
 * server's login response and is opened with the user's PIN. The inherited createMessage builds
 * the request, and the inherited parseResponse calls getKeyStore here after checking for a server
 * error.
 */
package com.ralbetia.pnyx.client.communication.application.message;

import com.ralbetia.crypto.CryptographicFormats;
import com.ralbetia.pnyx.client.state.AdvancedLoginData;
import com.ralbetia.pnyx.client.state.LoginData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

public class AdvancedAuthenticationMessage extends AbstractAuthenticationMessage {

    private CryptographicFormats _cryptographicFormats;

    public AdvancedAuthenticationMessage(final CryptographicFormats cryptographicFormats) {
        _cryptographicFormats = cryptographicFormats;

    }

    /**
     * Reads the keystore sent in the response, using the PIN provided in the
     * login data.
     */
    @Override
    protected final KeyStore getKeyStore(final Map response, final LoginData loginData)
        throws GeneralSecurityException, IOException {

        // Any login data that is not AdvancedLoginData fails this cast with a ClassCastException,
        // which parseResponse does not catch.
        AdvancedLoginData advancedLoginData = (AdvancedLoginData) loginData;
        // The response must carry the userPKCS12 entry as Base64 text. In parseResponse, an
        // IOException whose cause is a GeneralSecurityException becomes an unknown user or
        // password error, and other read failures become MESSAGE_PARSING_FAILED.
        return CryptographicFormats.readKeyStore(new ByteArrayInputStream(Base64
            .decodeBase64(((String) response.get("userPKCS12")).getBytes())), advancedLoginData.getPin());
    }
}
