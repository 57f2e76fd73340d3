/*
 * Declares the hooks that application code supplies to a protocol connector, named for the steps
 * of the voting flow: picking an election, login, ballot production, discarding an election or
 * vote, logout, casting, showing the receipt and validating the vote summary. The connector
 * builder hands one instance of it to whichever connector it creates.
 */
package com.ralbetia.pnyx.client.communication.connector;

import com.ralbetia.common.domain.MessageType;
import com.ralbetia.common.domain.election.ballot.Ballot;
import com.ralbetia.pnyx.client.VoteReceipt;
import com.ralbetia.pnyx.client.communication.application.ApplicationProtocolException;
import com.ralbetia.pnyx.protocol.PnyxProtocolException;

import java.net.URL;

import com.ralbetia.common.domain.token.PnyxProtocolTokenData;

public interface PostCallback {
	public void afterPickElection(String username, String electionId,
			String electionEventId, String institutionId);
	/**
	 * Only beforeLogin, afterLogin and afterProduceBallot declare the protocol and application
	 * exceptions, so an implementation can report failure only from these hooks by throwing; the
	 * remaining hooks declare no checked exceptions.
	 */
	public void beforeLogin(String username, String institutionId,
			String electionEventId, String electionId) throws PnyxProtocolException, ApplicationProtocolException;
	public void afterLogin(PnyxProtocolTokenData token) throws PnyxProtocolException, ApplicationProtocolException;
	public void afterProduceBallot(PnyxProtocolTokenData token, Ballot ballot, MessageType messageType) throws PnyxProtocolException, ApplicationProtocolException;
	public void afterDiscardElection(URL redirectExitURL,
			PnyxProtocolTokenData token);
	public void afterLogout(URL redirectExitURL);

	public void beforeCastVote(String username, String institutionId,
			String electionEventId, String electionId);

	public void displayReceipt(VoteReceipt receipt, String username,
			String institutionId, String electionEventId,
			String electionId);

	public void validateVoteSummary(Ballot ballot);

	public void beforeDiscardVote(String username, String electionId);

}
