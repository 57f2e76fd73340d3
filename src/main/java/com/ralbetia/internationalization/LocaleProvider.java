package com.ralbetia.internationalization;

import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.apache.commons.lang.LocaleUtils;

/**
 * Provides a particular locale.
 */
public class LocaleProvider
{

    private final ConfigurationProperties _configurationProperties;

    public LocaleProvider()
    {
        _configurationProperties = new ConfigurationProperties();
    }
    
    public LocaleProvider(final Properties properties)
    {
        _configurationProperties = new ConfigurationProperties(properties);
    }

    public final ConfigurationProperties getConfigurationProperties()
    {
        return _configurationProperties;
    }

    /**
     * Provides a valid locale considering its preference.
     * 
     * @param preference
     *            the most preferable locale.
     * @return the preference if it or one of its lookup fallbacks is supported; otherwise the configured default
     *         locale.
     * @see #getConfigurationProperties()
     * @see ConfigurationProperties#getSupportedLocales()
     * @see ConfigurationProperties#getDefaultLocale()
     */
    public final Locale provide(final Locale preference)
    {
        final List<Locale> supportedLocales = _configurationProperties.getSupportedLocales();

        boolean found = false;
        // localeLookupList walks from the most specific locale to the least, for example es_ES_X
        // to es_ES to es.
        for (final Locale locale : (List<Locale>) LocaleUtils.localeLookupList(preference))
        {
            // Keeps looping after a match; the result only depends on whether any fallback
            // matched.
            found |= supportedLocales.contains(locale);
        }

        if (found)
        {
            // Returns the preference itself, not the supported fallback that matched. For example,
            // es_ES is returned when only "es" is supported.
            return preference;
        }
        else
        {
            return _configurationProperties.getDefaultLocale();
        }

    }

}
