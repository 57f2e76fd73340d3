package com.ralbetia.common.domain.i18n;

import com.ralbetia.common.domain.hibernate.entity.i18n.Message;
import com.ralbetia.internationalization.ConfigurationProperties;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Utility class that provides a method to give a Message a default initial
 * value.
 * 
 */
public final class MessageInitializer {
	private final ConfigurationProperties _configurationProperties;

	/**
	 * One shared instance loads the configuration once for all calls.
	 */
	private static final MessageInitializer THE_ONE = new MessageInitializer();

	/**
	 * Private constructor.
	 */
	private MessageInitializer() {
		_configurationProperties = new ConfigurationProperties();
	}

	/**
	 * Initializes the newMessage with the default value of the
	 * <code>defaultKey</code> for all the supported languages obtained from the
	 * resource bundle with the <code>defaultResource</code> name.
	 * 
	 * @param newMessage
	 *            the message to initialize
	 * @param defaultKey
	 *            the key of the default value in the resource bundle
	 * @param defaultResource
	 *            the base name of the resource bundle
	 */
	public static void initialize(final com.ralbetia.common.domain.hibernate.entity.i18n.Message newMessage,
			final String defaultKey, final String defaultResource) {
		final Iterable<Locale> supportedLocales = THE_ONE._configurationProperties.getSupportedLocales();
		// Bundles are looked up through the calling thread's context class loader, so they must be
		// visible to it.
		final ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
		for (final Locale locale : supportedLocales) {

			// Standard bundle lookup may fall back to a more general or default-locale bundle, so
			// a locale without its own file still gets a value.
			final ResourceBundle bundle = ResourceBundle.getBundle(defaultResource, locale, contextClassLoader);
			// A missing key throws a MissingResourceException and stops the loop, leaving the
			// message partly filled.
			final String defaultMsg = bundle.getString(defaultKey);
			newMessage.putLocalizedMessage(locale, defaultMsg);
		}
	}
}
