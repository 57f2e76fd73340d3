package com.ralbetia.voting.applet;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MSCAPIKeystoreStrategy extends AbstractKeyStoreStrategy
{

    /**
     * Logger.
     */
    private static Log _logger =
        LogFactory.getLog(MSCAPIKeystoreStrategy.class);

    /**
     * Microsoft CAPI keystore. This key store have access to the private/public
     * keys and public certificates of the user identity certificates.
     */
    private KeyStore _keystore;

    /**
     * Load the Microsoft CAPI keystore. This key store have access to the
     * private/public keys and public certificates of the user identity
     * certificates.
     */
    @Override
    public KeyStore loadKeyStore()
    {
        KeyStore keyStore = null;
        try
        {
            keyStore = KeyStore.getInstance("Windows-MY");
            // A null load parameter opens the Windows user store without a password.
            keyStore.load(null);
        }
        catch (final KeyStoreException e)
        {
            _logger.error(CANNOT_ACCESS_TO_THE_KEYSTORE, e);
        }
        catch (final NoSuchAlgorithmException e)
        {
            _logger.error(CANNOT_ACCESS_TO_THE_KEYSTORE, e);
        }
        catch (final CertificateException e)
        {
            _logger.error(CANNOT_ACCESS_TO_THE_KEYSTORE, e);
        }
        catch (final IOException e)
        {
            _logger.error(CANNOT_ACCESS_TO_THE_KEYSTORE, e);
        }
        // On any failure the null keystore is stored and returned, and isDone stays false.
        this._keystore = keyStore;
        return keyStore;
    }

    @Override
    public KeyStore getKeystore()
    {
        if (this._keystore == null)
        {
            // Loads lazily; if loading fails this still returns null.
            loadKeyStore();
        }
        return this._keystore;
    }

    @Override
    public boolean isDone()
    {
        if (this._keystore != null)
        {
            return true;
        }
        return false;
    }

    @Override
    public void resetKeyStore()
    {
        super.resetKeyStore();
        // The cached store is cleared after the base reset so the next getKeystore reloads it.
        this._keystore = null;
    }

}
