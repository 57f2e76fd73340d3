package com.ralbetia;

import com.ralbetia.privilegedactions.PrivilegedActionInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.security.AccessController;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class checks for the presence of a customized version of a resource, and it
 * returns the path under which the resource should be retrieved taking into
 * account if there is a customized resource, if not then it returns the path 
 * of the default resource.
 */
public class ResourceCustomizer {
	private static final Log LOGGER = LogFactory
			.getLog(ResourceCustomizer.class);
	
	private final String _customer;

	/**
	 * Constructor for the ResourceCustomizer.
	 *
	 * @param customer the customer name.
	 */
	public ResourceCustomizer(String customer) {
		_customer = customer;
	}

	/**
	 * Checks for the existence of a customized version of a resource.
	 *
	 * @param resourcePath path of the resource for which customized version
	 *                     will be checked. 
	 * @return true if there is a customized version of the resource, false
	 * otherwise.
	 */
	private boolean existsCustomerResource(String resourcePath) {
        // The stream is opened only to test existence and is closed immediately after.
        final InputStream inputStream = AccessController.doPrivileged(new PrivilegedActionInputStream(
        		getCustomerPath(resourcePath)));
        final boolean returnValue = inputStream != null;
        
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Error while checking customer resource: "
                        + e.getMessage());
            }
        }
        
        // The InputStream will be null if the resource path starts without
        // "/".
        return resourcePath.startsWith("/") && returnValue;
	}
	
	/**
	 * Get the customized version of the resource path.
	 * 
	 * @param resourcePath the resource path.
	 * 
	 * @return the customized resource path.
	 */
	private String getCustomerPath(String resourcePath) {
		// E.g. "/img/logo.png" with customer "x" gives "/img_x/logo.png", because the separator
		// chosen is the last slash.
		int position = resourcePath.lastIndexOf('/');

		// If there is no directory part then use the extension separator
		if (position <= 0) {
		    // E.g. "logo.png" gives "logo_x.png"; with neither a slash past index 0 nor a dot,
		    // substring(0,-1) throws.
		    position = resourcePath.lastIndexOf('.');
		}

		// Capacity 3 is only a starting size; the builder grows.
		final StringBuilder builder = new StringBuilder(3);
		builder.append(resourcePath.substring(0, position));
		builder.append('_');
		builder.append(_customer);
		builder.append(resourcePath.substring(position));

		return builder.toString();
	}
	
	/**
	 * Return the path of the resource according to whether or not the resource
	 * has a customized version.
	 *
	 * @param resourcePath path of the resource.
	 * @return the path of the resource according to whether or not the resource
	 * has a customized version.
	 */
	public final String getPathToUse(String resourcePath) {
		// The customer path is computed twice: once for the existence check and once for the
		// result.
		if (existsCustomerResource(resourcePath)) {
			return getCustomerPath(resourcePath);
		} else {
		    return resourcePath;
		}
	}
}
