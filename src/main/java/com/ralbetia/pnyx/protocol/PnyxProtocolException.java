package com.ralbetia.pnyx.protocol;

import com.ralbetia.AbstractLocalizableException;

import com.ralbetia.MessageKey;

/**
 * Base localizable exception of the Pnyx protocol. It can wrap the underlying
 * exception as its cause.
 */
public abstract class PnyxProtocolException extends AbstractLocalizableException {
    /**
     * All constructors take the monitor first and hand every argument unchanged to the localizable
     * base class, which owns message lookup.
     */
    public PnyxProtocolException(MessageKey component) {
        super(component);
    }

    public PnyxProtocolException(MessageKey component, String message) {
        super(component, message);
    }

    public PnyxProtocolException(MessageKey component, Throwable cause) {
        super(component, cause);
    }

    /**
     * Use this form to keep both a readable message and the underlying exception as cause.
     */
    public PnyxProtocolException(MessageKey component, String message, Throwable cause) {
        super(component, message, cause);
    }
}
