package com.ralbetia.pnyx.client.communication.transport;

import java.net.CookieHandler;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A cookie handler that keeps no cookies: none are sent and those received are dropped.
 */
public final class NoCookiesHandler extends CookieHandler {

	@Override
	public Map<String, List<String>> get(final URI uri, final Map<String, List<String>> requestHeaders) {
		return Collections.emptyMap();
	}

	@Override
	public void put(final URI uri, final Map<String, List<String>> responseHeaders) {
	}
}
