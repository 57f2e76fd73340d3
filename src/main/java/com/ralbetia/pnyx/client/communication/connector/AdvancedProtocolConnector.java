package com.ralbetia.pnyx.client.communication.connector;

import com.ralbetia.pnyx.client.communication.application.ApplicationProtocol;

/**
 * Protocol connector that exposes the protocol steps inherited from {@link AbstractProtocolConnector}.
 *
 */
public class AdvancedProtocolConnector extends AbstractProtocolConnector {

	/**
	 * Instantiates a new advanced protocol connector.
	 *
	 * @param clientData the param client data
	 * @param applicationProtocol the param application protocol
	 * @param postCallback the param post callback
	 */
	public AdvancedProtocolConnector(final ClientData clientData,
	        final ApplicationProtocol applicationProtocol,
	        final PostCallback postCallback) {
		// Every protocol step is inherited unchanged, with no overrides.
		super(clientData, applicationProtocol, postCallback);
	}
}
