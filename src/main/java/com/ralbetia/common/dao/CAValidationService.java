/*
 * Validates X.509 certificate paths with the platform PKIX validator against a set of trust
 * anchors. The constructor sets process-wide system and security properties inside a privileged
 * block and clears both revocation flags. setTrustAnchors must be called before validate, because
 * validate builds its parameters from the stored anchors. validate either returns true or throws
 * CertPathValidatorException; it never returns false.
 */
package com.ralbetia.common.dao;

import com.ralbetia.common.certpath.LogAndAllowExtendedKeyUsages;

import java.security.AccessController;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivilegedAction;
import java.security.Security;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.util.Collections;
import java.util.Date;
import java.util.Set;

public final class CAValidationService extends AbstractTimedValidationService
{
    /**
     * Null until setTrustAnchors is called. If validate runs first, the PKIXBuilderParameters
     * constructor throws NullPointerException.
     */
    private Set<TrustAnchor> _trustAnchors;
    
    /**
     * Passed to setRevocationEnabled on each validation. The constructor leaves it false, so the
     * PKIX validator runs no revocation checks of its own.
     */
    boolean _nativeRevocationEnabled;
    boolean _nativeOcspEnabled;
    
    
    @SuppressWarnings("unchecked")
    public CAValidationService()
    {
       AccessController.doPrivileged(new PrivilegedAction()
       {
          @Override
          public Object run()
          {
             // always :
             // the property enableCRLDP is set to 'true',
             // the property onlyCheckRevocationOfEECert 
             // is set to 'true' and
             // the property ocsp.enable is set to 'false'.
             System.setProperty("com.sun.security.enableCRLDP","true"); 
             // These are JVM-wide settings, so they also affect every other PKIX validation in the
             // same process.
             Security.setProperty("com.sun.security.onlyCheckRevocationOfEECert","true"); 
             
             _nativeOcspEnabled = false;
             Security.setProperty("ocsp.enable",Boolean.toString(_nativeOcspEnabled));
             
             _nativeRevocationEnabled = false;
          
             return true;
          }            
       });
    }

    public final boolean validate(Date when, CertPath certPath) throws CertPathValidatorException
    {
       try
       {
          CertPathValidator validator = CertPathValidator.getInstance("PKIX"); 
          // The empty X509CertSelector matches any certificate. An empty anchor set makes this
          // constructor throw InvalidAlgorithmParameterException, which is wrapped in
          // RuntimeException below.
          PKIXBuilderParameters params = new PKIXBuilderParameters(_trustAnchors,new X509CertSelector());
          params.setRevocationEnabled(_nativeRevocationEnabled);
          LogAndAllowExtendedKeyUsages checkerExtendedKeyUsages = new LogAndAllowExtendedKeyUsages();
          // The extended key usage checker runs on each certificate in the path during validate.
          params.addCertPathChecker(checkerExtendedKeyUsages);
             
          // A failed path throws CertPathValidatorException straight to the caller, so the line
          // after this one is reached only on success.
          validator.validate(certPath,params); // checks the cert path
          return true; 
       }
       catch (InvalidAlgorithmParameterException iape)
       {
          throw new RuntimeException(iape);
       }
       catch (NoSuchAlgorithmException nsae)
       {
          throw new RuntimeException(nsae);
       }
    }
    
    public final void setTrustAnchors(Set<TrustAnchor> trustAnchors)
    {
       // Stores a read-only view of the caller's set, not a copy. Later changes the caller makes
       // to that set still show through. A null argument throws NullPointerException.
       _trustAnchors = Collections.unmodifiableSet(trustAnchors);
    }
}
