/*
 * Holds the fixed element and attribute names of secure message XML as string constants. None of
 * these values are read by the code in this package. The class is abstract and holds only static
 * fields, so it has no instances; callers refer to the constants by class name.
 */
package com.ralbetia.pnyx.client.communication.application.message;

/**
 * Provides fixed values for message building and parsing.
 */
public abstract class SecureMessageConstants {

    /**
     * Most names are lowercase with underscores; CANDECRYPT_ELEMENT at the end of the element list
     * is the camel-case exception.
     */
    public static final String MESSAGE_ELEMENT = "message";

    public static final String HEADER_ELEMENT = "header";

    public static final String ID_ELEMENT = "id";

    public static final String SOURCE_ELEMENT = "source";

    public static final String DESTINATION_ELEMENT = "destination";

    public static final String TIMESTAMP_ELEMENT = "timestamp";

    public static final String BODY_ELEMENT = "body";

    public static final String ENVELOPE_ELEMENT = "envelope";

    /**
     * The enc_key name and this voter variant are separate element names; changing one does not
     * affect the other.
     */
    public static final String ENC_KEY_ELEMENT = "enc_key";
    public static final String ENC_KEY_VOTER_ELEMENT = "enc_key_voter";

    public static final String ENC_DATA_ELEMENT = "enc_data";

    public static final String SIGNED_ELEMENT = "signed";

    public static final String SIGNATURE_ELEMENT = "signature";

    public static final String DATA_ELEMENT = "data";
    public static final String VRR_ELEMENT = "vrr";
    public static final String ENV_ID_ELEMENT = "env_id";
    public static final String HASHED_BALLOT_ID_ELEMENT = "hashed_ballot_id";

    public static final String PUBLIC_DATA_ELEMENT = "public_data";

    public static final String AUTH_TOKEN_ELEMENT = "auth_token";

    public static final String X509_CERTIFICATE_ELEMENT = "x509_certificate";

    public static final String LOGIN_ELEMENT = "login";

    public static final String TIMEOUT_ELEMENT = "timeout";

    public static final String TOKEN_ID_ELEMENT = "token_id";

    public static final String ELECTION_ID_ELEMENT = "election_id";

    public static final String X509_FINGERPRINT_ELEMENT = "x509_fingerprint";

    public static final String CONTEXT_ELEMENT = "context";

    public static final String ROLE_ELEMENT = "role";

    /**
     * Its value, canDecrypt, is also the parameter name that
     * AbstractAuthenticationMessage.createMessage puts into the login map.
     */
    public static final String CANDECRYPT_ELEMENT = "canDecrypt";

    public static final String AREA_ELEMENT = "area";

    public static final String PROTOCOL_ATTRIBUTE = "protocol";

    public static final String TYPE_ATTRIBUTE = "type";

    public static final String HANDLER_ATTRIBUTE = "handler";

    /**
     * Shares the value election_id with ELECTION_ID_ELEMENT; only where it is used tells an
     * element from an attribute.
     */
    public static final String ELECTION_ID_ATTRIBUTE = "election_id";

    public static final String PROCESS_ATTRIBUTE = "process";

    /**
     * Likewise shares the value id with ID_ELEMENT.
     */
    public static final String ID_ATTRIBUTE = "id";

    public static final String ITEM_ATTRIBUTE = "item";

    public static final String BY_ATTRIBUTE = "by";

    public static final String VALUE_ATTRIBUTE = "value";
}
