package com.ralbetia;

import com.ralbetia.i18n.MessageSourceResourceBundle;
import com.ralbetia.privilegedactions.PrivilegedActionInputStream;
import com.ralbetia.voting.applet.KeystoreHolder;
import com.ralbetia.voting.applet.PnyxClientApplet;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.security.AccessController;
import java.security.ProviderException;
import java.text.MessageFormat;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import com.ralbetia.i18n.MessageSource;

/**
 * This is a subclass of Thinlet,
 * which has customizations like the possibility to parse thinlet files from an inputstream and
 * read text stored in the message source
 * 
 */
public abstract class VotingAppletThinlet extends ExtendedThinlet<PnyxClientApplet>
{
    /**
     * Logger shared by all instances; failures to load the favicon, images or to retry an action
     * are only logged here, never rethrown.
     */
    private static final Log LOGGER = LogFactory.getLog(VotingAppletThinlet.class);
    private final String _customer;

    /**
     * Resolves message keys from the customer bundle first, then "pnyx_client_messages", then
     * BUNDLE_STRING, in that array order.
     */
    private final MessageSource _messageSource;

    private final ResourceCustomizer _resourceCustomizer;

    /** Base name of the default client text bundle. */
    public static final String BUNDLE_STRING = "com.ralbetia.voting.applet.view.thinlet.i18n.clientText";

    /**
     * Creates a VotingAppletThinlet 
     *
     * @param owner the applet
     */
    public VotingAppletThinlet(PnyxClientApplet owner)
    {
        super(owner);
        // The "customer" applet parameter picks both the message bundle and the resource paths, so
        // it must be read before either is built.
        _customer = owner.getParameter("customer");
        _messageSource =
            new MessageSource(new String[] {_customer, "pnyx_client_messages", BUNDLE_STRING});

        _resourceCustomizer = new ResourceCustomizer(_customer);
        // The favicon is read inside a privileged action so the applet's own permissions, not the
        // calling page's, govern the resource access.
        InputStream faviconStream =
            AccessController.doPrivileged(new PrivilegedActionInputStream(
                _resourceCustomizer.getPathToUse("/images/favicon.gif")));
        try
        {
            setImage(Toolkit.getDefaultToolkit().createImage(
                IOUtils.toByteArray(faviconStream)));
        }
        catch (IOException e)
        {
            // A missing favicon is not fatal; the thinlet keeps running with no window image.
            LOGGER.debug("Image icon not found.");
        }
        finally
        {
            IOUtils.closeQuietly(faviconStream);
        }
        final ThinletProperties thinletProperties = new ThinletProperties(
            _resourceCustomizer.getPathToUse("/thinlet.properties"));
        // All nine colours come from the customer's thinlet.properties and are passed to setColors
        // in its fixed positional order.
        super.setColors(thinletProperties.getBackgroundColor().getRGB(),
            thinletProperties.getTextColor().getRGB(),
            thinletProperties.getTextBackgroundColor().getRGB(), thinletProperties.getBorderColor()
                .getRGB(), thinletProperties.getDisabledColor().getRGB(), thinletProperties
                .getHoverColor().getRGB(), thinletProperties.getPressColor().getRGB(),
            thinletProperties.getFocusColor().getRGB(), thinletProperties.getSelectColor().getRGB());
    }

    /**
     * This method is called when the applet processes an exception.
     * It checks if the exception is a NoClassDefFoundError or
     * UnsupportedClassVersionError, which could be caused by an incompatible Java version, in
     * order to show the user an error message indicating that the Java version is invalid.
     * On a ProviderException the keystore is reloaded and the user action retried.
     *
     * @param ex the ex
     */
    @Override
    protected final void handleException(Throwable ex)
    {
        // The superclass handling always runs first; the branches below only add behaviour on top
        // of it.
        super.handleException(ex);
        if (ex instanceof NoClassDefFoundError || ex instanceof UnsupportedClassVersionError)
        {
            final String fullJavaVersion = System.getProperty("java.version");
            // Despite the name this holds the vendor; the message shows vendor then version, as in
            // "Oracle Corporation 1.6.0_45".
            final String javaVendor = System.getProperty("java.vendor");
            displayError(MessageFormat.format(getResourceBundle().getString("java.version"),
                javaVendor + " " + fullJavaVersion), ex);
        }
        else if (ex instanceof ProviderException)
        {
            // Resetting and reloading the keystore before the retry lets the retried action run
            // against a fresh keystore.
            KeystoreHolder.getInstance().resetKeystore();
            KeystoreHolder.getInstance().loadKeyStore();
            try
            {
                retryUserActionCause(ex);
            }
            catch (IllegalArgumentException e)
            {
                LOGGER.error("Error retrying action", e);
            }
            catch (IllegalAccessException e)
            {
                LOGGER.error("Error retrying action", e);
            }
            catch (InvocationTargetException e)
            {
                LOGGER.error("Error retrying action", e);
            }
        }

    }

    /**
     * Retry user action cause.
     *
     * @param ex the ex
     *
     * @throws IllegalArgumentException the illegal argument exception
     * @throws IllegalAccessException the illegal access exception
     * @throws InvocationTargetException the invocation target exception
     */
    private void retryUserActionCause(Throwable ex) throws IllegalArgumentException,
        IllegalAccessException, InvocationTargetException
    {
        // Walks the stack from the innermost frame outward and reinvokes every matching method, so
        // several frames may be retried in turn.
        for (StackTraceElement stackTraceElement : ex.getStackTrace())
        {
            try
            {
                // Only frames whose class lies in this class's package are candidates for a retry.
                if (stackTraceElement.getClassName().startsWith(getClass().getPackage().getName()))
                {
                    Class<?> clazz = Class.forName(stackTraceElement.getClassName());
                    // The frame's class must be this class or a supertype of it, so invoking the
                    // method on this instance is valid.
                    if (clazz.isAssignableFrom(getClass()))
                    {
                        try
                        {
                            // processEvent is skipped because reinvoking the event dispatcher is
                            // not a user action.
                            if (!stackTraceElement.getMethodName().equals("processEvent"))
                            {
                                // Only a public no-argument method can be found this way; any
                                // other frame ends in NoSuchMethodException and is logged.
                                clazz.getMethod(stackTraceElement.getMethodName()).invoke(this);
                            }
                        }
                        catch (SecurityException e)
                        {
                            LOGGER.error("Error getting the method to retry", e);
                        }
                        catch (NoSuchMethodException e)
                        {
                            LOGGER.error("Error getting the method to retry", e);
                        }
                    }
                }
            }
            catch (ClassNotFoundException e)
            {
                LOGGER.error("Error getting the class to retry", e);
            }
        }
    }

    /**
     * The overridden init initializes the thinlet.
     */
    @Override
    protected final void init()
    {
        // The resource bundle must be set before super.init(), which uses it to resolve texts.
        setResourceBundle(new MessageSourceResourceBundle(_messageSource, getLocale()));
        super.init();
    }

    /**
     * This method overrides the one of the super class,
     * allowing the parsing of the path of the thinlet file into an inputstream.
     *
     * @param path the path of the thinlet file
     * @param comp the component to associate with the thinlet file
     *
     * @return the result of the parsing of the thinlet file
     *
     * @throws IOException Signals that an I/O exception has occurred.
     */
    @Override
    public Object parse(String path, Object comp) throws IOException
    {
        // The path is resolved through the customer resources and read as a stream, instead of
        // being handed to the superclass as a plain path.
        return super.parse(getInputStream(path), comp);
    }

    /**
     * Gets the input stream of a path,
     * creating a privileged action using the PrivilegedActionInputStream.
     *
     * @param path the path
     *
     * @return the input stream
     */
    private InputStream getInputStream(String path)
    {
        // Paths are first remapped by the customizer, then opened in a privileged action; the
        // result may be null when nothing is found.
        return AccessController.doPrivileged(new PrivilegedActionInputStream(_resourceCustomizer
            .getPathToUse(path)));
    }

    /**
     * Gets the icon,
     * parsing a path using the privileged action method getInputStream.
     *
     * @param file the file
     * @param track whether or not to wait for the icon to be loaded before returning
     *
     * @return the icon
     */
    @Override
    public Image getIcon(String file, boolean track)
    {
        // The file name goes through the same customer lookup and privileged read as thinlet
        // files.
        return getIcon(getInputStream(file), track);
    }

    /**
     * Gets the icon,
     * using the getToolkit method of the super class.
     *
     * @param is the inputstream of the file
     * @param track whether or not to wait for the icon to be loaded before returning
     *
     * @return the icon
     */
    private Image getIcon(InputStream is, boolean track)
    {
        Image icon = null;
        // A null stream yields a null icon and no error.
        if (is != null)
        {
            try
            {
                icon = getToolkit().createImage(IOUtils.toByteArray(is));
            }
            catch (IOException e)
            {
                if (LOGGER.isDebugEnabled())
                {
                    LOGGER.debug("Error creating image: " + e.getMessage());
                }
            }
            finally
            {
                // The stream is closed on every path, whether or not the image was built.
                IOUtils.closeQuietly(is);
            }
            if (track && icon != null)
            {
                MediaTracker tracker = new MediaTracker(this);
                tracker.addImage(icon, 1);
                try
                {
                    // Waits at most 5000 ms; on timeout the icon is returned even if it is still
                    // loading.
                    tracker.waitForID(1, 5000);
                }
                catch (InterruptedException e)
                {
                    if (LOGGER.isDebugEnabled())
                    {
                        LOGGER.debug("Interrupted while adding image: " + e.getMessage());
                    }
                }
            }
        }
        return icon;
    }
}
