/*
 * An empty singleton with no state or behaviour, handed out by getInstance.
 */
package com.ralbetia.xml.marshalling.stax.eml.unmarshallers;

public final class StaxItEmlVToken {

    private static final StaxItEmlVToken INSTANCE = new StaxItEmlVToken();

    public static StaxItEmlVToken getInstance() {
        return INSTANCE;
    }

    public StaxItEmlVToken() {
        // Must be empty
    }
}
