package com.ralbetia.voting.applet;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract class for the implementations of the functions in the
 * KeyStoreHolderStrategy interface.
 *
 */
public abstract class AbstractKeyStoreStrategy implements KeyStoreHolderStrategy {

    private static Log _logger = LogFactory.getLog(AbstractKeyStoreStrategy.class);

    /**
     * Cache of the user certificates for faster access.
     */
    private Map<String, Certificate> _userCertificates;

    public abstract KeyStore loadKeyStore();

    public abstract KeyStore getKeystore();

    public abstract boolean isDone();

    /**
     * Use the keystore returned by getKeystore and populate a Map of the
     * name/certificate entries.
     *
     * @return An unmodifiable Map of all user certificates in the keystore.
     */
    public Map<String, Certificate> getUserCertificates() {
        // The map is built once and cached until resetKeyStore clears it.
        if (_userCertificates == null) {
            final Map<String, Certificate> certs = new HashMap<String, Certificate>();

            // getKeystore must not return null here, or the alias loop throws
            // NullPointerException.
            final KeyStore keyStore = getKeystore();
            try {
                // A keystore error stops the scan; the aliases read so far are still cached,
                // possibly an empty map, and no exception reaches the caller.
                for (final String keyEntry : Collections.list(keyStore.aliases())) {
                    final Certificate cert = keyStore.getCertificate(keyEntry);
                    // Aliases with no certificate are stored with a null value.
                    certs.put(keyEntry, cert);
                }
            } catch (final KeyStoreException e) {
                _logger.error("Error reading keystore contents", e);
            }

            _userCertificates = Collections.unmodifiableMap(certs);
        }
        return _userCertificates;
    }

    /**
     * Reset previously loaded keystore.
     */
    public void resetKeyStore() {
        // Only the cache is cleared; the next getUserCertificates call reads the keystore again.
        this._userCertificates = null;		
    }
}
