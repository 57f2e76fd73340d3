/*
 * Reads the organization identifier and the user name from the subject DN. Which two custom
 * attributes the DN holds decides how each is read. In getOrganizationId the AEAT attribute is
 * checked first, but in getUserName the other attribute is checked first. So when a DN holds both,
 * the two methods follow different branches.
 */
package com.ralbetia.pnyx.client.cert.impl;

import com.ralbetia.pnyx.client.cert.CorporateCertificatePrincipalExtractor;

import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.x509.X509Name;

public class CamerfirmaCertificatePrincipalExtractor extends SerialNumberCertificateParser implements CorporateCertificatePrincipalExtractor {

	private static final DERObjectIdentifier COMPANY_ID_NUMBER_OID = new DERObjectIdentifier("1.3.6.1.4.1.17326.30.3");	
	private static final DERObjectIdentifier COMPANY_ID_NUMBER_OID_AEAT = new DERObjectIdentifier("1.3.6.1.4.1.18838.1.1");	
	
	public String getOrganizationId(X509Certificate cert) {
		X509Name dnName = new X509Name(cert.getSubjectX500Principal().toString());
		String companyIdNumber = null;
		// Here the SERIALNUMBER value serves as the organization identifier.
		if (isPj(dnName)) {
			companyIdNumber = super.getUserName(cert);
		}
		else if (isPfPr(dnName)) {
			// The first two characters of the attribute value are dropped, so "ESB12345678"
			// becomes "B12345678".
			companyIdNumber = DNUtils.getDNPart(dnName, COMPANY_ID_NUMBER_OID).substring(2);
		}
		return companyIdNumber;
	}
	
	@Override
	public String getUserName(X509Certificate cert) {
		X509Name dnName = new X509Name(cert.getSubjectX500Principal().toString());
		if (isPfPr(dnName)) {
			return super.getUserName(cert);		
		}
		else if (isPj(dnName)) {
			// Multiple values of this attribute come back joined with commas, as getDNPart does.
			return DNUtils.getDNPart(dnName, COMPANY_ID_NUMBER_OID_AEAT);
		}
		return null;
	}

	/**
	 * getDNPart never returns null, so the length check is what decides.
	 */
	private static boolean isPfPr(X509Name dnName) {
		String oidValue = DNUtils.getDNPart(dnName, COMPANY_ID_NUMBER_OID);
		return oidValue != null && oidValue.length() > 0;
	}
	
	private static boolean isPj(X509Name dnName) {
		String oidValue = DNUtils.getDNPart(dnName, COMPANY_ID_NUMBER_OID_AEAT);
		return oidValue != null && oidValue.length() > 0;
	}
	
}
