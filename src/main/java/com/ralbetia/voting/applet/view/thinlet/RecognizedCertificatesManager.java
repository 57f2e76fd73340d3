/*
 * Loads the keystore through KeystoreHolder on a SwingWorker background thread and returns the
 * loaded result as the worker's value; the login views wait on KeystoreHolder.isDone until this
 * finishes.
 */
package com.ralbetia.voting.applet.view.thinlet;

import com.ralbetia.voting.applet.KeystoreHolder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdesktop.swingworker.SwingWorker;

/**
 * Manages a SwingWorker to launch a background recognized certificates load.
 * 
 */
public class RecognizedCertificatesManager extends SwingWorker {

    private static Log _logger = LogFactory.getLog(RecognizedCertificatesManager.class);

    @Override
    protected final Object doInBackground() throws Exception {
        _logger.debug("Start background keystore loading.");
        return KeystoreHolder.getInstance().loadKeyStore();
    }
}
