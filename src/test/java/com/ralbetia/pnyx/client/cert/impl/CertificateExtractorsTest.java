/*
 * Builds X.509 certificates with chosen issuer and subject names, then checks what each extractor
 * takes from the subject as user name and, for corporate extractors, as organisation id. A last
 * test loads an issuer-to-class table in XML properties form. It checks that the selector picks
 * the class by the certificate's issuer and falls back to the "default" entry.
 */
package com.ralbetia.pnyx.client.cert.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralbetia.pnyx.client.cert.CertificatePrincipalExtractor;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.Test;

/**
 * The user name (and organisation id) each extractor's rules take from a certificate, and the choice of extractor
 * by the certificate's issuer.
 */
public class CertificateExtractorsTest {

    /**
     * One key pair, made once, is held by every certificate and signs it; the tests read only the
     * certificates' names.
     */
    private static final KeyPair KEYS;

    static {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            KEYS = generator.generateKeyPair();
        } catch (Exception e) {
            // A static initializer cannot throw checked exceptions, so a key generation failure is
            // wrapped in this error.
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Suppresses the deprecation warning of the Bouncy Castle generator. Issuer and subject are
     * set independently while the same key signs, and validity runs from one minute before now to
     * one hour after, so each certificate is current while the tests run.
     */
    @SuppressWarnings("deprecation")
    static X509Certificate certificate(String issuer, String subject) throws Exception {
        X509V3CertificateGenerator generator = new X509V3CertificateGenerator();
        generator.setSerialNumber(BigInteger.ONE);
        generator.setIssuerDN(new X500Principal(issuer));
        generator.setSubjectDN(new X500Principal(subject));
        generator.setNotBefore(new Date(System.currentTimeMillis() - 60000));
        generator.setNotAfter(new Date(System.currentTimeMillis() + 3600000));
        generator.setPublicKey(KEYS.getPublic());
        generator.setSignatureAlgorithm("SHA256withRSA");
        return generator.generate(KEYS.getPrivate());
    }

    /**
     * All personal and corporate cases share one fixed issuer, since the extractors read only the
     * subject.
     */
    private static X509Certificate subject(String subject) throws Exception {
        return certificate("CN=Some CA", subject);
    }

    @Test
    public void personalCertificates() throws Exception {
        // The default parser returns the whole CN. FNMTCertificateParser returns only the text
        // after "NIF " in the CN, and null when the CN has no such part.
        X509Certificate fnmt = subject("CN=GARCIA LOPEZ JUAN - NIF 12345678Z, OU=FNMT Clase 2 CA, O=FNMT, C=ES");
        assertEquals("GARCIA LOPEZ JUAN - NIF 12345678Z", new DefaultCertificateParser().getUserName(fnmt));
        assertEquals("12345678Z", new FNMTCertificateParser().getUserName(fnmt));
        assertNull(new FNMTCertificateParser().getUserName(subject("CN=Juan Garcia")));

        // SerialNumberCertificateParser reads the SERIALNUMBER attribute and returns null when the
        // subject lacks it, as fnmt's does. AlwaysRejectCertificateParser returns null here.
        X509Certificate dnie = subject("CN=JUAN GARCIA (AUTENTICACION), SERIALNUMBER=12345678Z, C=ES");
        assertEquals("12345678Z", new SerialNumberCertificateParser().getUserName(dnie));
        assertNull(new SerialNumberCertificateParser().getUserName(fnmt));
        assertNull(new AlwaysRejectCertificateParser().getUserName(dnie));
    }

    @Test
    public void corporateCertificates() throws Exception {
        AncertCertificatePrincipalExtractor ancert = new AncertCertificatePrincipalExtractor();
        // In this corporate certificate the person's id follows "NIF " and the organisation's id
        // follows "CIF ", both within the CN.
        X509Certificate corporate = subject("CN=JUAN GARCIA - NIF 12345678Z - CIF B12345678, O=Certificado Notarial Corporativo");
        assertEquals("12345678Z", ancert.getUserName(corporate));
        assertEquals("B12345678", ancert.getOrganizationId(corporate));
        // For a representative, the person's id comes from SERIALNUMBER and the organisation's id
        // from the "CIF " part of the OU.
        X509Certificate representative = subject("CN=JUAN GARCIA, SERIALNUMBER=12345678Z, OU=ACME SA - CIF A87654321,"
            + " O=Certificado Notarial Corporativo de Representacion");
        assertEquals("12345678Z", ancert.getUserName(representative));
        assertEquals("A87654321", ancert.getOrganizationId(representative));

        CamerfirmaCertificatePrincipalExtractor camerfirma = new CamerfirmaCertificatePrincipalExtractor();
        // A person's certificate gives the user from SERIALNUMBER and the organisation from the
        // OID attribute with its leading "ES" dropped, so ESB12345678 gives B12345678.
        X509Certificate person = subject("CN=JUAN GARCIA, SERIALNUMBER=12345678Z, OID.1.3.6.1.4.1.17326.30.3=ESB12345678");
        assertEquals("12345678Z", camerfirma.getUserName(person));
        assertEquals("B12345678", camerfirma.getOrganizationId(person));
        // In a company certificate the roles swap: SERIALNUMBER is the organisation id, and the
        // user comes from the other OID attribute.
        X509Certificate company = subject("CN=ACME SA, SERIALNUMBER=B12345678, OID.1.3.6.1.4.1.18838.1.1=87654321X");
        assertEquals("87654321X", camerfirma.getUserName(company));
        assertEquals("B12345678", camerfirma.getOrganizationId(company));
    }

    @Test
    public void extractorIsChosenByIssuerOrDefault() throws Exception {
        // The entry keys are issuer names plus "default", and each value is a fully qualified
        // class name; the assertions show that the selector returns an instance of that class.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<!DOCTYPE properties SYSTEM \"http://java.sun.com/dtd/properties.dtd\"><properties>"
            + "<entry key=\"CN=FNMT Clase 2 CA, O=FNMT, C=ES\">" + FNMTCertificateParser.class.getName() + "</entry>"
            + "<entry key=\"default\">" + AlwaysRejectCertificateParser.class.getName() + "</entry></properties>";
        PropertiesCertificateParserSelector selector =
            new PropertiesCertificateParserSelector(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        // The issuer differs from the entry key in case and spacing yet still matches, so the
        // lookup compares the names in a normalized form rather than as exact text.
        CertificatePrincipalExtractor fnmt =
            selector.searchPrincipalExtractor(certificate("cn=fnmt clase 2 ca,o=FNMT,  c=es", "CN=X - NIF 1"));
        assertEquals(FNMTCertificateParser.class, fnmt.getClass());
        // An issuer with no entry of its own falls back to the class of the "default" entry.
        assertEquals(AlwaysRejectCertificateParser.class,
            selector.searchPrincipalExtractor(certificate("CN=Other CA", "CN=X")).getClass());
    }
}
