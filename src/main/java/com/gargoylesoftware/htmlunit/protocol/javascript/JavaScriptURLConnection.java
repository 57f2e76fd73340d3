package com.gargoylesoftware.htmlunit.protocol.javascript;

import java.net.URL;
import java.net.URLConnection;

/**
 * The connection of a javascript: URL. Such URLs are only handed to the browser, which runs the script, so
 * there is nothing to connect to.
 */
public final class JavaScriptURLConnection extends URLConnection {

    public JavaScriptURLConnection(final URL url) {
        super(url);
    }

    @Override
    public void connect() {
    }
}
