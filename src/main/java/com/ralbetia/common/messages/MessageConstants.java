package com.ralbetia.common.messages;

import com.ralbetia.common.domain.LoginType;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Defines message field names used in communications between the client and the various server applications.
 */
public final class MessageConstants
{
    /**
     * Parameter name for user name.
     */
    public static final String USER_NAME = "username";

    /**
     * Parameter name for the password.
     */
    public static final String PASSWORD = "password";

    /**
     * Parameter name for to indicate that a user can decrypt.
     */
    public static final String CAN_DECRYPT = "canDecrypt";

    /**
     * Parameter name for the login type.
     */
    public static final String LOGIN_TYPE = "loginType";

    /**
     * Parameter name for the election id.
     */
    public static final String ELECTION_ID = "electionId";

    /**
     * Parameter name for the election event id.
     */
    public static final String ELECTION_EVENT_ID = "electionEventId";

    /**
     * Parameter name for the URL parent frame element.
     */
    public static final String PARENT_URL = "parenturl";

    /**
     * Parameter name for the institution id.
     */
    public static final String INSTITUTION_ID = "institutionId";

    /**
     * Parameter name for the URL to go to after a successful logout.
     */
    public static final String LOGOUT_SUCCESS_URL = "logoutSuccessUrl";

    /**
     * Return url error parameter string.
     */
    public static final String ERROR = "error";

    /**
     * Parameter name for the token.
     */
    public static final String TOKEN = "token";

    /**
     * Parameter name for the user pkcs12.
     */
    public static final String USER_PKCS12 = "userPKCS12";

    /**
     * Parameter name for user identification.
     */
    public static final String USER_IDENTIFICATION = "userIdentification";

    /**
     * Parameter name for the full name of the user.
     */
    public static final String USER_FULL_NAME = "userFullName";

    /**
     * Parameter name used to identify the signature of the user name and password in the URL.
     */
    public static final String AUTHENTICATION_RESULT_SIGNATURE = "authenticationResultSignature";

    /**
     * Value that will be submitted on the login parameters with the key LOGIN_TYPE when the user wants to login with a
     * recognized certificate.
     */
    public static final String RECOGNIZED_LOGIN_TYPE = "recognized";

    /**
     * Value that will be submitted on the login parameters with the key LOGIN_TYPE when the user wants to login with
     * advanced certificate.
     */
    public static final String ADVANCED_LOGIN_TYPE = "advanced";

    /**
     * Parameter name used to pass the signature that validates that the given user name and password are adequate.
     */
    public static final String USERNAME_AND_PASSWORD_SIGNATURE = "usernameAndPasswordSignature";

    /**
     * Parameter name used to pass the certificate chain that was used to sign the usernameAndPasswordSignature for the
     * purpose of recognized login.
     */
    public static final String RECOGNIZED_CERTIFICATE_CHAIN = "recognizedCertificateChain";

    /**
     * Logger for unknown login types.
     */
    private static Log _logger = LogFactory.getLog(MessageConstants.class);

    /**
     * Parameter for the value of a message.
     */
    public static final String MESSAGE = "message";

    /**
     * Parameter for the value of the site's language.
     */
    public static final String SITE_LANGUAGE = "siteLanguage";

    /**
     * Parameter for the value of the cert tab settings.
     */
    public static final String CERT_TAB = "certTab";

    /**
     * Parameter for the value of the language options.
     */
    public static final String LANG_OPTIONS = "langOptions";

    /**
     * Parameter for the PIN of a user's smart card.
     */
    public static final String PIN = "pin";

    /**
     * Attribute for passing a j_username to j_security_check.
     */
    public static final String JUSERNAME = "j_username";

    /**
     * Attribute for passing a j_password to j_security_check.
     */
    public static final String JPASSWORD = "j_password";

    /**
     * Name of attribute for message type.
     */
    public static final String MESSAGE_TYPE = "messageType";

    /**
     * Parameter key for the customer.
     */
    public static final String CUSTOMER = "customer";

    /**
     * Initial name value separator to be used in URL's.
     */
    public static final String NAME_VALUE_SEPARATOR = "=";

    /**
     * Initial element separator to be used in URL's.
     */
    public static final String PARAMETER_SEPARATOR = "&";

    /**
     * Initial parameter string separator to be used in URL's.
     */
    public static final String URL_PARAMETERS_SEPARATOR = "?";

    /**
     * URL Parameter name indicating whether accessibility status is enabled.
     */
    public static final String ACCESSIBILITY_FLAG = "accessible";

    /**
     * Name of the parameter used for xml transformations in which a special transform type will be used.
     */
    public static final String TRANSFORM_TYPE = "transformType";

    /**
     * Separator character used when storing multiple values in a delimited string in the VRR.
     */
    public static final String VRR_DATA_SEPARATOR = ";";

    /**
     * Private constructor since the class should not be instantiated.
     */
    private MessageConstants()
    {
        // Constructor not used.
    }

    /**
     * Return the string representation of the given login type.
     * 
     * @param type the login type enumeration.
     * @return the string representation.
     */
    public static String fromLoginType(final LoginType type)
    {
        String result = null;
        // A null type throws NullPointerException at this switch, while toLoginType below rejects
        // null explicitly.
        switch (type)
        {
            case ADVANCED:
                result = MessageConstants.ADVANCED_LOGIN_TYPE;
                break;
            case RECOGNIZED:
                result = MessageConstants.RECOGNIZED_LOGIN_TYPE;
                break;
            // Unknown types are logged and mapped to null rather than rejected, so callers must
            // handle a null result.
            default:
                _logger.error("Found an unknown login type :: " + type);
                break;
        }
        return result;
    }

    /**
     * Return the login type given by the string representation provided.
     * 
     * @param login a string representing the login type.
     * @return the login type object.
     */
    public static LoginType toLoginType(final String login)
    {
        LoginType result = null;

        if (login == null)
        {
            // A null login is rejected with an explicit message. An unrecognized string is logged
            // and returns null instead.
            throw new NullPointerException("The login type string is null");
        }

        // Matching is case-insensitive, so "ADVANCED" and "advanced" both map to
        // LoginType.ADVANCED.
        if (MessageConstants.ADVANCED_LOGIN_TYPE.equalsIgnoreCase(login))
        {
            result = LoginType.ADVANCED;
        }
        else if (MessageConstants.RECOGNIZED_LOGIN_TYPE.equalsIgnoreCase(login))
        {
            result = LoginType.RECOGNIZED;
        }
        else
        {
            _logger.error("Found an unknown login type :: " + login);
        }

        return result;
    }

}
