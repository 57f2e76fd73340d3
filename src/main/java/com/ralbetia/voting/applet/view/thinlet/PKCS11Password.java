package com.ralbetia.voting.applet.view.thinlet;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.io.IOException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A callback handler for the PKCS#11 engine in order to obtain a PIN from the user for unlocking the token.
 * 
 * Only password callbacks are supported.
 * 
 */
public class PKCS11Password implements CallbackHandler {

    private static Log _logger = LogFactory.getLog(PKCS11Password.class);

    /**
     * Reset at each prompt and set only when the dialog is not confirmed with OK, so it reflects
     * the latest prompt.
     */
    private boolean _cancelled = false;

    private Exception _lastError;

    @Override
    public void handle(final Callback[] callbacks) throws IOException, UnsupportedCallbackException {
        // Callbacks other than PasswordCallback are silently ignored rather than rejected.
        for (Callback cb : callbacks) {
            if (cb instanceof PasswordCallback) {
                readPin((PasswordCallback) cb);
            }
        }
    }

    /**
     * Given a message code, returns a string to be displayed in the GUI.
     * 
     * @param messageCode
     *            The message code.
     * @return The localized message.
     */
    private static String localize(final String messageCode) {
        // Uses the JVM default locale, not the view's selected locale.
        return ResourceBundle.getBundle("com.ralbetia.voting.applet.view.thinlet.i18n.clientText", Locale.getDefault())
                .getString(messageCode);
    }

    /**
     * Replacement callback based on a modal alert dialog.
     * 
     * @param pcb
     *            The callback.
     */
    private synchronized void readPin(final PasswordCallback pcb) {

        _cancelled = false;

        JLabel label = new JLabel(localize("pkcs11.pin") + ": ");
        final JPasswordField pwd = new JPasswordField(12);

        if (!pcb.isEchoOn()) {
            pwd.setEchoChar('*');
        }
        Box errorBox = Box.createHorizontalBox();
        // A message for the previous error is shown above the PIN field only when a matching
        // "pkcs11." resource key exists.
        String errorMessage = localizedError(_lastError);
        if (errorMessage != null) {
            errorBox.add(new JLabel(errorMessage));
        }
        Box pinBox = Box.createHorizontalBox();
        pinBox.add(label);
        pinBox.add(pwd);

        // Request focus the password input bar
        final WindowFocusListener focusListener = new WindowAdapter() {

            public void windowGainedFocus(final WindowEvent e) {
                pwd.requestFocus();
            }
        };

        // Create the hierarchy listener which is called when the window will be visible
        HierarchyListener hierarchyListener = new HierarchyListener() {

            public void hierarchyChanged(final HierarchyEvent e) {
                final Component c = e.getComponent();
                // The focus listener is attached to the dialog window once the field is actually
                // showing, since the window does not exist before showOptionDialog builds it.
                if (c.isShowing() && (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
                    Window toplevel = SwingUtilities.getWindowAncestor(c);
                    toplevel.addWindowFocusListener(focusListener);
                }
            }
        };

        // Add the hierarchy listener to the password field
        pwd.addHierarchyListener(hierarchyListener);

        int ret = JOptionPane.showOptionDialog(null, new Object[] { errorBox, pinBox }, localize("application.name"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);

        // Closing the dialog or pressing Cancel both count as cancelled; the password is then left
        // unset.
        if (ret == JOptionPane.OK_OPTION) {
            pcb.setPassword(pwd.getPassword());
        } else {
            _cancelled = true;
        }
    }

    /**
     * Given an exception, returns the localized message to be displayed.
     * 
     * The localized message for the ultimate cause of the exception is searched.
     * 
     * @param err
     *            The exception.
     * 
     * @return The localized message or null if there is no localization available.
     */
    private static String localizedError(final Exception err) {
        if (err == null) {
            return null;
        }
        try {
            // The lookup key is "pkcs11." followed by the root cause's message text.
            return localize("pkcs11." + getUltimateCause(err));
        } catch (MissingResourceException x) {
            _logger.info("Last error: " + getUltimateCause(err));
            return null;
        }
    }

    /**
     * Given a given throwable, return the message for the original problem.
     * 
     * @param err
     *            The throwable.
     * 
     * @return Its message.
     */
    private static String getUltimateCause(final Throwable err) {
        Throwable t = err;
        // Follows the cause chain to the last throwable; its message may be null.
        while (t.getCause() != null) {
            t = t.getCause();
        }
        return t.getMessage();
    }

    /**
     * Displays a modal dialog that waits until a token has been inserted.
     * 
     * @return the index of the option chosen by the user.
     */
    public static int waitForTokenOptionPane() {
        return JOptionPane.showOptionDialog(null, localize("pkcs11.insert"), localize("application.name"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, new String[] {
                        localize("pkcs11.confirm"), localize("pkcs11.cancel") }, null);
    }

    public boolean isCancelled() {
        return _cancelled;
    }

    public void setLastError(final Exception e) {
        this._lastError = e;
    }
}
