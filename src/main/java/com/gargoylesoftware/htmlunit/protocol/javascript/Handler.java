package com.gargoylesoftware.htmlunit.protocol.javascript;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * JavaScript URI scheme Handler.
 * 
 * The JS Url looks like javascript:[ecmascript expression]
 */
public final class Handler extends URLStreamHandler {
    /*
     * (non-Javadoc)
     * @see java.net.URLStreamHandler#openConnection(java.net.URL)
     */
    @Override
    protected final URLConnection openConnection(final URL url) {
        // Each javascript: URL opened through this handler gets its own JavaScriptURLConnection.
        return new JavaScriptURLConnection(url);
    }
}
