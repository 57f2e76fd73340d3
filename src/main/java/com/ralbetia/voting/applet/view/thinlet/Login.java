/*
 * Runs the login view: it builds the language choices and the certificate tabs from the applet
 * properties, and it fills the recognized-certificate list from the keystore once the background
 * load finishes. On login, the name of the selected tab, with its "LoginTab" suffix removed, picks
 * advanced (user name, password, PIN) or recognized (certificate alias) login data, which is
 * passed to the applet inside a privileged block. Failed attempts are counted per view, and the
 * third failure cancels the window. Key and focus events show or clear a caps-lock warning.
 */
package com.ralbetia.voting.applet.view.thinlet;

import com.ralbetia.AbstractLocalizableException;
import com.ralbetia.authentication.AuthenticationParametersTransform;
import com.ralbetia.pnyx.client.state.AdvancedLoginData;
import com.ralbetia.pnyx.client.state.LoginData;
import com.ralbetia.pnyx.client.state.RecognizedLoginData;
import com.ralbetia.pnyx.client.state.WiredRecognizedLoginData;
import com.ralbetia.pnyx.client.validator.ErrorMessage;
import com.ralbetia.pnyx.client.validator.ErrorMessageFormatter;
import com.ralbetia.voting.applet.KeystoreHolder;
import com.ralbetia.voting.applet.PnyxClientApplet;

import java.awt.AWTEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.security.AccessController;
import java.security.KeyStoreException;
import java.security.PrivilegedAction;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * View class for the login screen.
 * 
 */
public class Login extends RecognizedCertificateListSupport {

    /**
     * Text suffix used to match certificate tab to configuration.
     */
    public static final String LOGIN_TAB_SUFFIX = "LoginTab";

    /**
     * Text field used to display a language selection box.
     */
    public static final String COMBO_LANGUAGE = "comboLanguage";

    /**
     * Text field used to input the username.
     */
    public static final String ADVANCED_USERNAME = "j_username";

    /**
     * Text field used to input the password.
     */
    public static final String ADVANCED_PASSWORD = "password";

    /**
     * Text field used to input the PIN.
     */
    public static final String PIN_FIELD = "pin";

    /**
     * Name of the tab used for recognized certificate login.
     */
    public static final String RECOGNIZED_TAB = "recognizedLoginTab";

    /**
     * Warning message text area.
     */
    public static final String WARNING_MESSAGE_FIELD = "warningMessage";

    /**
     * Names of the input components returned by getUserInputData; that method hands out a fresh
     * copy so callers cannot change this shared static array.
     */
    private static final String[] USER_INPUT_DATA = { "loginTypes", COMBO_LANGUAGE, ADVANCED_USERNAME, ADVANCED_PASSWORD,
            PIN_FIELD };

    private static Log _logger = LogFactory.getLog(Login.class);

    /**
     * Set up in the constructor with this view's field names, so the map built in
     * fillAdvancedLogin can be turned into the final user name, password and PIN.
     */
    private final AuthenticationParametersTransform _authenticationParametersTransform;

    /**
     * Result of the last fill step, read inside the privileged block in login; it stays null when
     * validation or the keystore lookup fails, and then no login is attempted.
     */
    private LoginData _loginData = null;

    /**
     * Failed applet logins for this view instance; nothing shown resets it, so failures add up
     * across attempts.
     */
    private int _loginAttempt = 0;

    /**
     * Constructor.
     * 
     * @param applet
     *            applet to render login in.
     */
    public Login(final PnyxClientApplet applet) {
        super(applet);

        // The transform is taken from the applet properties and changed in place, so the parameter
        // names it looks up match the keys that fillAdvancedLogin puts in its map.
        AuthenticationParametersTransform authenticationParametersTransform = applet.getAppletProperties().getAuthenticationParametersTransform();

        authenticationParametersTransform.setPasswordParameter(ADVANCED_PASSWORD);
        authenticationParametersTransform.setUsernameParameter(ADVANCED_USERNAME);
        authenticationParametersTransform.setPinParameter(PIN_FIELD);

        _authenticationParametersTransform = authenticationParametersTransform;
    }

    /**
     * Loads the available languages for the current login window.
     * 
     * @param languageCombo
     *            combo box containing available languages
     * @param languageLabel
     *            label for the combo
     */
    public void loadLanguages(final Object languageCombo, final Object languageLabel) {
        List<Locale> availableLocales = _applet.getAvailableLocales();

        // With zero or one locale there is nothing to choose, so the combo and its label are
        // hidden; the choices are only built when there are at least two locales and the combo
        // exists.
        if (availableLocales.size() <= 1) {
            // Hide language selection tools
            setBoolean(languageCombo, "visible", false);
            setBoolean(languageLabel, "visible", false);
        } else if (languageCombo != null) {
            int cont = 0;
            for (Locale locale : availableLocales) {

                String localizedLanguage;
                // "gl" gets a fixed display name; any other locale shows its language in its own
                // language with the first letter capitalized, for example "español" becomes
                // "Español".
                if (locale.toString().equalsIgnoreCase("gl")) {
                    localizedLanguage = "Galego";
                } else {
                    localizedLanguage = locale.getDisplayLanguage(locale);
                    localizedLanguage = Character.toUpperCase(localizedLanguage.charAt(0)) + localizedLanguage.substring(1);
                }

                Object choice = create("choice");
                Hashtable<Object, Object> bindings = new Hashtable<Object, Object>();
                // The Locale stored under "code" is what changeLanguage reads back with
                // getProperty when the user picks a choice.
                bindings.put("code", locale);
                ((Object[]) choice)[2] = new Object[] { ":bind", bindings, null };

                setString(choice, "text", localizedLanguage + "          ");
                setString(choice, "name", locale.toString());
                add(languageCombo, choice);

                // Select by default the combo at the current locale
                if (getLocale().getLanguage().equals(locale.getLanguage())) {
                    // cont is the index the new choice gets in the combo, so the selection points
                    // at it; only languages are compared, so a locale "es_ES" matches a current
                    // locale "es".
                    setInteger(languageCombo, "selected", cont);
                }

                cont++;
            }
        }
    }

    /**
     * Launch query of supported certificates.
     * 
     * @param tabbedPane
     *            the tabbed pane component to populate.
     * @param advancedTab
     *            the advanced tab component to activate (if necessary).
     * @param recognizedTab
     *            the recognized tab component to be activated if necessary).
     * @param certificatesPanel
     *            certificates panel used to show recognized certificates.
     */
    public void supportedCertificates(final Object tabbedPane, final Object advancedTab, final Object recognizedTab, final Object certificatesPanel) {
        // Remove empty tabs depending on configuration
        if (_applet.getAppletProperties().isAdvancedCertificateAllowed()) {
            setBoolean(advancedTab, "enabled", true);
        } else {
            // A disallowed tab keeps its place in the pane but loses its text and is not enabled.
            setString(advancedTab, "text", "");
        }

        if (_applet.getAppletProperties().isRecognizedCertificateAllowed()) {
            setBoolean(recognizedTab, "enabled", true);
        } else {
            setString(recognizedTab, "text", "");
        }

        // Select default tab to show
        setInteger(tabbedPane, "selected", _applet.getAppletProperties().getDefaultCertificateTab());

        if (tabbedPane == null) {
            _logger.debug("LoginTabbedPane not found");
        }

        // Reorder tabs depending on configuration
        List<String> tabsSort = _applet.getAppletProperties().getTabsSorted();
        // Rebuilds the pane in the configured order: each configured name plus the suffix is
        // matched against the existing tabs, and any tab not named is added afterwards in its
        // original order. For example, config ["recognized"] with tabs [advancedLoginTab,
        // recognizedLoginTab] gives [recognizedLoginTab, advancedLoginTab].
        if (tabsSort != null && !tabsSort.isEmpty()) {
            Object[] tabs = getItems(tabbedPane);
            removeAll(tabbedPane);
            for (String tabName : tabsSort) {
                tabName = tabName + LOGIN_TAB_SUFFIX;
                for (int i = 0; i < tabs.length; i++) {
                    String itemName = getString(tabs[i], "name");
                    if (tabName.equals(itemName)) {
                        add(tabbedPane, tabs[i]);
                    }
                }
            }

            List<Object> tabsAux = Arrays.asList(getItems(tabbedPane));
            for (int i = 0; i < tabs.length; i++) {
                if (!tabsAux.contains(tabs[i])) {
                    add(tabbedPane, tabs[i]);
                }
            }
        }
        // The certificates panel is only left visible when both login kinds are allowed.
        if (!_applet.getAppletProperties().isAdvancedCertificateAllowed()
                || !_applet.getAppletProperties().isRecognizedCertificateAllowed()) {
            setBoolean(certificatesPanel, "visible", false);
        }
    }

    /**
     * Gets a list of the recognized certificates.
     * 
     * @param recognizedList
     *            recognized list component to show certificates.
     * @param errorLabel
     *            error label to disable if necessary.
     * @param errorContainer
     *            error container for the component.
     */
    public void loadRecognizedCertificates(final Object recognizedList, final Object errorLabel, final Object errorContainer) {
        if (_applet.getAppletProperties().isRecognizedCertificateAllowed()) {
            try {
                // waitForKeystore blocks, polling every 100 ms, until the background keystore load
                // reports done; a failure disables the error label and shows the localized
                // keystore error.
                populateRecognizedCertificatesList(recognizedList, waitForKeystore(), errorContainer);
            } catch (KeyStoreException e) {
                setBoolean(errorLabel, "enabled", false);
                displayError(getResourceBundle().getString("error.keystore"), e);
            }
        }
    }

    /**
     * Loads the language selected by the user.
     * 
     * @param languageCombo
     *            combo box containing the language.
     */
    public void changeLanguage(final Object languageCombo) {
        _logger.info("The current locale is :: "+this.getLocale());
        Object choice = getSelectedItem(languageCombo);
        // Reads the Locale that loadLanguages bound under "code" for this choice.
        Locale locale = (Locale) getProperty(choice, "code");
        setLocale(locale);
        // Request a repaint as the language has been changed.
        refresh();
        _logger.info("The locale changed to :: "+ locale);
    }

    /**
     * Cancel the current login operation. Disposes this window.
     */
    public void cancel() {
        _logger.debug("CANCEL action");
        this.dispose();
    }

    /**
     * Main login call. Build the login data and log in through the applet.
     */
    public void login() {
        _logger.debug("LOGIN action");
        // Load the current login tab
        Object loginTabbedPane = find("loginTypes");
        final String loginType;
        Object selectedItem = getSelectedItem(loginTabbedPane);
        // tabName ends up null when no tab is selected or the selected name lacks the suffix; for
        // example "advancedLoginTab" gives "advanced".
        String tabName = null;
        if (selectedItem == null) {
            _logger.debug("LoginTabbedPane not found");
        } else {
            tabName = getString(selectedItem, "name");
            if (tabName == null || !tabName.endsWith(LOGIN_TAB_SUFFIX)) {
                _logger.debug("Selected tabName is not xxxTabName, found :: " + tabName);
                tabName = null;
            } else {
                tabName = tabName.substring(0, tabName.length() - LOGIN_TAB_SUFFIX.length());
            }
        }
        loginType = tabName;

        if ("advanced".equalsIgnoreCase(loginType)) {
            _logger.debug("Advanced login");
            _loginData = fillAdvancedLogin();
        } else if ("recognized".equalsIgnoreCase(loginType)) {
            _logger.debug("Recognized login");
            _loginData = fillRecognizedLogin();
        } else {
            // Any other type returns early and leaves the previous _loginData untouched.
            _logger.debug("Unknown login :: " + loginType);
            return;
        }

        // Null here means the fill method has already shown validation or keystore errors.
        if (_loginData != null) {
            // Runs the applet login with this code's own permissions, so the work the login does
            // is not denied because of less-privileged callers on the stack.
            AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
                @Override
                public Boolean run() {
                    try {
                        // The window is disposed only after a successful login; a localizable
                        // failure increments the counter, and on the third failure the window is
                        // cancelled before the error is shown.
                        _applet.login(_loginData);
                        dispose();
                    } catch (AbstractLocalizableException e) {
                        if (++_loginAttempt >= 3) {
                            cancel();
                        }
                        displayError(e.getLocalizedMessage(getResourceBundle()), e);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Checks all three fields before stopping, so the user sees every missing field in one
     * message, and returns null if any is empty; otherwise it maps the values under the names
     * given to the transform in the constructor and builds the data from the transformed strings
     * plus the applet code base.
     */
    private LoginData fillAdvancedLogin() {
        final ErrorMessage errorMessage = new ErrorMessage();
        // Clears earlier messages so only this attempt's errors remain shown.
        clearError();
        String password, username, pin;

        username = readInputText(ADVANCED_USERNAME);
        if (username == null || username.length() == 0) {
            errorMessage.addError("login.advanced.username", ThinletErrorKey.KEY_ERROR_REQUIRED);
        }
        password = readInputText(ADVANCED_PASSWORD);
        if (password == null || password.length() == 0) {
            errorMessage.addError("login.advanced.password", ThinletErrorKey.KEY_ERROR_REQUIRED);
        }
        pin = readInputText(PIN_FIELD);
        if (pin == null || pin.length() == 0) {
            errorMessage.addError("login.advanced.pin", ThinletErrorKey.KEY_ERROR_REQUIRED);
        }

        AdvancedLoginData advancedLoginData = null;

        if (errorMessage.hasErrors()) {
            displayError(ErrorMessageFormatter.formatErrors(errorMessage, getResourceBundle(), getResourceBundle()));
        } else {
            final Map<String, String> props = new HashMap<String, String>();
            props.put(ADVANCED_PASSWORD, password);
            props.put(ADVANCED_USERNAME, username);
            props.put(PIN_FIELD, pin);

            advancedLoginData = new AdvancedLoginData(_authenticationParametersTransform.transformedUsername(props),
                    _authenticationParametersTransform.transformedPassword(props).toCharArray(),
                    _authenticationParametersTransform.transformedPin(props).toCharArray(), _applet.getCodeBase());
        }

        return advancedLoginData;
    }

    /**
     * Requires a selected certificate. It builds the login data from the shared keystore and the
     * selected alias, and getting that alias also stores it in the applet under "ksEntryAlias". It
     * returns null when nothing is selected or the keystore throws; a keystore failure is reported
     * as an incomplete field.
     */
    private LoginData fillRecognizedLogin() {

        final ErrorMessage errorMessage = new ErrorMessage();
        clearError();

        // A certificate must be selected.
        if (!isRecognizedCertificateSelected()) {
            errorMessage.addError("login.recognized.certificate", ThinletErrorKey.KEY_ERROR_REQUIRED);
        }
        if (errorMessage.hasErrors()) {
            displayError(ErrorMessageFormatter.formatErrors(errorMessage, getResourceBundle(), getResourceBundle()));
            return null;
        }
        RecognizedLoginData rld = null;
        try {
            rld = new WiredRecognizedLoginData(KeystoreHolder.getInstance().getKeyStore(), getSelectedRecognizedCertificateAlias());
        } catch (KeyStoreException e) {
            errorMessage.addError("login.recognized.certificate", ThinletErrorKey.KEY_ERROR_INCOMPLETE);
            displayError(ErrorMessageFormatter.formatErrors(errorMessage, getResourceBundle(), getResourceBundle()));
        }
        return rld;
    }

    @Override
    protected final boolean setInitialFocus() {
        // Focus goes to the user name field first; if that request fails, the login tabs get focus
        // instead.
        boolean result = requestFocus(find(ADVANCED_USERNAME));
        if (!result) {
            result |= requestFocus(find("loginTypes")); // Fall back to the login tabs
        }
        return result;
    }

    @Override
    protected final String getCurrentView() {
        return "/views/login.xml";
    }

    @Override
    protected final String[] getUserInputData() {
        // Copies the array so changes by the caller do not reach the static constant.
        String[] data = new String[USER_INPUT_DATA.length];
        System.arraycopy(USER_INPUT_DATA, 0, data, 0, USER_INPUT_DATA.length);
        return data;
    }

    /** Detect if capsLock is enabled and show a warning. */
    public void detectCapsLock() {
        // Each call shows the warning or clears it, so the message follows the current caps-lock
        // state.
        if (getCapsLockState()) {
            displayWarning(getResourceBundle().getString("login.capslock"));
        } else {
            clearWarning();
        }
    }

    @Override
    protected void processEvent(final AWTEvent e) {
        // The parent handles the event first; key presses and releases then re-check caps lock,
        // and focus gain or loss clears the warning.
        super.processEvent(e);
        if (e instanceof KeyEvent) {
            switch (e.getID()) {
            case KeyEvent.KEY_PRESSED:
            case KeyEvent.KEY_RELEASED:
                detectCapsLock();
                break;
            default:
                break;
            }
        } else if (e instanceof FocusEvent) {
            switch (e.getID()) {
            case FocusEvent.FOCUS_LOST:
            case FocusEvent.FOCUS_GAINED:
                clearWarning();
            default:
                break;
            }
        }
    }
}
