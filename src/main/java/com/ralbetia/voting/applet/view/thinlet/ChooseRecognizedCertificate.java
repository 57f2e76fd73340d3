package com.ralbetia.voting.applet.view.thinlet;

import com.ralbetia.crypto.CryptographicAlgorithms;
import com.ralbetia.crypto.CryptographicFormats;
import com.ralbetia.pnyx.client.state.RecognizedLoginData;
import com.ralbetia.pnyx.client.validator.ErrorMessage;
import com.ralbetia.pnyx.client.validator.ErrorMessageFormatter;
import com.ralbetia.voting.applet.PnyxClientApplet;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.text.DateFormat;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Displays a list of the recognized user certificates for the current user.
 * The user will be able to choose one of them to use with certificate based
 * authentication.
 * 
 */
public class ChooseRecognizedCertificate extends RecognizedCertificateListSupport {

	/** Logger. */
	private static Log _logger = LogFactory
			.getLog(ChooseRecognizedCertificate.class);

	private final CryptographicFormats _cf;

	private final CryptographicAlgorithms _ca;

	/**
	 * Constructs the Certificates dialog for use with the PnyxClientApplet.
	 * 
	 * @param applet
	 *            the PnyxClientApplet instance that supports this dialog.
	 * @param cf
	 *            the cryptographic formats
	 * @param ca
	 *            the cryptographic algorithms
	 */
	public ChooseRecognizedCertificate(final PnyxClientApplet applet,
			final CryptographicFormats cf, final CryptographicAlgorithms ca) {
		super(applet);

		this._cf = cf;
		this._ca = ca;
	}

	/**
	 * @return the certificate view xml.
	 */
	protected final String getCurrentView() {
		return "/views/choose_certificate.xml";
	}

	/**
	 * Parses the appropriate pre-loaded KeyStore and displays the list of
	 * recognized certificates.
	 * 
	 * @param list
	 *            the certificates list, as a thinlet component.
	 */
	public void loadRecognizedCertificates(Object list) {
		// When recognized certificates are not allowed the list is left unpopulated and no
		// keystore is awaited.
		if (_applet.getAppletProperties().isRecognizedCertificateAllowed()) {
            
            try {
				// The error message sits beside the list.
				populateRecognizedCertificatesList(list, waitForKeystore(), getParent(list));
			} catch (KeyStoreException e) {
                displayError(getResourceBundle().getString("error.keystore"), e);
			}
        }
	}

	/**
	 * Handles the cancel button. Disposes the certificates dialog.
	 */
	public void cancel() {
		_logger.debug("CANCEL action");
		dispose();
	}

	/**
	 * Validates that a certificate is selected, publishes its PEM chain and details to the applet,
	 * asks the page script to pick it up, and closes the dialog only on success.
	 */
	public void select() {
		_logger.debug("SELECT action");
		ErrorMessage errors = new ErrorMessage();

		clearError();

		if (!isRecognizedCertificateSelected()) {
			errors.addError("login.recognized.certificate",
					ThinletErrorKey.KEY_ERROR_REQUIRED);
		}

		if (errors.hasErrors()) {
			this.displayError(ErrorMessageFormatter.formatErrors(errors,
					getResourceBundle(), getResourceBundle()));
			return;
		}

		try {
			// A fresh ErrorMessage so the finally block sees only errors from this step; the
			// finally either shows them or disposes the dialog.
			errors = new ErrorMessage();

            KeyStore keyStore = waitForKeystore();

            Certificate[] certificates = keyStore
                    .getCertificateChain(getSelectedRecognizedCertificateAlias());

            String certificate = _cf.certificatesPEM(certificates);

			_applet.putKeyValue("certificateChain", certificate);
            
            // The details come from the alias stored under "ksEntryAlias", which
            // getSelectedRecognizedCertificateAlias has just set to the selected one.
            String alias = _applet.getValue("ksEntryAlias");
            this.getCertificateData(alias);
       		// Must follow putKeyValue, since the script reads "certificateChain" from the applet
       		// store.
       		_applet.doScript("browser", "selectCertificate", "certificateChain");  // Inject the certificate chain into the page

		} catch (KeyStoreException e) {
			errors.addError("login.recognized.certificate",
					ThinletErrorKey.KEY_ERROR_REQUIRED);
		} catch (CertificateEncodingException e) {
			_logger.fatal("The selected certificate cannot be parsed.", e);
			
			errors.addError("login.recognized.certificate",
					ThinletErrorKey.KEY_ERROR_REQUIRED);
		} finally {
			if (errors.hasErrors()) {
				this.displayError(ErrorMessageFormatter.formatErrors(errors,
						getResourceBundle(), getResourceBundle()));

			} else {
				this.dispose();
			}
		}
	}
    
    /**
     * Puts the data of the certificate with the given alias into the applet
     * key/value store.
     * 
     * @param alias the certificate alias
     */
    public void getCertificateData(final String alias) {
        Certificate[] certificates = null;
        try {
            certificates = waitForKeystore().getCertificateChain(alias);
        } catch (KeyStoreException e) {
            _logger.info("Could not parse the certificate chain", e); 
        }
        
        // A failed keystore read or an unknown alias leaves all detail keys unset rather than
        // raising an error.
        if (certificates == null || certificates.length == 0) {
            return;
        }
		// The first chain entry is taken as the end-entity certificate; a non-X.509 entry throws
		// ClassCastException.
		X509Certificate cert = (X509Certificate) certificates[0];
		
		// Validity dates use the short date and time style of the view's locale.
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT,
                DateFormat.SHORT, getLocale());
		String notBefore = df.format(cert.getNotBefore());
		String notAfter = df.format(cert.getNotAfter());
		String issuer = cert.getIssuerDN().getName();
		String subject = cert.getSubjectDN().getName();
		String username = RecognizedLoginData.extractUserNameFromCertificate(cert);
		String cif = RecognizedLoginData.extractCifFromCertificate(cert);
		
		_applet.putKeyValue("notBefore", notBefore);
		_applet.putKeyValue("notAfter", notAfter);
		_applet.putKeyValue("issuer", issuer);
		_applet.putKeyValue("subject", subject);
		_applet.putKeyValue("username", username);
		_applet.putKeyValue("cif", cif);
    }
    
    /**
     * Signs an identifier using its certificate private key.
     * 
     * @param certAlias the certificate alias
     * @param identifier the data to sign
     * @return the Base64 encoded signature, or null if signing failed
     */
    public String signData(final String certAlias, final String identifier) {
    	// Returns null rather than throwing when the key cannot be read or signing fails; callers
    	// must check for it.
    	try {
			PrivateKey userPrivateKey = CryptographicFormats.getUserPrivateKey(
					waitForKeystore(), certAlias, null);

            // Sign the identifier and encode the signature in Base 64
            return new String(Base64.encodeBase64(CryptographicAlgorithms.sign(
					identifier.getBytes(), userPrivateKey)));
		} catch (GeneralSecurityException e) {
			_logger.error("Could not sign the data.", e);
		}
    	
    	return null;
    }

}
