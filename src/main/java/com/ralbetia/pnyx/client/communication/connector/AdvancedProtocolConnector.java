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
	 * @param paramClientData the param client data
	 * @param paramApplicationProtocol the param application protocol
	 * @param paramPostCallback the param post callback
	 */
	public AdvancedProtocolConnector(final ClientData paramClientData,
	        final ApplicationProtocol paramApplicationProtocol,
	        final PostCallback paramPostCallback) {
		// Every protocol step is inherited unchanged, with no overrides.
		super(paramClientData, paramApplicationProtocol, paramPostCallback);
	}
}
