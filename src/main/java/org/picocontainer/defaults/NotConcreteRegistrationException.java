package org.picocontainer.defaults;

import org.picocontainer.PicoRegistrationException;

/**
 * Indicates that an Attempt to instctiate an abstract class or an interface.
 *
 */
@SuppressWarnings({"ThrowableInstanceNeverThrown"})
public final class NotConcreteRegistrationException extends PicoRegistrationException {
    public NotConcreteRegistrationException(Class componentClass) {
        // A null class fails here with NullPointerException. java.util.List gives "Bad Access:
        // 'java.util.List' is not instantiable".
        super("Bad Access: '" + componentClass.getName() + "' is not instantiable");
    }
}
