package com.ralbetia.pnyx.protocol;

import com.ralbetia.AbstractLocalizableException;

import org.picocontainer.ComponentMonitor;

/**
 * Base localizable exception of the Pnyx protocol. It can wrap the underlying
 * exception as its cause.
 */
public abstract class PnyxProtocolException extends AbstractLocalizableException {
    /**
     * All constructors take the monitor first and hand every argument unchanged to the localizable
     * base class, which owns message lookup.
     */
    public PnyxProtocolException(ComponentMonitor component) {
        super(component);
    }

    public PnyxProtocolException(ComponentMonitor component, String message) {
        super(component, message);
    }

    public PnyxProtocolException(ComponentMonitor component, Throwable cause) {
        super(component, cause);
    }

    /**
     * Use this form to keep both a readable message and the underlying exception as cause.
     */
    public PnyxProtocolException(ComponentMonitor component, String message, Throwable cause) {
        super(component, message, cause);
    }
}
