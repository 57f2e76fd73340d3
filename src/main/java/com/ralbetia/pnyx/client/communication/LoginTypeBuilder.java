package com.ralbetia.pnyx.client.communication;

import com.ralbetia.common.domain.LoginType;

import java.security.InvalidParameterException;

/**
 * Builder of login components depending on the type of login we want. This type
 * of login can be: - Recognized - Advanced
 * 
 */
public abstract class LoginTypeBuilder<T> {

    /**
     * Builder of login types.
     * 
     * @param type
     *            Login type to build
     * @return the response for the given type of login.
     */
    public T build(LoginType type) {
        T out;
        // A null type makes this switch throw NullPointerException before any case is checked.
        switch (type) {
            case ADVANCED:
                out = getForAdvanced();
                break;
            case RECOGNIZED:
                out = getForRecognized();
                break;

            // Any LoginType constant without a case here fails with this exception. A new login
            // type needs a case here and a matching abstract method.
            default:
                throw new InvalidParameterException("Unknown type of login :: " + type);
        }
        return out;
    }

    /**
     * Returns the response for a recognized type of login.
     * 
     * @return the response for a recognized type of login.
     */
    protected abstract T getForRecognized();

    /**
     * Returns the response for an advanced type of login.
     * 
     * @return the response for an advanced type of login.
     */
    protected abstract T getForAdvanced();
}
