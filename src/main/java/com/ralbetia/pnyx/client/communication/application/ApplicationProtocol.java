package com.ralbetia.pnyx.client.communication.application;

import com.ralbetia.common.domain.MessageType;
import com.ralbetia.common.domain.election.ElectoralScope;
import com.ralbetia.common.domain.election.ballot.Ballot;
import com.ralbetia.pnyx.client.VoteReceipt;
import com.ralbetia.pnyx.client.communication.connector.ClientData;
import com.ralbetia.pnyx.client.state.LoginData;
import com.ralbetia.pnyx.protocol.PnyxProtocolException;

import java.security.PublicKey;
import java.security.cert.CertStore;

import com.ralbetia.common.domain.token.PnyxProtocolTokenData;

/**
 * Application protocol interface used to communicate the remote application and
 * the Pnyx server.
 * 
 */
public interface ApplicationProtocol {

    /**
     * Authenticate the user and retrieve the user keystore.
     * 
     * @param loginData
     *            login data.
     * 
     * @param electoralScope
     *            data about the ballot box, polling station and election event.
     * @return the user keystore.
     * @throws ApplicationProtocolException
     *             if the authentication goes wrong.
     * @throws PnyxProtocolException
     */
    public KeystoreAndToken doAuthenticate(LoginData loginData, ElectoralScope electoralScope)
            throws ApplicationProtocolException, PnyxProtocolException;

    /**
     * Retrieve the user certificate chain.
     * 
     * @param userToken
     *            token to allow the retrieval of the user certificate chain.
     * @return the user certificate chain.
     * @throws ApplicationProtocolException
     *             if the authentication goes wrong.
     * @throws PnyxProtocolException
     */
    public CertStore doGetCertificates(PnyxProtocolTokenData userToken) throws ApplicationProtocolException,
            PnyxProtocolException;

    /**
     * Retrieve the user token.
     * 
     * @param credentialsData
     *            login data used to retrieve the user token.
     * @param electoralScope
     *            data about the ballot box, polling station and election event.
     * @return the user token.
     * @throws ApplicationProtocolException
     *             if the authentication goes wrong.
     * @throws PnyxProtocolException
     */
    public PnyxProtocolTokenData doGetToken(LoginData credentialsData, ElectoralScope electoralScope)
            throws ApplicationProtocolException, PnyxProtocolException;

    /**
     * Return the ballot box information.
     * 
     * @param token
     *            user token.
     * @param electoralBoardPublicKey
     *            electoral board public key.
     * @param messageType
     *            the message type to be used.
     * @return the ballot box information.
     * @throws ApplicationProtocolException
     *             if some authentication check fails.
     * @throws PnyxProtocolException
     */
    public Ballot doGetBallot(PnyxProtocolTokenData token, PublicKey electoralBoardPublicKey, MessageType messageType)
            throws ApplicationProtocolException, PnyxProtocolException;

    /**
     * Cast a vote.
     * 
     * @param clientProtocolData
     *            the data used by the protocol to cast the vote.
     * @return the vote reception confirmation, if it goes ok.
     * @throws ApplicationProtocolException
     *             if any error occurs while casting the vote.
     * @throws PnyxProtocolException
     */
    public VoteReceipt doCastVote(ClientData clientProtocolData) throws ApplicationProtocolException,
            PnyxProtocolException;

}
