package com.ralbetia.i18n;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Source of the localized messages: looks a key up in several resource bundles, in the order of their base names.
 */
public final class MessageSource {

    /**
     * Base names of the bundles, in lookup order; a null entry is skipped.
     */
    private final String[] _basenames;

    public MessageSource(String[] basenames) {
        this._basenames = basenames.clone();
    }

    /**
     * @return the message of the first bundle that holds the key, or null when none does
     */
    public String getLocalizedMessage(final String key, final Locale locale) {
        for (String basename : _basenames) {
            if (basename == null) {
                continue;
            }
            try {
                ResourceBundle bundle = ResourceBundle.getBundle(basename, locale);
                if (bundle.containsKey(key)) {
                    return bundle.getString(key);
                }
            } catch (MissingResourceException e) {
                // No bundle of that name: go on with the next one.
            }
        }
        return null;
    }
}
