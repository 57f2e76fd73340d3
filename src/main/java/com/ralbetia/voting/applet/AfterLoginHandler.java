package com.ralbetia.voting.applet;

import com.ralbetia.common.domain.token.PnyxProtocolTokenData;

/**
 * This interface is to be added whenever it is necessary to handle a login action in the client application.
 */
public interface AfterLoginHandler {
    /**
     * Executes after user's login phase
     *
     * @param token the user token
     */
    void doAfterLogin(PnyxProtocolTokenData token);
}
