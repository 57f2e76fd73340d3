/*
 * Obtains the user's keystore from a PKCS#11 smart-card token through the SunPKCS11 provider.
 * loadKeyStore first resets any held session, then loops: waitForToken tries each library
 * configuration for the current OS until one yields a provider or the user stops retrying, the
 * provider is registered, and loginToken asks for the PIN until a keystore opens or the prompt is
 * cancelled. The keystore lives in a static field shared by every instance, which getKeystore
 * reloads when absent or empty and resetKeyStore clears after logging out.
 */
package com.ralbetia.voting.applet;

import com.ralbetia.voting.applet.view.thinlet.PKCS11Password;

import java.security.AuthProvider;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.Provider;
import java.security.ProviderException;
import java.security.Security;
import java.util.Arrays;

import javax.security.auth.login.LoginException;
import javax.swing.JOptionPane;

import org.apache.commons.lang.SystemUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PKCS11KeyStoreStrategy extends AbstractKeyStoreStrategy {

    /**
     * Logger.
     */
    private static Log _logger =
    		LogFactory.getLog(PKCS11KeyStoreStrategy.class);
    
    /**
     * Default keyStore to access the PKCS11 device.
     */
    private static KeyStore _keystore;

    /**
     * Configuration list for win32.
     */
    private static final String[][] PKCS11_CONFIGURATIONS_WIN =
    {
        {"safesign", "C:/WINDOWS/system32/aetpkss1.dll"},
        {"gemalto", "C:/Program Files/Gemalto/Classic Client/BIN/GCLIB.DLL"},
        {"dnie", "C:/WINDOWS/system32/UsrPkcs11.dll"}
    };

    /**
     * Configuration list for Linux
     */
    private static final String[][] PKCS11_CONFIGURATIONS_LINUX =
    {
        {"gemalto", "/usr/lib/ClassicClient/libgclib.so"},
        {"dnie", "/usr/lib/opensc-pkcs11.so"},
        {"safesign", "/usr/lib/libaetpkss.so"}
    };

    /**
     * Configuration list for Mac OS X
     */
    private static final String[][] PKCS11_CONFIGURATIONS_MACOSX =
    {
        {"dnie", "/Library/OpenSC/lib/opensc-pkcs11.so"},
        {"safesign", "/usr/local/lib/libaetpkss.dylib"}
    };

    /**
     * Get user certificates from device.
     */
    @Override
    public KeyStore loadKeyStore() {
        // Removing and logging out the previous provider first, so only one token provider stays
        // registered when the new one is added.
        this.resetKeyStore();

        KeyStore keyStoreToReturn = null;
        while (keyStoreToReturn == null) {
            final PKCS11Password password = new PKCS11Password();
            final Provider provider = waitForToken();
            // Null means the user declined to retry, so the loop ends and null is stored.
            if (provider == null) {
                break;
            }
            Security.addProvider(provider);
            try {
                keyStoreToReturn = loginToken(password);
                // A cancelled PIN prompt returns at once, without storing the result in the shared
                // field.
                if (password.isCancelled()) {
                    return keyStoreToReturn;
                }
            }
            catch (final NullPointerException e) {
                // A null pointer during setup or login counts as a failed attempt, and the loop
                // starts over with a new prompt.
                keyStoreToReturn = null;
            }
        }
        this._keystore = keyStoreToReturn;
        return keyStoreToReturn;
    }

    /**
     * Create a provider for a valid token.
     * 
     * @return provider or null
     */
    private static synchronized Provider waitForToken() {
        final String[][] configurations;
        if (SystemUtils.IS_OS_WINDOWS) {
            configurations = PKCS11_CONFIGURATIONS_WIN;
        }
        else if (SystemUtils.IS_OS_LINUX) {
            configurations = PKCS11_CONFIGURATIONS_LINUX;
        }
        else if (SystemUtils.IS_OS_MAC_OSX) {
            configurations = PKCS11_CONFIGURATIONS_MACOSX;
        }
        else {
            // Other systems get no configurations, so each pass only shows the retry prompt.
            configurations = new String[0][];
        }
        Provider sunpkcs11Provider = null;
        int retry = 0;
        // retry starts at 0, which is JOptionPane.YES_OPTION, so at least one pass runs; only
        // NO_OPTION stops retrying.
        while (sunpkcs11Provider == null
            && retry != JOptionPane.NO_OPTION) {
            for (final String[] config : configurations) {
                final String name = config[0];
                final String library = config[1];
                final String configString = "name = ${name_placeholder}\n"
                    + "library = ${library_placeholder}\n" //$NON-NLS-1$
                    + "slotListIndex = 0\n" //$NON-NLS-1$
                    + "showInfo = true\n"
                    + "insertionCheckInterval = 100\n"; //$NON-NLS-1$
                // Example: {"dnie", "/usr/lib/opensc-pkcs11.so"} yields "name = dnie" and "library
                // = /usr/lib/opensc-pkcs11.so", using slot index 0.
                final String configText =
                    configString.replace(
                        "${name_placeholder}", name).replace(
                        "${library_placeholder}", library);
                try {
                    // An argument starting with "--" is the configuration text itself.
                    sunpkcs11Provider = Security.getProvider("SunPKCS11").configure("--" + configText);
                    _logger.info(sunpkcs11Provider.getName());
                    _logger.info(sunpkcs11Provider.getVersion());
                    _logger.info(sunpkcs11Provider.getInfo());
                    // The first entry that configures wins; any later entries are not tried.
                    return sunpkcs11Provider;
                }
                catch (final ProviderException e) {
                    _logger.info("Cannot use configuration :: " + Arrays.toString(config));
                    _logger.error("Cannot access to the user keystore.", e);
                }

            }
            if (sunpkcs11Provider == null) {
                // Once every entry has failed, the user is asked; any answer but NO_OPTION scans
                // the table again.
                retry = PKCS11Password.waitForTokenOptionPane();
            }
        }
        return sunpkcs11Provider;
    }

    /**
     * Asks for the PIN until the keystore opens, recording each failure on the prompt, and returns
     * null once the prompt reports cancellation. With a null provider the builder picks an
     * installed provider offering the PKCS11 type.
     */
    private static synchronized KeyStore loginToken(final PKCS11Password pkcs11Password) {
        // PKCS11 PIN: Login

        final KeyStore.ProtectionParameter protection =
            new KeyStore.CallbackHandlerProtection(pkcs11Password);
        final KeyStore.Builder builder =
            KeyStore.Builder.newInstance("PKCS11", null, protection);

        while (!pkcs11Password.isCancelled()) {
            try {
                return builder.getKeyStore();
            }
            catch (final KeyStoreException kse) {
                pkcs11Password.setLastError(kse);
                _logger.error("Cannot access to the user keystore.", kse);
            }
        }
        return null;
    }

    @Override
    public KeyStore getKeystore() {
        try {
            // Reloads when nothing is held or the keystore lists no aliases; a KeyStoreException
            // from aliases(), as for an uninitialised keystore, also reloads.
            if ((this._keystore == null) || (!this._keystore.aliases().hasMoreElements())) {
                loadKeyStore();
            }
        }
        catch (final KeyStoreException e) {
            loadKeyStore();
        }
        return this._keystore;
    }

    @Override
    public boolean isDone() {
        if (this._keystore != null) {
            return true;
        }
        return false;
    }

    @Override
    public void resetKeyStore() {
        super.resetKeyStore();
        // The cast below relies on the provider being an AuthProvider, as SunPKCS11 providers are.
        if (this._keystore != null) {
            final Provider provider = this._keystore.getProvider();
            if (provider != null) {
                // Removed by name so a later Security.addProvider can install the next token's
                // provider.
                Security.removeProvider(provider.getName());
                final AuthProvider authProvider = (AuthProvider) provider;
                try {
                    authProvider.logout();
                }
                catch (final LoginException le) {
                    _logger.warn("Error logging out of AuthProvider", le);
                }
                catch (final ProviderException pe) {
                    _logger.warn("No token", pe);
                }
            }
            // Cleared in the static field, so every instance loses the keystore.
            this._keystore = null;
        }
    }

}
