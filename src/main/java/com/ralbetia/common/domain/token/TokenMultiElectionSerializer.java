package com.ralbetia.common.domain.token;

import com.ralbetia.common.utils.EncodingHelper;

import java.util.Iterator;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Serializes a token: all the token's information in a single string, and the
 * information to be signed.
 * 
 */
public class TokenMultiElectionSerializer {
	
	private static final Log LOGGER = LogFactory.getLog(TokenMultiElectionSerializer.class);
	
	private final TokenMultiElection _token;

	public TokenMultiElectionSerializer(final TokenMultiElection token) {
		super();
		_token = token;
	}

	/**
	 * Returns a String with the needed information to be signed: the username,
	 * creation time, timeout, id, election id, certificate fingerprint, user role,
	 * decryption flag and area id, separated by "-".
	 * 
	 * @return a String with the needed information to be signed
	 */
	public final String getSignedInfo() {
		// Field order and the "-" separator define what is signed; any change breaks checking of
		// signatures made before it.
		final StringBuffer sb = new StringBuffer();
		sb.append(_token.getUsername());
		sb.append("-");
		sb.append(_token.getCreationDateTime());
		sb.append("-");
		sb.append(_token.getTimeout());
		sb.append("-");
		sb.append(_token.getId());
		sb.append("-");
		sb.append(_token.getElectionId());
		sb.append("-");
		sb.append(_token.getX509Fingerprint());
		sb.append("-");
		sb.append(_token.getUserRole());
		sb.append("-");
		sb.append(_token.getCanDecrypt());
		sb.append("-");
		sb.append(_token.getAreaId());
		final String signedData = sb.toString();
		
		// Logs the full signed data, including username and fingerprint, at debug level.
		LOGGER.debug("Token SIGNED data: " + signedData);
		
		return signedData;
	}

	/**
	 * Fields are joined by "-" in a fixed order that TokenParser reads by position; null fields
	 * become the text "null". The username, institution id and signature are Base64 encoded so
	 * that they never contain "-".
	 */
	public final String serializeAsURLParameter() {

		// Order is important
		return _token.getId() 
		+ serializeSecurely(_token.getCreationDateTime())
		+ serializeSecurely(_token.getElectionId())
		+ serializeSecurely(_token.getElectionEventId())
		+ serializeSecurely(_token.getInstitutionId() == null ? null : EncodingHelper.getString(Base64
				.encodeBase64(EncodingHelper.getBytes(_token.getInstitutionId()))))
		+ serializeSecurely(_token.getVotingService())
		+ serializeSecurely(_token.getX509Fingerprint()) 
		+ "-" + (_token.getUsername() == null ? "null" : recode(_token.getUsername()))
		+ serializeSecurely(_token.getUserRole()) 
		+ serializeSecurely(_token.getCanDecrypt())
		+ serializeSecurely(_token.getAreaId()) 
		+ serializeSecurely(_token.getTimeout())
		+ serializeSecurely(_token.getAuthTokenSignature() == null ? null : EncodingHelper
				.getString(Base64.encodeBase64(_token.getAuthTokenSignature()))) 
		+ "-" + getElectionsSerialized(";", true);
	}

	/**
	 * Serializes the given String with a special separator between Strings ("-"). It does not encode the String in
	 * Base64, so it may contain Strings not identifiable by the protocol that uses this separator.
	 * 
	 * @param value
	 *            the String to serialize
	 * @return the Serialization of the given String
	 */
	private static String serializeSecurely(final String value) {
		// The value is not encoded, so a "-" inside it shifts every later field when parsed.
		return "-" + (value == null ? "null" : value);
	}

	private static String recode(final String initial) {
		return EncodingHelper.getString(Base64.encodeBase64(EncodingHelper.getBytes(initial)));
	}

	/**
	 * For each election, serializes its id, its voted flag, each of its data entries as key and Base64 encoded value,
	 * and the "ENDELECTION" marker, all joined by the separator. Returns "null" if there are no elections.
	 * 
	 * @param separator
	 *            the String to separate fields (do not use if it cannot be in any serialized field)
	 * @param getExpiredSessions
	 *            not used
	 * @return the String representation of the elections
	 */
	private String getElectionsSerialized(final String separator, final boolean getExpiredSessions) {
		final StringBuilder sb = new StringBuilder("");
		// for each session
		final Map<String, Map<String, String>> electionData = _token.getElections();

		if (electionData == null || electionData.size() == 0) {
			sb.append("null");
		} else {
			final Iterator<Map.Entry<String, Map<String, String>>> iter = electionData.entrySet().iterator();
			while (iter.hasNext()) {
				
				final Map.Entry<String, Map<String, String>> entry = iter.next();
				
				final String sessionId = entry.getKey();
				// Null when the session has no voted entry, which is written as "null".
				final Boolean votableValue = _token.getVotedElections().get(sessionId);

				final Map<String, String> valueData = entry.getValue();
				sb.append(sessionId).append(separator).append(votableValue);
				// Encode
				if (valueData != null) {
					
					for (final Map.Entry<String, String> value : valueData.entrySet()) {
						final String key = value.getKey();
						final String v = value.getValue();
						
						// Only the values are Base64 encoded; keys and session ids go in as they
						// are, so they must not contain the separator.
						sb.append(separator).append(key).append(separator).append(recode(v));
						
					}
				}
				sb.append(separator).append("ENDELECTION");
				if (iter.hasNext()) {
					sb.append(separator);
				}
			}
		}
		return sb.toString();
	}

}
