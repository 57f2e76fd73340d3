package com.ralbetia.common.domain.token;

/**
 * The data of an authentication token that the protocol reads and sends on.
 */
public interface PnyxProtocolTokenData {

    String getElectionId();

    String getElectionEventId();

    String getInstitutionId();

    String getUsername();

    String getAreaId();

    byte[] getAuthTokenSignature();

    String serializeAsURLParameter();
}
