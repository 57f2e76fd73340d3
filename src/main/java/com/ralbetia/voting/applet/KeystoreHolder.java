package com.ralbetia.voting.applet;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Map;

import org.apache.commons.lang.SystemUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holder of user keystore to access certificates
 */
public final class KeystoreHolder
{

    /**
     * Logger.
     */
    private static Log _logger = LogFactory.getLog(KeystoreHolder.class);

    /**
     * Instance.
     */
    private static final KeystoreHolder INSTANCE = new KeystoreHolder();

    /**
     * Strategy.
     */
    private final KeyStoreHolderStrategy _strategy;

    /**
     * Main constructor.
     */
    private KeystoreHolder()
    {
    	String strategyClass;
        // Strategy choice runs in order: the Cardon DLL on Windows with Java 5 or later, then
        // MSCAPI on Windows with Java 6 or later, else PKCS#11.
        if (SystemUtils.IS_OS_WINDOWS
            && SystemUtils.isJavaVersionAtLeast(150)
            && KeystoreHolder.class.getResourceAsStream("/be/cardon/utils/cryptoapi4java.dll") != null)
        {

        	strategyClass = "com.ralbetia.voting.applet.MSCardonKeyStoreStrategy";

        }
        else if (SystemUtils.IS_OS_WINDOWS && SystemUtils.isJavaVersionAtLeast(160))
        {
        	strategyClass = "com.ralbetia.voting.applet.MSCAPIKeystoreStrategy";

        }
        else
        {
        	strategyClass = "com.ralbetia.voting.applet.PKCS11KeyStoreStrategy";
        }
        try
        {
        	// Loading by name keeps strategy classes out of the static dependencies of this
        	// holder.
        	Class<? extends KeyStoreHolderStrategy> realClass = Class.forName(strategyClass).asSubclass(KeyStoreHolderStrategy.class);
			_strategy = realClass.getConstructor().newInstance();

        }
        catch (final Exception e)
        {
            // Any reflection failure is rethrown unchecked, so the singleton's class
            // initialisation fails.
            throw new RuntimeException("Reflection exception", e);
        }
    }

    /**
     * Gets the single instance of KeystoreHolder.
     * 
     * @return single instance of KeystoreHolder
     */
    public static KeystoreHolder getInstance()
    {
        // The strategy is fixed once when the class loads and never changes afterwards.
        return INSTANCE;
    }

    /**
     * Load key store
     * 
     * @return keystore
     */
    public final KeyStore loadKeyStore()
    {
        return this._strategy.loadKeyStore();
    }

    /**
     * Gets User certificates
     * 
     * @return certificates
     */
    public final Map<String, Certificate> getUserCertificates()
    {
        return this._strategy.getUserCertificates();
    }

    /**
     * Gets the keystore
     * 
     * @return keystore
     */
    public final KeyStore getKeyStore()
    {
        _logger.debug("getKeystore");
        return this._strategy.getKeystore();
    }

    /**
     * Resets the keystore holder
     */
    public final void resetKeystore()
    {
        _logger.debug("resetKeystore");
        this._strategy.resetKeyStore();
    }

    /**
     * Gets if the certificate selection process has been done.
     * 
     * @return true, done; false, otherwise
     */
    public final boolean isDone()
    {
        return this._strategy.isDone();
    }

}
