package com.ralbetia.pnyx.client.communication.application.message;

import com.ralbetia.crypto.CryptographicFormats;

import java.security.GeneralSecurityException;
import java.security.cert.CertStore;
import java.security.cert.CollectionCertStoreParameters;
import java.util.Collection;

import org.apache.commons.io.IOUtils;

/**
 * Provides operations related to the cryptography information messages.
 */
public final class CertificatesMessageHelper {

    private CertificatesMessageHelper() {
        // Hiding utilities class constructor
    }

    /**
     * Parses the information related to cryptographic material needed for
     * election protocol execution, in particular the X509 certificate info.
     * 
     * @param certificatesXMLContent
     *            As returned by the server
     * @return a CertStore with all the certificates read
     * @throws GeneralSecurityException
     */
    public static CertStore parseCertificatesFileContent(final String certificatesXMLContent,
            final CryptographicFormats cryptographicFormats) throws GeneralSecurityException {

        // The whole text is turned into a stream with the platform default encoding before the
        // certificates are read.
        final Collection<? extends java.security.cert.Certificate> certificates = CryptographicFormats
            .readCertificates(IOUtils.toInputStream(certificatesXMLContent));

        // "Collection" is a standard CertStore type that serves certificates from an in-memory
        // collection.
        return CertStore.getInstance("Collection", new CollectionCertStoreParameters(certificates));
    }

}
