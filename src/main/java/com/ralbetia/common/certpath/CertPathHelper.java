/*
 * Builds PKIX certificate paths from trust anchors to a selected certificate, and separately
 * splits a dotted OID string into its numeric parts. The static builders keep no state; the OID
 * tokenizer is an instance holding the string and a cursor, used by calling hasMoreTokens and
 * nextToken in turn.
 */
package com.ralbetia.common.certpath;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertPath;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertPathBuilderResult;
import java.security.cert.CertSelector;
import java.security.cert.CertStore;
import java.security.cert.Certificate;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Set;

public class CertPathHelper {

    private String oid;

    /**
     * Position where the next token starts, or -1 once the last token has been handed out.
     */
    private int index;

    /**
     * Instantiates a new cert path helper.
     */
    private CertPathHelper() {
    }

    /**
     * Builds a certificate path based on the specified provided trust anchors and certificates.
     * 
     * @param trustAnchors
     *            the trust anchors
     * @param certificates
     *            the certificates
     * @return the cert path
     * @throws CertPathBuilderException
     *             the cert path builder exception
     */
    public static CertPath buildCertPath(final Set<TrustAnchor> trustAnchors, final Certificate... certificates)
            throws CertPathBuilderException {

        // The first certificate is the target of the path, so at least one certificate is required
        // and it must be an X509Certificate; the others serve only as candidate path members.
        final X509Certificate certificate = (X509Certificate) certificates[0];
        final X509CertSelector certSelector = new X509CertSelector();
        certSelector.setCertificate(certificate);

        CertStore certStore;
        try {
            // All given certificates, target included, go into an in-memory Collection store that
            // the builder searches.
            certStore = CertStore.getInstance("Collection", new CollectionCertStoreParameters(Arrays
                .asList(certificates)));
        } catch (InvalidAlgorithmParameterException e) {
            // Checked setup failures are rethrown unchecked, which leaves CertPathBuilderException
            // as the only checked failure callers see.
            throw new RuntimeException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        return buildCertPath(trustAnchors, certStore, certSelector);
    }

    public static CertPath buildCertPath(final Set<TrustAnchor> trustAnchors, final CertStore certStore,
            final CertSelector selector) throws CertPathBuilderException  {
        try {
            final CertPathBuilder certPathBuilder = CertPathBuilder.getInstance("PKIX");

            final PKIXBuilderParameters pkixParams = new PKIXBuilderParameters(trustAnchors, selector);
            pkixParams.addCertStore(certStore);

            // Revocation checking is turned off, so the built path is not checked against CRLs or
            // OCSP.
            pkixParams.setRevocationEnabled(false);
            final CertPathBuilderResult result = certPathBuilder.build(pkixParams);
            return result.getCertPath();
        } catch (InvalidAlgorithmParameterException e) {
            throw new RuntimeException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public CertPathHelper(final String oid) {
        // Starts parsing the OID from the beginning
        this.oid = oid;
        index = 0;
    }

    public boolean hasMoreTokens() {
        if (index != -1) {
            return true;
        }
        return false;
    }

    public String nextToken() {
        String returnValue = null;
        if (index == -1) {
            return null;
        }
        final int startIndexOfToken = index;
        // Trace for "1.2.840": the calls return "1" (cursor 2), "2" (cursor 4), then "840" with
        // the cursor at -1, after which hasMoreTokens is false. A trailing dot, as in "1.2.",
        // yields a final empty token.
        index = oid.indexOf('.', startIndexOfToken);
        if (index == -1) {
            returnValue = oid.substring(startIndexOfToken);
        } else {
            returnValue = oid.substring(startIndexOfToken, index);
            // Moves past the dot so the next token starts at its first digit.
            index += 1;
        }
        return returnValue;
    }
}
