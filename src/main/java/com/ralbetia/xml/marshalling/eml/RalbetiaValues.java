/*
 * Maps the literal texts of the Ralbetia EML extensions to enum constants: each nested enum keeps
 * its document text and parses it back by exact, case-sensitive match, throwing
 * UnsupportedValueException for any other text, null included.
 */
package com.ralbetia.xml.marshalling.eml;

import com.ralbetia.xml.marshalling.exception.UnsupportedValueException;

/**
 * Values of the Ralbetia extensions to EML, as they appear in documents.
 */
public final class RalbetiaValues {

	private RalbetiaValues() {
	}

	public static enum MessageTypes {
		TITLE("title"), URL_LABEL("urlLabel"), CANDIDATE_NAME("candidateName"), TEXT("text"), DESCRIPTION("description"), ADDITIONAL_INFORMATION("additionalInformation"), AREA("area"), ALTERNATE_RECEIPT_MESSAGE("alternateReceiptMessage"), CUSTOM_BLANK_VOTE_MESSAGE("customBlankVoteMessage"), LOGINTEXT("logintext"), NAME("name"), WELCOME_TEXT("welcomeText");
	
		private final String _value;
	
		private MessageTypes(String value) {
			this._value = value;
		}
	
		/**
		 * Scans the constants in declaration order and returns the one whose text equals the
		 * value, so "urlLabel" gives URL_LABEL.
		 */
		public static MessageTypes parse(String value) throws UnsupportedValueException {
			for (int i = 0; i < values().length; i++) {
				if (values()[i]._value.equals(value))
					return values()[i];
			}
		
			throw new UnsupportedValueException(value);
		}
	}

	public static enum StatusTypes {
		ACTIVE("ACTIVE"), CANCELLED("CANCELLED");
	
		private final String _value;
	
		private StatusTypes(String value) {
			this._value = value;
		}
	
		/**
		 * Gives a number, not a constant: "ACTIVE" gives 0 and "CANCELLED" gives 1, while "active"
		 * matches nothing and throws.
		 */
		public static Integer parse(String value) throws UnsupportedValueException {
			StatusTypes type = null;
		
			for (int i = 0; i < StatusTypes.values().length; i++) {
				if (StatusTypes.values()[i]._value.equals(value))
					type = StatusTypes.values()[i];
			}
		
			if (type == null)
				throw new UnsupportedValueException(value);
		
			if (type.equals(ACTIVE))
				return 0;
			else
				return 1;
		}
	}
}
