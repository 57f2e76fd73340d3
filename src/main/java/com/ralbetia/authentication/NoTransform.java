package com.ralbetia.authentication;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Passes parameters through unchanged; subclasses build their transforms on these raw values.
 */
public class NoTransform implements AuthenticationParametersTransform
{
    private String _usernameParameter;

    private String _passwordParameter;

    private String _pinParameter;

    /** The Constant CHARSET_NAME. */
    public static final String CHARSET_NAME = "UTF-8";

    /**
     * {@inheritDoc}
     */
    @Override
    public String transformedPassword(Map<String, String> authenticationParameters)
    {
        // Returns null when the key was never set or has no entry in the map.
        return authenticationParameters.get(_passwordParameter);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String transformedUsername(Map<String, String> authenticationParameters)
    {
        return authenticationParameters.get(_usernameParameter);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String transformedPin(Map<String, String> authenticationParameters)
    {
        return authenticationParameters.get(_pinParameter);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Set<String> getAuthenticationParameters()
    {
        // Null entries are kept if a parameter name was never set, and duplicate names collapse to
        // one entry.
        return new HashSet<String>(Arrays.asList(_passwordParameter, _usernameParameter,
            _pinParameter));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setUsernameParameter(String usernameParameter)
    {
        _usernameParameter = usernameParameter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPasswordParameter(String passwordParameter)
    {
        _passwordParameter = passwordParameter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPinParameter(String pinParameter)
    {
        _pinParameter = pinParameter;
    }

    /**
     * Gets the bytes in the UTF-8 charset.
     *
     * @param string the string
     *
     * @return the bytes
     */
    protected final byte[] getBytes(String string)
    {
        return getBytes(string, CHARSET_NAME);
    }

    /**
     * Gets the bytes.
     *
     * @param string the string
     * @param charsetName the charset name
     *
     * @return the bytes
     */
    private static byte[] getBytes(String string, String charsetName)
    {
        try
        {
            // A null string throws NullPointerException here, so a missing parameter fails every
            // transform that hashes it.
            return string.getBytes(charsetName);
        }
        catch (UnsupportedEncodingException uee)
        {
            throw new RuntimeException("The necessary encoding is not available :: " + charsetName,
                uee);
        }
    }

    /**
     * To string in the UTF-8 charset.
     *
     * @param bytes the bytes
     *
     * @return the string
     */
    protected final String toString(byte[] bytes)
    {
        return toString(bytes, CHARSET_NAME);
    }

    /**
     * To string.
     *
     * @param bytes the bytes
     * @param charsetName the charset name
     *
     * @return the string
     */
    private static String toString(byte[] bytes, String charsetName)
    {
        try
        {
            return new String(bytes, charsetName);
        }
        catch (UnsupportedEncodingException uee)
        {
            throw new RuntimeException("The necessary encoding is not available :: " + charsetName,
                uee);
        }
    }
}
