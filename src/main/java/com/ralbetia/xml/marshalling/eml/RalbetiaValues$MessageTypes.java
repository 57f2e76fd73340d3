package com.ralbetia.xml.marshalling.eml;

import com.ralbetia.xml.marshalling.exception.UnsupportedValueException;

/**
 * Maps the textual message type found in documents to a constant. Matching is exact and
 * case-sensitive, so "Title" does not match TITLE.
 */
public enum RalbetiaValues$MessageTypes {
	TITLE("title"), URL_LABEL("urlLabel"), CANDIDATE_NAME("candidateName"), TEXT("text"), DESCRIPTION("description"), ADDITIONAL_INFORMATION("additionalInformation"), AREA("area"), ALTERNATE_RECEIPT_MESSAGE("alternateReceiptMessage"), CUSTOM_BLANK_VOTE_MESSAGE("customBlankVoteMessage"), LOGINTEXT("logintext"), NAME("name"), WELCOME_TEXT("welcomeText");
	
	private final String _value;
	
	private RalbetiaValues$MessageTypes(String value) {
		this._value = value;
	}
	
	/**
	 * This is a linear scan over all constants, and each values() call returns a fresh array copy.
	 * A null value matches nothing and raises UnsupportedValueException.
	 */
	public static RalbetiaValues$MessageTypes parse(String value) throws UnsupportedValueException {
		for (int i = 0; i < values().length; i++) {
			if (values()[i]._value.equals(value))
				return values()[i];
		}
		
		throw new UnsupportedValueException(value);
	}
}
