/*
 * State reached by pickElection, in which only produceBallot, logout and discardElection are open.
 */
package com.ralbetia.pnyx.client.state.automaton;

import com.ralbetia.common.domain.MessageType;
import com.ralbetia.pnyx.client.communication.application.ApplicationProtocolException;
import com.ralbetia.pnyx.client.communication.connector.ProtocolConnector;
import com.ralbetia.pnyx.protocol.PnyxProtocolException;

public class HasTokenState extends AbstractState {
    public HasTokenState(ProtocolConnector connector) {
        super(connector);
    }

    @Override
    public void produceBallot(MessageType messageType) throws ApplicationProtocolException, PnyxProtocolException {
        // On success the machine moves to HAS_BALLOT; if the connector throws, the machine stays
        // in HAS_TOKEN.
        getConnector().produceBallot(messageType);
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
