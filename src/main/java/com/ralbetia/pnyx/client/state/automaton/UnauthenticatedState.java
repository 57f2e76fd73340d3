/*
 * Initial state set by init and the target of logout, in which login is the only open action.
 */
package com.ralbetia.pnyx.client.state.automaton;

import com.ralbetia.common.domain.election.ElectoralScope;
import com.ralbetia.pnyx.client.IllegalOperationException;
import com.ralbetia.pnyx.client.communication.application.ApplicationProtocolException;
import com.ralbetia.pnyx.client.communication.connector.ProtocolConnector;
import com.ralbetia.pnyx.client.state.LoginData;
import com.ralbetia.pnyx.protocol.PnyxProtocolException;

public class UnauthenticatedState extends AbstractState {
    public UnauthenticatedState(ProtocolConnector connector) {
        super(connector);
    }

    @Override
    public void login(LoginData loginData, ElectoralScope scope) throws ApplicationProtocolException, PnyxProtocolException {
        // Forwards credentials and scope. On success the machine moves to IDENTIFIED; on a throw
        // it stays here, where login is still open.
        getConnector().login(loginData, scope);
    }

    /**
     * Overrides the inherited connector call, so logout throws here and connector.logout is never
     * reached before a login.
     */
    @Override
    public void logout() throws PnyxProtocolException {
        throw new IllegalOperationException(IllegalOperationException.Key.TRANSITION_NOT_ALLOWED);
    }

    @Override
    public void discardElection() throws PnyxProtocolException, ApplicationProtocolException {
        // Likewise closes discardElection, which would otherwise reach the connector and then move
        // the machine to IDENTIFIED.
        throw new IllegalOperationException(IllegalOperationException.Key.TRANSITION_NOT_ALLOWED);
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
