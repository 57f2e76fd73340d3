/*
 * Runs the client side of a voting session against an ApplicationProtocol and reports each step to
 * a PostCallback. All session state lives in one shared ClientData: login stores the login data,
 * token and user keystore, and pickElection verifies and stores the election token and election
 * keystore. produceBallot then stores the trusted ballot, validateVote fills and checks it, and
 * castVote sends it and clears the token. Each step reads what earlier steps stored, so the steps
 * must run in that order. logout, discardElection and nextElection reset or repeat parts of this
 * sequence.
 */
package com.ralbetia.pnyx.client.communication.connector;

import com.ralbetia.common.domain.MessageType;
import com.ralbetia.common.domain.election.ElectoralScope;
import com.ralbetia.common.domain.election.ballot.Ballot;
import com.ralbetia.common.domain.election.ballot.QuestionAnswer;
import com.ralbetia.common.domain.token.TokenJCE;
import com.ralbetia.crypto.CryptographicAlgorithms;
import com.ralbetia.pnyx.client.IllegalOperationException;
import com.ralbetia.pnyx.client.SecurityException;
import com.ralbetia.pnyx.client.VoteReceipt;
import com.ralbetia.pnyx.client.communication.application.ApplicationProtocol;
import com.ralbetia.pnyx.client.communication.application.ApplicationProtocolException;
import com.ralbetia.pnyx.client.communication.application.ClientDataManager;
import com.ralbetia.pnyx.client.communication.application.KeystoreAndToken;
import com.ralbetia.pnyx.client.communication.application.message.PnyxMessagesException;
import com.ralbetia.pnyx.client.state.LoginData;
import com.ralbetia.pnyx.client.validator.ErrorMessage;
import com.ralbetia.pnyx.client.validator.ValidatorException;
import com.ralbetia.pnyx.client.validator.ballot.BallotValidator;
import com.ralbetia.pnyx.protocol.PnyxProtocolException;

import java.io.IOException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStoreException;
import java.security.PublicKey;
import java.security.cert.CertStore;
import java.util.Map;

/**
 * The Class AbstractProtocolConnector.
 *
 */
public abstract class AbstractProtocolConnector implements ProtocolConnector {


	/** The _application protocol. */
	private final ApplicationProtocol _applicationProtocol;
	
	/** The _client data. */
	private final ClientData _clientData;
			
	/** The _post callback. */
	private final PostCallback _postCallback;
	
	/**
	 * Instantiates a new abstract protocol connector.
	 *
	 * @param clientData the param client data
	 * @param applicationProtocol the param application protocol
	 * @param postCallback the param post callback
	 */
	public AbstractProtocolConnector(final ClientData clientData, final ApplicationProtocol applicationProtocol,
	        final PostCallback postCallback) {
		super();
		
		this._clientData = clientData;
		this._applicationProtocol = applicationProtocol;
		this._postCallback = postCallback;
	}


	/* (non-Javadoc)
	 * @see com.ralbetia.pnyx.client.communication.connector.ProtocolConnector#login(com.ralbetia.pnyx.client.state.LoginData, com.ralbetia.common.domain.election.ElectoralScope)
	 */
	public void login(final LoginData loginData, final ElectoralScope electoralScope) throws ApplicationProtocolException, PnyxProtocolException {
		// The public entry always passes true, so beforeLogin and afterLogin both fire.
		this.login(loginData, electoralScope, true);
	}
	

	/**
	 * Login.
	 *
	 * @param loginData the param login data
	 * @param electoralScope the param electoral scope
	 * @param force whether the login callbacks are invoked
	 * @throws PnyxProtocolException 
	 * @throws ApplicationProtocolException 
	 */
	private void login(final LoginData loginData, final ElectoralScope electoralScope, final boolean force) throws ApplicationProtocolException, PnyxProtocolException {

			// beforeLogin and afterLogin run only when force is true. A re-login from
			// discardElection passes false and so skips both.
			if(force) this._postCallback.beforeLogin(loginData.getUsername(),
					electoralScope.getInstitutionId(),
					electoralScope.getElectionEventId(),
					electoralScope.getElectionId());
			
		    // Login data is stored before authenticating, so it stays set even if doAuthenticate
		    // throws. The token and user keystore are replaced only after a successful
		    // authentication.
		    this._clientData.setLoginData(loginData);
			final KeystoreAndToken authenticationResult = this._applicationProtocol.doAuthenticate(
			    loginData, electoralScope);
			this._clientData.setToken(authenticationResult.getToken());
			this._clientData.setUserKeyStore(authenticationResult.getKeyStore());

			if(force) this._postCallback.afterLogin(this._clientData.getToken());		
	}


	/* (non-Javadoc)
	 * @see com.ralbetia.pnyx.client.communication.connector.ProtocolConnector#pickElection(com.ralbetia.common.domain.election.ElectoralScope)
	 */
	public void pickElection(final ElectoralScope electoralScope) throws ApplicationProtocolException, PnyxProtocolException {

		if(!electoralScope.knowsTheElection()) throw new IllegalOperationException(IllegalOperationException.Key.ELECTION_CANT_BE_NULL,
		    "Picking an election requires the election to be known.");
			// The token is requested with the stored login data, so login must have run first. The
			// result is cast to TokenJCE, and any other token type throws ClassCastException.
			final TokenJCE token = (TokenJCE) this._applicationProtocol.doGetToken(this._clientData.getLoginData(), electoralScope);

			PublicKey authenticationPublicKey;
			try
			{
				// The key comes from the certificate stored under the alias
				// "authentication_server_x509" in the server keystore. A KeyStoreException is
				// rethrown as SecurityException with INVALID_TOKEN.
				authenticationPublicKey = this._clientData.getServerKeystore().getCertificate("authentication_server_x509").getPublicKey();
			} catch (KeyStoreException e) {
				e.printStackTrace();
		        throw new SecurityException(PnyxMessagesException.Key.INVALID_TOKEN, e);
			}

			// Validate the token signature against the authentication server key
			boolean validToken = false;
			final byte[] authTokenSignature = token.getAuthTokenSignature();
			// A null or empty signature leaves validToken false, so the token is rejected without
			// calling verify.
			if (authTokenSignature != null && authTokenSignature.length > 0) {
				validToken = CryptographicAlgorithms.verify(token.getSignedInfo().getBytes(), authTokenSignature, authenticationPublicKey);
			}
			if (!validToken)
		        throw new SecurityException(PnyxMessagesException.Key.INVALID_TOKEN, token.toString());

		    // Only a verified token is stored and announced, so a rejected one never reaches
		    // client data.
		    this._clientData.setToken(token);			

			// The callback receives the election ids from the verified token, not from the
			// electoralScope argument.
			this._postCallback.afterPickElection(this._clientData.getLoginData().getUsername(),
					token.getElectionId(),
					token.getElectionEventId(),
					token.getInstitutionId());
			
			// The certificates are fetched with the token just stored. If loading them into the
			// election keystore fails, SERVER_ERROR_BAD_FORMED_CERTIFICATE_PATH is thrown, even
			// though the token is already stored and afterPickElection has already run.
			final CertStore certStore = this._applicationProtocol
			        .doGetCertificates(this._clientData.getToken());
			try {
			    this._clientData.setElectionKeyStore(certStore);
			} catch (GeneralSecurityException e) {
			    throw new SecurityException(PnyxMessagesException.Key.SERVER_ERROR_BAD_FORMED_CERTIFICATE_PATH, token.toString());
			} catch (IOException e) {
			    throw new SecurityException(PnyxMessagesException.Key.SERVER_ERROR_BAD_FORMED_CERTIFICATE_PATH, token.toString());
			}			
	}


	/* (non-Javadoc)
	 * @see com.ralbetia.pnyx.client.communication.connector.ProtocolConnector#produceBallot(com.ralbetia.common.domain.MessageType)
	 */
	public void produceBallot(final MessageType messageType) throws ApplicationProtocolException, PnyxProtocolException {

			// The manager wraps the same client data and supplies the administration board public
			// key that doGetBallot needs.
			final ClientDataManager clientDataManager = new ClientDataManager(this._clientData);
			// The message type is written into the stored login data before the ballot is
			// requested.
			this._clientData.getLoginData().setMessageType(messageType);
			final Ballot ballot = this._applicationProtocol.doGetBallot(this._clientData.getToken(), clientDataManager.getAdministrationBoardPublicKey(), messageType );
			// The ballot is stored as trusted before the callback, so later steps such as
			// validateVote and castVote work on this object.
			this._clientData.setTrustedBallot(ballot);				

			this._postCallback.afterProduceBallot(this._clientData.getToken(), ballot, messageType);		
	}


	/* (non-Javadoc)
	 * @see com.ralbetia.pnyx.client.communication.connector.ProtocolConnector#discardElection()
	 */
	public void discardElection() throws PnyxProtocolException, ApplicationProtocolException {
		// Without a trusted ballot there is no re-login and the exit URL stays null, but the
		// callback still fires with the current token.
		final Ballot ballot = this._clientData.getTrustedBallot();
		URL url=null;
		if(ballot!=null){
			
			url = Ballot.stringToURL(ballot.getRedirectExitURL());
			this._clientData.setTrustedBallot(null);
			
			// The scope has a null election id and is built from the ballot's institution and
			// election event. The re-login passes false, so the login callbacks do not fire.
			final ElectoralScope electoralScope = new ElectoralScope(ballot.getInstitutionId(),
					null,
					ballot.getElectionEventId());
			// The re-login replaces the stored token and user keystore with new ones.
			this.login(this._clientData.getLoginData(), electoralScope, false);
		}
		
		this._postCallback.afterDiscardElection(url, this._clientData.getToken());
	}


	/* (non-Javadoc)
	 * @see com.ralbetia.pnyx.client.communication.connector.ProtocolConnector#logout()
	 */
	public void logout() throws PnyxProtocolException {

			final Ballot ballot = this._clientData.getTrustedBallot();
			URL url=null;
			// The redirect exit URL is taken only when a trusted ballot exists; otherwise
			// afterLogout receives null.
			if(ballot!=null){
				url=Ballot.stringToURL(this._clientData.getTrustedBallot().getRedirectExitURL());
				this._clientData.setTrustedBallot(null);
			}
			
			// The server keystore, user keystore, login data and token are all cleared, so any
			// step after this needs a new login and server keystore.
			this._clientData.setServerKeystore(null);
			this._clientData.setUserKeyStore(null);
			this._clientData.setLoginData(null);
			this._clientData.setToken(null);

			this._postCallback.afterLogout(url);		
	}


	/* (non-Javadoc)
	 * @see com.ralbetia.pnyx.client.communication.connector.ProtocolConnector#validateVote(java.util.Map)
	 */
	public void validateVote(final Map<String, QuestionAnswer> questionsAnswers) throws PnyxProtocolException {

	    // fillBallot writes the answers into the trusted ballot before validation, so they stay in
	    // the ballot even when validation throws.
	    this._clientData.fillBallot(questionsAnswers);
		
		final BallotValidator ballotValidator = new BallotValidator();
		final ErrorMessage errors = new ErrorMessage();
		ballotValidator.validate(this._clientData.getTrustedBallot(), errors);
		
		// On any error, the ValidatorException carries both the ballot and the collected errors,
		// and validateVoteSummary is not called.
		if (errors.hasErrors())
            throw new ValidatorException(ValidatorException.BallotErrorKey.BALLOT_ERRORS, this._clientData
                    .getTrustedBallot(), errors);
		
		this._postCallback.validateVoteSummary(this._clientData.getTrustedBallot());
	}


	/* (non-Javadoc)
	 * @see com.ralbetia.pnyx.client.communication.connector.ProtocolConnector#discardVote()
	 */
	public void discardVote() {

		// This needs both login data and a token; the callback runs before the ballot is cleared.
		final String username = this._clientData.getLoginData().getUsername();
		final String electionid = this._clientData.getToken().getElectionId();
		this._postCallback.beforeDiscardVote(username, electionid);
		// clear() empties the same trusted ballot object rather than removing it from the client
		// data.
		this._clientData.getTrustedBallot().clear();		
	}


	/* (non-Javadoc)
	 * @see com.ralbetia.pnyx.client.communication.connector.ProtocolConnector#castVote()
	 */
	public void castVote() throws ApplicationProtocolException, PnyxProtocolException {
		// beforeCastVote fires before the server call, so it still runs when doCastVote throws.
		this._postCallback.beforeCastVote(
				this._clientData.getLoginData().getUsername(),
				this._clientData.getToken().getInstitutionId(),
				this._clientData.getToken().getElectionEventId(),
				this._clientData.getToken().getElectionId());

		// Retrieve cast vote and invoke callback
		final VoteReceipt voteReceipt = this._applicationProtocol.doCastVote(this._clientData);
		
		// The receipt gets its election details from the trusted ballot that was just cast.
		voteReceipt.setElectionDetails(this._clientData.getTrustedBallot());
		
		this._postCallback.displayReceipt(
				voteReceipt,
				this._clientData.getLoginData().getUsername(),
				this._clientData.getToken().getInstitutionId(),
				this._clientData.getToken().getElectionEventId(),
				this._clientData.getToken().getElectionId());
		
		// Clearing the token means any further castVote or discardVote fails on the null token
		// until pickElection stores a new one.
		this._clientData.setToken(null);			
	}


	/* (non-Javadoc)
	 * @see com.ralbetia.pnyx.client.communication.connector.ProtocolConnector#nextElection()
	 */
	public final void nextElection() throws PnyxProtocolException,
			ApplicationProtocolException {
		// Retrieve current ballot and message type
		final Ballot ballot = this._clientData.getTrustedBallot();
		// This requires a trusted ballot. The message type is read before login and pickElection
		// run, so produceBallot reuses it.
		final MessageType messageType = this._clientData.getMessageType();
		
		// Check if we have a next election, otherwise throw exception
		if (ballot.hasNextElectionId()) {
			// Create an ElectoralScope using the next election Id
			final ElectoralScope electoralScope = new ElectoralScope(
					ballot.getInstitutionId(), ballot.getNextElectionId(),
					ballot.getElectionEventId());
			
			// Login
			this.login(this._clientData.getLoginData(), electoralScope, true);
			
			// Pick the election
			this.pickElection(electoralScope);
			
			// Produce a new ballot
			this.produceBallot(messageType);
		} else {
			// The exception is thrown before any call, so the session state stays unchanged when
			// there is no next election.
			throw new PnyxMessagesException(PnyxMessagesException.Key.NO_NEXT_ELECTION,
					"No next electionId available.");
		}

	}
}
