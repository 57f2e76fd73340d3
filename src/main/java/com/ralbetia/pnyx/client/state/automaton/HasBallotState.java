/*
 * State reached by produceBallot, nextElection or discardVote. Here validateVote forwards the
 * answers to the connector, logout and discardElection stay open as inherited, and every other
 * action throws.
 */
package com.ralbetia.pnyx.client.state.automaton;

import com.ralbetia.common.domain.election.ballot.QuestionAnswer;
import com.ralbetia.pnyx.client.communication.connector.ProtocolConnector;
import com.ralbetia.pnyx.protocol.PnyxProtocolException;

import java.util.Map;

public class HasBallotState extends AbstractState {
    public HasBallotState(ProtocolConnector connector) {
        super(connector);
    }

    @Override
    public void validateVote(Map<String, QuestionAnswer> vote) throws PnyxProtocolException {
        getConnector().validateVote(vote);
    }

    @Override
    public void enter() {
        // do nothing
    }

    @Override
    public void leave() {
        // do nothing
    }
}
