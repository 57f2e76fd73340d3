package com.ralbetia.pnyx.protocol;

import com.ralbetia.AbstractLocalizableException;

import com.ralbetia.MessageKey;

/**
 * Base localizable exception of the Pnyx protocol. It can wrap the underlying
 * exception as its cause.
 */
public abstract class PnyxProtocolException extends AbstractLocalizableException {
    /**
     * All constructors take the message key first and hand every argument unchanged to the localizable
     * base class, which owns message lookup.
     */
    public PnyxProtocolException(MessageKey key) {
        super(key);
    }

    public PnyxProtocolException(MessageKey key, String message) {
        super(key, message);
    }

    public PnyxProtocolException(MessageKey key, Throwable cause) {
        super(key, cause);
    }

    /**
     * Use this form to keep both a readable message and the underlying exception as cause.
     */
    public PnyxProtocolException(MessageKey key, String message, Throwable cause) {
        super(key, message, cause);
    }
}
