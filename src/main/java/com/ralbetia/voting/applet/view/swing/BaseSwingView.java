package com.ralbetia.voting.applet.view.swing;

import com.ralbetia.i18n.MessageSourceResourceBundle;
import com.ralbetia.voting.applet.PnyxClientApplet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.text.html.parser.ParserDelegator;

import org.apache.commons.logging.Log;
import com.ralbetia.i18n.MessageSource;

/**
 * Base class for all the views
 * 
 */
public abstract  class BaseSwingView extends JFrame
{

    private String _customer;

    private PnyxClientApplet _pnyxApplet;

    private MessageSource _messageSource;

    private ResourceBundle _resourceBundle;

    /**
     * Bundle string
     */
    public static final String BUNDLE_STRING = "com.ralbetia.voting.applet.view.thinlet.i18n.clientText";

    /**
     * text field for displaying messages from the application
     */
    private JTextComponent _msg;

    /**
     * Public constructor
     * 
     * @param applet {@link PnyxClientApplet} instance
     */
    public BaseSwingView(PnyxClientApplet applet)
    {

        // This must be set before anything else, because getLocale() below reads it and the bundle
        // built a few lines on depends on it.
        _pnyxApplet = applet;
        // instantiated for its side effect of loading the HTML parser
        ParserDelegator parserDelegator = new ParserDelegator();

        // The customer parameter prefixes the first message source name. When the parameter is
        // absent, string concatenation yields "null_fr".
        _customer = _pnyxApplet.getParameter("customer");

        _messageSource =
            new MessageSource(new String[] {_customer + "_fr", "pnyx_client_messages", BUNDLE_STRING});

        // Built from the same message source and the applet's locale, so getText and
        // getResourceBundle resolve the same keys.
        _resourceBundle = new MessageSourceResourceBundle(_messageSource, getLocale());

        // Closing the window does nothing. The frame is disposed only by the subclasses' own
        // button handlers.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    /**
     * Abstract method that should be implemented in the subclasses to initialize the
     * components
     * 
     * @param initState the states used for the initialization
     */
    protected abstract void initComponents(final Map<String, ? extends Object> initState);

    /**
     * @param initState the states used for the initialization
     */
    public void show(final Map<String, ? extends Object> initState)
    {
        // All building runs later on the event dispatch thread, so show returns before the frame
        // is visible.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                initComponents(initState);
                dispose();
                // The applet is added to the frame after the subclass has built its content.
                add(getApplet());
                setResizable(false);
                pack();
                Point centerScreen = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();

                // frame is sized to the first content component plus 25 pixels of height
                // and centred on the screen
                Component[] components = getRootPane().getContentPane().getComponents();
                // This needs initComponents to have added at least one component to the content
                // pane; an empty pane throws ArrayIndexOutOfBoundsException. For example, a
                // 400x300 panel gives a 400x325 frame placed at (centre.x - 200, centre.y - 162).
                Dimension rootPanel = components[0].getSize();

                Dimension size = new Dimension(rootPanel.width, rootPanel.height + 25);
                setSize(size);

                Point location = new Point(centerScreen.x - (int) size.getWidth() / 2,
                    centerScreen.y - (int) size.getHeight() / 2);

                setLocation(location);

                setVisible(true);

            }
        });
    }

    /**
     * Method show.
     * 
     * @param initKey String
     * @param initValue Object
     */
    public void show(final String initKey, final Object initValue)
    {
        // A single-entry convenience form of show(Map).
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(initKey, initValue);
        show(map);
    }

    /**
     * @see java.awt.Component#getLocale()
     */
    @Override
    public Locale getLocale()
    {
        // The locale always follows the applet, whatever the frame's own locale. The superclass
        // constructor may call this before _pnyxApplet is assigned.
        return _pnyxApplet.getLocale();
    }

    /**
     * Method getText.
     * 
     * @param key String
     * 
     * @return String
     */
    protected final String getText(final String key)
    {
        return _messageSource.getLocalizedMessage(key, getLocale());
    }

    /**
     * Displays a message in the message component
     * 
     * @param message the message
     */
    public void displayMessage(final String message)
    {
        // each sentence is shown on its own line
        String formattedMessage = message.replaceAll("\\. ", ".\n");
        // _msg stays null until a subclass calls setMessageComponent, so this must not run before
        // initComponents. For example, "Bad pin. Retry." is displayed as "Bad pin.\nRetry.".
        _msg.setText(formattedMessage);
        // Screen readers get the original text, without the added line breaks.
        _msg.getAccessibleContext().setAccessibleDescription(message);

        _msg.requestFocusInWindow();
    }

    /**
     * Sets the message to blank space
     */
    public void resetMessage()
    {
        // The message is set to a single space, never to an empty string.
        displayMessage(" ");
    }

    /**
     * Method displayAndLogError
     * 
     * @param errorMessage String
     * @param logger Log
     * @param ex Throwable
     */
    public void displayAndLogError(final String errorMessage, final Log logger, final Throwable ex)
    {
        logger.error(errorMessage, ex);
        displayMessage(errorMessage);
    }

    /**
     * Method displayAndLogError.
     * 
     * @param errorMessage String
     * @param logger Log
     */
    public void displayAndLogError(final String errorMessage, final Log logger)
    {
        logger.error(errorMessage);
        displayMessage(errorMessage);
    }

    /**
     * Method getApplet.
     * 
     * @return PnyxClientApplet
     */
    protected final PnyxClientApplet getApplet()
    {
        return _pnyxApplet;
    }

    /**
     * Getter for the message text component
     * 
     * @return the text component
     */
    protected final JTextComponent getMessageComponent()
    {
        return _msg;
    }

    /**
     * Setter for the message text component
     * 
     * @param textComponent the text component
     */
    protected final void setMessageComponent(final JTextComponent textComponent)
    {
        _msg = textComponent;
    }

    protected final ResourceBundle getResourceBundle()
    {
        return _resourceBundle;
    }

    /**
     * Focus traversal policy cycling through the given components in a fixed order
     * 
     */
    public static class SimpleFocusTraversalPolicy extends FocusTraversalPolicy
    {

        private final Vector<Component> _order;

        /**
         * Creates the policy with the given traversal order.
         * 
         * @param order Vector<Component>
         */
        public SimpleFocusTraversalPolicy(final Vector<Component> order)
        {
            // The order is copied, so later changes to the caller's vector do not alter the
            // traversal.
            _order = new Vector<Component>(order.size());
            _order.addAll(order);
        }


        /**
         * @see java.awt.FocusTraversalPolicy
         *      #getComponentAfter(java.awt.Container, java.awt.Component)
         */
        @Override
        public Component getComponentAfter(final Container focusCycleRoot,
            final Component aComponent)
        {
            // An unknown component gives index -1 and therefore moves to the first element; the
            // last element wraps to index 0. An empty order throws ArithmeticException on the
            // modulo.
            int idx = (_order.indexOf(aComponent) + 1) % _order.size();
            return _order.get(idx);
        }


        /**
         * @see java.awt.FocusTraversalPolicy
         *      #getComponentBefore(java.awt.Container, java.awt.Component)
         */
        @Override
        public Component getComponentBefore(final Container focusCycleRoot,
            final Component aComponent)
        {
            // An unknown component also gives -1 here, which wraps to the last element.
            int idx = _order.indexOf(aComponent) - 1;
            if (idx < 0)
            {
                idx = _order.size() - 1;
            }
            return _order.get(idx);
        }


        /**
         * @see java.awt.FocusTraversalPolicy
         *      #getDefaultComponent(java.awt.Container)
         */
        @Override
        public Component getDefaultComponent(final Container focusCycleRoot)
        {
            // Both this and getFirstComponent need a non-empty order.
            return _order.get(0);
        }


        /**
         * @see java.awt.FocusTraversalPolicy
         *      #getLastComponent(java.awt.Container)
         */
        @Override
        public Component getLastComponent(final Container focusCycleRoot)
        {
            return _order.lastElement();
        }


        /**
         * @see java.awt.FocusTraversalPolicy
         *      #getFirstComponent(java.awt.Container)
         */
        @Override
        public Component getFirstComponent(final Container focusCycleRoot)
        {
            return _order.get(0);
        }
    }
}
