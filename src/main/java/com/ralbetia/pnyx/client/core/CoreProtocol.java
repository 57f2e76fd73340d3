package com.ralbetia.pnyx.client.core;

import com.ralbetia.pnyx.client.VoteReceipt;
import com.ralbetia.pnyx.client.communication.application.message.PnyxMessagesException;
import com.ralbetia.pnyx.client.communication.connector.ClientData;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Uses underlying communication layer to implement the core messaging on the
 * Pnyx protocol. All methods here asume a logged in applet with proper tokens
 * and a valid SecureMessage channel to talk with the server.
 * 
 * 
 */
public class CoreProtocol {

    /**
     * Every call to doCastVote logs an error through this logger.
     */
    private static Log _logger = LogFactory.getLog(CoreProtocol.class);

    /**
     * Casts the vote specified in the clientData.
     * 
     * @param clientData
     *            Data holding the vote to cast.
     * @return The receipt of the cast vote.
     * @throws PnyxMessagesException
     *             Always, since casting is not implemented.
     */
    public VoteReceipt doCastVote(ClientData clientData)
        throws PnyxMessagesException {
        // Not implemented yet.
        _logger.error("Unimplemented.");
        // The cause marks the operation as unsupported, while the key reports a server error.
        throw new PnyxMessagesException(
            PnyxMessagesException.Key.SERVER_REPORTED_ERROR,
            new UnsupportedOperationException("TODO"));
    }

}
