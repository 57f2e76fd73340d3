package com.ralbetia.common.messages;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
  * This class will have as a private attribute a Signature and will solve the
  * multithread problem securing the verify operation with synchronization and
  * private attributes.
  *
  */
public class ReceiptVerifier {

    /** The Constant LOGGER. */
    private static final Logger LOGGER =
        LoggerFactory.getLogger(ReceiptVerifier.class);

    /** Private attribute. NULL if the algorithm or the PublicKey cannot be used. */
    private Signature _signature;

    
    
    /**
     * Creates a new instance of ReceiptVerifier.
     *
     * @param publicKeySign the PublicKey used to verify signatures
     */
    public ReceiptVerifier(PublicKey publicKeySign) {

        // On an unknown algorithm or an unusable key, _signature stays null and every later verify
        // call returns false instead of throwing.
        try {
            _signature = Signature.getInstance("SHA256withRSA");
            _signature.initVerify(publicKeySign);

        } catch (NoSuchAlgorithmException e) {
            _signature = null;
        } catch (InvalidKeyException e) {
            _signature = null;
        }
    }

    /**
     * Verify.
     *
     * @param data the signed data
     * @param signature the signature
     *
     * @return true, if the verify has succeeded, false otherwise
     */
    public synchronized boolean verify(byte[] data, byte[] signature) {
        // Starts false, so a null signer or a SignatureException both give a rejection.
        boolean isSignatureValid = false;
        if (_signature != null) {
            // The shared Signature keeps state between update and verify; the synchronized
            // modifier stops two threads from mixing their data in one check.
            try {
                _signature.update(data);
                isSignatureValid = _signature.verify(signature);
            } catch (SignatureException e) {
                // Failures are only logged at debug level and show up to the caller as false.
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Unable to verify signature: "
                            + e.getMessage());
                }
            }

        }
        return isSignatureValid;

    }

}
