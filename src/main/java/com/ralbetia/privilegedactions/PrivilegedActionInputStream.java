package com.ralbetia.privilegedactions;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.PrivilegedAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * clase para operar con InputStream como PrivilegedAction.
 */
public class PrivilegedActionInputStream implements PrivilegedAction<InputStream> {

    private static final Logger LOGGER =
            LoggerFactory.getLogger(PrivilegedActionInputStream.class);

    private final String _path;

    /**
     * The path is tried first as a classpath resource and then as a URL.
     */
    public PrivilegedActionInputStream(final String path) {
        this._path = path;
    }

    /**
     * Abre la ruta como resource o, si no existe, como URL.
     *
     * @return el InputStream del resource, o null si no se ha podido abrir.
     */
    private InputStream openResource() {
        // A path without a leading slash is resolved relative to this class's package.
        InputStream is = PrivilegedActionInputStream.class.getResourceAsStream(_path);
        // si no lo ha encontrado como "resource"
        if (is == null) {
            try {
                final URL url = new URL(_path);
                is = url.openStream();
            } catch (final MalformedURLException e) {
                LOGGER.debug(e.getMessage());
            } catch (final IOException e) {
                LOGGER.debug(e.getMessage());
            }
        }
        return is;
    }

    /**
     * Meant to run inside AccessController.doPrivileged so the open uses this code's permissions;
     * the result is an InputStream or null.
     */
    public InputStream run() {
        return openResource();
    }
}
