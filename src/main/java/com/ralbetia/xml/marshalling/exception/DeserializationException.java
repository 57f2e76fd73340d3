package com.ralbetia.xml.marshalling.exception;

/**
 * Thrown when deserialization fails.
 */
public final class DeserializationException extends MarshallerException {

	/**
	 * Used to preserve the stack trace.
	 * 
	 * @param message
	 *            the message
	 * @param cause
	 *            the cause
	 */
	public DeserializationException(final String message, final Throwable cause) {
		// Keeps the underlying exception as the cause so its stack trace is not lost.
		super(message, cause);
	}

	/**
	 * Used when no cause is known and preserved.
	 * 
	 * @param cause
	 *            the message
	 */
	public DeserializationException(final String cause) {
		super(cause);
	}

}
