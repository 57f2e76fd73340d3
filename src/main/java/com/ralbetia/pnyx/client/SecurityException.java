/*
 * Signals a security failure through a MessageKey that each constructor passes unchanged to
 * PnyxProtocolException. Key covers bad XML signatures, illegal votes, malformed keystores and
 * secure message generation. Inside this package the simple name resolves to this class rather
 * than java.lang.SecurityException.
 */
package com.ralbetia.pnyx.client;

import com.ralbetia.pnyx.protocol.PnyxProtocolException;

import com.ralbetia.MessageKey;

public class SecurityException extends PnyxProtocolException {

    public enum Key implements MessageKey {

        XML_SIGNATURE_ERROR("security.bad_xml_signature"),

        ILLEGAL_VOTE("security.illegal_vote"),

        MALFORMED_KEYSTORE("security.malformed_keystore"),

        SECURE_MESSAGE_GENERATION("security.securemessage_generation");

        private String _key;

        private Key(String key) {

            _key = key;
        }

        public final String getKey() {

            return _key;
        }
    };

    public SecurityException(MessageKey key) {

        super(key);
    }

    public SecurityException(MessageKey key, String message) {

        super(key, message);
    }

    public SecurityException(MessageKey key, Throwable cause) {

        super(key, cause);
    }

    public SecurityException(MessageKey key, String message, Throwable cause) {

        super(key, message, cause);
    }
}
