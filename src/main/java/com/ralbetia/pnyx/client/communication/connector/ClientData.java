package com.ralbetia.pnyx.client.communication.connector;

import com.ralbetia.common.certificates.CertificateStoreHelper;
import com.ralbetia.common.certificates.ServerCertificatesHelper;
import com.ralbetia.common.client.certificatevalidator.ElectionEventCertificatesValidator;
import com.ralbetia.common.domain.LoginType;
import com.ralbetia.common.domain.MessageType;
import com.ralbetia.common.domain.election.ballot.Ballot;
import com.ralbetia.common.domain.election.ballot.QuestionAnswer;
import com.ralbetia.common.utils.consts.CertificateType;
import com.ralbetia.pnyx.client.state.LoginData;
import com.ralbetia.pnyx.protocol.PnyxProtocolException;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertStore;
import java.security.cert.Certificate;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import javax.security.auth.x500.X500Principal;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import com.ralbetia.common.domain.token.PnyxProtocolTokenData;

/**
 * Isolates the 'dynamic' data of the client from the know-how of the protocol. 
 * It is used to share between a "set" of connector instances like the ones 
 * produced by {@link com.ralbetia.pnyx.client.communication.connector.ProtocolConnectorBuilder}
 * for instance.
 */

public class ClientData {
	/**
	 * Shared logger; failures in the constructor and in cloning are only logged here, never
	 * rethrown.
	 */
	private static Log _logger = LogFactory.getLog(ClientData.class);
	/**
	 * Aliases under which certificates are stored in the server and election key stores; lookups
	 * must use these same names.
	 */
	public final static String MESSAGE_SERVER_X509 = "message_server_x509";
	public final static String AUTHENTICATION_SERVER_X509 = "authentication_server_x509";
	public final static String ELECTORAL_BOARD_X509 = "electoral_board_x509";
	public final static String ADMINISTRATION_BOARD_X509 = "administration_board_x509";
	public final static String RALBETIA_CA_X509 = "ralbetia_ca_509";

	private PnyxProtocolTokenData _token;
	private ElectionEventCertificatesValidator _certificateValidator;
	private KeyStore _serverKeystore;
	private KeyStore _electionCertStore;

	private KeyStore _userKeyStore;
	private final LoginType _loginType;
	private Ballot _trustedBallot;
	private LoginData _loginData;

	/**
	 * Constructs an instance of the client data on the basis of the specified
	 * login type.
	 * 
	 * @param loginType
	 *            the login type associated to the client data.
	 */
	public ClientData(final LoginType loginType) {
		_loginType = loginType;

		// If any step below fails, the error is only logged and the server key store stays null,
		// so callers of getServerKeystore must allow for null.
		try {
			_certificateValidator = new ElectionEventCertificatesValidator();
			Certificate caCert = _certificateValidator
					.getPnyxApplicationCertificate();
			Certificate messageServerCertificate = _certificateValidator
					.getMessageServerCertificate();
			Certificate authServerCertificate = _certificateValidator
					.getAuthServerCertificate();

			KeyStore keyStore = KeyStore.getInstance("JKS");
			// Loading with a null stream creates an empty in-memory store, which must happen
			// before any entry can be set.
			keyStore.load(null);
			keyStore.setCertificateEntry(RALBETIA_CA_X509, caCert);
			keyStore.setCertificateEntry(MESSAGE_SERVER_X509,
					messageServerCertificate);
			keyStore.setCertificateEntry(AUTHENTICATION_SERVER_X509,
					authServerCertificate);
			_serverKeystore = keyStore;
		} catch (GeneralSecurityException ex) {
			_logger.error("Error initializing server certificates");
		} catch (IOException ex) {
			_logger.error("Error reading certificates for initializing server certificates");
		}
	}

	/**
	 * Both the administration board and the electoral board certificates must validate for the
	 * given election event; either one failing makes the whole set invalid.
	 */
	private boolean validateElectionCertificates(CertStore certs,
			String electionEventId) {
		boolean adminBoardValid = false;
		boolean electoralBoardValid = false;
		// A security exception is swallowed and leaves the flag false, so a validation error
		// counts the same as an invalid certificate.
		try {
			adminBoardValid = (_certificateValidator
					.validateElectionEventCertificate(certs, electionEventId,
							CertificateType.ADMINISTRATIONBOARD) != null);
		} catch (GeneralSecurityException ex) {
		}

		try {
			electoralBoardValid = (_certificateValidator
					.validateElectionEventCertificate(certs, electionEventId,
							CertificateType.ELECTORALBOARD) != null);
		} catch (GeneralSecurityException ex) {
		}

		return (adminBoardValid && electoralBoardValid);
	}
	/**
	 * @return the encapsulated security token.
	 */

	public PnyxProtocolTokenData getToken() {
		return _token;
	}

	/**
	 * Assigns a security token to this data.
	 * 
	 * @param token
	 *            the security token to associate to this data.
	 */
	public void setToken(final PnyxProtocolTokenData token) {
		_token = token;
	}

	public KeyStore getServerKeystore() {
		return _serverKeystore;
	}

	public void setServerKeystore(final KeyStore serverKeystore) {
		_serverKeystore = serverKeystore;
	}

	public KeyStore getUserKeyStore() {
		return _userKeyStore;
	}

	public void setUserKeyStore(final KeyStore userKeyStore) {
		_userKeyStore = userKeyStore;
	}

	/**
	 * @return the trusted ballot paper that the voter is authorized to vote.
	 */

	public Ballot getTrustedBallot() {
		return _trustedBallot;
	}

	/**
	 * Associate a new ballot to the ClientData.
	 * 
	 * @param ballot
	 *            the ballot paper to bind to the client data. A clone of it
	 *            replaces the existing trusted ballot; a null ballot is
	 *            ignored.
	 */
	public void setTrustedBallot(final Ballot ballot) {

		// A null ballot leaves the current trusted ballot unchanged; if cloning fails, the old
		// ballot is also kept and the error is only logged.
		try {
			if (ballot != null) {
				// The stored ballot is a clone, so later changes by the caller cannot alter the
				// trusted copy.
				_trustedBallot = (Ballot) ballot.clone();
			}
		} catch (CloneNotSupportedException cnse) {
			_logger.error("Could not clone ballot before setting it.", cnse);
		}
	}

	public LoginType getLoginType() {
		return _loginType;
	}

	/**
	 * Automatically fills the private ballot representation with the answers
	 * which are provided as parameter.
	 * 
	 * @param map
	 *            a map of question identifiers to the client's answers.
	 * @throws PnyxProtocolException
	 *             if an answered question does not pertain to the voter
	 *             ballot.
	 */
	public void fillBallot(final Map<String, QuestionAnswer> map)
			throws PnyxProtocolException {

		// A null map is a no-op; an empty map also changes nothing.
		if (map == null) {
			return;
		}
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Entry q = (Entry) it.next();
			// Precondition: a trusted ballot must have been set, or this throws
			// NullPointerException.
			if (!_trustedBallot.containsQuestion((String) q.getKey())) {
				// Answers already applied from earlier entries are cleared before throwing, so a
				// rejected vote leaves no partial answers behind.
				_trustedBallot.clear();
				throw new com.ralbetia.pnyx.client.SecurityException(
						com.ralbetia.pnyx.client.SecurityException.Key.ILLEGAL_VOTE,
						"This question does not pertain to the voter ballot.");
			}

			try {
				// Copies of both the key and the answer are stored, keeping the trusted ballot
				// apart from the caller's map; a null answer is passed through as null.
				_trustedBallot.answerQuestion(new String((String) q.getKey()),
						(q.getValue() == null ? null : (QuestionAnswer) ((QuestionAnswer) q
								.getValue()).clone()));
			} catch (CloneNotSupportedException cnse) {
				_logger.error("Could not fill the private ballot representation with the client's answers.",
						cnse);
			}
		}

	}

	public void setLoginData(LoginData loginData) {
		_loginData = loginData;
		
	}
	
	public LoginData getLoginData() {
		return _loginData;
	}

	/**
	 * Precondition: a token must be set, as its election event id selects which certificates in
	 * the store are checked and stored.
	 */
	public void setElectionKeyStore(CertStore certStore) throws GeneralSecurityException, IOException {
		String electionEventId = getToken().getElectionEventId();
		// Validation comes before the key store is replaced, so an invalid chain keeps the
		// previous election key store.
		if (!validateElectionCertificates(certStore, electionEventId)){
			throw new GeneralSecurityException("Election certificate chain is not valid.");
		}
		_electionCertStore = KeyStore.getInstance("JKS");
		_electionCertStore.load(null);

		X500Principal adminBoardPrinc = ServerCertificatesHelper
				.findAdminBoardCertificatePrincipal(certStore, electionEventId);
		X500Principal electoralBoardPrinc = ServerCertificatesHelper
				.findElectoralBoardCertificatePrincipal(certStore,
						electionEventId);
		Certificate adminBoardCert = CertificateStoreHelper.getCertificate(
				certStore, adminBoardPrinc);
		Certificate electoralBoardCert = CertificateStoreHelper.getCertificate(
				certStore, electoralBoardPrinc);
		_electionCertStore
				.setCertificateEntry(ADMINISTRATION_BOARD_X509, adminBoardCert);
		_electionCertStore
				.setCertificateEntry(ELECTORAL_BOARD_X509, electoralBoardCert);
		
	}
	
	public KeyStore getElectionKeyStore() {
		return _electionCertStore;
	}

	public MessageType getMessageType() {
		// Throws NullPointerException if no login data has been set.
		return _loginData.getMessageType();
	}
	
}
