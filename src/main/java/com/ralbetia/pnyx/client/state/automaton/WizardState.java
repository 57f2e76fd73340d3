/*
 * Adds enter and leave hooks, which setState calls around every transition.
 */
package com.ralbetia.pnyx.client.state.automaton;

public interface WizardState extends LocalActions, RemoteActions {

    void leave();

    void enter();

}
