/*
 * Reads a signed vote message through XPath and checks it field by field. The constructor passes
 * to add each path the methods read; getters return single fields, while the check methods rebuild
 * derived values (envelope id, certificate fingerprint, hashed ballot id, signed VRR text) and
 * compare them with the message. getToken copies the nested auth token into a TokenJCE, whose
 * signed info ends the text that checkVRRSignature verifies. readUserCertificate needs an instance
 * built with a CertificateFactory.
 */
package com.ralbetia.common.messages;

import com.ralbetia.common.domain.token.TokenJCE;
import com.ralbetia.common.utils.EncodingHelper;
import com.ralbetia.crypto.CryptographicAlgorithms;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Date;

import javax.xml.xpath.XPathException;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecureMessageServer extends MessageServer {

	public static final Logger LOGGER = LoggerFactory.getLogger( SecureMessageServer.class );
	/**
	 * Stays null when the no-argument constructor is used, and readUserCertificate then throws
	 * NullPointerException.
	 */
	private CertificateFactory _cf = null;

	public SecureMessageServer( final CertificateFactory cf ) {
		// Runs the no-argument constructor first so all paths are registered before the factory is
		// stored.
		this();
		_cf = cf;
	}

	public SecureMessageServer() {
		super();

		addQNameCheckAttributes( "area" );
		addQNameCheckAttributes( "canDecrypt" );
		addQNameCheckAttributes( "signed" );

		// Paths fall into four groups: outer signature, certificate and signer; VRR fields; the
		// auth token nested inside the VRR; and the envelope.
		add( "/message/body/signed/signature" );
		add( "/message/body/signed/x509_certificate" );
		add( "/message/body/signed/@by" );

		add( "/message/body/signed/data/vrr/env_id" );
		add( "/message/body/signed/data/vrr/timestamp" );
		add( "/message/body/signed/data/vrr/signed/data/auth_token/x509_fingerprint" );
		add( "/message/body/signed/data/vrr/public_data" );
		add( "/message/body/signed/data/vrr/hashed_ballot_id" );
		add( "/message/body/signed/data/vrr/signed/signature" );
		add( "/message/body/signed/data/vrr/signed/data/auth_token/login" );
		add( "/message/body/signed/data/vrr/signed/data/auth_token/timestamp" );
		add( "/message/body/signed/data/vrr/signed/data/auth_token/timeout" );
		add( "/message/body/signed/data/vrr/signed/data/auth_token/token_id" );
		add( "/message/body/signed/data/vrr/signed/data/auth_token/election_id" );
		add( "/message/body/signed/data/vrr/signed/data/auth_token/context/role" );
		add( "/message/body/signed/data/vrr/signed/data/auth_token/context/canDecrypt/@value" );
		add( "/message/body/signed/data/vrr/signed/data/auth_token/context/area/@id" );

		add( "/message/body/envelope/enc_key" );
		add( "/message/body/envelope/enc_data" );

	}

	public String getVoterLogin() throws XPathException {
		return getString( "/message/body/signed/@by" );
	}

	public String getAuthLogin() throws XPathException {
		return getString( "/message/body/signed/data/vrr/signed/data/auth_token/login" );
	}

	public String getPublicData() throws XPathException {
		return getString( "/message/body/signed/data/vrr/public_data" );
	}

	public String getEncryptedKey() throws XPathException {
		return getString( "/message/body/envelope/enc_key" );
	}

	public String getEncryptedData() throws XPathException {
		return getString( "/message/body/envelope/enc_data" );
	}

	public String getUserX509Certificate() throws XPathException {
		return getString( "/message/body/signed/x509_certificate" );
	}

	/**
	 * Joins signer, certificate, envelope id, VRR timestamp, hashed ballot id, public data and
	 * token signed info with ';' in this order, which must match the text the voter signed or
	 * checkVRRSignature fails.
	 */
	public String getVrrDataAsString( CryptographicAlgorithms ca )
			throws XPathException {
		StringBuffer sb = new StringBuffer();
		sb.append( getString( "/message/body/signed/@by" ) );
		sb.append( ";" );
		sb.append( getString( "/message/body/signed/x509_certificate" ) );
		sb.append( ";" );
		sb.append( getString( "/message/body/signed/data/vrr/env_id" ) );
		sb.append( ";" );
		sb.append( getString( "/message/body/signed/data/vrr/timestamp" ) );
		sb.append( ";" );
		sb.append( getString( "/message/body/signed/data/vrr/hashed_ballot_id" ) );
		sb.append( ";" );
		sb.append( getString( "/message/body/signed/data/vrr/public_data" ) );
		sb.append( ";" );
		sb.append( getToken( ca ).getSignedInfo() );
		return sb.toString();
	}

	/**
	 * Expected fingerprint is the Base64 encoding of the hash of the Base64-decoded certificate,
	 * compared as text with the auth token's x509_fingerprint.
	 */
	public boolean checkFingerPrint( CryptographicAlgorithms ca )
			throws XPathException {
		String userCertificate = getUserX509Certificate();
		String fingerPrint = getString( "/message/body/signed/data/vrr/signed/data/auth_token/x509_fingerprint" );
		boolean ok = false;
		// A missing certificate or fingerprint leaves ok false without hashing.
		if ( userCertificate != null && fingerPrint != null ) {
			ok = new String(
					Base64.encodeBase64( CryptographicAlgorithms.hash( Base64
							.decodeBase64( userCertificate ) ) ) )
					.equals( fingerPrint );
		}
		// On a mismatch both values are logged at info level for diagnosis.
		if ( !ok ) {
			LOGGER.info( "USER_CERTIFICATE :: '" + userCertificate
					+ "' FINGERPRINT :: '" + fingerPrint + "'" );
		}
		return ok;
	}

	/**
	 * Builds a fresh TokenJCE on each call from the auth token fields as strings; the token
	 * signature is stored both as its Base64 text and as decoded bytes.
	 */
	public TokenJCE getToken( CryptographicAlgorithms ca )
			throws XPathException {
		TokenJCE at = new TokenJCE( ca );
		at.setUsername( this
				.getString( "/message/body/signed/data/vrr/signed/data/auth_token/login" ) );
		at.setCreationDateTime( this
				.getString( "/message/body/signed/data/vrr/signed/data/auth_token/timestamp" ) );
		at.setTimeout( this
				.getString( "/message/body/signed/data/vrr/signed/data/auth_token/timeout" ) );
		at.setId( this
				.getString( "/message/body/signed/data/vrr/signed/data/auth_token/token_id" ) );
		at.setElectionId( this
				.getString( "/message/body/signed/data/vrr/signed/data/auth_token/election_id" ) );
		at.setX509Fingerprint( this
				.getString( "/message/body/signed/data/vrr/signed/data/auth_token/x509_fingerprint" ) );
		at.setUserRole( this
				.getString( "/message/body/signed/data/vrr/signed/data/auth_token/context/role" ) );
		at.setCanDecrypt( this
				.getString( "/message/body/signed/data/vrr/signed/data/auth_token/context/canDecrypt/@value" ) );
		at.setAreaId( this
				.getString( "/message/body/signed/data/vrr/signed/data/auth_token/context/area/@id" ) );
		at.setAuthTokenSignatureString( this
				.getString( "/message/body/signed/data/vrr/signed/signature" ) );
		at.setAuthTokenSignature( Base64.decodeBase64( this
				.getString( "/message/body/signed/data/vrr/signed/signature" ) ) );
		return at;
	}

	/**
	 * Valid window is token timestamp through timestamp plus timeout, both ends included: with
	 * timestamp 1000 and timeout 500, dates 1000 to 1500 ms pass and 1501 fails. Non-numeric
	 * values throw NumberFormatException.
	 */
	public boolean checkVoteCastDuringValidityOfTheToken( final Date credRecDt )
			throws NumberFormatException, XPathException {
		long tts = Long
				.parseLong( getString( "/message/body/signed/data/vrr/signed/data/auth_token/timestamp" ) );
		long timeout = Long
				.parseLong( getString( "/message/body/signed/data/vrr/signed/data/auth_token/timeout" ) );
		final long end = tts + timeout;
		final Date startValidity = new Date( tts );
		final Date endValidity = new Date( end );

		return !( credRecDt.before( startValidity ) || credRecDt
				.after( endValidity ) );
	}

	/**
	 * Envelope id is Base64 of the hash of enc_key, enc_data and election_id concatenated with no
	 * separator, so changing any part or their order changes the id.
	 */
	public boolean checkEnvelopeID( CryptographicAlgorithms ca )
			throws XPathException {
		StringBuffer vrrSignedData = new StringBuffer();
		vrrSignedData.append( getString( "/message/body/envelope/enc_key" ) );
		vrrSignedData.append( getString( "/message/body/envelope/enc_data" ) );
		vrrSignedData.append( getString( "/message/body/signed/data/vrr/signed/data/auth_token/election_id" ) );
		String envId = getString( "/message/body/signed/data/vrr/env_id" );
		byte[] envelopeBytes = CryptographicAlgorithms.hash( EncodingHelper
				.getBytes( vrrSignedData.toString() ) );
		String calculatedEnvId = EncodingHelper.getString( Base64
				.encodeBase64( envelopeBytes ) );
		return calculatedEnvId.equals( envId );
	}

	public Certificate readUserCertificate() throws CertificateException,
			XPathException {
		// Decodes the Base64 certificate text and parses the bytes with the factory given to the
		// constructor.
		return _cf
				.generateCertificate( new ByteArrayInputStream(
						Base64.decodeBase64( getUserX509Certificate() ) ) );
	}

	public boolean checkVRRSignature( final CryptographicAlgorithms ca,
			final PublicKey cacert ) throws XPathException {
		// Verifies the outer signature over getVrrDataAsString with the given public key; the
		// signature text is turned into bytes and then Base64 decoded.
		return CryptographicAlgorithms.verify(
				EncodingHelper.getBytes( getVrrDataAsString( ca ) ),
				Base64.decodeBase64( EncodingHelper
						.getBytes( getString( "/message/body/signed/signature" ) ) ),
				cacert );
	}

	public boolean checkHashedBallotId( final String ballotId,
			final CryptographicAlgorithms ca ) throws XPathException {
		String hashedBallotIdFromMessage = getHashedBallotId();
		// ballotId.getBytes() uses the platform default charset, so the hash matches only if the
		// sender encoded the id the same way.
		String hashedBallotId = new String(
				Base64.encodeBase64( CryptographicAlgorithms.hash( ballotId
						.getBytes() ) ) );
		return hashedBallotIdFromMessage.equals( hashedBallotId );
	}

	public String getHashedBallotId() throws XPathException {
		return getString( "/message/body/signed/data/vrr/hashed_ballot_id" );
	}

	public String getElection() throws XPathException {
		return getString( "/message/body/signed/data/vrr/signed/data/auth_token/election_id" );
	}

	/**
	 * Compares exactly, case-sensitive, with the auth token login.
	 */
	public boolean checkAuthLogin( final String authlogin )
			throws XPathException {
		return getString(
				"/message/body/signed/data/vrr/signed/data/auth_token/login" )
				.equals( authlogin );
	}

	/**
	 * Compares with the signer named in the by attribute of the outer signed element.
	 */
	public boolean checkVoterLogin( final String voter ) throws XPathException {
		return getString( "/message/body/signed/@by" ).equals( voter );
	}

	public boolean checkElection( final String election )
			throws XPathException {
		return getString(
				"/message/body/signed/data/vrr/signed/data/auth_token/election_id" )
				.equals( election );
	}

	/**
	 * Returns the outer signature, not the auth token's own signature inside the VRR.
	 */
	public String getSignature() throws XPathException {
		return getString( "/message/body/signed/signature" );
	}

	/**
	 * Returns the raw value attribute text without converting it to a boolean.
	 */
	public String getContextDecrypt() throws XPathException {
		return getString( "/message/body/signed/data/vrr/signed/data/auth_token/context/canDecrypt/@value" );
	}

	public String getAreaId() throws XPathException {
		return getString( "/message/body/signed/data/vrr/signed/data/auth_token/context/area/@id" );
	}
	
}
