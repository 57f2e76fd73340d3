package com.ralbetia.i18n;

import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Resource bundle only for convenience for legacy systems.
 */
public final class MessageSourceResourceBundle extends ResourceBundle {

    /**
     * Source of all messages returned by this bundle.
     */
    private final MessageSource _messageSource;

    private final Locale _locale;

    /**
     * 
     * @param messageSource
     *            the message source used to get the messages
     */
    public MessageSourceResourceBundle(MessageSource messageSource, Locale locale) {
        this._messageSource = messageSource;
        this._locale = locale;
    }

    /** {@inheritDoc} */
    @Override
    protected final Object handleGetObject(final String key) {

        // Every key is delegated to the message source with the locale fixed at construction.
        return _messageSource.getLocalizedMessage(key, _locale);
    }

    /** {@inheritDoc} */
    @Override
    public final Enumeration<String> getKeys() {

        // Returns null, so callers that iterate the keys must not rely on this bundle.
        return null;
    }

    @Override
    public final Locale getLocale() {

        return _locale;
    }
}
