/*
 * Shows a login window with a username field and a PIN field, then turns the entered values into
 * login data for the applet. On Login, the fields are first checked for emptiness and every
 * missing value is reported together in the message area. When all values are present, they are
 * put into a map keyed by the field-name constants. The authentication parameter transform from
 * the applet properties is told those names and produces the username, password and PIN used to
 * build AdvancedLoginData. A successful login hides and disposes the window. A protocol error
 * leaves it open with the localized message shown. Cancel only hides and disposes it.
 */
package com.ralbetia.voting.applet.view.swing;

import com.ralbetia.authentication.AuthenticationParametersTransform;
import com.ralbetia.pnyx.client.communication.application.ApplicationProtocolException;
import com.ralbetia.pnyx.client.state.AdvancedLoginData;
import com.ralbetia.pnyx.client.validator.ErrorMessage;
import com.ralbetia.pnyx.client.validator.ErrorMessageFormatter;
import com.ralbetia.pnyx.protocol.PnyxProtocolException;
import com.ralbetia.voting.applet.PnyxClientApplet;
import com.ralbetia.voting.applet.view.thinlet.ThinletErrorKey;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Concrete login view with username and pin inputs
 * 
 * 
 */
public class SwingLogin extends BaseSwingView implements ActionListener
{

    /**
     * Log instance
     */
    private static Log _logger = LogFactory.getLog(SwingLogin.class);

    /**
     * username input field
     */
    private JTextField _fldUsername;

    /**
     * pin input field
     */
    private JPasswordField _fldPin;

    /**
     * label of the username field
     */
    private JLabel _lblUsername;

    /**
     * label of the pin field
     */
    private JLabel _lblPin;

    /**
     * the login button
     */
    private JButton _btnLogin;

    /**
     * the cancel button
     */
    private JButton _btnCancel;

    /**
     * The advanced username input name for populating Map for transformers.
     */
    public static final String ADVANCED_USERNAME = "j_username";
    /**
     * The advanced password input name for populating Map for transformers.
     */
    public static final String ADVANCED_PASSWORD = "password";
    /**
     * The pin input name for populating Map for transformers.
     */
    public static final String PIN_FIELD = "pin";

    /**
     * Public constructor
     * 
     * @param applet {@link PnyxClientApplet} instance
     */
    public SwingLogin(PnyxClientApplet applet)
    {
        super(applet);
    }

    /**
     * Method initComponents.
     * 
     * @param initState Map of objects
     * 
     * @see com.ralbetia.voting.applet.view.swing.BaseSwingView
     *      #initComponents(java.util.Map)
     */
    @Override
    protected final void initComponents(final Map<String, ?extends Object> initState)
    {
        setBackground(getForeground());
        setTitle(getText("application.title"));

        JPanel contentPane = new JPanel(new GridBagLayout());
        // The constants given as component names below are the same keys the input map uses.
        contentPane.setName("inputs");

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 10, 10);

        // Title
        final JLabel lblTitle = new JLabel(getText("login.title"));
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        contentPane.add(lblTitle, gbc);

        // header
        final JLabel lblHeader = new JLabel(getText("login.advanced.subtitle"));
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        contentPane.add(lblHeader, gbc);

        // text field to display application messages to the user
        setMessageComponent(new JTextArea(10, 50));
        getMessageComponent().setEditable(false);
        getMessageComponent().setFocusable(true);
        getMessageComponent().setVisible(true);
        getMessageComponent().setBorder(new LineBorder(Color.BLACK));
        getMessageComponent().setText(" ");
        JScrollPane scrollPane = new JScrollPane(getMessageComponent());
        getMessageComponent().setBackground(getForeground());

        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        contentPane.add(scrollPane, gbc);

        // username input
        _fldUsername = new JTextField(20);
        // The field's name is ADVANCED_USERNAME, the same key its value goes under in the
        // transform's input map.
        _fldUsername.setName(ADVANCED_USERNAME);

        _lblUsername = new JLabel(getText("login.advanced.username"));
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        // setLabelFor ties the label to the field for accessibility and for focus moves triggered
        // by the label.
        _lblUsername.setLabelFor(_fldUsername);
        contentPane.add(_lblUsername, gbc);
        gbc.gridx = 1;
        gbc.gridy = 3;
        // A label takes column 0 and its field spans two columns starting at column 1.
        gbc.gridwidth = 2;
        contentPane.add(_fldUsername, gbc);

        // pin input
        _fldPin = new JPasswordField(20);
        _fldPin.setName(PIN_FIELD);

        _lblPin = new JLabel(getText("login.advanced.pin"));
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 1;
        _lblPin.setLabelFor(_fldPin);
        contentPane.add(_lblPin, gbc);
        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.gridwidth = 2;
        contentPane.add(_fldPin, gbc);

        // Hint for advanced pin
        final JLabel lblPinHint = new JLabel(getText("login.advanced.footer.format"));
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.gridwidth = 2;
        contentPane.add(lblPinHint, gbc);

        // cancel and login buttons
        _btnCancel = new JButton(getText("button.cancel"));
        _btnCancel.addActionListener(this);

        _btnLogin = new JButton(getText("button.login"));
        _btnLogin.addActionListener(this);

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(_btnCancel);
        buttonPanel.add(_btnLogin);

        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.gridwidth = 2;
        contentPane.add(buttonPanel, gbc);

        getContentPane().add(contentPane, BorderLayout.CENTER);

        // Change the focus traversal order
        Vector<Component> order = new Vector<Component>(7);
        order.add(lblTitle);
        order.add(lblHeader);
        order.add(getMessageComponent());
        order.add(_fldUsername);
        order.add(_fldPin);
        order.add(lblPinHint);
        order.add(_btnCancel);
        order.add(_btnLogin);
        // Tab from Login (index 7) wraps to the title, since (7 + 1) % 8 = 0. Shift-Tab from the
        // title wraps to Login.
        setFocusTraversalPolicy(new SimpleFocusTraversalPolicy(order));
        // Finish focus management code

        pack();
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(final ActionEvent event)
    {
        if (_btnLogin.equals(event.getSource()))
        {

            AdvancedLoginData loginData;

            ErrorMessage errorMessage = new ErrorMessage();

            // Clears any earlier message before validating again, so only the current attempt's
            // errors are shown.
            resetMessage();

            String advUsername = _fldUsername.getText();
            // The password value is the ADVANCED_PASSWORD constant itself; it is not read from any
            // field.
            String advPassword = SwingLogin.ADVANCED_PASSWORD;
            // getPassword returns a char array, which is copied into a String here so it can go in
            // the input map.
            String advPin = new String(_fldPin.getPassword());

            // Each empty value adds an error under its label's message key with the required-value
            // error key. All checks run before reporting, so every missing field appears in one
            // message.
            if (StringUtils.isEmpty(advUsername))
            {
                errorMessage.addError("login.advanced.username", ThinletErrorKey.KEY_ERROR_REQUIRED);
            }

            if (StringUtils.isEmpty(advPassword))
            {
                errorMessage.addError("login.advanced.password", ThinletErrorKey.KEY_ERROR_REQUIRED);
            }

            if (StringUtils.isEmpty(advPin))
            {
                errorMessage.addError("login.advanced.pin", ThinletErrorKey.KEY_ERROR_REQUIRED);
            }

            if (errorMessage.hasErrors())
            {
                // The collected errors are formatted with this view's bundle for both the labels
                // and the error texts, then logged and displayed.
                displayAndLogError(ErrorMessageFormatter.formatErrors(errorMessage, " ", "\n",
                    getResourceBundle(), getResourceBundle()), _logger);

                // A null login data value skips the login attempt below.
                loginData = null;
            }
            else
            {
                // The map keys must match the parameter names set on the transform just below,
                // because the transform looks up each value by those names.
                Map<String, String> inputs = new HashMap<String, String>();

                inputs.put(ADVANCED_PASSWORD, advPassword);
                inputs.put(ADVANCED_USERNAME, advUsername);
                inputs.put(PIN_FIELD, advPin);
                AuthenticationParametersTransform transform =
                    getApplet().getAppletProperties().getAuthenticationParametersTransform();
                // The parameter names are set before any transformed* call reads the map.
                transform.setPasswordParameter(ADVANCED_PASSWORD);
                transform.setUsernameParameter(ADVANCED_USERNAME);
                transform.setPinParameter(PIN_FIELD);

                // The transformed password and PIN become char arrays, and the applet's code base
                // is passed along with them.
                loginData =
                    new AdvancedLoginData(
                        transform.transformedUsername(inputs),
                        transform.transformedPassword(inputs).toCharArray(),
                        transform.transformedPin(inputs).toCharArray(),
                        getApplet().getCodeBase());
            }

            if (loginData != null)
            {
                try
                {
                    // The window is hidden and disposed only when login returns normally. On
                    // either protocol exception it stays open and shows the localized message,
                    // which is logged without the throwable.
                    getApplet().login(loginData);
                    this.setVisible(false);
                    dispose();

                }
                catch (ApplicationProtocolException e)
                {
                    displayAndLogError(e.getLocalizedMessage(getResourceBundle()), _logger);
                    e.printStackTrace();
                }
                catch (PnyxProtocolException e)
                {
                    displayAndLogError(e.getLocalizedMessage(getResourceBundle()), _logger);
                    e.printStackTrace();
                }
            }

        }
        else if (_btnCancel.equals(event.getSource()))
        {
            // Cancel closes the window without contacting the applet or validating any input.
            this.setVisible(false);
            dispose();
        }
    }
}
