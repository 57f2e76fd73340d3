package org.picocontainer.defaults;

import java.util.Collection;

import org.picocontainer.PicoIntrospectionException;

/**
 * Indicates that an attempt to instantiate a component failed, because there
 * are too many satisfiable constructors.
 *
 */
@SuppressWarnings({"ThrowableInstanceNeverThrown"})
public final class TooManySatisfiableConstructorsException extends PicoIntrospectionException {
    public TooManySatisfiableConstructorsException(Class componentClass, Collection constructors) {
        // A null collection fails with NullPointerException. No space follows the colon, so two
        // constructors print as "Too many satisfiable constructors:[a, b]".
        super("Too many satisfiable constructors:" + constructors.toString());
    }
}
