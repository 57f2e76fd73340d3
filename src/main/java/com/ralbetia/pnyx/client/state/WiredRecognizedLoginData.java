package com.ralbetia.pnyx.client.state;

import com.ralbetia.voting.applet.KeystoreHolder;

import java.security.KeyStore;
import java.security.KeyStoreException;

/**
 * Data for a wired login. This implements the same processing for recognized
 * system, but it replaces simply the keystore.
 *
 */
public class WiredRecognizedLoginData extends RecognizedLoginData {

	/**
	 * Create a new WiredRecognizedLoginData
	 * @param keystore The Keystore of the user, obtained from the KeyStoreHolder already
	 * 			created.
	 * @param alias The user credential alias to use.
	 * @throws KeyStoreException If any error occurs fetching the certificate.
	 */
	public WiredRecognizedLoginData(final KeyStore keystore,
			final String alias) throws KeyStoreException {
		super(keystore, alias);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public KeyStore getKeyStore() {
		// The keystore given to the constructor is used only for the username lookup; this getter
		// always returns the holder's current keystore instead.
		return KeystoreHolder.getInstance().getKeyStore();
	}

}
