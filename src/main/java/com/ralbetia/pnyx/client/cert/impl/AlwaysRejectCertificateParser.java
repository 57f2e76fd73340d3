/*
 * Provides an extractor that returns null for every certificate, so it never yields a user name.
 */
package com.ralbetia.pnyx.client.cert.impl;

import com.ralbetia.pnyx.client.cert.CertificatePrincipalExtractor;

import java.security.cert.X509Certificate;

public class AlwaysRejectCertificateParser implements CertificatePrincipalExtractor {

	public String getUserName(X509Certificate cert) {
		return null;
	}
	
}
