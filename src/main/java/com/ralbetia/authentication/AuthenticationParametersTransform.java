package com.ralbetia.authentication;

import java.util.Map;
import java.util.Set;

/**
 * Transforms the authentication parameters before they are used.
 */
public interface AuthenticationParametersTransform
{
    /**
     * Sets the key under which the username is found in the parameter map.
     */
    void setUsernameParameter(String usernameParameter);

    /**
     * Sets the key under which the password is found in the parameter map.
     */
    void setPasswordParameter(String passwordParameter);

    /**
     * Sets the key under which the pin is found in the parameter map.
     */
    void setPinParameter(String pinParameter);

    /**
     * Transformed password.
     *
     * @param authenticationParameters the authentication parameters
     *
     * @return the string
     */
    String transformedPassword(Map<String, String> authenticationParameters);

    /**
     * Transformed username.
     *
     * @param authenticationParameters the authentication parameters
     *
     * @return the string
     */
    String transformedUsername(Map<String, String> authenticationParameters);

    /**
     * Transformed pin.
     *
     * @param authenticationParameters the authentication parameters
     *
     * @return the string
     */
    String transformedPin(Map<String, String> authenticationParameters);

    /**
     * Gets the authentication parameters.
     *
     * @return the authentication parameters
     */
    Set<String> getAuthenticationParameters();
}
