/*
 * Connector built for the recognized login type; its package-private constructor just hands the
 * shared dependencies to AbstractProtocolConnector.
 */
package com.ralbetia.pnyx.client.communication.connector;

import com.ralbetia.pnyx.client.communication.application.ApplicationProtocol;

public class RecognizedProtocolConnector extends AbstractProtocolConnector {

	RecognizedProtocolConnector(ClientData clientData,
			ApplicationProtocol applicationProtocol, PostCallback postCallback) {
		super(clientData, applicationProtocol, postCallback);
	}

}
