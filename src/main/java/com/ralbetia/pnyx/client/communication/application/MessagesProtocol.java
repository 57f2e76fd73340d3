package com.ralbetia.pnyx.client.communication.application;

import com.ralbetia.common.domain.MessageType;
import com.ralbetia.common.domain.election.ElectoralScope;
import com.ralbetia.common.domain.election.ballot.Ballot;
import com.ralbetia.common.url.UrlHelper;
import com.ralbetia.crypto.CryptographicAlgorithms;
import com.ralbetia.crypto.CryptographicFormats;
import com.ralbetia.pnyx.client.VoteReceipt;
import com.ralbetia.pnyx.client.communication.application.message.AuthenticationMessageDelegator;
import com.ralbetia.pnyx.client.communication.application.message.BallotMessage;
import com.ralbetia.pnyx.client.communication.application.message.CertificatesMessage;
import com.ralbetia.pnyx.client.communication.application.message.SecureMessageMessage;
import com.ralbetia.pnyx.client.communication.connector.ClientData;
import com.ralbetia.pnyx.client.communication.transport.PnyxClientDestination;
import com.ralbetia.pnyx.client.communication.transport.Transport;
import com.ralbetia.pnyx.client.state.LoginData;
import com.ralbetia.pnyx.protocol.PnyxProtocolException;

import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.cert.CertStore;

import com.ralbetia.common.domain.token.PnyxProtocolTokenData;

/**
 * Implementation of the Pnyx application communication. It is a session less
 * protocol. Each of the methods of this class are associated to a single message
 * of the application protocol.
 * 
 */
public class MessagesProtocol implements ApplicationProtocol {

    /**
     * Message transport.
     */
    private final Transport<URL> _transport;

    /**
     * Authentication message.
     */
    private final AuthenticationMessageDelegator<LoginData> _authenticationMessage;

    /**
     * Certificate message.
     */
    private final CertificatesMessage _certificatesMessage;

    /**
     * Ballot message.
     */
    private final BallotMessage _ballotsMessage;

    /**
     * Vote message.
     */
    private final SecureMessageMessage _secureMessageMessage;

    /**
     * destinations to the remote server.
     */
    private final PnyxClientDestination<URL> _destinations;

    /**
     * cryptographic formats.
     */
    private final CryptographicFormats _cryptoFormats;

    /**
     * cryptographic algorithms.
     */
    private final CryptographicAlgorithms _cryptoAlgorithms;

    /**
     * Constructor.
     * 
     * @param transport
     *            message transport to be used by the application protocol in
     *            order to communicate to the remote server.
     * 
     * @param destinations
     *            destinations to the remote server.
     * 
     * @param cryptoFormats
     *            cryptographic formats.
     * @param cryptoAlgorithms
     *            cryptographic algorithms.
     * @throws GeneralSecurityException
     *             if one of the messages used by this protocol cannot be
     *             instantiated.
     */
    public MessagesProtocol(Transport<URL> transport, PnyxClientDestination<URL> destinations,
            final CryptographicFormats cryptoFormats, final CryptographicAlgorithms cryptoAlgorithms)
            throws GeneralSecurityException {
        // The crypto fields are assigned before the message objects are built, because those
        // objects are constructed from them.
        this._transport = transport;
        this._destinations = destinations;
        this._cryptoFormats = cryptoFormats;
        this._cryptoAlgorithms = cryptoAlgorithms;

        // instantiate the messages used by this protocol
        this._authenticationMessage = new AuthenticationMessageDelegator<LoginData>(this._cryptoAlgorithms,
                this._cryptoFormats);
        this._certificatesMessage = new CertificatesMessage(this._cryptoFormats);
        this._ballotsMessage = new BallotMessage();
        this._secureMessageMessage = new SecureMessageMessage(this._cryptoAlgorithms);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public KeystoreAndToken doAuthenticate(final LoginData loginData, final ElectoralScope electoralScope)
            throws ApplicationProtocolException, PnyxProtocolException {
        // create and send the authentication message
        String response = this._transport.sendMessage(
                this._authenticationMessage.createMessage(loginData, electoralScope),
                this._destinations.getPnyxAuthenticationAction());
        // read the response
        return this._authenticationMessage.parseResponse(UrlHelper.decodeParameters(response), loginData);
    }

    /**
     * This sends the same authentication message as doAuthenticate, but to the token action. Only
     * the token is returned; the parsed keystore is dropped.
     */
    @Override
    public PnyxProtocolTokenData doGetToken(final LoginData loginData, final ElectoralScope electoralScope)
            throws ApplicationProtocolException, PnyxProtocolException {
        // create and send the authentication message
        String response = this._transport.sendMessage(
                this._authenticationMessage.createMessage(loginData, electoralScope),
                this._destinations.getPnyxGetTokenAction());
        // read the response
        KeystoreAndToken result = this._authenticationMessage.parseResponse(UrlHelper.decodeParameters(response),
                loginData);
        return result.getToken();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CertStore doGetCertificates(final PnyxProtocolTokenData token) throws ApplicationProtocolException,
            PnyxProtocolException {
        // The certificates response is parsed as is, while authentication responses are first
        // URL-decoded into parameters.
        String response = this._transport.sendMessage(this._certificatesMessage.createMessage(token),
                this._destinations.getPnyxGetCertificatesAction());
        return this._certificatesMessage.parseResponse(response);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Ballot doGetBallot(final PnyxProtocolTokenData token, final PublicKey electoralBoardPublicKey,
            MessageType messageType) throws ApplicationProtocolException, PnyxProtocolException {
        // The message type chosen by the caller goes into the request. The electoral board key is
        // used only when parsing the response.
        String data = this._transport.sendMessage(this._ballotsMessage.createMessage(token, messageType),
                this._destinations.getPnyxGetBallotAction());
        return this._ballotsMessage.parseResponse(data, electoralBoardPublicKey);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public VoteReceipt doCastVote(ClientData clientData) throws ApplicationProtocolException, PnyxProtocolException {
        // A new manager is made per cast, so the timestamp and the keys and ballot data set on it
        // belong to this one call.
        ClientDataManager pnyxClientDataManager = new ClientDataManager(clientData);
        String data = this._transport.sendMessage(this._secureMessageMessage.createMessage(pnyxClientDataManager),
                this._destinations.getPnyxCastVoteAction());
        // The same manager used to build the request is passed to parse the reply, so state stored
        // during createMessage is available here.
        return this._secureMessageMessage.parseResponse(data, pnyxClientDataManager);
    }

}
