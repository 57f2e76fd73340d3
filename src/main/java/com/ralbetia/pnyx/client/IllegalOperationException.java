/*
 * Signals a disallowed protocol operation. It carries a MessageKey that is passed unchanged, with
 * any message or cause, to PnyxProtocolException. The nested Key enum supplies key strings for a
 * null election, a disallowed transition, and the core operation combined with a recognized
 * certificate. The constructors accept any MessageKey, not only these.
 */
package com.ralbetia.pnyx.client;

import com.ralbetia.pnyx.protocol.PnyxProtocolException;

import com.ralbetia.MessageKey;

public class IllegalOperationException extends PnyxProtocolException {

    public enum Key implements MessageKey {

        ELECTION_CANT_BE_NULL("illegal_operation.null_election"),

        TRANSITION_NOT_ALLOWED("illegal_operation"),

        UNSUPPORTED_OPERATION_CORE_AND_RECOGNIZED("illegal_operation.core_with_recognized_certificate");

        private String _key;

        private Key(String key) {

            _key = key;
        }

        public final String getKey() {

            return _key;
        }
    };

    public IllegalOperationException(MessageKey key) {

        super(key);
    }

    public IllegalOperationException(MessageKey key, String message) {

        super(key, message);
    }

    public IllegalOperationException(MessageKey key, Throwable cause) {

        super(key, cause);
    }

    public IllegalOperationException(MessageKey key, String message, Throwable cause) {

        super(key, message, cause);
    }
}
