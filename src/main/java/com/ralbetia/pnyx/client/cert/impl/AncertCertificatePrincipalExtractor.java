/*
 * Reads the organization identifier and the user name from the subject DN. The Organization
 * attribute decides how the subject is read: a representation certificate or a corporate
 * certificate. Any other organization yields null from both methods.
 */
package com.ralbetia.pnyx.client.cert.impl;

import com.ralbetia.pnyx.client.cert.CorporateCertificatePrincipalExtractor;

import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.x509.X509Name;

public class AncertCertificatePrincipalExtractor extends SerialNumberCertificateParser implements CorporateCertificatePrincipalExtractor {

	public String getOrganizationId(X509Certificate cert) {
		X509Name dnName = new X509Name(cert.getSubjectX500Principal().toString());
		String cif = null;
		// A representation certificate carries the CIF in the Organizational Unit, and a corporate
		// certificate carries it in the Common Name.
		if (isCNCR(dnName)) {
			cif = getCif(DNUtils.getOrgUnit(dnName));
		}
		else if (isCNC(dnName)) {
			cif = getCif(DNUtils.getCommonName(dnName));
		}
		return cif;
	}
	
	@Override
	public String getUserName(X509Certificate cert) {
		X509Name dnName = new X509Name(cert.getSubjectX500Principal().toString());
		if (isCNCR(dnName)) {
			// Representation certificates take the user name from the SERIALNUMBER attribute,
			// through the parent class.
			return super.getUserName(cert);		
		}
		else if (isCNC(dnName)) {
			String commonName = DNUtils.getCommonName(dnName);
			int nifStart = commonName.indexOf("- NIF ");
			if (nifStart < 0) throw new RuntimeException("NIF delimiter not found in string :: " + commonName);
			// Both delimiters are six characters long, so this takes the nine characters right
			// after "- NIF ". It throws StringIndexOutOfBoundsException if fewer than nine follow.
			return commonName.substring(nifStart + "- NIF ".length(), nifStart + "- CIF ".length() + 9);
		}
		return null;		
	}
	
	private static boolean isCNC(X509Name dnName) {
		return "Certificado Notarial Corporativo".equals(DNUtils.getOrganization(dnName));
	}

	private static boolean isCNCR(X509Name dnName) {
		return "Certificado Notarial Corporativo de Representacion".equals(DNUtils.getOrganization(dnName));
	}
	
	/**
	 * Returns the nine characters after the first "- CIF ". For example, "X - CIF B12345678 Y"
	 * gives "B12345678". A missing delimiter throws RuntimeException.
	 */
	private static String getCif(String s) {
		int cifStart = s.indexOf("- CIF ");
		if (cifStart < 0) throw new RuntimeException("CIF delimiter not found in string :: " + s);
		return s.substring(cifStart + "- CIF ".length(), cifStart + "- CIF ".length() + 9);
	}
	
}
