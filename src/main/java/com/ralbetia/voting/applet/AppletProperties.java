/*
 * Loads the applet configuration from a properties file whose path a ResourceCustomizer chooses
 * for the given customer. It then answers questions about that configuration: which certificate
 * tabs are enabled and in what order, which tab opens first, and which classes build the login
 * transform and the ballot summary. The constructor filters the dash-separated tab list first,
 * then loads the file. When any known tab remains, it overwrites the two certificate flags from
 * that list, so the tab parameter overrides the file. The getters only read the resulting
 * Properties, and the two factory methods create a new instance by reflection on every call.
 */
package com.ralbetia.voting.applet;

import com.ralbetia.ResourceCustomizer;
import com.ralbetia.authentication.AuthenticationParametersTransform;
import com.ralbetia.authentication.type.TransformType;
import com.ralbetia.common.domain.election.ballot.Ballot;
import com.ralbetia.common.messages.LocalizedBallotSummary;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.SystemUtils;

/**
 * "Properties" de la aplicación.
 *
 *
 */
public class AppletProperties {

    public static final String ADVANCED_CERTIFICATE_ALLOWED =
            "advanced.certificate.allowed";
    public static final String RECOGNIZED_CERTIFICATE_ALLOWED =
            "recognized.certificate.allowed";
    public static final String DEFAULT_CERTIFICATE_TAB =
            "default.certificate.tab";
    public static final String BALLOT_SERIALIZER_CLASS =
            "ballot_serializer_class";
    public static final String LOGIN_TRANSFORM_CLASS =
            "login_transform_class";

    public static final String ADVANCED_CERTIFICATE = "advanced";
    public static final String RECOGNIZED_CERTIFICATE = "recognized";

    // List of tabs in the login page separated by the next character
    public static final String TAB_SEPARATOR = "-";
    
    public static final String PROPERTY_FALSE = "false";

    /**
     * Known tab names in the order given, with duplicates kept. It is null only when no tab string
     * was passed, and an empty list when none of the entries is known.
     */
    private List<String> _tabsSorted = null;

    private final Properties _properties;
    private final ResourceCustomizer _resourceCustomizer;
    private final String _transformType;

    /**
     * Create a propertyHandler for the applet configuration.
     *
     * @param tabNames The names of the tabs in a String separated by a string
     * passed as TAB_SEPARATOR operator. (<tab1>-<tab>...)
     * @param pnyxCustomer customer used to resolve the configuration path
     * @param transformType type of the authentication parameters transform, may be null
     */
    public AppletProperties(
            final String tabNames, final String pnyxCustomer, final String transformType) {
        // Must be assigned before loadProperties runs, because that method asks it for the
        // customized path.
        _resourceCustomizer = new ResourceCustomizer(pnyxCustomer);

        _tabsSorted = validateTabNames(tabNames);

        final Properties properties = loadProperties("/applet-config.properties");

        // If the tab names are set, they order the tabs.
        if (_tabsSorted != null && !_tabsSorted.isEmpty()) {
            updateTabParameterProperties(properties);
        }
        _properties = properties;
        _transformType = transformType;
    }

    /**
     * Sets both certificate flags to "false" and then sets the flag of each listed tab to "true",
     * so a tab missing from the list is disabled whatever the file says. For tabs [recognized] the
     * result is advanced "false" and recognized "true". It iterates getTabsSorted, and the
     * constructor calls it only when that list is non-null and non-empty.
     */
    public void updateTabParameterProperties(final Properties properties) {
        properties.put(ADVANCED_CERTIFICATE_ALLOWED, PROPERTY_FALSE);
        properties.put(RECOGNIZED_CERTIFICATE_ALLOWED, PROPERTY_FALSE);
        for (final String tabName : getTabsSorted()) {
            final boolean isAdvancedEnabled = ADVANCED_CERTIFICATE
                .equals(tabName);
            final boolean isRecognizedEnabled = RECOGNIZED_CERTIFICATE
                .equals(tabName);

            if (isAdvancedEnabled) {
                // If the tab exists, enable the corresponding property.
                properties.put(ADVANCED_CERTIFICATE_ALLOWED,
                    String.valueOf(isAdvancedEnabled));
            }
            if (isRecognizedEnabled) {
                properties.put(RECOGNIZED_CERTIFICATE_ALLOWED,
                    String.valueOf(isRecognizedEnabled));
            }
        }
    }

    /**
     *
     * @return the properties loaded from the customized path of the file
     * @throws RuntimeException if loading of the properties file fails
     */
    private Properties loadProperties(final String fileName) {
        final Properties properties = new Properties();
        InputStream inputStream = null;
        try {
        	final String pathToUse = _resourceCustomizer.getPathToUse(fileName);
            // The lookup runs through AccessController.doPrivileged, so it uses the permissions of
            // this code rather than those of its callers.
            inputStream = AccessController
                .doPrivileged(new PrivilegedAction<InputStream>() {
                    public InputStream run() {
                        return getClass().getResourceAsStream(pathToUse);
                    }
                });
            properties.load(inputStream);
        } catch (final IOException e) {
            // An IOException while reading becomes an unchecked exception, which makes the
            // constructor fail.
            throw new RuntimeException(
                "Missing required configuration file");
        } finally {
            // Runs on every path; closeQuietly accepts a null stream and ignores errors on close.
            IOUtils.closeQuietly(inputStream);
        }
        return properties;
    }

    /**
     * @return the known tab names in the given order, or null if none were given
     */
    private static List<String> validateTabNames(final String tabNames) {
        List<String> tabs = null;
        if (tabNames != null) {
            // Copied into an ArrayList because the Arrays.asList view does not support remove. For
            // "advanced-foo-recognized" the split gives [advanced, foo, recognized], and the loop
            // below leaves [advanced, recognized].
            tabs =
                    new ArrayList<String>(Arrays.asList(tabNames
                            .split(TAB_SEPARATOR)));
            for (final Iterator<String> iterTab = tabs.iterator(); iterTab
                    .hasNext();) {
                final String val = iterTab.next();
                if (!ADVANCED_CERTIFICATE.equals(val)
                        && !RECOGNIZED_CERTIFICATE.equals(val)) {
                    iterTab.remove();
                }
            }

        }
        return tabs;
    }

    public boolean isAdvancedCertificateAllowed() {
        return isCertificateAllowed(ADVANCED_CERTIFICATE_ALLOWED);
    }

    public boolean isRecognizedCertificateAllowed() {
        // Recognized certificates also require the running Java version to pass
        // SystemUtils.isJavaVersionAtLeast with the given threshold.
        return isCertificateAllowed(RECOGNIZED_CERTIFICATE_ALLOWED)
                && (SystemUtils.isJavaVersionAtLeast(150));
    }

    /**
     * Boolean.valueOf treats only "true", in any letter case, as true, so a missing key or any
     * other text yields false.
     */
    public boolean isCertificateAllowed(final String propertyKey) {
        boolean isEnabled = false;
        // Get the value of the property
        final String propertyValue = (String) _properties.get(propertyKey);
        if (propertyValue != null && Boolean.valueOf(propertyValue)) {
            isEnabled = true;
        }

        return isEnabled;
    }

    /**
     * Reads default.certificate.tab as a tab index, or 0 when the key is absent. When a tab list
     * exists and the index is not below its size, the result falls back to 0: with value "3" and
     * two tabs the method returns 0. A non-numeric value makes Integer.valueOf throw
     * NumberFormatException.
     */
    public int getDefaultCertificateTab() {
        final String defaultCertificateTab =
                (String) _properties.get(DEFAULT_CERTIFICATE_TAB);
        int index = 0;
        if (defaultCertificateTab != null) {
            index = Integer.valueOf(defaultCertificateTab);
        }
        if (_tabsSorted != null && _tabsSorted.size() <= index) {
            index = 0;
        }
        return index;
    }

    public List<String> getTabsSorted() {
        return _tabsSorted;
    }

    /**
     * Prefers the transform for the type passed to the constructor. When that type is null, or
     * TransformType returns null for it, the method loads the class named by login_transform_class
     * and calls its public no-argument constructor. Any failure is rethrown as a RuntimeException
     * with the original as cause.
     */
    public AuthenticationParametersTransform
            getAuthenticationParametersTransform() {
        AuthenticationParametersTransform authenticationParametersTransform = null;
        try {
            if (_transformType != null) {
                authenticationParametersTransform =
                        TransformType.getTransformInstance(_transformType);
            }
            if (authenticationParametersTransform == null) {
                // Instantiate by reflection the class given in the properties
                final String defaultAuthenticationTransform =
                        this._properties.getProperty(LOGIN_TRANSFORM_CLASS);
                final Class< AuthenticationParametersTransform >
                        defaultAuthenticationTransformClass =
                            (Class< AuthenticationParametersTransform >) Class
                            .forName(defaultAuthenticationTransform);
                final Constructor< AuthenticationParametersTransform >
                        constructor =
                            defaultAuthenticationTransformClass
                                .getConstructor();
                authenticationParametersTransform =
                        constructor.newInstance();
            }
        } catch(final Exception e) {
            throw new RuntimeException("Reflection exception", e);
        }
        return authenticationParametersTransform;
    }
    
    /**
     * Instantiates the class named by ballot_serializer_class through its public constructor that
     * takes a Ballot, passing the given ballot, and yields a new object on every call. Any
     * failure, including a missing property, surfaces as a RuntimeException that wraps the cause.
     */
    public LocalizedBallotSummary getLocalizedBallotSummary(Ballot ballot) {
        LocalizedBallotSummary localizedBallotSummary = null;
        String ballotSerializerClass = this._properties.getProperty(BALLOT_SERIALIZER_CLASS);
        
        try {
            final Class< LocalizedBallotSummary >
                    defaultBallotSerializerClass =
                        (Class< LocalizedBallotSummary >) Class.forName(ballotSerializerClass);
            final Constructor< LocalizedBallotSummary >
            constructor = defaultBallotSerializerClass.getConstructor(new Class[] {Ballot.class});
            localizedBallotSummary = constructor.newInstance(new Object[] {ballot});
        } catch(final Exception e) {
            throw new RuntimeException("Reflection exception", e);
        }
        
        return localizedBallotSummary;
    }
}
