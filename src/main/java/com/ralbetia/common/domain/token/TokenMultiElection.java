package com.ralbetia.common.domain.token;

import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A Token allows to assert from the different user's sessions and services.
 * 
 */

public abstract class TokenMultiElection implements PnyxProtocolTokenData {
	private String _id;

	private boolean _debug = false;

	/**
	 * Kept as text, but setCreationDateTime only accepts decimal long values.
	 */
	private String _creationDateTime;

	private String _electionId;

	private String _electionEventId;

	private String _institutionId;

	/**
	 * Always held as a private copy; the setter and getter copy on the way in and out.
	 */
	private byte[] _authTokenSignature;

	private String _authTokenSignatureString;

	private String _votingService;
	
	private String _canDecrypt;

	private String _x509Fingerprint;

	private String _username;

	private String _userRole;

	private String _timeout;

	private String _areaId;

	/**
	 * TreeMap keeps the session ids sorted, which fixes the order they are serialized in.
	 */
	private Map<String, Map<String, String>> _elections = new TreeMap<String, Map<String, String>>();

	private Map<String, Boolean> _votedElections = new TreeMap<String, Boolean>();

	/**
	 * Returns a String with the needed information to be signed.
	 * 
	 * It includes the username, creation time, timeout, id, election id,
	 * certificate fingerprint, user role, decryption flag and area id.
	 * 
	 * @return a String with the needed information to be signed
	 */
	public final String getSignedInfo() {
		final TokenMultiElectionSerializer serializer = new TokenMultiElectionSerializer(this);
		return serializer.getSignedInfo();
	}

	public final String serializeAsURLParameter() {
		final TokenMultiElectionSerializer serializer = new TokenMultiElectionSerializer(this);
		return serializer.serializeAsURLParameter();
	}

	/**
	 * @return the id
	 */
	public final String getId() {
		return _id;
	}

	/**
	 * Assigns the user session id to a token.
	 * 
	 * @param tokenId
	 *            this token tokenId.
	 */
	public final void setId(final String tokenId) {
		this._id = tokenId;
	}

	/**
	 * @return the creationDateTime
	 */
	public final String getCreationDateTime() {
		return _creationDateTime;
	}

	/**
	 * @param creationDateTime
	 *            the creationDateTime to set
	 */
	public final void setCreationDateTime(final String creationDateTime) {
		this._creationDateTime = creationDateTime;
		//Validity
		Long.parseLong(creationDateTime);
	}

	/**
	 * @return the institutionId
	 */
	public final String getInstitutionId() {
		return _institutionId;
	}

	/**
	 * @param institutionId
	 *            the institutionId to set
	 */
	public final void setInstitutionId(final String institutionId) {
		this._institutionId = institutionId;
	}

	/**
	 * @return the username
	 */
	public final String getUsername() {
		return _username;
	}

	/**
	 * @param username
	 *            the username to set
	 */
	public final void setUsername(final String username) {
		this._username = username;
	}

	/**
	 * @return the userRole
	 */
	public final String getUserRole() {
		return _userRole;
	}

	/**
	 * @param userRole
	 *            the userRole to set
	 */
	public final void setUserRole(final String userRole) {
		this._userRole = userRole;
	}

	/**
	 * @return the votingService
	 */
	public final String getVotingService() {
		return _votingService;
	}

	/**
	 * @param votingService
	 *            the votingService to set
	 */
	public final void setVotingService(final String votingService) {
		this._votingService = votingService;
	}

	/**
	 * @return the canDecrypt
	 */
	public final String getCanDecrypt() {
		return _canDecrypt;
	}

	/**
	 * @param canDecrypt
	 *            the canDecrypt to set
	 */
	public final void setCanDecrypt(final String canDecrypt) {
		this._canDecrypt = canDecrypt;
	}
	
	/**
	 * @return whether canDecrypt is "1"
	 */
	public final boolean canDecrypt() {
		// Only the exact string "1" grants decryption; null or any other value means false.
		return "1".equals(_canDecrypt);
	}

	/**
	 * @return the x509Fingerprint
	 */
	public final String getX509Fingerprint() {
		return _x509Fingerprint;
	}

	/**
	 * @param fingerprint
	 *            the x509Fingerprint to set
	 */
	public final void setX509Fingerprint(final String fingerprint) {
		this._x509Fingerprint = fingerprint;
	}

	/**
	 * @return the authTokenSignature
	 */
	public final byte[] getAuthTokenSignature() {
		// Returns a copy so callers cannot change the stored signature.
		return cloneByteArray(_authTokenSignature);
	}

	/**
	 * @param authTokenSignature
	 *            the authTokenSignature to set
	 */
	public final void setAuthTokenSignature(final byte[] authTokenSignature) {
		this._authTokenSignature = cloneByteArray(authTokenSignature);
	}

	/**
	 * @param authTokenSignatureString
	 *            the String form of authTokenSignature
	 */
	public final void setAuthTokenSignatureString(final String authTokenSignatureString) {
		this._authTokenSignatureString = authTokenSignatureString;
	}

	/**
	 * @return the timeout
	 */
	public final String getTimeout() {
		return _timeout;
	}

	/**
	 * @param timeout
	 *            the timeout to set
	 */
	public final void setTimeout(final String timeout) {
		this._timeout = timeout;
		//Validity
		Long.parseLong(timeout);
	}

	/**
	 * @return a Map with the data associated to each opened session
	 */
	@Deprecated
	public final Map<String, Map<String, String>> getElections() {
		// Returns the live map, so callers change the token directly.
		return _elections;
	}

	public final String getElectionId() {
		return _electionId;
	}

	public final void setElectionId(final String electionId) {
		this._electionId = electionId;
	}
	
	public final String getElectionEventId() {
		return _electionEventId;
	}
	
	public final void setElectionEventId(final String electionEventId) {
		this._electionEventId = electionEventId;
	}
	

	public final String getAreaId() {
		return _areaId;
	}

	public final void setAreaId(final String areaId) {
		this._areaId = areaId;
	}

	/**
	 * @return a Map with whether or not the data associated to each session has been used
	 */
	@Deprecated
	public final Map<String, Boolean> getVotedElections() {
		// Returns the live map; the serializer reads voted flags from it by session id.
		return _votedElections;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("Token [ ");

		sb.append("id=" + _id);
		sb.append(';');
		sb.append("debug=" + _debug);
		sb.append(';');
		sb.append("creationDateTime=" + _creationDateTime);
		sb.append(';');
		sb.append("electionId=" + _electionId);
		sb.append(';');
		sb.append("electionEventId=" + _electionEventId);
		sb.append(';');
		sb.append("institutionId=" + _institutionId);
		sb.append(';');
		if (_authTokenSignature != null) {
			// Only the signature's length is printed, never its bytes.
			sb.append("authTokenSignatureSize=").append(_authTokenSignature.length).append(';');
		} else {
			sb.append("authTokenSignature=;");
		}
		sb.append("_authTokenSignatureString=" + _authTokenSignatureString);
		sb.append(';');
		sb.append("votingService=" + _votingService);
		sb.append(';');
		sb.append("canDecrypt=" + _canDecrypt);
		sb.append(';');
		sb.append("areaId=" + _areaId);
		sb.append(';');
		sb.append("x509Fingerprint=" + _x509Fingerprint);
		sb.append(';');
		sb.append("username=" + _username);
		sb.append(';');
		sb.append("userRole=" + _userRole);
		sb.append(';');
		sb.append("timeout=" + _timeout);
		sb.append(';');
		// No separator follows this entry, so the two map dumps run together.
		sb.append("sessions=" + _elections);
		sb.append("votedSessions=" + _votedElections);
		sb.append("]");
		return sb.toString();
	}

	/**
	 * {@inheritDoc}
	 */
	public int hashCode() {
		// Uses the same fields as equals; debug, the signature string and both maps are left out
		// of both.
		return new HashCodeBuilder().append(cloneByteArray(_authTokenSignature)).append(this._areaId).append(
				this._canDecrypt).append(this._creationDateTime).append(this._electionEventId).append(this._electionId).append(this._id)
				.append(_institutionId).append(this._timeout).append(this._username).append(this._userRole).append(
						this._votingService).append(this._x509Fingerprint).hashCode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof TokenMultiElection)) {
			// For other types falls back to identity via Object.equals.
			return super.equals(obj);
		}
		final TokenMultiElection other = (TokenMultiElection) obj;

		final EqualsBuilder ebd = new EqualsBuilder();
		// The arrays are compared by content; copying them first does not change the result.
		ebd.append(cloneByteArray(this._authTokenSignature), cloneByteArray(other._authTokenSignature));
		ebd.append(this._areaId, other._areaId);
		ebd.append(this._canDecrypt, other._canDecrypt);
		ebd.append(this._creationDateTime, other._creationDateTime);
		ebd.append(this._electionEventId, other._electionEventId);
		ebd.append(this._electionId, other._electionId);
		ebd.append(this._id, other._id);
		ebd.append(this._institutionId, other._institutionId);
		ebd.append(this._timeout, other._timeout);
		ebd.append(this._username, other._username);
		ebd.append(this._userRole, other._userRole);
		ebd.append(this._votingService, other._votingService);
		ebd.append(this._x509Fingerprint, other._x509Fingerprint);

		return ebd.isEquals();
	}

	/**
	 * Provides a new reference for the array, by cloning it if not null.
	 * 
	 * @param array
	 *            the array to be cloned.
	 * @return <ul>
	 *         <li>a new reference to the array</li>
	 *         <li>null if the array is null</li>
	 *         </ul>
	 */
	private static byte[] cloneByteArray(final byte[] array) {
		byte[] clone = null;
		if (array != null) {
			clone = array.clone();
		}
		return clone;
	}
}
