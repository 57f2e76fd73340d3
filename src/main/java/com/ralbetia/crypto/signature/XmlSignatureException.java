package com.ralbetia.crypto.signature;

/**
 * Raised when an XML document cannot be read or its signature cannot be checked.
 */
public class XmlSignatureException extends Exception {

    public XmlSignatureException(final String message) {
        super(message);
    }

    public XmlSignatureException(final Throwable cause) {
        super(cause);
    }

    public XmlSignatureException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
