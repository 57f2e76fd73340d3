/*
 * Declares the two vote actions that WizardState and PnyxClientStateMachine implement alongside
 * RemoteActions.
 */
package com.ralbetia.pnyx.client.state.automaton;

import com.ralbetia.common.domain.election.ballot.QuestionAnswer;
import com.ralbetia.pnyx.protocol.PnyxProtocolException;

import java.util.Map;

public interface LocalActions {
    public void validateVote(Map<String, QuestionAnswer> vote) throws PnyxProtocolException;

    public void discardVote() throws PnyxProtocolException;

}
