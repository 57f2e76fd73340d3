/*
 * Serialises every voting action through one fair lock, hands it to the current WizardState, then
 * switches to a fixed target state. The six states are built in init from the connector held at
 * that moment. A normal run goes: login to IDENTIFIED, pickElection to HAS_TOKEN, produceBallot to
 * HAS_BALLOT, validateVote to VOTE_VALIDATED, castVote to VOTE_CAST, and nextElection back to
 * HAS_BALLOT.
 */
package com.ralbetia.pnyx.client.state.automaton;

import com.ralbetia.common.domain.MessageType;
import com.ralbetia.common.domain.election.ElectoralScope;
import com.ralbetia.common.domain.election.ballot.QuestionAnswer;
import com.ralbetia.pnyx.client.communication.application.ApplicationProtocolException;
import com.ralbetia.pnyx.client.communication.connector.ProtocolConnector;
import com.ralbetia.pnyx.client.state.LoginData;
import com.ralbetia.pnyx.protocol.PnyxProtocolException;

import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PnyxClientStateMachine implements LocalActions, RemoteActions {

    // we should not initialize them here because connector won't exist
    private WizardState UNAUTHENTICATED = null;
    private WizardState IDENTIFIED = null;
    private WizardState HAS_TOKEN = null;
    private WizardState HAS_BALLOT = null;
    private WizardState VOTE_VALIDATED = null;
    private WizardState VOTE_CAST = null;

    /**
     * Null until init runs, so init must come before any action.
     */
    private WizardState _currentState;
    /**
     * Fair, so waiting callers acquire it roughly in arrival order; each action and its state
     * switch run as one unit under it.
     */
    private final Lock _lock = new ReentrantLock(true);
    private ProtocolConnector _connector;

    // the connector is set later through setProtocolConnector, followed by init()
    public PnyxClientStateMachine() {
    }

    /**
     * Each state captures the connector held at this moment. Calling setProtocolConnector
     * afterwards does not reach the states until init runs again, and running init again also
     * resets the machine to UNAUTHENTICATED.
     */
    public void init() {
        UNAUTHENTICATED = new UnauthenticatedState(_connector);
        IDENTIFIED = new IdentifiedState(_connector);
        HAS_TOKEN = new HasTokenState(_connector);
        HAS_BALLOT = new HasBallotState(_connector);
        VOTE_VALIDATED = new VoteValidatedState(_connector);
        VOTE_CAST = new VoteCastState(_connector);

        _currentState = UNAUTHENTICATED;
    }

    public void setProtocolConnector(ProtocolConnector connector) {
        this._connector = connector;
    }

    public PnyxClientStateMachine(ProtocolConnector connector) {
        this._connector = connector;
        init();
    }

    /**
     * leave on the old state runs before enter on the new one. Both run even when the target
     * equals the current state, as when discardElection is called in IDENTIFIED.
     */
    private void setState(WizardState newState) {
        _currentState.leave();
        _currentState = newState;
        _currentState.enter();
    }

    @Override
    public void login(LoginData loginData, ElectoralScope scope) throws ApplicationProtocolException, PnyxProtocolException {
        _lock.lock();
        try {
            // If the state rejects the action or the connector throws, setState is skipped and the
            // machine keeps its current state; finally still releases the lock.
            _currentState.login(loginData, scope);
            setState(IDENTIFIED);
        } finally {
            _lock.unlock();
        }
    }

    @Override
    public void logout() throws PnyxProtocolException {
        _lock.lock();
        try {
            _currentState.logout();
            setState(UNAUTHENTICATED);
        } finally {
            _lock.unlock();
        }
    }

    @Override
    public void discardElection() throws PnyxProtocolException, ApplicationProtocolException {
        _lock.lock();
        try {
            _currentState.discardElection();
            setState(IDENTIFIED);
        } finally {
            _lock.unlock();
        }
    }

    @Override
    public void pickElection(ElectoralScope scope) throws ApplicationProtocolException, PnyxProtocolException {
        _lock.lock();
        try {
            _currentState.pickElection(scope);
            setState(HAS_TOKEN);
        } finally {
            _lock.unlock();
        }
    }

    @Override
    public void produceBallot(MessageType messageType) throws ApplicationProtocolException, PnyxProtocolException {
        _lock.lock();
        try {
            _currentState.produceBallot(messageType);
            setState(HAS_BALLOT);
        } finally {
            _lock.unlock();
        }
    }

    @Override
    public void validateVote(Map<String, QuestionAnswer> map) throws PnyxProtocolException {
        _lock.lock();
        try {
            _currentState.validateVote(map);
            setState(VOTE_VALIDATED);
        } finally {
            _lock.unlock();
        }
    }

    @Override
    public void discardVote() throws PnyxProtocolException {
        _lock.lock();
        try {
            _currentState.discardVote();
            // Goes from VOTE_VALIDATED back to HAS_BALLOT, where validateVote is open again.
            setState(HAS_BALLOT);
        } finally {
            _lock.unlock();
        }
    }

    @Override
    public void castVote() throws ApplicationProtocolException, PnyxProtocolException {
        _lock.lock();
        try {
            _currentState.castVote();
            setState(VOTE_CAST);
        } finally {
            _lock.unlock();
        }
    }

    @Override
    public void nextElection() throws PnyxProtocolException, ApplicationProtocolException {
        _lock.lock();
        try {
            _currentState.nextElection();
            // The target is HAS_BALLOT, so after nextElection the next allowed step is
            // validateVote, with no pickElection or produceBallot in between.
            setState(HAS_BALLOT);
        } finally {
            _lock.unlock();
        }
    }

}
