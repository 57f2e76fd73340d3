package com.ralbetia.pnyx.client.communication.transport;

/**
 * Holds the URL to which all Pnyx Server actions can be delivered, not including
 * client actions.
 *
 * @param <T>
 *            The Transport URL type supported by this destination. Typically
 *            java.net.URL or String.
 */
public interface AppletDestination<T> {

    /**
     * @return A new URL to choose an election.
     */
    T getChooseElectionAction();

    /**
     * @return A new URL to vote.
     */
    T getVotingAction();

    /**
     * @return A new URL to authenticate directly to the server.
     */
    T getLoginAction();
}
