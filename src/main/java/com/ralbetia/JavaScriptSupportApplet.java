package com.ralbetia;

import com.gargoylesoftware.htmlunit.protocol.javascript.Handler;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLStreamHandler;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JApplet;

import org.apache.commons.lang.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class defining methods to access javascript from an applet.
 */
public abstract class JavaScriptSupportApplet extends JApplet
{
    /** LOGGING */
    private static Logger _logger = LoggerFactory.getLogger(JavaScriptSupportApplet.class);
    
    /**
     * URL handler for javascript: URLs.
     */
    private static final URLStreamHandler JS_HANDLER = new Handler();
    
    /**
     * The doScript call is a simple way to run a Javascript method from a Java call.
     * 
     * The framework operates over a javascript.. URL.
     * 
     * @param target - the target javascript var.
     * @param method - the JS method to execute
     * @param parametersArray - the proper parameters. Only string values allowed. (may not be quoted)
     */
    public  void doScript( final String target, final String method, final String... parametersArray )
    {
        // Runs with the applet's own permissions so showDocument and the custom URL handler are
        // allowed.
        AccessController.doPrivileged( new PrivilegedAction<Boolean>()
        {
            /*(non-Javadoc)
             * @see java.security.PrivilegedAction#run()
             */
            public Boolean run()
            {
                // The target is inserted unescaped, so it must already be a valid JavaScript
                // reference.
                StringBuilder builder = new StringBuilder( "javascript:parent." + target + ".");
                
                builder.append( StringEscapeUtils.escapeJavaScript(method) ).append('(');
    
                if ( parametersArray != null )
                {
                    int    index = 1;
                    
                    for ( String parameter : parametersArray )
                    {
                        // Each parameter is escaped and wrapped in single quotes, so all arguments
                        // arrive as JS strings; its percent signs are encoded, since the browser
                        // percent-decodes the javascript: URL before running it.
                        builder.append('\'').append( StringEscapeUtils.escapeJavaScript(parameter).replace("%", "%25") ).append('\'');
                        
                        // E.g. three parameters produce 'a', 'b', 'c' with no trailing separator.
                        if ( index < parametersArray.length )
                        {
                            builder.append( ", " );   
                        }
                        index++;
                    }
                }
                builder.append( ");" );
                
                try
                {                                       
                    final String stringCode = builder.toString();
                    
                    // Supplying the handler lets the URL parse the javascript: scheme without a
                    // registered protocol handler.
                    getAppletContext().showDocument ( 
                            new URL (
                                    null,
                                    stringCode,
                                    JS_HANDLER
                            ), "_self"
                    );
                    
                    return true;
                }
                catch (MalformedURLException badJS)
                {
                    // A malformed URL becomes an unchecked exception carrying the generated code.
                    throw new RuntimeException( "The command " + builder.toString() + " is not a proper URL", badJS);
                }
                catch ( RuntimeException rte) 
                {
                    _logger.error( "Exception on JavaScript call :: ", rte);
                    throw rte;
                }
            }
        });
    }
    
    /** Repository for key-values */
    private final Map<String,String> _keyValues = new HashMap<String,String>();
    
    /**
     * Inserts a key-value pairing into a local repository.
     * 
     * @param key
     * @param value
     */
    public void putKeyValue( final String key, final String value )
    {
        // Not synchronized; a null value is stored and reads back as absent.
        _keyValues.put( key, value );
    }
    
    /**
     * Gets a value according to the key
     * 
     * @param key
     * @return a matching value, if any
     */
    public String getValue( final String key )
    {
        return _keyValues.get(key);
    }
}
