package com.ralbetia.voting.applet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.io.IOUtils;

/**
 * Propiedades de la applet que no deben de cambiar.
 *
 *
 */
public final class AppletStaticProperties {

    private AppletStaticProperties() {
        super();
    }

    /**
     * Key of the current year property.
     */
    public static final String CURRENT_YEAR =
            "current.year";

    /**
     * The properties
     */
    private static Properties _properties = null;

    /**
     *
     * @param property the key of the property
     * @return the value of property
     */
    public static String getProperty(final String property) {
        if (_properties == null) {
            InputStream inputStream = null;
            try {
                // Load the default properties.
                inputStream =
                	AppletProperties.class
                        .getResourceAsStream("/applet-static.properties");
                Properties properties = new Properties();
                properties.load(inputStream);
                _properties = properties;
            } catch (final IOException e) {
                throw new RuntimeException("Missing required "
                        + "configuration file " + e.getMessage());
            } catch (final Exception e) {
                throw new RuntimeException("Error in configuration file "
                        + e.getMessage());
            } finally {
                IOUtils.closeQuietly(inputStream);
            }

        }
        return _properties.getProperty(property);
    }

}
