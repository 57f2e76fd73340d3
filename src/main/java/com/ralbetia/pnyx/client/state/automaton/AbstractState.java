/*
 * Base for every concrete wizard state. It holds the ProtocolConnector that each state forwards
 * to. Every transition throws IllegalOperationException with TRANSITION_NOT_ALLOWED, except logout
 * and discardElection, which go straight to the connector by default. Subclasses open an action by
 * overriding it with a connector call, or close one of those two defaults by overriding it to
 * throw. PnyxClientStateMachine calls these methods before it switches state, so a throw here
 * leaves the machine in the state it was in.
 */
package com.ralbetia.pnyx.client.state.automaton;

import com.ralbetia.common.domain.MessageType;
import com.ralbetia.common.domain.election.ElectoralScope;
import com.ralbetia.common.domain.election.ballot.QuestionAnswer;
import com.ralbetia.pnyx.client.IllegalOperationException;
import com.ralbetia.pnyx.client.communication.application.ApplicationProtocolException;
import com.ralbetia.pnyx.client.communication.connector.ProtocolConnector;
import com.ralbetia.pnyx.client.state.LoginData;
import com.ralbetia.pnyx.protocol.PnyxProtocolException;

import java.util.Map;

public abstract class AbstractState implements WizardState {
    /**
     * Set once at construction and shared by all actions of this state; subclasses reach it only
     * through getConnector.
     */
    private final ProtocolConnector _connector;

    public AbstractState(ProtocolConnector connector) {
        _connector = connector;
    }

    @Override
    public void login(LoginData loginData, ElectoralScope scope) throws ApplicationProtocolException, PnyxProtocolException {
        // Closed by default; only UnauthenticatedState opens it.
        throw new IllegalOperationException(IllegalOperationException.Key.TRANSITION_NOT_ALLOWED);
    }

    @Override
    public void logout() throws PnyxProtocolException {
        // Open in every state that does not override it; on success the machine moves to
        // UNAUTHENTICATED.
        _connector.logout();
    }

    @Override
    public void discardElection() throws PnyxProtocolException, ApplicationProtocolException {
        // Open by default; on success the machine returns to IDENTIFIED.
        _connector.discardElection();
    }

    @Override
    public void pickElection(ElectoralScope scope) throws ApplicationProtocolException, PnyxProtocolException {
        throw new IllegalOperationException(IllegalOperationException.Key.TRANSITION_NOT_ALLOWED);
    }

    @Override
    public void produceBallot(MessageType messageType) throws ApplicationProtocolException, PnyxProtocolException {
        throw new IllegalOperationException(IllegalOperationException.Key.TRANSITION_NOT_ALLOWED);
    }

    @Override
    public void validateVote(Map<String, QuestionAnswer> vote) throws PnyxProtocolException {
        throw new IllegalOperationException(IllegalOperationException.Key.TRANSITION_NOT_ALLOWED);
    }

    @Override
    public void discardVote() throws PnyxProtocolException {
        throw new IllegalOperationException(IllegalOperationException.Key.TRANSITION_NOT_ALLOWED);
    }

    @Override
    public void castVote() throws ApplicationProtocolException, PnyxProtocolException {
        throw new IllegalOperationException(IllegalOperationException.Key.TRANSITION_NOT_ALLOWED);
    }

    @Override
    public void nextElection() throws PnyxProtocolException, ApplicationProtocolException {
        throw new IllegalOperationException(IllegalOperationException.Key.TRANSITION_NOT_ALLOWED);
    }

    /**
     * Final, so subclasses cannot change which connector they forward to.
     */
    protected final ProtocolConnector getConnector() {
        return _connector;
    }

}
