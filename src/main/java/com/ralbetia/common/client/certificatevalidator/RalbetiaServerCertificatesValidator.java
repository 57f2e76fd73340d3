/*
 * Holds the application certificate as the only trust anchor and validates certificates against it
 * by building a PKIX path with CertPathHelper and passing that path to CAValidationService. The
 * constructor sets up the anchor from a classpath resource. validateServerCertificates must be
 * called before the server certificate getters return anything. Subclasses call
 * validateElectionCertificate for certificates held in a client's CertStore.
 */
package com.ralbetia.common.client.certificatevalidator;

import com.ralbetia.common.certpath.CertPathHelper;
import com.ralbetia.common.dao.CAValidationService;
import com.ralbetia.crypto.CryptographicFormats;

import java.security.GeneralSecurityException;
import java.security.cert.CertPath;
import java.security.cert.CertStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public class RalbetiaServerCertificatesValidator {

    private Certificate _authServerCertificate;

    private Certificate _messageServerCertificate;

    private Certificate _pnyxApplicationCertificate;

    /**
     * Holds just the application anchor and is shared by path building and the validation service.
     */
    private final Set<TrustAnchor> _trustAnchors;

    private final TrustAnchor _ralbetiaTrustAnchor;

    private final CAValidationService _certificateValidationService = new CAValidationService();

    private final CryptographicFormats _cryptographicFormats;

    public RalbetiaServerCertificatesValidator(final CryptographicFormats cryptographicFormats)
            throws CertificateException {
        _cryptographicFormats = cryptographicFormats;

        final Certificate pnyxApplicationCertificate =
            readCertificate("/server-certificates/pnyx.application.pem");

        // The anchor is built with no name constraints.
        _ralbetiaTrustAnchor = new TrustAnchor((X509Certificate) pnyxApplicationCertificate, null);

        _trustAnchors = new HashSet<TrustAnchor>();
        _trustAnchors.add(_ralbetiaTrustAnchor);
        _certificateValidationService.setTrustAnchors(_trustAnchors);
    }

    public RalbetiaServerCertificatesValidator() throws GeneralSecurityException {
        this(new CryptographicFormats());
    }

    /**
     * Description : Reads and validates server certificates.
     */
    public final void validateServerCertificates() {
        Certificate authServerCertificate = null;

        Certificate messageServerCertificate = null;

        Certificate pnyxApplicationCertificate = null;

        try {
            authServerCertificate = readCertificate("/server-certificates/auth.server.pem");
            messageServerCertificate = readCertificate("/server-certificates/message.server.pem");
            // The application certificate is only read, not path-validated, because it is the
            // trust anchor itself.
            pnyxApplicationCertificate = readCertificate("/server-certificates/pnyx.application.pem");

            validateCertificate(authServerCertificate);
            validateCertificate(messageServerCertificate);
        } catch (GeneralSecurityException e) {
            throw new RuntimeException("The server certificates can not be successfully validated.", e);
        } finally {
            // These assignments run even when validation fails, so after the RuntimeException the
            // getters still return whatever was read before the failure and null for the rest.
            _authServerCertificate = authServerCertificate;
            _messageServerCertificate = messageServerCertificate;
            _pnyxApplicationCertificate = pnyxApplicationCertificate;
        }

    }

    /**
     * Validate certificate.
     * 
     * @param certificate
     *            the certificate
     * @throws GeneralSecurityException
     * @throws CertPathBuilderException
     */
    private void validateCertificate(final Certificate certificate) throws GeneralSecurityException {

        // The store holds only this one certificate, so no intermediate certificates are supplied
        // and the builder must reach the anchor directly from it.
        final Certificate[] certificates = { certificate };
        final CertPath certPath = CertPathHelper.buildCertPath(_trustAnchors, certificates);

        _certificateValidationService.validate(null, certPath);

    }

    /**
     * Validate certificate.
     * 
     * @param certStore
     *            the certificate store
     * @param subjectDN
     *            the subject DN
     * @throws CertPathBuilderException
     *             the cert path builder exception
     * @throws GeneralSecurityException
     */
    protected final void validateElectionCertificate(final CertStore certStore, final X500Principal subjectDN)
            throws GeneralSecurityException {

        // Matches on subject alone, so any certificate in the store with that subject can serve as
        // the path's target.
        final X509CertSelector certSelector = new X509CertSelector();
        certSelector.setSubject(subjectDN);

        final CertPath certPath = CertPathHelper.buildCertPath(_trustAnchors, certStore, certSelector);

        _certificateValidationService.validate(null, certPath);

    }

    private Certificate readCertificate(final String certificatePath) throws CertificateException {
        // The leading slash makes the resource path absolute on the classpath, so subclasses in
        // other packages load the same resources.
        return CryptographicFormats.readCertificate(this.getClass().getResourceAsStream(certificatePath));
    }

    public final Certificate getAuthServerCertificate() {
        return _authServerCertificate;
    }

    public final Certificate getMessageServerCertificate() {
        return _messageServerCertificate;
    }

    public final Certificate getPnyxApplicationCertificate() {
        return _pnyxApplicationCertificate;
    }

}
