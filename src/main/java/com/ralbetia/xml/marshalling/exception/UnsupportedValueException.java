package com.ralbetia.xml.marshalling.exception;

/**
 * The value is not supported by the system.
 */
public final class UnsupportedValueException extends Exception {
	public UnsupportedValueException(String value) {
		// The message embeds the value, for example "Value X is not supported.".
		super("Value " + value + " is not supported.");
	}
}
