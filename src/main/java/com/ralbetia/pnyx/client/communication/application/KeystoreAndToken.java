package com.ralbetia.pnyx.client.communication.application;

import java.security.KeyStore;

import com.ralbetia.common.domain.token.PnyxProtocolTokenData;

/**
 * This is just a utility POJO that it is used as result of a authenticate call
 * in Pnyx protocol containing both the keystore and the token
 * 
 */
public class KeystoreAndToken {

    private final KeyStore _keyStore;
    private final PnyxProtocolTokenData _token;
    /**
     * Stays null when the two-argument constructor is used; callers must allow for a missing
     * alias.
     */
    private String _alias = null;

    public KeystoreAndToken(final KeyStore keyStore, final PnyxProtocolTokenData token) {
        this._keyStore = keyStore;
        this._token = token;
    }

    public KeystoreAndToken(final KeyStore keyStore, final PnyxProtocolTokenData token, final String alias) {
        // Delegates so that the keystore and token are set the same way in both constructors.
        this(keyStore, token);
        this._alias = alias;
    }

    public KeyStore getKeyStore() {
        return _keyStore;
    }

    public PnyxProtocolTokenData getToken() {
        return _token;
    }

    public String getAlias() {
        return _alias;
    }

}
