package com.ralbetia.pnyx.client.cert;

import java.security.cert.X509Certificate;

/**
 * This interface establishes the operation's contract
 * provided by classes able to extract the user name 
 * from a certificate.
 * 
 */
public interface CertificatePrincipalExtractor {

	/**
	 * Returns the user name for the certificate; implementations in this package return null when
	 * the certificate does not match their expected layout.
	 */
	public String getUserName(X509Certificate cert);
	
}
