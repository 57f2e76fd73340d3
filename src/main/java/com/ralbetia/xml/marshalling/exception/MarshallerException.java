package com.ralbetia.xml.marshalling.exception;

/**
 * Base of the exceptions raised while reading or writing a document.
 */
public class MarshallerException extends Exception {

	public MarshallerException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public MarshallerException(final String message) {
		super(message);
	}

}
