package com.ralbetia;

import java.util.Locale;
import java.util.ResourceBundle;

import com.ralbetia.i18n.MessageSource;

/**
 * This class encapsulates an Exception that uses an internal key to determine the exact message.  It isn't the exception itself
 * that must be localizable.
 */
public abstract class AbstractLocalizableException extends Exception {
    
    /** LOCALIZATION . The bundle name in which the localizable Exceptions have their keys */
    public static final String PNYX_CLIENT_EXCEPTIONS_BUNDLE_NAME = "pnyx_client_messages";
    
    /** The key to access the message from the bundle */
    private MessageKey _messageKey;

    /**
     * Constructs an {@code Exception} with the specified key
     * 
     * @param messageKey
     */
    public AbstractLocalizableException(MessageKey messageKey) {
        // The key is stored as given; a null key makes every getLocalizedMessage variant throw
        // NullPointerException.
        super();
        this._messageKey = messageKey;
    }

    /**
     * Constructs a {@code Exception} with the specified key and message.
     */
    public AbstractLocalizableException(MessageKey messageKey, String message) {
        super(message);
        this._messageKey = messageKey;
    }

    /**
     * Constructs a {@code Exception} with the specified key and cause.
     */
    public AbstractLocalizableException(MessageKey messageKey, Throwable cause) {
        super(cause);
        this._messageKey = messageKey;
    }

    /**
     * Constructs a {@code Exception} with the specified key, message and cause.
     */
    public AbstractLocalizableException(MessageKey messageKey, String message, Throwable cause) {
        super(message, cause);
        this._messageKey = messageKey;
    }

    /**
     * Returns the name of the bundle holding the messages.
     */
    public final String getResourceBundleName() {
        // Final, so every subclass resolves messages from the same bundle name.
        return PNYX_CLIENT_EXCEPTIONS_BUNDLE_NAME;
    }

    /**
     * Resolves the message key through the given dump for the given locale.
     */
    public String getLocalizedMessage(final MessageSource messageSource, final Locale locale) {
        // Lookup is delegated entirely to the dump object, using the key's string form.
        return messageSource.getLocalizedMessage(this._messageKey.getKey(), locale);
    }

    /**
     * Resolves the message key in the given bundle.
     */
    public String getLocalizedMessage(final ResourceBundle resourceBundle) {
        // ResourceBundle.getString throws MissingResourceException when the key is absent.
        return resourceBundle.getString(this._messageKey.getKey());
    }

    /**
     * Resolves the message key in the exceptions bundle for the given locale.
     */
    public String getLocalizedMessage(final Locale locale) {
        // Loads the bundle on each call; a missing bundle or key raises MissingResourceException
        // instead of returning a fallback.
        return ResourceBundle.getBundle(getResourceBundleName(), locale).getString(this._messageKey.getKey());
    }

    /**
     * {@inheritDoc}
     * 
     * Themes throwing this Exception should define their own Exceptions that are constructed with a default {@code Locale}.
     */
    @Override
    public final String getLocalizedMessage() {
        // Final override: the standard Throwable hook always uses the JVM default locale, not the
        // applet's.
        return getLocalizedMessage(Locale.getDefault());
    }
}
