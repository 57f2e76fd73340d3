package com.ralbetia;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Properties;

import org.apache.commons.io.IOUtils;

/**
 * This class extends the Properties class so it can be used as
 * a configuration file for the thinlet GUI theme.
 * The defaults are provided by loading a first properties file (/default_thinlet.properties),
 * which are then overwritten by the other input param.
 *
 */
public final class ThinletProperties extends Properties {
  /**
   * Constructor.
   * Loads the default values first.
   * And then overwrites them with the theme values.
   * @param themeResource the name of the specific properties theme file
   */
  public ThinletProperties(final String themeResource)
  {
    final Properties defaultProperties = new Properties();
    
    final InputStream defaults =
            (InputStream) AccessController.doPrivileged(new PrivilegedAction() {
          public final Object run() {
            // Leading slash resolves from the classpath root.
            return getClass().getResourceAsStream("/default_thinlet.properties");
          }
        });
    
    final InputStream customTheme =
        (InputStream) AccessController.doPrivileged(new PrivilegedAction() {
          public final Object run() {
            // A relative name resolves against this class's package.
            return getClass().getResourceAsStream(themeResource);
          }
        });

        
    try {
      
      // A missing defaults file gives a null stream, and load then throws NullPointerException
      // rather than IOException.
      defaultProperties.load(defaults);
      
      // Assigned before loading the theme, so any key the theme omits falls back to the defaults.
      this.defaults = defaultProperties;
      
      // A missing theme resource also surfaces as an exception here.
      load(customTheme);
    }
    catch (IOException e)
    {
      throw new RuntimeException(e);
    }
    finally {
      // Both streams are closed even when loading fails; closeQuietly ignores nulls.
      IOUtils.closeQuietly(defaults);
      IOUtils.closeQuietly(customTheme);
    }
  }
    
    /**
     * It gets the theme background color from the properties.
     * @return the background color as a java.awt.Color object
     */
    public final Color getBackgroundColor(){
  		return getPropertyColor("color.background");
    }
    
    /**
     * It gets the theme text color from the properties.
     * @return the text color as a java.awt.Color object
     */
    public final Color getTextColor(){
  		return getPropertyColor("color.text");
    }
    
    /**
     * It gets the theme background color for text fields from the properties.
     * @return the text fields color as a java.awt.Color object
     */
    public final Color getTextBackgroundColor(){
  		return getPropertyColor("color.textbackground");
    }
        
    /**
     * It gets the theme border color from the properties.
     * @return the border color as a java.awt.Color object
     */
    public final Color getBorderColor(){
  		return getPropertyColor("color.border");
    }
    
    /**
     * It gets the theme disabled color from the properties.
     * The Disabled color applies when the widget does not allow user interaction.
     * @return the disabled color as a java.awt.Color object
     */
    public final Color getDisabledColor(){
  		return getPropertyColor("color.disabled");
    }
    
    /**
     * It gets the theme hover color from the properties.
     * The Hover color applies when the user hovers over a widget.
     * @return the hover color as a java.awt.Color object
     */
    public final Color getHoverColor(){
   		return getPropertyColor("color.hover");
    }
    
    /**
     * It gets the theme press color from the properties.
     * The Press color applies when a mouse down interaction has been initiated against a widget.
     * @return the press color as a java.awt.Color object
     */
    public final Color getPressColor(){
  		return getPropertyColor("color.press");
    }
    
    /**
     * It gets the theme focus color from the properties.
     * @return the focus color as a java.awt.Color object
     */
    public final Color getFocusColor(){
  		return getPropertyColor("color.focus");
    }
    
    /**
     * It gets the theme select color from the properties.
     * @return the select color as a java.awt.Color object
     */
    public final Color getSelectColor(){
    	return getPropertyColor("color.select");
    }
    
    /**
     * Read hexadecimal color code from properties and convert it to Color object.
     * @throws NumberFormatException if the color codes are not hexadecimal.
     * @return the color for the given key
     */
    private Color getPropertyColor(final String key) {
    	final String hexHtmlColor = getProperty(key);
    	// Accepts forms like "#FF8800" or "0xFF8800"; a missing key gives null and Color.decode
    	// throws NullPointerException.
    	return Color.decode(hexHtmlColor);
    }
}
