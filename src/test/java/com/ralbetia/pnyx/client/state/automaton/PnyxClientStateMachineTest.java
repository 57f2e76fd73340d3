/*
 * Checks that a new PnyxClientStateMachine, built with null and never logged in, throws
 * IllegalOperationException for each of eight operations. These run from picking an election
 * through casting, logout and discarding an election.
 */
package com.ralbetia.pnyx.client.state.automaton;

import static org.junit.Assert.fail;

import com.ralbetia.pnyx.client.IllegalOperationException;

import java.util.Collections;

import org.junit.Test;

/**
 * Before a login, the state machine refuses every step that needs one.
 */
public class PnyxClientStateMachineTest {

    /**
     * Declared to throw Exception so any of the machine's calls can be written as a lambda and run
     * in one loop.
     */
    private interface Step {
        void run(PnyxClientStateMachine machine) throws Exception;
    }

    @Test
    public void outOfOrderCallsAreRefusedBeforeLogin() throws Exception {
        PnyxClientStateMachine machine = new PnyxClientStateMachine(null);
        Step[] steps = {
            m -> m.pickElection(null), m -> m.produceBallot(null), m -> m.validateVote(Collections.emptyMap()),
            m -> m.castVote(), m -> m.discardVote(), m -> m.nextElection(), m -> m.logout(),
            m -> m.discardElection() };
        // The same machine is reused for every step, so a refused step must leave it unlogged, or
        // a later step could be allowed and fail the test.
        for (Step step : steps) {
            try {
                step.run(machine);
                fail("a step before login was allowed");
            } catch (IllegalOperationException e) {
                // refused, as it should be
            }
        }
    }
}
