/*
 * Concrete token type that adds a CryptographicAlgorithms instance to the inherited token fields,
 * either built here or passed in by the caller.
 */
package com.ralbetia.common.domain.token;

import com.ralbetia.crypto.CryptographicAlgorithms;

import java.security.GeneralSecurityException;

public final class TokenJCE extends TokenMultiElection {
	private CryptographicAlgorithms _ca;

	public TokenJCE() {
		try {
			_ca = new CryptographicAlgorithms();
		} catch (GeneralSecurityException e) {
			// The checked exception is wrapped as unchecked so the no-argument constructor, which
			// TokenParser calls, declares none.
			throw new RuntimeException(e);
		}
	}

	public TokenJCE(final CryptographicAlgorithms cryptographicAlgorithms) {
		_ca = cryptographicAlgorithms;
	}
}
