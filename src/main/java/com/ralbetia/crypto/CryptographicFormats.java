package com.ralbetia.crypto;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Convenience wrapper for the formats used to support reading and writing
 * different crypographic values, such as certificates and keys, in
 * different ways, such as encoding and encryption.
 * 
 */
public class CryptographicFormats {
	
	/**
	 * The logger used to log this class' messages.
	 */
	private static Log _logger = LogFactory.getLog(CryptographicFormats.class);
	
	
	
	
	
	
	/**
	 * Verifies that the available providers support all of the necessary cryptographic formats,
	 * and, if so, initializes the wrapper.
	 * 
	 * @throws GeneralSecurityException thrown if one of the necessary cryptographic formats is not supported.
	 */
	public CryptographicFormats() throws GeneralSecurityException {
		
		// Check that the available providers are capable of performing all of the necessary cryptographic operations.
		try {
			// Both formats are checked up front, so an unsupported platform fails in the
			// constructor rather than in the static readers.
			CertificateFactory.getInstance("X.509");
			KeyStore.getInstance("pkcs12");
		} catch( GeneralSecurityException e ) {
			_logger.error("The available providers do not support all of the necessary cryptographic formats.", e);		
			
			throw e;
		}
	}
	
	/**
	 * Reads a X509 certificate from a DER stream and generates an instance of it.
	 * 
	 * @param derStream The DER stream.
	 * @return The certificate.
	 * @throws CertificateException thrown if there is an issue reading the stream or generating the
	 * 								certificate.
	 */
	public static Certificate readCertificate(final InputStream derStream) throws CertificateException {
		CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
		// Only the first certificate in the stream is read. The stream is left open, and the
		// caller must close it.
		return certFactory.generateCertificate(derStream);
	}
	
	/**
	 * Reads zero, one or multiple X509 certificates from a DER stream.
	 * 
	 * If the stream does not contain X509 certificates in DER form, a
	 * variant of PKCS#7, or a PKCS#7 chain, then an exception may be thrown.
	 * 
	 * @param derStream The DER stream.
	 * @return The certificates read.
	 * @throws CertificateException thrown if there is an issue reading the stream.
	 */
	public static Collection<? extends Certificate> readCertificates(final InputStream derStream) throws CertificateException {
		CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
		// The result can be empty if the stream holds no certificates. The caller must close the
		// stream.
		return certFactory.generateCertificates(derStream);
	}
	
	/**
	 * <p>Returns a String containing ASCII armoured PEM standard for printable encoding of binary
	 * data supported by most encryption software and APIs. Each certificate is Base64 encoded in
	 * chunked lines, adding a prefix and a suffix (respectively "-----BEGIN CERTIFICATE-----" and
	 * "-----END CERTIFICATE-----").</p>
	 * 
	 * @param certs The certificates to encode.
	 * @return The PEM encoded certificates.
	 * @throws CertificateEncodingException
	 */
	public final String certificatesPEM(final Certificate[] certs) throws CertificateEncodingException {
		StringBuilder certASCII = new StringBuilder();
		
		for(Certificate cert: certs) {
			StringBuilder encodedData = new StringBuilder();
			String encodedCert;
			
			encodedData.append("-----BEGIN CERTIFICATE-----\n");
			
			// Passing true to encodeBase64 chunks the output into 76-character lines, each ending
			// in CRLF, so the END marker starts on a new line.
			encodedCert = new String(Base64.encodeBase64(cert.getEncoded(), true));
			
			encodedData.append(encodedCert);
			
			encodedData.append("-----END CERTIFICATE-----");
			
			// Each block ends with "\n", so several certificates concatenate into a valid PEM
			// bundle. An empty array gives an empty string.
			certASCII.append(encodedData.toString()).append("\n");
		}
		
		return certASCII.toString();
	}
	
	/**
	 * Returns an instance of the KeyStore, using the PKCS#12 format, with the keystore's data
	 * taken from it's DER stream, and using the received password as the keystore's password.
	 * 
	 * 
	 * @param keyStoreDER The keystore's DER stream.
	 * @param keyStorePassword The keystore's password.
	 * @return The keystore.
	 * @throws GeneralSecurityException If there's a problem with the parameters.
	 * @throws IOException If there's a problem reading the data from the DER stream.
	 */
	public static KeyStore readKeyStore(final InputStream keyStoreDER, final char[] keyStorePassword) throws GeneralSecurityException, IOException {
		
		KeyStore keystore = KeyStore.getInstance("pkcs12");
		// The same password both checks the store's integrity and unlocks it. A wrong password
		// usually raises an IOException rather than a GeneralSecurityException.
		keystore.load(keyStoreDER, keyStorePassword);
		
		return keystore;
	}
	
	/**
	 * Retrieves the private key for the received alias from the received keystore,
	 * using the received password for accessing said key.
	 * 
	 * @param keyStore The keystore to retrieve the key from.
	 * @param alias The alias of the key.
	 * @param keyPassword The password of the key.
	 * @return The key.
	 * @throws KeyStoreException If the entry cannot be read from the keystore.
	 */
	public static PrivateKey getUserPrivateKey(KeyStore keyStore, String alias, char[] keyPassword) throws KeyStoreException {
		// The key password can differ from the store password that was passed to readKeyStore.
		KeyStore.PasswordProtection pp = new KeyStore.PasswordProtection(keyPassword);
		KeyStore.PrivateKeyEntry kpe;
		
		try {
			// The cast assumes that the alias names a private-key entry.
			kpe = (KeyStore.PrivateKeyEntry)keyStore.getEntry(alias, pp);
		} catch (GeneralSecurityException e) {
			// Security errors such as a wrong key password are rethrown as a KeyStoreException,
			// keeping the original exception as the cause.
			throw new KeyStoreException("Malformed Keystore", e);
		}
		if (kpe == null) {
			throw new KeyStoreException("No private key entry for alias " + alias);
		}
		
		return kpe.getPrivateKey();
	}
	
	/**
	 * Returns the certificate chain for the received alias from the received keystore.
	 * 
	 * @param keyStore The keystore to retrieve the certificate chain from.
	 * @param alias The alias of the certificates & private key.
	 * @return The public certificate chain.
	 * @throws KeyStoreException If the keystore cannot be read.
	 */
	public final X509Certificate[] getUserCertificateChain(KeyStore keyStore, String alias) throws KeyStoreException {
		try {
			Certificate[] certificateChain = keyStore.getCertificateChain(alias);
			if (certificateChain == null) {
				throw new KeyStoreException("No certificate chain for alias " + alias);
			}
			List<X509Certificate> chain = new ArrayList<X509Certificate>();
			for (final Certificate cert : certificateChain) {
				// Every element of the chain must be an X.509 certificate. The order is kept as
				// stored, which normally runs from the end-entity certificate to the root.
				chain.add((X509Certificate) cert);
			}
			return chain.toArray(new X509Certificate[certificateChain.length]);
		} catch (KeyStoreException e) {
			throw new KeyStoreException("Malformed Keystore", e);
		}
	}	
}
