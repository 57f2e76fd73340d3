/*
 * Picks the extractor for a certificate by looking up the certificate's issuer distinguished name
 * in a configured map. If the issuer has no entry, a default extractor is used instead. Both the
 * map and the default must be set through the setters before searchPrincipalExtractor is called.
 */
package com.ralbetia.pnyx.client.cert;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Map;

import javax.security.auth.x500.X500Principal;

public class IssuerDNCertificatePrincipalExtractorSelector implements CertificatePrincipalExtractorSelector {

	private Map<X500Principal, CertificatePrincipalExtractor> _certificatePrincipalExtractors;
	private CertificatePrincipalExtractor _defaultCertificatePrincipalExtractor;
	
	public IssuerDNCertificatePrincipalExtractorSelector() {
	}
	
	/**
	 * A certificate that is not an X509Certificate throws ClassCastException. If the map was never
	 * set, the lookup fails with NullPointerException. The result is null when the issuer is
	 * unknown and no default was set.
	 */
	public final CertificatePrincipalExtractor searchPrincipalExtractor(Certificate cert) {
		X509Certificate x509cert = (X509Certificate) cert;
		X500Principal issuerDN = x509cert.getIssuerX500Principal();
		CertificatePrincipalExtractor extractor = _certificatePrincipalExtractors.get(issuerDN);
		if (extractor == null) {
				extractor = _defaultCertificatePrincipalExtractor;
		}
		return extractor;
	}
	
	public void setCertificatePrincipalExtractors(Map<X500Principal, CertificatePrincipalExtractor> certificatePrincipalExtractors) {
		// The wrapper is a read-only view, so later changes the caller makes to the original map
		// still show through.
		_certificatePrincipalExtractors = Collections.unmodifiableMap(certificatePrincipalExtractors);
	}

	public void setDefaultCertificatePrincipalExtractor(CertificatePrincipalExtractor defaultCertificatePrincipalExtractor) {
		_defaultCertificatePrincipalExtractor = defaultCertificatePrincipalExtractor;
	}
	
}
