/*
 * Uses the subject's SERIALNUMBER attribute as the user name, turning the empty result for a
 * missing attribute into null.
 */
package com.ralbetia.pnyx.client.cert.impl;

import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.x509.X509Name;

public class SerialNumberCertificateParser extends DefaultCertificateParser {

	@Override
	public String getUserName(X509Certificate cert) {
		X509Name dnName = new X509Name(cert.getSubjectX500Principal().toString());
		String nid = DNUtils.getSerialNumber(dnName);
		return nid.length() == 0 ? null : nid;
	}
	
}
