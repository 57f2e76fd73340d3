package com.ralbetia.xml.marshalling.eml;

import com.ralbetia.xml.marshalling.exception.UnsupportedValueException;

/**
 * Status values as they appear in documents, in upper case with exact matching.
 */
public enum RalbetiaValues$StatusTypes {
	ACTIVE("ACTIVE"), CANCELLED("CANCELLED");
	
	private final String _value;
	
	private RalbetiaValues$StatusTypes(String value) {
		this._value = value;
	}
	
	/**
	 * Returns an integer code rather than the constant: "ACTIVE" gives 0 and "CANCELLED" gives 1.
	 * Any other string, including null, throws UnsupportedValueException.
	 */
	public static Integer parse(String value) throws UnsupportedValueException {
		RalbetiaValues$StatusTypes type = null;
		
		// The loop does not stop at the first match. Since the strings are distinct, at most one
		// constant can match.
		for (int i = 0; i < RalbetiaValues$StatusTypes.values().length; i++) {
			if (RalbetiaValues$StatusTypes.values()[i]._value.equals(value))
				type = RalbetiaValues$StatusTypes.values()[i];
		}
		
		if (type == null)
			throw new UnsupportedValueException(value);
		
		// Any constant other than ACTIVE maps to 1. A new constant added here would therefore also
		// yield 1 unless this branch is extended.
		if (type.equals(ACTIVE))
			return 0;
		else
			return 1;
	}
}
