/*
 * Contract for reaching the user's keystore: load or fetch it, map certificates by name, report a
 * completion flag, and discard what is held.
 */
package com.ralbetia.voting.applet;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Map;

/**
 * Strategy to access the user keystore.
 */
public interface KeyStoreHolderStrategy
{

    public static final String CANNOT_ACCESS_TO_THE_KEYSTORE =
        "Cannot access to the user keystore.";

    public KeyStore loadKeyStore();


    public KeyStore getKeystore();


    boolean isDone();


    public Map<String, Certificate> getUserCertificates();


    public void resetKeyStore();

}
