/*
 * Builds an issuer-keyed selector from an XML properties file and hands every lookup to it. Each
 * constructor creates the inner selector and fills it through initProperties. An entry's key is
 * either an issuer DN or "default", and its value is the extractor class to instantiate. The path
 * constructor looks for the file on the classpath first, then opens the path as a URL, all inside
 * a privileged action.
 */
package com.ralbetia.pnyx.client.cert.impl;

import com.ralbetia.pnyx.client.cert.CertificatePrincipalExtractor;
import com.ralbetia.pnyx.client.cert.CertificatePrincipalExtractorSelector;
import com.ralbetia.pnyx.client.cert.IssuerDNCertificatePrincipalExtractorSelector;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.InvalidPropertiesFormatException;
import java.util.Map;
import java.util.Properties;

import javax.security.auth.x500.X500Principal;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Selects the certificate principal extractor by issuer DN, as configured in an XML properties file.
 * 
 */
public class PropertiesCertificateParserSelector implements CertificatePrincipalExtractorSelector {

	private static final Log LOGGER = LogFactory.getLog(PropertiesCertificateParserSelector.class);
	private final IssuerDNCertificatePrincipalExtractorSelector _selector;
	
	public PropertiesCertificateParserSelector(String pathXml) {
		_selector = new IssuerDNCertificatePrincipalExtractorSelector();

		AccessController.doPrivileged(new PrivilegedAction<InputStream>() {
			@Override
			public InputStream run() {
				// A null result means the resource was not found on the classpath, which triggers
				// the URL attempt below.
				InputStream propertiesIs = PropertiesCertificateParserSelector.class.getResourceAsStream(pathXml);
				
				//The file was not located in the classpath, so let's try to read it as an URL
				if (propertiesIs == null) {
					// A bad URL or a failed open is only logged at debug level. The stream then
					// stays null and is passed on to initProperties as it is.
					try {
						propertiesIs = new URL(pathXml).openStream();
					} catch (MalformedURLException e) {
						LOGGER.debug(e.getMessage());
					} catch (IOException e) {
						LOGGER.debug(e.getMessage());
					}
				}
			
				initProperties(propertiesIs);
				
				return propertiesIs;
			}});
	}
	
	public PropertiesCertificateParserSelector(InputStream xmlIs) {
		_selector = new IssuerDNCertificatePrincipalExtractorSelector();

		initProperties(xmlIs);
	}
	
	/**
	 * The stream is closed in the finally block on every path, so callers must not reuse it
	 * afterwards. Load errors are rethrown as RuntimeException with the original cause attached.
	 */
	private void initProperties(InputStream propertiesIs){
		Properties certParsersProperties = new Properties();
		Map<X500Principal, CertificatePrincipalExtractor> certParsers = new HashMap<X500Principal, CertificatePrincipalExtractor>();
		try {
			certParsersProperties.loadFromXML(propertiesIs);
			for (Map.Entry<Object, Object> entry : certParsersProperties.entrySet()) {
				// For example, key "default" sets the fallback extractor, and key "CN=Test CA,
				// C=ES" registers its class for certificates issued under that DN. A malformed DN
				// makes X500Principal throw IllegalArgumentException.
				if ("default".equals(entry.getKey())) {
					_selector.setDefaultCertificatePrincipalExtractor(buildInstance((String) entry.getValue()));
				}
				else {
					certParsers.put(new X500Principal((String) entry.getKey()), buildInstance((String) entry.getValue()));
				}
			}
			// The map is installed only after every entry has been built, so a failure partway
			// through leaves the selector without a map.
			_selector.setCertificatePrincipalExtractors(certParsers);
		}catch (final InvalidPropertiesFormatException e) {
			throw new RuntimeException("The xml properties format is incorrect.", e);
		}catch (final IOException e) {
			throw new RuntimeException("Error accessing to the properties stream.", e);
		} finally {
			IOUtils.closeQuietly(propertiesIs);
		}
	}	
	
	/**
	 * Each class needs an accessible no-argument constructor and must implement
	 * CertificatePrincipalExtractor. Any failure, including a failed cast, is wrapped in a
	 * RuntimeException that names the class.
	 */
	private static CertificatePrincipalExtractor buildInstance(String className) {
		try {
			return (CertificatePrincipalExtractor) Class.forName(className).newInstance();
		} 
		catch (Exception e) {
			throw new RuntimeException("Could not instantiate class of type :: " + className, e);
		}
	}
	
	public CertificatePrincipalExtractor searchPrincipalExtractor(Certificate cert){
	    return _selector.searchPrincipalExtractor(cert);
	}
	
}
