/*
 * Resolves the subject principal under which a board's certificate is stored for an election
 * event. Each finder first tries the board's own name and falls back to the combined Electoral and
 * Administration Board name, so events with one shared board and events with separate boards both
 * resolve. Both checks go through CertificateStoreHelper.containsCertificate, and an exception is
 * thrown only when neither name is found.
 */
package com.ralbetia.common.certificates;

import java.security.GeneralSecurityException;
import java.security.cert.CertStore;

import javax.security.auth.x500.X500Principal;

/**
 * ServerCertificatesHelper provides functions to retrieve the certificates for
 * the boards.
 */
public final class ServerCertificatesHelper {

    /**
     * Return subject dn for the combined electoral and administration board.
     * 
     * @param electionEventId
     * @return the subject dn
     */
    private static X500Principal getAdministrationAndElectoralBoardSubjectDnForElectionEvent(
            final String electionEventId) {

        // For electionEventId 42 the common name is "Electoral and Administration Board 42"
        // followed by the same fixed suffix that the other board names use.
        final String subjectDN = "CN=Electoral and Administration Board " + electionEventId + " Pnyx";

        return new X500Principal(subjectDN);
    }

    /**
     * Returns only the principal, not the certificate; callers fetch the certificate separately
     * with it, as ElectionEventCertificatesValidator does.
     */
    public static X500Principal findAdminBoardCertificatePrincipal(final CertStore certStore,
            final String electionEventId) throws GeneralSecurityException {

        final String subjectDN = "CN=Administration Board " + electionEventId + " Pnyx";

        X500Principal adminBoardSubjectDN = new X500Principal(subjectDN);

        // A store that cannot be read counts as not containing the certificate here, so it also
        // leads to the fallback and then to the exception.
        if (!CertificateStoreHelper.containsCertificate(certStore, adminBoardSubjectDN)) {

            adminBoardSubjectDN = getAdministrationAndElectoralBoardSubjectDnForElectionEvent(electionEventId);

            if (!CertificateStoreHelper.containsCertificate(certStore, adminBoardSubjectDN)) {
                throw new GeneralSecurityException("The certstore does not contain the administration board certificate");
            }
        }

        return adminBoardSubjectDN;
    }

    public static X500Principal findElectoralBoardCertificatePrincipal(final CertStore certStore,
            final String electionEventId) throws GeneralSecurityException {

        final String subjectDN = "CN=Electoral Board " + electionEventId + " Pnyx";

        X500Principal electoralBoardSubjectDN = new X500Principal(subjectDN);

        if (!CertificateStoreHelper.containsCertificate(certStore, electoralBoardSubjectDN)) {

            electoralBoardSubjectDN = getAdministrationAndElectoralBoardSubjectDnForElectionEvent(electionEventId);

            if (!CertificateStoreHelper.containsCertificate(certStore, electoralBoardSubjectDN)) {
                throw new GeneralSecurityException("The certstore does not contain the electoral board certificate");
            }
        }

        return electoralBoardSubjectDN;
    }

}
