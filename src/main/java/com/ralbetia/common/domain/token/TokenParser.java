package com.ralbetia.common.domain.token;

import com.ralbetia.common.utils.EncodingHelper;

import java.util.StringTokenizer;

import org.apache.commons.codec.binary.Base64;

/**
 * Utility class which parse a token from a String to object
 * 
 */
public final class TokenParser {
	public static PnyxProtocolTokenData parseToken(final String serialized) {
		if(serialized == null){
			return null;
		}
		String[] fields;
		StringTokenizer st;
		// StringTokenizer drops empty tokens, so an empty field or adjacent separators shift all
		// later indexes.
		st = new StringTokenizer(serialized, "-");

		// One field per token
		fields = new String[st.countTokens()];
		// Fewer than thirteen tokens makes a later index throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < fields.length; i++) {
			fields[i] = st.nextToken();
		}
		final TokenJCE token = new TokenJCE();

		// Indexes follow the order of TokenMultiElectionSerializer.serializeAsURLParameter
		token.setId(fields[0]);
		// A non-numeric creation time or timeout throws NumberFormatException here.
		token.setCreationDateTime(fields[1]);
		token.setInstitutionId(parseBase64(fields[4]));
		token.setElectionId(fields[2]);
		token.setElectionEventId(fields[3]);
		token.setVotingService(fields[5]);
		token.setCanDecrypt(fields[9]);
		token.setAreaId(fields[10]);
		token.setX509Fingerprint(fields[6]);
		// Username and institution id are decoded from Base64; a literal "null" field is a null
		// value.
		token.setUsername(parseBase64(fields[7]));
		token.setUserRole(fields[8]);
		token.setTimeout(fields[11]);
		token.setAuthTokenSignature(parseBase64Bytes(fields[12]));
		// Election session data after field 12 is not read back.
		return token;
	}

	private static byte[] parseBase64Bytes(final String base64) {
		return Base64.decodeBase64(EncodingHelper.getBytes(base64));
	}

	private static String parseBase64(final String base64) {
		// The serializer writes a null value as "null", and the others with this encoding.
		return "null".equals(base64) ? null : EncodingHelper.getString(parseBase64Bytes(base64));
	}
}
