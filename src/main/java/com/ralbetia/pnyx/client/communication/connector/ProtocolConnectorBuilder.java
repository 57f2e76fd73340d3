/*
 * Creates the concrete connector for a login type by overriding LoginTypeBuilder's factory methods
 * for the advanced and recognized cases. Each one returns a new connector wired to the same client
 * data, application protocol and post callback given to this builder, so all connectors from one
 * builder share one ClientData.
 */
package com.ralbetia.pnyx.client.communication.connector;

import com.ralbetia.pnyx.client.communication.LoginTypeBuilder;
import com.ralbetia.pnyx.client.communication.application.ApplicationProtocol;

/**
 * A builder implementation for {@link com.ralbetia.pnyx.client.communication.connector.ProtocolConnector} objects.
 */

public class ProtocolConnectorBuilder 
												extends LoginTypeBuilder {
	private final ClientData _clientData;
	private final ApplicationProtocol _applicationProtocol;
	private final PostCallback _postCallback;
	
	public ProtocolConnectorBuilder(ClientData clientData, ApplicationProtocol applicationProtocol, PostCallback postCallback) {
		_clientData = clientData;
		_applicationProtocol = applicationProtocol;
		_postCallback = postCallback;
	}
	@Override
	protected final Object getForAdvanced()  {
    return new AdvancedProtocolConnector(_clientData, _applicationProtocol, _postCallback);
  }

	@Override
  protected final Object getForRecognized() {
    return new RecognizedProtocolConnector(_clientData, _applicationProtocol, _postCallback);
  }

}
