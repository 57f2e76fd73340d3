/*
 * Returns the subject's Common Name as the user name. The result is an empty string when the DN
 * has no CN, and several CNs are joined with commas.
 */
package com.ralbetia.pnyx.client.cert.impl;

import com.ralbetia.pnyx.client.cert.CertificatePrincipalExtractor;

import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.x509.X509Name;

public class DefaultCertificateParser implements CertificatePrincipalExtractor {

	public String getUserName(X509Certificate cert) {
		X509Name dnName = new X509Name(cert.getSubjectX500Principal().toString());
		return DNUtils.getCommonName(dnName);
	}
	
}
