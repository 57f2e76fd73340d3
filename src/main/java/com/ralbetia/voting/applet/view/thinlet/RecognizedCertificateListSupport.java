package com.ralbetia.voting.applet.view.thinlet;

import com.ralbetia.VotingAppletThinlet;
import com.ralbetia.pnyx.client.state.RecognizedLoginData;
import com.ralbetia.voting.applet.KeystoreHolder;
import com.ralbetia.voting.applet.PnyxClientApplet;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Supporting class for views that allow recognized certificates.
 */
public abstract class RecognizedCertificateListSupport extends VotingAppletThinlet {

    /** Name used for the textual list of recognized certificates. */
    public static final String RECOGNIZED_LIST = "recognizedCertificateList";

    private static Log _logger = LogFactory.getLog(RecognizedCertificateListSupport.class);

    /**
     * Constructor requires applet to be received.
     * 
     * @param applet
     *            the applet to which the view belongs.
     */
    public RecognizedCertificateListSupport(final PnyxClientApplet applet) {
        super(applet);
    }

    /**
     * Populates the field using the list of recognized certificates.
     * 
     * @param recognizedCertificateList
     *            the list to fill.
     * @param keyStore
     *            the keyStore; nothing is listed if it is null.
     * @param errorContainer
     *            error container is to be used to display an error if necessary.
     * @throws KeyStoreException
     *             if any problem occurs retrieving aliases from the key store.
     */
    protected final void populateRecognizedCertificatesList(final Object recognizedCertificateList, final KeyStore keyStore,
            final Object errorContainer) throws KeyStoreException {

        int cont = 0;
        // The list is emptied before the null check, so a null keystore leaves it empty.
        removeAll(recognizedCertificateList); // In refresh mode, the list must be cleaned.

        if (keyStore == null) {
            return;
        }

        _logger.debug("Populating recognized certificates");

        // Entries come from KeystoreHolder's user certificates, not from the keyStore argument,
        // which is only checked for null.
        Map<String, Certificate> ksMap = KeystoreHolder.getInstance().getUserCertificates();

        for (Map.Entry<String, Certificate> mapEntry : ksMap.entrySet()) {
            // Extract the user name from the certificate
            String userDNName = RecognizedLoginData.extractUserNameFromCertificate(mapEntry.getValue());
            // Only recognized certificates are showed
            if (userDNName != null) {
                Object item = create("item");
                // X509 certificates show their subject DN; others fall back to toString.
                setString(item, "text", mapEntry.getValue() instanceof X509Certificate ? ((X509Certificate) mapEntry.getValue()).getSubjectDN().getName()
                        : mapEntry.getValue().toString());
                putProperty(item, "ksEntryAlias", mapEntry.getKey());
                putProperty(item, "certDnUserName", userDNName);
                add(recognizedCertificateList, item);
                cont++;
            }
        }

        // The error message is only shown when no certificate yields a user name.
        if (cont == 0) {
            Object errorMessage = find(errorContainer, "errorMessage");
            setString(errorMessage, "text", getResourceBundle().getString("error.noCertificates"));
            setBoolean(errorMessage, "visible", true);
        }
    }

    /**
     * Checks if any of the recognized certificates are selected.
     * 
     * @return {@code true} if one is selected.
     */
    protected final boolean isRecognizedCertificateSelected() {
        boolean result = false;
        Object selectedItem = getSelectedItem(find(RECOGNIZED_LIST));
        if (selectedItem != null) {
            result = true;
        }
        return result;
    }

    /**
     * Gets the alias of the selected certificate.
     * 
     * @return the selected certificate alias.
     */
    protected final String getSelectedRecognizedCertificateAlias() {
        Object selectedItem = getSelectedItem(find(RECOGNIZED_LIST));
        String alias = null;
        if (selectedItem != null) {
            alias = (String) getProperty(selectedItem, "ksEntryAlias");
        }
        // The selected alias, or null when nothing is selected, is also stored on the applet.
        _applet.putKeyValue("ksEntryAlias", alias);
        return alias;
    }

    /**
     * Gets the keystore retrieved/initialized by the background process, waiting until it is ready.
     */
    protected static KeyStore waitForKeystore() {
        // Wait for the keystore to be ready
        while (!KeystoreHolder.getInstance().isDone()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ie) {
                _logger.warn("Interrupted while waiting for keystore.", ie);
            }
        }
        return KeystoreHolder.getInstance().getKeyStore();
    }

}
