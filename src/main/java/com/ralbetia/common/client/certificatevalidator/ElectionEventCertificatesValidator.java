/*
 * Validates a certificate belonging to an election event (its administration board, its electoral
 * board or the event itself) against the application trust anchor, then returns that certificate
 * from the client's store. The constructor first validates the server certificates, so creating
 * the object throws a RuntimeException when they do not validate.
 */
package com.ralbetia.common.client.certificatevalidator;

import com.ralbetia.common.certificates.CertificateStoreHelper;
import com.ralbetia.common.certificates.ServerCertificatesHelper;
import com.ralbetia.common.utils.consts.CertificateType;

import java.security.GeneralSecurityException;
import java.security.cert.CertStore;
import java.security.cert.Certificate;

import javax.security.auth.x500.X500Principal;

/**
 * Class that extends and implements certificates validators for an election event.
 */
public final class ElectionEventCertificatesValidator extends RalbetiaServerCertificatesValidator {

    public ElectionEventCertificatesValidator() throws GeneralSecurityException {
        validateServerCertificates();
    }

    public final Certificate validateElectionEventCertificate(final CertStore clientCertStore,
            final String electionEventId, final CertificateType type) throws GeneralSecurityException {

        X500Principal certificateSubjectPrincipal = null;

        switch (type) {

        case ADMINISTRATIONBOARD:
            certificateSubjectPrincipal =
                ServerCertificatesHelper.findAdminBoardCertificatePrincipal(clientCertStore, electionEventId);
            break;
        case ELECTORALBOARD:
            certificateSubjectPrincipal =
                ServerCertificatesHelper.findElectoralBoardCertificatePrincipal(clientCertStore, electionEventId);
            break;
        // The event certificate has no fallback name; for id 42 its common name is "ElectionEvent
        // 42" followed by the fixed suffix.
        case ELECTIONEVENT:
            final String subjectDN = "CN=ElectionEvent " + electionEventId + " Pnyx";
            certificateSubjectPrincipal = new X500Principal(subjectDN);
            break;

        default:
            break;
        }

        // Validation comes before the fetch, so a certificate is returned only after a path for
        // its subject has been built and validated.
        validateElectionCertificate(clientCertStore, certificateSubjectPrincipal);

        return CertificateStoreHelper.getCertificate(clientCertStore, certificateSubjectPrincipal);
    }
}
