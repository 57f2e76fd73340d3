package com.ralbetia.pnyx.client.cert;

import java.security.cert.Certificate;

/**
 * This interface enables selecting and retrieving an 
 * instance of {@link CertificatePrincipalExtractor} able 
 * to handle certificates issued by the given CA.
 * 
 */
public interface CertificatePrincipalExtractorSelector {

	/**
	 * Returns the extractor for the certificate's issuer; the issuer-DN implementation may return
	 * null when no entry and no default are configured.
	 */
	public CertificatePrincipalExtractor searchPrincipalExtractor(Certificate cert);
	
}
