/*
 * Takes the user name from the part of the Common Name after " - NIF ". For example, "NAME - NIF
 * 12345678Z" gives "12345678Z".
 */
package com.ralbetia.pnyx.client.cert.impl;

import java.security.cert.X509Certificate;

public class FNMTCertificateParser extends DefaultCertificateParser {

	@Override
	public String getUserName(X509Certificate cert) {	
		String commonName = super.getUserName(cert);
		int nifStart = commonName.indexOf(" - NIF ");
		// This also covers a subject with no CN, since the empty string contains no delimiter.
		if (nifStart < 0) return null;
		return commonName.substring(nifStart + " - NIF ".length());
	}
	
}
