/*
 * Sends a map of parameters to an http or https URL as a form-encoded POST body and returns the
 * server's reply as a string. The constructor installs a cookie handler for the whole JVM before
 * any request is made. sendMessage checks the protocol, encodes the parameters, opens the
 * connection, writes the body and then hands the connection to treatResponse, which logs any error
 * body and reads the normal body. Each failure that is turned into an exception becomes a
 * TransportException whose key tells which step failed.
 */
package com.ralbetia.pnyx.client.communication.transport;

import com.ralbetia.common.url.UrlHelper;
import com.ralbetia.common.utils.EncodingHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation of the TRANS_PROTOCOL Transport based on HTTP POST.
 * 
 */
public class HTTPPostTransport implements Transport<URL> {

	private static Log _logger = LogFactory
			.getLog(HTTPPostTransport.class);

	/**
	 * Create a new HTTPPostTransport object. Installs a default cookie
	 * handler that ignores cookies.
	 */
	public HTTPPostTransport() {
		// CookieHandler.setDefault is checked against NetPermission when a security manager is
		// active, so it runs as a privileged action; the handler is process-wide and every new
		// instance replaces it again.
		AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
			public Boolean run() {
				CookieHandler.setDefault(new NoCookiesHandler());
				return true;
			}
		});
	}

	/**
	 * {@inheritDoc}
	 */
	public String sendMessage(Map<String, String> parameters, final URL url)
			throws TransportException {

		// Accept either "http" or "https" protocols.
		if (!"http".equalsIgnoreCase(url.getProtocol())
				&& !"https".equalsIgnoreCase(url.getProtocol())) {
			throw new TransportException(
					TransportException.Key.UNSUPPORTED_PROTOCOL,
					"The protocol must be http or https. Found :: "
							+ url.getProtocol());
		}

		// The whole encoded body, parameter values included, goes to the debug log on the next
		// line.
		String message = UrlHelper.encodeParameters(parameters);
		_logger.debug("Sending message " + message + " to URL " + url);

		HttpURLConnection connection;
		try {
			// openConnection does not contact the server yet, and the cast holds because only http
			// and https reach this point.
			connection = (HttpURLConnection) url.openConnection();
		} catch (IOException e) {
			throw new TransportException(
					TransportException.Key.CANNOT_REACH_SERVER, e);
		}

		_logger.debug("Received a : "
				+ connection.getClass().getName());
		try {
			// The request method must be set before the output stream is requested.
			connection.setRequestMethod("POST");
		} catch (ProtocolException e) {
			throw new TransportException(
					TransportException.Key.UNSUPPORTED_PROTOCOL,
					"The POST method is not supported.", e);
		}

		connection.setDoInput(true);
		// Without doOutput, getOutputStream would refuse to return a stream for the body.
		connection.setDoOutput(true);
		connection.setUseCaches(false);
		connection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");

		OutputStreamWriter osw = null;
		try {
			// This is where the connection is actually made, so an unreachable host shows up here
			// as SENDING_ERROR; the writer uses the platform default charset.
			osw = new OutputStreamWriter(connection.getOutputStream());
			osw.write(message);
		} catch (IOException e) {
			throw new TransportException(
					TransportException.Key.SENDING_ERROR, e);
		} catch (Exception e) {
			// Exceptions other than IOException are only logged, and the method goes on to read a
			// response.
			_logger.debug("Exception caught in deliver. Cause: "
					+ e.getCause() + "Msg: " + e.getMessage());
			e.printStackTrace();
		} finally {
			// Flushing and closing the writer completes the body, and the finally block does it
			// even after a failed write.
			if (osw != null) {
				try {
					osw.flush();
					osw.close();
				} catch (IOException e) {
					_logger.debug(
							"Ignoring IOE on finally block.", e);
				}
			}

		}

		return treatResponse(connection).toString();

	}

	private static StringBuffer treatResponse(
			HttpURLConnection connection) throws TransportException {
		// Read the error stream, just for logging purposes
		if (connection.getErrorStream() != null) {
			// getErrorStream returns a stream only when the server answered with an error status;
			// its text is logged and never returned.
			BufferedReader errorBr = new BufferedReader(
					new InputStreamReader(
							connection.getErrorStream()));
			StringBuffer errorMsgBuf = new StringBuffer();
			try {
				String line;
				while ((line = errorBr.readLine()) != null) {
					errorMsgBuf.append(line);
				}
			} catch (IOException e) {
				_logger.error(
						"Error reading the error stream.", e);
			}
			_logger.error(errorMsgBuf);
		}

		StringBuffer stringBuffer = new StringBuffer();
		InputStream is;
		try {
			is = new BufferedInputStream(
					connection.getInputStream());
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The body is read to end of stream and held in memory before it is decoded.
			IOUtils.copy(is, baos);
			byte[] dataBytes = baos.toByteArray();
			stringBuffer.append(
					EncodingHelper.getString(dataBytes));

		} catch (IOException e) {
			throw new TransportException(
					TransportException.Key.RECEIVING_ERROR, e);
		}
		return stringBuffer;
	}

}
