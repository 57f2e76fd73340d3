/*
 * Loads one customer's internationalization properties from the classpath into a new Properties
 * object. The result is empty when the name is null or the resource is absent. A read failure is
 * only logged.
 */
package com.ralbetia.customer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CustomerProperties {
	
	private static final Log LOGGER = LogFactory
			.getLog(CustomerProperties.class);
	
	public static Properties loadCustomerProperties(final String customerName) {
		final Properties ret = new Properties();
		if (customerName != null) {
			InputStream is = null;
			try {
				is = CustomerProperties.class
						.getResourceAsStream("/customers/" + customerName
								+ "/internationalization.properties");
				if (is != null) {
					ret.load(is);
				}
			} catch (final IOException e) {
				LOGGER.error(e);
			} finally {
				// closeQuietly accepts the null stream left when the resource is missing.
				IOUtils.closeQuietly(is);
			}
		}
		return ret;
	}
}
