package com.ralbetia.pnyx.client.communication.connector;

import com.ralbetia.pnyx.client.state.automaton.LocalActions;
import com.ralbetia.pnyx.client.state.automaton.RemoteActions;

/**
 * Agglomerates the local & remoted actions defined by the E2E-PNYX protocol.
 */

public interface ProtocolConnector extends LocalActions, RemoteActions {

}
