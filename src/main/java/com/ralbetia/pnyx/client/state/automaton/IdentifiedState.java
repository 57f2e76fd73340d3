/*
 * State after login or discardElection. From here pickElection forwards the chosen scope to the
 * connector and moves the machine to HAS_TOKEN. discardElection is overridden to do nothing and
 * makes no connector call, so the machine simply re-enters IDENTIFIED.
 */
package com.ralbetia.pnyx.client.state.automaton;

import com.ralbetia.common.domain.election.ElectoralScope;
import com.ralbetia.pnyx.client.communication.application.ApplicationProtocolException;
import com.ralbetia.pnyx.client.communication.connector.ProtocolConnector;
import com.ralbetia.pnyx.protocol.PnyxProtocolException;

public class IdentifiedState extends AbstractState {
    public IdentifiedState(ProtocolConnector connector) {
        super(connector);
    }

    @Override
    public void pickElection(ElectoralScope scope) throws ApplicationProtocolException, PnyxProtocolException {
        getConnector().pickElection(scope);
    }

    // NOP
    @Override
    public void discardElection() throws PnyxProtocolException, ApplicationProtocolException {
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
