/*
 * State after castVote. Here nextElection forwards to the connector and moves the machine back to
 * HAS_BALLOT, logout and discardElection stay open, and every other action throws.
 */
package com.ralbetia.pnyx.client.state.automaton;

import com.ralbetia.pnyx.client.communication.application.ApplicationProtocolException;
import com.ralbetia.pnyx.client.communication.connector.ProtocolConnector;
import com.ralbetia.pnyx.protocol.PnyxProtocolException;

public class VoteCastState extends AbstractState {
    public VoteCastState(ProtocolConnector connector) {
        super(connector);
    }

    @Override
    public void nextElection() throws PnyxProtocolException, ApplicationProtocolException {
        getConnector().nextElection();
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
