/*
 * Exposes one ProtocolConnector whose concrete behaviour is fixed only at login: login builds a
 * fresh ClientData and a connector for the login type, and every later call is forwarded to that
 * connector. All session state lives in the delegate, so a new login replaces the previous
 * connector and its client data. Calls other than login must come after a login and before logout,
 * because the delegate is null before login and after logout.
 */
package com.ralbetia.pnyx.client.communication.connector;

import com.ralbetia.common.domain.LoginType;
import com.ralbetia.common.domain.MessageType;
import com.ralbetia.common.domain.election.ElectoralScope;
import com.ralbetia.common.domain.election.ballot.QuestionAnswer;
import com.ralbetia.pnyx.client.communication.LoginTypeBuilder;
import com.ralbetia.pnyx.client.communication.application.ApplicationProtocol;
import com.ralbetia.pnyx.client.communication.application.ApplicationProtocolException;
import com.ralbetia.pnyx.client.state.LoginData;
import com.ralbetia.pnyx.protocol.PnyxProtocolException;

import java.util.Map;

/**
 * The execution of E2E-PNYX protocol requires actually the interaction with the
 * application layer (with a class that implements
 * {@link ApplicationProtocol}).
 */

public final class ProtocolConnectorDelegator 
						implements ProtocolConnector {
	private final ApplicationProtocol _applicationProtocol;
	private final PostCallback _postCallback;
	/**
	 * Null until the first login and again after logout; replaced on each login.
	 */
	private AbstractProtocolConnector _delegate;
	
	/**
	 * Constructs an instance of the delegator for protocol connectors.
	 * 
	 * @param ap
	 *            the bridge with the application code from which the E2E-PNYX
	 *            protocol has to be executed.
	 */
	public ProtocolConnectorDelegator(final ApplicationProtocol ap,
			PostCallback postCallback) {
		_applicationProtocol = ap;
		_postCallback = postCallback;
	}

	@Override
	public final void login(final LoginData loginData, ElectoralScope electionEvent)
			throws ApplicationProtocolException, PnyxProtocolException {
		final LoginType loginType = loginData.getLoginType();
		
		// A new ClientData for each login, so the token, ballot and key stores from an earlier
		// session are not carried over.
		final ClientData clientData = new ClientData(loginType);
		final LoginTypeBuilder builder = new ProtocolConnectorBuilder(clientData, _applicationProtocol, _postCallback);
		// The builder returns Object, so this cast requires every connector it can build to extend
		// AbstractProtocolConnector.
		_delegate = (AbstractProtocolConnector) builder.build(loginType);
		
		_delegate.login(loginData, electionEvent);
	}

	@Override
	public final void pickElection(final ElectoralScope electoralScope)
																								throws ApplicationProtocolException,
																											 PnyxProtocolException {
		_delegate.pickElection(electoralScope);
	}
	
	@Override
	public final void produceBallot(final MessageType messageType)
																										throws ApplicationProtocolException,
																													 PnyxProtocolException {
		_delegate.produceBallot(messageType);
	}

	@Override
	public final void discardElection() throws PnyxProtocolException, ApplicationProtocolException {
		_delegate.discardElection();
	}

	@Override
	public final void logout() throws PnyxProtocolException {
		_delegate.logout();
		// Cleared only after logout returns, so any further call except login ends in a
		// NullPointerException; if logout throws, the delegate is kept.
		_delegate = null;
	}
	
	@Override
	public final void validateVote(final Map<String, QuestionAnswer> vote) 
																												throws PnyxProtocolException {
		_delegate.validateVote(vote);
	}
	
	@Override
	public final void discardVote() {
		_delegate.discardVote();
	}

	@Override
	public final void castVote() throws ApplicationProtocolException, PnyxProtocolException {
		_delegate.castVote();
		
	}
	@Override
	public final void nextElection() throws PnyxProtocolException,
			ApplicationProtocolException {
		_delegate.nextElection();
		
	}

}
