/*
 * Looks up certificates in a CertStore by exact X.500 subject, either returning the first match or
 * only reporting whether any match exists.
 */
package com.ralbetia.common.certificates;

import java.security.GeneralSecurityException;
import java.security.cert.CertStore;
import java.security.cert.CertStoreException;
import java.security.cert.Certificate;
import java.security.cert.X509CertSelector;
import java.util.Collection;

import javax.security.auth.x500.X500Principal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CertificateStoreHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger(CertificateStoreHelper.class);

    public static Certificate getCertificate(final CertStore certStore, final X500Principal subjectDN)
            throws GeneralSecurityException {

        // Stays null when the store returns no match, so callers get null rather than an exception
        // for an absent subject.
        Certificate certificate = null;

        final X509CertSelector selector = new X509CertSelector();
        selector.setSubject(subjectDN);

        final Collection<? extends Certificate> certificates = certStore.getCertificates(selector);

        if (certificates != null && !certificates.isEmpty()) {

            // When several certificates share the subject, the first in the collection's iteration
            // order is returned.
            certificate = (Certificate) certificates.toArray()[0];
        }

        return certificate;
    }

    public static boolean containsCertificate(final CertStore certStore, final X500Principal subjectDN) {

        boolean contains = false;

        try {
            final X509CertSelector selector = new X509CertSelector();
            selector.setSubject(subjectDN);
            final Collection<? extends Certificate> certificates = certStore.getCertificates(selector);

            if (certificates != null && !certificates.isEmpty()) {

                contains = true;
            }
        } catch (final CertStoreException e) {
            // A store failure is logged only at debug level and reported as false, the same result
            // as no match, so callers cannot tell the two apart.
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Couldnt't get certificates: " + e.getMessage());
            }
        }

        return contains;
    }

}
