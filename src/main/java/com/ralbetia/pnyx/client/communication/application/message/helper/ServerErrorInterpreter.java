/*
 * Turns a server error text into a PnyxMessagesException key. The text is first matched by its
 * leading exception class name, the "Name :: message" form that ServerErrorFormatter.errorToString
 * builds. For some class names, phrases inside the text are then checked as well. The first test
 * that passes decides the key, anything unmatched falls back to SERVER_REPORTED_ERROR, and each
 * result is logged at debug level.
 */
package com.ralbetia.pnyx.client.communication.application.message.helper;

import com.ralbetia.pnyx.client.communication.application.message.PnyxMessagesException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Class ServerErrorInterpreter.
 *
 */
public final class ServerErrorInterpreter {

	/**
	 * Instantiates a new server error interpreter.
	 */
	private ServerErrorInterpreter() {
		// The constructor is private, so the class is used only through its static method.
		super();
	}
	
    /** The _logger. */
    private static Log _logger = LogFactory.getLog(ServerErrorInterpreter.class);

    /**
     * Server error message to message key.
     *
     * @param serverErrorMessage the server error message
     * @return the pnyx messages exception. key
     */
    public static PnyxMessagesException.Key serverErrorMessageToMessageKey(final String serverErrorMessage) {

        // Every branch below assigns this variable, so the compiler rejects any new branch that
        // leaves it unset.
        PnyxMessagesException.Key result;

        // A null text throws NullPointerException here. Prefixes are compared case-sensitively and
        // in this order.
        if (serverErrorMessage.startsWith("InvalidTokenException")) {
            result = PnyxMessagesException.Key.INVALID_TOKEN;
        } else if (serverErrorMessage.startsWith("TokenRequestException")) {

            // The phrases are tested in order, so the first one present wins. For example,
            // "TokenRequestException :: Voter not in Roll, inactive" yields
            // SERVER_ERROR_VOTER_INACTIVE, because "inactive" is tested before "Voter not in
            // Roll".
            if (serverErrorMessage.contains("Username or Password are incorrect.")) {
                result = PnyxMessagesException.Key.SERVER_ERROR_UNKNOWN_USER_PASSWORD;
            } else if (serverErrorMessage.contains("No election found for electionId")) {

                result = PnyxMessagesException.Key.SERVER_ERROR_INVALID_ELECTION_ID;

            } else if (serverErrorMessage.contains("challenge")) {

                result = PnyxMessagesException.Key.SERVER_ERROR_BAD_TOKEN_CHALLENGE;

            } else if (serverErrorMessage.contains("inactive")) {

                result = PnyxMessagesException.Key.SERVER_ERROR_VOTER_INACTIVE;

            } else if (serverErrorMessage.contains("Voter not in Roll")) {

                result = PnyxMessagesException.Key.VOTER_NOT_IN_ROLL;

            } else {

                result = PnyxMessagesException.Key.SERVER_ERROR_TOKEN_REQUEST_ERROR;

            }

        } else if (serverErrorMessage.startsWith("VoterAuthorizationException")) {

            // For example, "VoterAuthorizationException :: Voter not authorized" gives
            // SERVER_ERROR_VOTER_UNAUTHORIZED. A text containing "maximum" gives
            // SERVER_ERROR_HAS_ALREADY_VOTED, whatever else it contains.
            if (serverErrorMessage.contains("maximum")) {

                result = PnyxMessagesException.Key.SERVER_ERROR_HAS_ALREADY_VOTED;

            } else if (serverErrorMessage.contains("not authorized")) {

                result = PnyxMessagesException.Key.SERVER_ERROR_VOTER_UNAUTHORIZED;

            } else if (serverErrorMessage.contains("not open")) {

                result = PnyxMessagesException.Key.SERVER_ERROR_ELECTION_NOT_OPEN;

            } else if (serverErrorMessage.contains("not active")) {

                result = PnyxMessagesException.Key.SERVER_ERROR_VOTER_INACTIVE;

            } else {

                result = PnyxMessagesException.Key.SERVER_ERROR_AUTHORIZATION_ERROR;

            }

        } else if (serverErrorMessage.startsWith("CertPathValidatorException")) {

            result = PnyxMessagesException.Key.SERVER_ERROR_INVALID_CERTIFICATE_PATH;

        } else if (serverErrorMessage.startsWith("SecurityException")) {

            if (serverErrorMessage.contains("IOException")) {

                result = PnyxMessagesException.Key.SERVER_ERROR_UNKNOWN_USER_PASSWORD;

            } else {

                result = PnyxMessagesException.Key.SERVER_ERROR_UNKNOWN_USER_PASSWORD;

            }

        } else if (serverErrorMessage.startsWith("CertificateException")) {

            result = PnyxMessagesException.Key.SERVER_ERROR_BAD_FORMED_CERTIFICATE_PATH;

        } else if (serverErrorMessage.startsWith("IOException")) {

            result = PnyxMessagesException.Key.SERVER_ERROR_VALIDATING_WITH_REMOTE_SERVICE;

        } else if (serverErrorMessage.startsWith("AuthenticationServiceException")) {

            // If none of the three key texts appears, it is reported as a server error.
            result = PnyxMessagesException.Key.SERVER_REPORTED_ERROR;

            // Here the searched phrases are the keys' own getKey() strings, so the server text
            // must contain one of those key strings to be recognized.
            if (serverErrorMessage.contains(PnyxMessagesException.Key.SERVER_ERROR_INVALID_ELECTION_ID.getKey())) {

                result = PnyxMessagesException.Key.SERVER_ERROR_INVALID_ELECTION_ID;

            } else if (serverErrorMessage.contains(PnyxMessagesException.Key.SERVER_ERROR_INVALID_ELECTION_EVENT_ID.getKey())) {

                result = PnyxMessagesException.Key.SERVER_ERROR_INVALID_ELECTION_EVENT_ID;

            } else if (serverErrorMessage.contains(PnyxMessagesException.Key.SERVER_ERROR_INVALID_INSTITUTION_ID.getKey())) {

                result = PnyxMessagesException.Key.SERVER_ERROR_INVALID_INSTITUTION_ID;

            }

        } else {

            // Any other prefix, including an empty text, gives SERVER_REPORTED_ERROR.
            result = PnyxMessagesException.Key.SERVER_REPORTED_ERROR;

        }

        // The raw text and the chosen key are logged together so each mapping can be traced.
        _logger.debug(serverErrorMessage + " resolved as :: " + result.getKey());

        return result;

    }

}
