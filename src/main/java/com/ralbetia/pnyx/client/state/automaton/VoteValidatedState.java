/*
 * State after validateVote, with two ways forward: discardVote returns the machine to HAS_BALLOT
 * and castVote moves it to VOTE_CAST, each only after the connector call succeeds.
 */
package com.ralbetia.pnyx.client.state.automaton;

import com.ralbetia.pnyx.client.communication.application.ApplicationProtocolException;
import com.ralbetia.pnyx.client.communication.connector.ProtocolConnector;
import com.ralbetia.pnyx.protocol.PnyxProtocolException;

public class VoteValidatedState extends AbstractState {

    public VoteValidatedState(ProtocolConnector connector) {
        super(connector);
    }

    @Override
    public void discardVote() throws PnyxProtocolException {
        getConnector().discardVote();
    }

    @Override
    public void castVote() throws ApplicationProtocolException, PnyxProtocolException {
        getConnector().castVote();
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
