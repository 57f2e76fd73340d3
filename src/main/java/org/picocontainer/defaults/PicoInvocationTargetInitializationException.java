/*
 * Wraps a throwable raised while creating an object into a PicoInitializationException, keeping it
 * as the cause and putting its class name and message in the text.
 */
package org.picocontainer.defaults;

import org.picocontainer.PicoInitializationException;

/**
 * Exception thrown if there are InvocationTargetException occur when creating objects.
 *
 */
@SuppressWarnings({"ThrowableInstanceNeverThrown", "ThrowableResultOfMethodCallIgnored"})
public final class PicoInvocationTargetInitializationException extends PicoInitializationException {
    public PicoInvocationTargetInitializationException(Throwable cause) {
        // For an IllegalStateException with the message "boom", the text becomes
        // "InvocationTargetException: java.lang.IllegalStateException boom". A cause with no
        // message appends "null", and a null cause throws a NullPointerException.
        super("InvocationTargetException: " + cause.getClass().getName() + " " + cause.getMessage(), cause);
    }


}
