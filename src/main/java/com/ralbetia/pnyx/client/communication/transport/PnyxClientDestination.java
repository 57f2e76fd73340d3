package com.ralbetia.pnyx.client.communication.transport;

/**
 * Holds the URL to which all Pnyx Server actions from the client can be
 * delivered.
 *
 * @param <T>
 *            The Transport URL type supported by this destination. Typically
 *            java.net.URL or String.
 */
public interface PnyxClientDestination<T> {

    /**
     * @return A new URL to authenticate the user.
     */
    T getPnyxAuthenticationAction();

    /**
     * @return A new URL to retrieve a token from the server.
     */
    T getPnyxGetTokenAction();

    /**
     * @return A new URL to retrieve certificates from the server.
     */
    T getPnyxGetCertificatesAction();

    /**
     * @return A new URL to retrieve the ballot from the server.
     */
    T getPnyxGetBallotAction();

    /**
     * @return A new URL to cast the vote through the server.
     */
    T getPnyxCastVoteAction();

}
