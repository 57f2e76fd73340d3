/*
 * Builds the locale settings from properties: a default locale from language.default, and an
 * ordered supported list that starts with that default and continues with the comma-separated
 * codes in language.supported. The no-argument constructor takes the customer name from JNDI and
 * picks that customer's file or the shared file. It then layers an optional override file on top
 * before validating. The Properties constructor skips all loading but runs the same validation, so
 * a missing default or a repeated locale throws in either case.
 */
package com.ralbetia.internationalization;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ConfigurationProperties {

	private static final Log LOGGER = LogFactory.getLog(ConfigurationProperties.class);
	
    private final Properties _properties;

    private final Locale _defaultLocale;

    private final List<Locale> _supportedLocales;

    public ConfigurationProperties() {
    	
        // Delegates to the loading constructor, which finds the customer name itself through JNDI.
        this((String) null);
    }
    
    
    private ConfigurationProperties(final String customer) {
    	
    	String customerName = null;
		String propertiesFile = "/internationalization.properties";

		// Tries the name "customer" first, then "java:/env/customer". If both lookups fail, or no
		// InitialContext can be created, only a warning is logged and the shared file stays
		// selected.
		try { // from JNDI context
			InitialContext initialContext = new InitialContext();
			try { // from bare context
				customerName = (String) initialContext.lookup("customer");
			} catch (NamingException namingException) { // from /env context
				customerName = (String) initialContext.lookup("java:/env/customer");
			}
		} catch (NamingException nameNotFound) {
			LOGGER.warn("Error searching customer resource. Use default.");
		}


		// An empty customer name is treated like a missing one.
		if (customerName != null && customerName.length() > 0) {
			propertiesFile = "/customers/" + customerName
					+ "/internationalization.properties";
			
			// Falls back to the shared file when the customer file is missing, rather than
			// failing. The probe stream is closed right after the test.
			final InputStream probe = ConfigurationProperties.class.getResourceAsStream(propertiesFile);
			if (probe == null) {
				LOGGER.error("Resource file not found: " + propertiesFile);
				propertiesFile = "/internationalization.properties";
			}
			IOUtils.closeQuietly(probe);
		}

		// The override file is loaded second, so any key it defines replaces the same key from the
		// selected file.
		Properties props = new Properties();
		final InputStream defaultIs = ConfigurationProperties.class
				.getResourceAsStream(propertiesFile);
		final InputStream overrideIs = ConfigurationProperties.class
				.getResourceAsStream("/override-internationalization.properties");
		try {
			if (defaultIs != null) {
				props.load(defaultIs);
			} else {
				throw new RuntimeException(
						"Missing required resource :: /internationalization.properties");
			}
			if (overrideIs != null) {
				props.load(overrideIs);
			}
		} catch (final IOException e) {
			throw new RuntimeException("Error reading properties file.");
		} finally {
			if (defaultIs != null) {
				try {
					defaultIs.close();
				} catch (final IOException e) {
					LOGGER.debug(
									"Ignoring on finally block closing default configuration.",
									e);
				}
			}
			if (overrideIs != null) {
				try {
					overrideIs.close();
				} catch (final IOException e) {
					LOGGER.debug(
							"Ignoring on finally block closing optional configuration.",
							e);
				}
			}
		}

		// The order is required: initDefaultLocale reads _properties, and initSupportedLocales
		// reads _defaultLocale.
		_properties = props;
		_defaultLocale = initDefaultLocale();
		_supportedLocales = Collections.unmodifiableList(initSupportedLocales());
    }

    
    /**
     * Uses the given Properties as they are, with no file loading and no JNDI lookup.
     */
    public ConfigurationProperties(final Properties properties) {
		_properties = properties;
		_defaultLocale = initDefaultLocale();
		_supportedLocales = Collections.unmodifiableList(initSupportedLocales());
    }

    public final List<Locale> getSupportedLocales() {

        return _supportedLocales;
    }

    private List<Locale> initSupportedLocales() {
    	
        // Hashtable get ignores any defaults chained into the Properties, and a non-String value
        // fails the cast.
        final String languages = (String) _properties.get("language.supported");
        
        final List<Locale> locales = new ArrayList<Locale>();

		// The default locale always comes first in the list, even when language.supported is
		// blank.
		locales.add(_defaultLocale);

        if(languages != null && languages.trim().length()!= 0) {
        	locales.addAll(getLocales(languages));
        } else {
            LOGGER.warn("No available locales specified.");
        }
        // Repeated locales are rejected. For example, default "en" with supported "en,fr" builds
        // [en, en, fr], and "en" occurs twice, so this throws.
        for (final Locale locale : locales) {
            if (Collections.frequency(locales, locale) > 1) {
                throw new RuntimeException("Repeated locales specified :: " + locales);
            }
        }

        return locales;
    }

    private static List<Locale> getLocales(final String languages) {
        // Entries are trimmed and blanks are dropped, so " de, ,fr" yields locales for de and fr
        // only.
        final String[] localesIso = languages.split(",");

        final List<Locale> list = new ArrayList<Locale>();
        for (int i = 0; i < localesIso.length; i++) {
            final String lang = localesIso[i].trim();
            if (lang.length() > 0) {
                final Locale locale = new Locale(lang);
                list.add(locale);
            }
        }
        return list;
    }

    public final Locale getDefaultLocale() {

        return _defaultLocale;
    }

    private Locale initDefaultLocale() {
        final String configuredLanguage = (String) _properties.get("language.default");
        final String defaultLanguage = configuredLanguage == null ? null : configuredLanguage.trim();

        // A value that is missing, or blank after trimming, is fatal, because both locale fields
        // depend on it.
        if (defaultLanguage == null || defaultLanguage.length() == 0) {
            throw new RuntimeException("No default locale specified.");
        }

        return new Locale(defaultLanguage);
    }

}
