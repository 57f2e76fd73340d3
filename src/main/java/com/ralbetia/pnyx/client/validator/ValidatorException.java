package com.ralbetia.pnyx.client.validator;

import com.ralbetia.common.domain.election.ballot.Ballot;
import com.ralbetia.pnyx.protocol.PnyxProtocolException;

import com.ralbetia.MessageKey;

public class ValidatorException extends PnyxProtocolException {

    /**
     * Each key names a message bundle entry and the number of parameters its message expects;
     * Error checks that count on construction.
     */
    public enum BallotErrorKey implements MessageKey {

        BALLOT_ERRORS("ballot.errors", 0),

        INVALID_ANSWER_ID("ballot.invalid_answer_id", 0),

        /**
         * The single parameter is the number of marked answers, e.g. 2 when two board members are
         * selected.
         */
        TOO_MANY_ANSWERS("ballot.too_many_answers", 1),

        NOT_ENOUGH_ANSWERS("ballot.not_enough_answers", 1),

        /**
         * The single parameter is the required minimum length, or 0 when a required delegate value
         * is empty.
         */
        ANSWER_TOO_SHORT("ballot.answer_too_short", 1),

        /**
         * The single parameter is the maximum length or, for delegation answers, the trimmed
         * length of a value that should be empty.
         */
        ANSWER_TOO_LONG("ballot.answer_too_long", 1),

        // points
        NOT_PARSEABLE_INTEGER("ballot.answer_not_integer", 1),

        NEGATIVE_VALUE("ballot.negative_value", 0),

        NOT_CORRELATIVE("ballot.not_correlative", 0),

        /**
         * Expects two parameters, unlike the other point keys.
         */
        TOO_MANY_POINTS("ballot.too_many_points", 2),

        INNER_TOO_MANY_ANSWERS("ballot.inner_too_many_answers", 1),

        INNER_NOT_ENOUGH_ANSWERS("ballot.inner_not_enough_answers", 1),

        BLANK_HAS_ANSWERS("ballot.blank_has_answers", 0);

        private final String _key;

        private final int _parameterSize;


        private BallotErrorKey(String key, int parameterSize) {
            _key = key;
            _parameterSize = parameterSize;
        }


        public final String getKey() {
            return _key;
        }


        public final int getParameterSize() {
            return _parameterSize;
        }

    }

    private Ballot _ballot;


    public Ballot getBallot() {
        return _ballot;
    }

    private ErrorMessage _errorMessage;


    /**
     * @return the _errorMessage
     */
    public ErrorMessage getErrorMessage() {
        return _errorMessage;
    }


    /**
     * Constructs a new instance with the specified detail message messageKey. The cause is not initialized, and may
     * subsequently be initialized by a call to Throwable.initCause(java.lang.Throwable).
     * 
     * @param messageKey
     *            the detail message messageKey. The detail message is saved for later retrieval by the
     *            Throwable.getMessage() method.
     */
    public ValidatorException(MessageKey messageKey, Ballot ballot, ErrorMessage errors) {
        // This constructor is the only one that sets a ballot and an error list; with the others
        // both stay null and the formatter falls back to the exception's message.
        super(messageKey);
        _ballot = ballot;
        _errorMessage = errors;
    }


    /**
     * Constructs a new exception with the specified detail messageKey and cause.
     * 
     * Note that the detail message associated with cause is not automatically incorporated into this exception's detail
     * messageKey.
     * 
     * @param cause
     *            the cause (which is saved for later retrieval by the Throwable.getCause() method). (A null value is
     *            permitted, and indicates that the cause is nonexistent or unknown.)
     */
    public ValidatorException(MessageKey messageKey, String message, Throwable cause) {
        super(messageKey, message, cause);
    }


    /**
     * Constructs a new exception with the specified detail message.
     * 
     * The cause is not initialized, and may subsequently be initialized by a call to Throwable.initCause(Throwable).
     * 
     * @param messageKey
     *            the detail message messageKey. The detail message is saved for later retrieval by the
     *            Throwable.getMessage() method.
     */
    public ValidatorException(MessageKey messageKey, String message) {
        super(messageKey, message);
    }


    /**
     * Constructs a new exception with the specified cause and a detail message of
     * (cause==null ? null : cause.toString()) (which typically contains the class and detail message of cause). This
     * constructor is useful for exceptions that are little more than wrappers for other throwables (for example,
     * PrivilegedActionException).
     * 
     * @param cause
     *            the cause (which is saved for later retrieval by the Throwable.getCause() method). (A null value is
     *            permitted, and indicates that the cause is nonexistent or unknown.)
     */
    public ValidatorException(MessageKey messageKey, Throwable cause) {
        super(messageKey, cause);
    }


    /**
     * Constructs a new exception with the specified detail message.
     * 
     * The cause is not initialized, and may subsequently be initialized by a call to Throwable.initCause(Throwable).
     * 
     * @param messageKey
     *            the detail message messageKey. The detail message is saved for later retrieval by the
     *            Throwable.getMessage() method.
     */
    public ValidatorException(MessageKey messageKey) {
        super(messageKey);
    }
}
