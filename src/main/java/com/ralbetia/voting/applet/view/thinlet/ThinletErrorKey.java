package com.ralbetia.voting.applet.view.thinlet;

import com.ralbetia.MessageKey;

/**
 * Constants referring to keys of the localized labels, used mainly to format error messages.
 */
public enum ThinletErrorKey implements MessageKey {

    /** Key used when a field is incomplete. */
    KEY_ERROR_INCOMPLETE("error.field.incomplete"),

    /** Key used when a field is required and not provided. */
    KEY_ERROR_REQUIRED("error.field.required"),

    /** The application name. */
    APPLICATION_NAME("application.name");

    /**
     * The resource bundle key for the localized label.
     */
    private final String _key;

    private ThinletErrorKey(final String key) {
        _key = key;
    }

    public final String getKey() {
        return _key;
    }

}
