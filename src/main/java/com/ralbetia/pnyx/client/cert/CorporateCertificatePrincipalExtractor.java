package com.ralbetia.pnyx.client.cert;

import java.security.cert.X509Certificate;

/**
 * This interface establishes the operation's contract
 * provided by classes able to extract the organization ID
 * from a certificate.
 * 
 */
public interface CorporateCertificatePrincipalExtractor extends CertificatePrincipalExtractor {

	/**
	 * Returns the organization identifier of the certificate subject, or null when the subject is
	 * not a recognised corporate layout.
	 */
	public String getOrganizationId(X509Certificate cert);
	
}
