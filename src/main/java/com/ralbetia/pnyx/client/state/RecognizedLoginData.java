package com.ralbetia.pnyx.client.state;

import com.ralbetia.common.domain.LoginType;
import com.ralbetia.pnyx.client.cert.CertificatePrincipalExtractor;
import com.ralbetia.pnyx.client.cert.CertificatePrincipalExtractorSelector;
import com.ralbetia.pnyx.client.cert.CorporateCertificatePrincipalExtractor;
import com.ralbetia.pnyx.client.cert.impl.PropertiesCertificateParserSelector;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

/**
 * Actual data and contents of the login the used had into the applet for a
 * recognized login.
 * 
 */
public class RecognizedLoginData extends LoginData {

	/**
	 * Default password used for opening keystores with certificates in the
	 * system.
	 */
	public static final char[] DEFAULT_PASSWORD = "password"
			.toCharArray();

	private final String _userName;

	private final String _alias;

	private final KeyStore _keyStore;

	/**
	 * Empty array, so the PIN handed out for a recognized login is always zero-length.
	 */
	private final char[] _keyStorePassword = {};
	
	/**
	 * Shared by all instances; built once when the class loads.
	 */
	private static final CertificatePrincipalExtractorSelector PARSER_SELECTOR =
		new PropertiesCertificateParserSelector("/propertiesCertificateParsers.xml");

	/**
	 * Constructor for a user which credentials (keystore) are already in the
	 * system.
	 * 
	 * @param keystore
	 *            Keystore where the credential/certificate is stored.
	 * @param alias
	 *            Alias of the credential on the keystore
	 * @throws KeyStoreException
	 *             In case of error recovering the certificate from the
	 *             keystore.
	 */
	public RecognizedLoginData(final KeyStore keystore,
			final String alias) throws KeyStoreException {
		this._alias = alias;
		this._keyStore = keystore;
		// Fails if the alias has no certificate or no extractor matches, since both are
		// dereferenced without checks.
		_userName = extractUserNameFromCertificate(keystore
				.getCertificate(alias));
	}
	
	public static String extractUserNameFromCertificate(
			final Certificate certificate) {
		final CertificatePrincipalExtractor extractor = PARSER_SELECTOR
				.searchPrincipalExtractor(certificate);
		final String userName = extractor
				.getUserName((X509Certificate) certificate);
		return userName;
	}
	
	public static String extractCifFromCertificate(final Certificate certificate) {
		final CertificatePrincipalExtractor extractor = PARSER_SELECTOR
				.searchPrincipalExtractor(certificate);
		// Only corporate extractors yield an organization id; every other certificate gives an
		// empty string.
		if(extractor instanceof CorporateCertificatePrincipalExtractor) {
			return ((CorporateCertificatePrincipalExtractor) extractor).getOrganizationId((X509Certificate) certificate);
		}
		return "";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public LoginType getLoginType() {
		return LoginType.RECOGNIZED;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean canDecrypt() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public char[] getPin() {
		// The PIN is the keystore password, here always empty.
		return getKeyStorePassword();
	}

	/**
	 * The password returned here is not the password to log into the server
	 * with recognized login. It is the default password to open the locl
	 * keystore holding the recognized certificate.
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public char[] getPassword() {
		// A clone is returned so callers cannot alter the shared DEFAULT_PASSWORD array.
		return cloneCharArray(DEFAULT_PASSWORD);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getUsername() {
		return _userName;
	}

	/**
	 * @return the alias
	 */
	public String getAlias() {
		return _alias;
	}

	/**
	 * @return the keyStore
	 */
	public KeyStore getKeyStore() {
		return _keyStore;
	}

	/**
	 * @return the keyStorePassword
	 */
	public char[] getKeyStorePassword() {
		return cloneCharArray(_keyStorePassword);
	}

	/**
	 * Null input yields null instead of throwing.
	 */
	private static char[] cloneCharArray(final char[] input) {
		char[] result = null;
		if (input != null) {
			result = input.clone();
		}
		return result;
	}
}
