package com.ralbetia.voting.applet;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * oVotes language parameter into properties conversion.
 */
public class LanguageParameterProperties
{
    private static final Log LOGGER = LogFactory.getLog(LanguageParameterProperties.class);

    /**
     * Properties from customer.properties file, having the language parameter
     * which needs to be parsed.
     */
    private Properties _customerProperties = null;

    /**
     * Key identifier for the property used to define the default language
     */
    public static final String DEFAULT_LANG = "language.default";

    /**
     * Key identifier for the property used to define the supported languages
     */
    public static final String SUPPORTED_LANG = "language.supported";

    /**
     * Separator of the values in the supported languages property
     */
    public static final String PROPERTY_SEPARATOR = ",";

    /**
     * Receive the string with the language Parameter and set the
     * properties needed for the language selection.
     * 
     * @param value
     *            Parameter value with the default and the supported languages
     * @return properties setup with default and supported languages.
     */
    public Properties loadLangParameterProperties(final String value)
    {

        LOGGER.debug("Load lang options : " + value);
        /** Languages to set on properties */
        Properties langProperties = new Properties();

        /**
         * The language parameter is handle as default language followed by
         * supported ones, e.g.
         * value="EN-CHS-GL-FR-SP-DE-CA-IT-TU-CZ"
         */
        final List<String> langOptions = setValidLangParameter(value);

        // A null or empty result, meaning no valid language in the parameter, falls back to the
        // customer properties unchanged.
        if ((langOptions != null) && !langOptions.isEmpty())
        {
            setDefaultProperties(langProperties, langOptions);
            setSupportedProperties(langProperties, langOptions);
        }
        else
        {
            // This returns the same customer properties object, not a copy, so callers modifying
            // it change the shared instance.
            langProperties = this._customerProperties;
        }

        return langProperties;
    }

    /**
     * Set in properties the list of languages selected.
     * 
     * @param langProperties
     *            properties to modify
     * @param langOptions
     *            language values to set in properties
     */
    public void setSupportedProperties(
        final Properties langProperties,
        final List<String> langOptions)
    {

        final StringBuffer bufferSupportedLang = new StringBuffer();

        // Index 0 is the default language, so the supported list starts at index 1; for
        // ["EN","FR","DE"] this yields "fr,de".
        for (int i = 1; i < langOptions.size(); i++)
        {
            bufferSupportedLang.append(langOptions.get(i).toLowerCase()).append(
                PROPERTY_SEPARATOR);
        }

        // With only a default language nothing is written, so no supported key is set in that
        // case.
        if (bufferSupportedLang.length() > 0)
        {
            // Drops the trailing separator added after the last entry.
            langProperties.put(
                SUPPORTED_LANG,
                bufferSupportedLang.substring(
                    0,
                    bufferSupportedLang.length() - 1));
        }

    }

    /**
     * Set in properties the default language, the first one of the list.
     * 
     * @param langProperties
     *            properties to modify
     * @param langOptions
     *            language values to set in properties
     */
    public void setDefaultProperties(
        final Properties langProperties,
        final List<String> langOptions)
    {

        // Requires a non-empty list; an empty list throws IndexOutOfBoundsException.
        langProperties.put(DEFAULT_LANG, langOptions.get(0).toLowerCase());

    }

    /**
     * Retrieve the valid languages from customer.properties
     * 
     * @return list with valid languages from customer.properties
     */
    private List<String> readLanguagesFromCustomerProperties()
    {

        // Customer properties must be set and contain both language keys; a missing key raises
        // NullPointerException on trim or split.
        final String defaultLanguage =
            (String) this._customerProperties.get(DEFAULT_LANG);
        final String supportedLangs =
            (String) this._customerProperties.get(SUPPORTED_LANG);

        final List<String> validLangParams = new ArrayList<String>();

        validLangParams.add(defaultLanguage.trim().toUpperCase());

        final String[] splittedSupportedFromCustomer =
            supportedLangs.split(",");

        for (int i = 0; i < splittedSupportedFromCustomer.length; i++)
        {

            validLangParams.add(splittedSupportedFromCustomer[i]
                .trim()
                .toUpperCase());

        }

        return validLangParams;

    }

    /**
     * Split the string of languages read from the language parameter and set the
     * validated ones into a List.
     * 
     * @param languageParam
     *            String with the language Parameter
     * @return list with the validated languages
     */
    public List<String> setValidLangParameter(final String languageParam)
    {

        List<String> langOptions = null;

        // Null or empty input returns null, not an empty list.
        if ((languageParam != null) && !languageParam.equals(""))
        {
            langOptions = new ArrayList<String>();

            final String[] langParamSplit = languageParam.split("-");

            for (int i = 0; i < langParamSplit.length; i++)
            {
                // Customer languages are re-read for every token. The match is case-sensitive
                // against upper-cased values, so "en" is rejected while "EN" is kept.
                if (readLanguagesFromCustomerProperties().contains(
                    langParamSplit[i]))
                {
                    langOptions.add(langParamSplit[i]);
                }
            }
        }

        return langOptions;
    }

    /**
     * Set customer properties.
     * 
     * @param properties
     *            New value of the customer properties.
     */
    public void setCustomerProperties(final Properties properties)
    {
        this._customerProperties = properties;
    }

}
