package com.ralbetia.pnyx.client.communication.transport;

import java.util.Map;

/**
 * Generic interface for transports.
 * <p>
 * Used to model the connection to a remote destination. It is not the
 * responsibility of this class to parse the message or to decode it in any way.
 *
 * @param <T>
 *            The Destination URL type to use when sending a message through
 *            this transport.
 */
public interface Transport<T> {

    /**
     * Deliver the given message using the Transport defined.
     *
     * @param parameters
     *            Message being delivered through this transport.
     * @param destination
     *            Destination URL of the message.
     * @return The server's response to the message.
     * @throws TransportException
     *             If any error occurs.
     */
    String sendMessage(Map<String, String> parameters, T destination)
            throws TransportException;
}
