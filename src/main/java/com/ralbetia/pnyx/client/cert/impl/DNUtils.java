/*
 * Provides static helpers that read one attribute type out of a Bouncy Castle X509Name. Every
 * named getter delegates to getDNPart with a standard attribute OID.
 */
package com.ralbetia.pnyx.client.cert.impl;

import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.x509.X509Name;

public final class DNUtils {

	private DNUtils() {
	}
	
	public static String getCommonName(X509Name name) {
		return getDNPart(name, X509Name.CN);
	}
	
	public static String getOrgUnit(X509Name name) {
		return getDNPart(name, X509Name.OU);
	}
	
	public static String getOrganization(X509Name name) {
		return getDNPart(name, X509Name.O);
	}
	
	public static String getLocality(X509Name name) {
		return getDNPart(name, X509Name.L);
	}
	
	public static String getState(X509Name name) {
		return getDNPart(name, X509Name.ST);
	}
	
	public static String getCountryCode(X509Name name) {
		return getDNPart(name, X509Name.C);
	}
	
	public static String getEmail(X509Name name) {
		return getDNPart(name, X509Name.E);
	}
	
	public static String getSerialNumber(X509Name name) {
		return getDNPart(name, X509Name.SN);
	}
	
	/**
	 * Walks the OID list and the value list in step, using the shared index i. Each value whose
	 * OID matches is appended, with commas between values. For example, two OU values "A" and "B"
	 * give "A,B". The result is an empty string, not null, when nothing matches.
	 */
	public static String getDNPart(X509Name name, DERObjectIdentifier oid) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		for (Object o : name.getOIDs()) {
			if (oid.equals(o)) {
				if (sb.length() > 0) sb.append(',');
				sb.append(name.getValues().get(i));
			}
			++i;
		}
		return sb.toString();
	}
	
}
