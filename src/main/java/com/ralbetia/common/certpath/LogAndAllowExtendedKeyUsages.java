/*
 * A PKIX path checker that claims the critical extended key usage extension. For each certificate
 * carrying it, the checker logs the extension's contents and then removes its OID from the
 * unresolved set, so path validation does not fail on it as an unhandled critical extension. init
 * must run before getSupportedExtensions returns anything but null.
 */
package com.ralbetia.common.certpath;

import java.io.IOException;
import java.security.cert.CertPathValidatorException;
import java.security.cert.Certificate;
import java.security.cert.PKIXCertPathChecker;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.util.ASN1Dump;
import org.bouncycastle.asn1.x509.X509Extensions;

/**
 * Logs a critical extended key usage extension and marks it as handled.
 */
public class LogAndAllowExtendedKeyUsages extends PKIXCertPathChecker {

    private static Log _logger = LogFactory.getLog(LogAndAllowExtendedKeyUsages.class);

    private final String _extendedKeyUsageOID = X509Extensions.ExtendedKeyUsage.getId();

    private Set<String> _supportedExtensions;

    @Override
    public void check(final Certificate cert, final Collection<String> unresolvedCritExts)
            throws CertPathValidatorException {
        final X509Certificate x509Cert = (X509Certificate) cert;
        Set criticalExtensionOIDs = x509Cert.getCriticalExtensionOIDs();
        if (criticalExtensionOIDs != null && criticalExtensionOIDs.contains(_extendedKeyUsageOID)) {
            // getExtensionValue returns the extension wrapped in a DER OCTET STRING, and that
            // wrapper is what gets read and dumped here.
            ASN1InputStream extInputStream = new ASN1InputStream(x509Cert.getExtensionValue(_extendedKeyUsageOID));
            try {
                ASN1OctetString octExtendedKeyUsage = (ASN1OctetString) extInputStream.readObject();
                _logger.info("Extended key usage :: " + ASN1Dump.dumpAsString(octExtendedKeyUsage));
            } catch (IOException e) {
                // A read failure is only logged; the extension is still marked as handled below.
                _logger.info("Error reading extended key usage extension", e);

            } finally {
                try {
                    extInputStream.close();
                } catch (IOException e) {
                    _logger.error("Error closing ASN1 stream", e);
                }
            }
            // Runs whether or not the dump succeeded; this checker does not compare the listed
            // usages with any purpose.
            unresolvedCritExts.remove(_extendedKeyUsageOID);
        }
    }

    @Override
    public Set<String> getSupportedExtensions() {
        return _supportedExtensions;
    }

    @Override
    public void init(final boolean forward) throws CertPathValidatorException {
        // The direction is ignored: the supported set is the same for forward and reverse checking
        // and is rebuilt on each init.
        final Set<String> supported = new HashSet<String>();
        supported.add(_extendedKeyUsageOID);
        _supportedExtensions = Collections.unmodifiableSet(supported);

    }

    @Override
    public boolean isForwardCheckingSupported() {
        return true;
    }

}
