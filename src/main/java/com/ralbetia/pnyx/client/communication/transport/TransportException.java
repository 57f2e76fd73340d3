/*
 * Carries a transport failure as a MessageKey plus an optional message and cause. The nested Key
 * enum names the failure causes, and HTTPPostTransport raises four of them.
 */
package com.ralbetia.pnyx.client.communication.transport;

import com.ralbetia.pnyx.client.communication.application.ApplicationProtocolException;

import com.ralbetia.MessageKey;

/**
 * Exception that informs about an error in the connection with the Serve in any
 * of the servlets.
 * 
 */
public class TransportException extends ApplicationProtocolException {

    /**
     * Keys defined for this exception.
     */
    public enum Key implements MessageKey{
        /**
         * Each constant stores a message key string, which getKey returns instead of the
         * constant's name.
         */
        CANNOT_REACH_SERVER("transport.connection_unreachable"), UNSUPPORTED_PROTOCOL(
                "transport.unsupported_protocol"), RECEIVING_ERROR(
                "transport.reception_error"), UNSUPPORTED_ENCODING(
                "transport.unsupported_encoding"), SENDING_ERROR(
                "transport.sending_error");

        private String _key;

        private Key(final String key) {
            this._key = key;
        }

        /**
         * {@inheritDoc}
         */
        public final String getKey() {
            return _key;
        }
    }

    /**
     * {@inheritDoc}
     */
    public TransportException(final MessageKey messageKey) {
        // All four constructors pass their arguments unchanged to ApplicationProtocolException and
        // accept any MessageKey, not only Key.
        super(messageKey);
    }

    /**
     * {@inheritDoc}
     */
    public TransportException(final MessageKey messageKey,
            final String message) {
        super(messageKey, message);
    }

    /**
     * {@inheritDoc}
     */
    public TransportException(final MessageKey messageKey,
            final String message, final Throwable cause) {
        super(messageKey, message, cause);
    }

    /**
     * {@inheritDoc}
     */
    public TransportException(final MessageKey messageKey,
            final Throwable cause) {
        super(messageKey, cause);
    }
}
