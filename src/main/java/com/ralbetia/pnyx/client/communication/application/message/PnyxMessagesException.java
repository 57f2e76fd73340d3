/*
 * Defines the checked exception used by the message classes to report failed building, parsing or
 * signature checks and errors sent by the server. Each exception carries a MessageKey. The nested
 * Key enum supplies most of these keys, and each constant holds a dotted text key. The four
 * constructors pass the key, and any message and cause, straight to PnyxProtocolException. The
 * parameter type is MessageKey rather than Key, so the same exception can also carry keys from
 * other enums, such as the SecurityException keys used by the certificate and ballot messages.
 */
package com.ralbetia.pnyx.client.communication.application.message;

import com.ralbetia.pnyx.protocol.PnyxProtocolException;

import com.ralbetia.MessageKey;

public class PnyxMessagesException extends PnyxProtocolException {

    /**
     * {@link Key} constants definition.
     */
    public enum Key implements MessageKey {
        /**
         * Local failures while building a request, parsing a reply or checking its signature.
         */
        MESSAGE_GENERATION_FAILED("message.generation"),
        MESSAGE_PARSING_FAILED("message.parsing_error"),
        MESSAGE_INVALID_SIGNATURE("message.signature_error"),

        /**
         * Protocol-level problems with votes or elections, found outside the server error codes.
         */
        VOTE_EMPTY("pnyx_protocol.vote_empty"), 
        ELECTION_UNKNOWN("pnyx_protocol.election_unknown"),
        VOTE_MALFORMED("pnyx_protocol.vote_malformed"), 
        NO_NEXT_ELECTION("pnyx_protocol.no_next_election"),
        /**
         * Server-side error keys. ServerErrorInterpreter maps the trimmed "error" value of a login
         * response to a MessageKey, but which keys it picks is decided there.
         */
        SERVER_ERROR_INVALID_INSTITUTION_ID("pnyx_protocol.server_error.invalid_institutionID"),
        SERVER_ERROR_INVALID_ELECTION_ID("pnyx_protocol.server_error.invalid_electionID"),
        SERVER_ERROR_ELECTION_NOT_OPEN("pnyx_protocol.server_error.election_closed"),
        SERVER_ERROR_UNKNOWN_USER_PASSWORD("pnyx_protocol.server_error.unknown_user_password"),
        SERVER_ERROR_BAD_TOKEN_CHALLENGE("pnyx_protocol.server_error.bad_token_challenge"),
        /**
         * A general server error key, with no more specific reason.
         */
        SERVER_REPORTED_ERROR("pnyx_protocol.server_error"),
        SERVER_ERROR_VOTER_UNAUTHORIZED("pnyx_protocol.server_error.unauthorized_voter"),
        SERVER_ERROR_HAS_ALREADY_VOTED("pnyx_protocol.server_error.has_already_voted"),
        SERVER_ERROR_VOTER_INACTIVE("pnyx_protocol.server_error.inactive_voter"),
        SERVER_ERROR_AUTHORIZATION_ERROR("pnyx_protocol.server_error.authorization_error"),
        SERVER_ERROR_TOKEN_REQUEST_ERROR("pnyx_protocol.server_error.token_request_error"),
        SERVER_ERROR_INVALID_CERTIFICATE_PATH("pnyx_protocol.server_error.invalid_certificate_path"),
        SERVER_ERROR_BAD_FORMED_CERTIFICATE_PATH("pnyx_protocol.server_error.bad_certificate_path"),
        /**
         * These two have no SERVER_ERROR prefix in their names, but their text keys still sit
         * under the server_error branch.
         */
        INVALID_TOKEN("pnyx_protocol.server_error.invalid_token"), 
        INVALID_RECEIPT("pnyx_protocol.server_error.invalid_receipt"),

        SERVER_ERROR_VALIDATING_WITH_REMOTE_SERVICE("pnyx_protocol.server_error.validating_with_remote_service"),
        
        SERVER_ERROR_INVALID_ELECTION_EVENT_ID("pnyx_protocol.server_error.invalid_electionEventID"),
        
        VOTER_NOT_IN_ROLL("pnyx_protocol.server_error.voter_not_roll"),

        /**
         * The lone semicolon ends the constant list, so each constant above keeps a trailing
         * comma. New constants go before it.
         */
        ;
        /**
         * The text key given at construction, returned unchanged by getKey.
         */
        private String _key;

        private Key(final String key) {
            _key = key;
        }

        public final String getKey() {
            return _key;
        }
    };

    /**
     * Key only, with no detail message or cause.
     */
    public PnyxMessagesException(final MessageKey key) {
        super(key);
    }

    /**
     * Adds a detail message, such as the raw server error code used in parseResponse.
     */
    public PnyxMessagesException(final MessageKey key, final String message) {
        super(key, message);
    }

    /**
     * Wraps a lower-level cause, such as a security or parsing exception.
     */
    public PnyxMessagesException(final MessageKey key, final Throwable cause) {
        super(key, cause);
    }

    /**
     * Carries a key, a detail message and a cause, as in CertificatesMessage.
     */
    public PnyxMessagesException(final MessageKey key, final String message, final Throwable cause) {
        super(key, message, cause);
    }

}
