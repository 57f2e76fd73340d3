/*
 * Names the XML elements of a secure vote message: header fields, the body, an envelope holding
 * encrypted key and data, and a signed part with signature, data, VRR, hashed ballot id, public
 * data and auth token.
 */
package com.ralbetia.common.messages;

/**
 * Abstract, so it is never instantiated directly; only its static fields are used.
 */
public abstract class SecureMessageConstants {

	public static final String MESSAGE_ELEMENT = "message";
	public static final String HEADER_ELEMENT = "header";
	public static final String ID_ELEMENT = "id";
	public static final String SOURCE_ELEMENT = "source";
	public static final String DESTINATION_ELEMENT = "destination";
	public static final String TIMESTAMP_ELEMENT = "timestamp";
	public static final String BODY_ELEMENT = "body";
	
	/**
	 * Children of the body's envelope.
	 */
	public static final String ENVELOPE_ELEMENT = "envelope";
	public static final String ENC_KEY_ELEMENT = "enc_key";
	public static final String ENC_KEY_VOTER_ELEMENT = "enc_key_voter";
	public static final String ENC_DATA_ELEMENT = "enc_data";
	
	/**
	 * Elements of the signed part and the VRR it carries.
	 */
	public static final String SIGNED_ELEMENT = "signed";
	public static final String SIGNATURE_ELEMENT = "signature";
	public static final String DATA_ELEMENT = "data";
	public static final String VRR_ELEMENT = "vrr";
	public static final String ENV_ID_ELEMENT = "end_iv";
	public static final String HASHED_BALLOT_ID_ELEMENT = "hashed_ballot_id";
	public static final String PUBLIC_DATA_ELEMENT = "public_data";
	public static final String AUTH_TOKEN_ELEMENT = "auth_token";
	
}
