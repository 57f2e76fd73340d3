package com.ralbetia;

/**
 * A key of a localized message, as held by the message key enums and the localizable exceptions.
 */
public interface MessageKey {

    /**
     * @return the resource bundle key of the message
     */
    String getKey();
}
