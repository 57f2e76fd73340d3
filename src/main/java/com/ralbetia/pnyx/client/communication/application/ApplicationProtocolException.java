package com.ralbetia.pnyx.client.communication.application;

import com.ralbetia.AbstractLocalizableException;

import com.ralbetia.MessageKey;

/**
 * Exception thrown in the application protocol.
 * 
 */
public class ApplicationProtocolException extends AbstractLocalizableException {
	/**
	 * Constructor that can certainly be used for localizable messages.
	 * 
	 * @param messageKey
	 *            the message key of localizable exception.
	 */
	public ApplicationProtocolException(final MessageKey messageKey) {
		// Only the key is passed up. The superclass handles localising it.
		super(messageKey);
	}

	/**
	 * Constructor that can certainly be used for localizable messages. The
	 * message is not passed on.
	 * 
	 * @param messageKey
	 *            the message key of localizable exception.
	 * @param message
	 *            the detail message.
	 */
	public ApplicationProtocolException(final MessageKey messageKey,
			final String message) {
		super(messageKey);
	}
	
	/**
	 * Constructor that can certainly be used for localizable messages.
	 * 
	 * @param messageKey
	 *            the message key of localizable exception.
	 * @param cause
	 *            Throwable cause, which is saved for later retrieval by the
	 *            getCause() method.
	 */
	public ApplicationProtocolException(final MessageKey messageKey,
			final Throwable cause) {
		// The cause is kept for getCause(), and the key is still the basis of the localised
		// message.
		super(messageKey, cause);
	}

	/**
	 * Constructor that can certainly be used for localizable messages.
	 * 
	 * @param messageKey
	 *            the message key of localizable exception.
	 * @param message
	 *            the detail message.
	 * @param cause
	 *            Throwable cause, which is saved for later retrieval by the
	 *            getCause() method.
	 */
	public ApplicationProtocolException(final MessageKey messageKey,
			final String message, final Throwable cause) {
		// Only this constructor passes the detail message up together with the key and the cause.
		super(messageKey, message, cause);
	}
}
