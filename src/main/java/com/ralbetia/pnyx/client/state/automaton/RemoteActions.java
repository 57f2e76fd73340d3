/*
 * Declares the seven session and election actions shared by WizardState and
 * PnyxClientStateMachine. In the concrete states each one either forwards to the same-named
 * connector method, throws IllegalOperationException, or does nothing (discardElection in
 * IdentifiedState).
 */
package com.ralbetia.pnyx.client.state.automaton;

import com.ralbetia.common.domain.MessageType;
import com.ralbetia.common.domain.election.ElectoralScope;
import com.ralbetia.pnyx.client.communication.application.ApplicationProtocolException;
import com.ralbetia.pnyx.client.state.LoginData;
import com.ralbetia.pnyx.protocol.PnyxProtocolException;

public interface RemoteActions {
    public void login(LoginData loginData, ElectoralScope scope) throws ApplicationProtocolException, PnyxProtocolException;

    public void logout() throws PnyxProtocolException;

    public void pickElection(ElectoralScope scope) throws ApplicationProtocolException, PnyxProtocolException;

    public void produceBallot(MessageType messageType) throws ApplicationProtocolException, PnyxProtocolException;

    public void castVote() throws ApplicationProtocolException, PnyxProtocolException;

    public void discardElection() throws PnyxProtocolException, ApplicationProtocolException;

    /**
     * Only VoteCastState opens it, and success leads to HAS_BALLOT rather than HAS_TOKEN.
     */
    public void nextElection() throws PnyxProtocolException, ApplicationProtocolException;
}
