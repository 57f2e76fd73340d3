package com.ralbetia.pnyx.client.communication.application;

import com.ralbetia.common.domain.LoginType;
import com.ralbetia.common.domain.MessageType;
import com.ralbetia.pnyx.client.SecurityException;
import com.ralbetia.pnyx.client.communication.connector.ClientData;
import com.ralbetia.pnyx.client.state.RecognizedLoginData;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;

import javax.crypto.SecretKey;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import com.ralbetia.common.domain.token.PnyxProtocolTokenData;

/**
 * Utility class used by the application protocol to read and write the different
 * data used by the different methods. This prevent the protocol messages and
 * delegators from to use a vast amount of parameters and/or global variables to
 * store their state.
 * 
 */
public class ClientDataManager {

    /**
     * One logger is shared by all instances; it is used only to report key retrieval problems.
     */
    private static Log _logger = LogFactory.getLog(ClientDataManager.class);

    private final ClientData _clientData;

    private SecretKey _secureMessageSecretKey;
    private String _encryptedBallotContent;
    private String _secureMessageSignature;
    private String _ballotId;

    /**
     * The timestamp is fixed when the instance is created, not when it is read. doCastVote builds
     * a new manager per call, so each cast gets its own timestamp.
     */
    private final long _timestamp = System.currentTimeMillis();

    private String _electoralBoardEnvelopedSecretKey;

    /**
     * Constructor.
     * 
     * @param clientData
     *            the data used by the protocol.
     */
    public ClientDataManager(ClientData clientData) {
        this._clientData = clientData;
    }

    /**
     * Sets the vote secret key.
     * 
     * @param secretKey
     *            the vote secret key.
     */
    public void setSecureMessageSecretKey(SecretKey secretKey) {
        _secureMessageSecretKey = secretKey;
    }

    public void setSecureMessageSignature(String secureMessageSignature) {
        _secureMessageSignature = secureMessageSignature;
    }

    public String getSecureMessageSignature() {
        return _secureMessageSignature;
    }

    /**
     * Electoral board public key.
     * 
     * @return the electoral board public key.
     */
    public PublicKey getElectoralBoardPublicKey() {
        // The alias is looked up in the election keystore. Security errors are logged and turned
        // into a null return, so callers must handle null.
        final String certAlias = "electoral_board_x509";
        try {
            return this.getElectionPublicKey(certAlias);
        } catch (GeneralSecurityException gse) {
            _logger.error("Error retrieving the electoral board public key.", gse);
        }
        return null;
    }

    public PublicKey getAdministrationBoardPublicKey() {
        final String certAlias = "administration_board_x509";
        try {
            return this.getElectionPublicKey(certAlias);
        } catch (GeneralSecurityException gse) {
            _logger.error("Error retrieving the administration board public key.", gse);
        }
        return null;
    }

    /**
     * Message server public key.
     * 
     * @return the message server public key.
     */
    public PublicKey getMessageServerPublicKey() {
        final String certAlias = "message_server_x509";
        try {
            // Unlike the board keys, this key comes from the server keystore. Errors again give
            // null rather than an exception.
            return this._clientData.getServerKeystore().getCertificate(certAlias).getPublicKey();
        } catch (GeneralSecurityException e) {
            _logger.error("Error retrieving the message server public key.", e);
        }
        return null;
    }

    /**
     * Get election public key.
     * 
     * @param certAlias
     *            the alias of the certificate to load.
     * @return the certificate public key.
     * @throws GeneralSecurityException
     *             if any error occurs while retrieving the public key.
     */
    private PublicKey getElectionPublicKey(String certAlias) throws GeneralSecurityException {
        return this._clientData.getElectionKeyStore().getCertificate(certAlias).getPublicKey();
    }

    /**
     * Returns the user public key.
     * 
     * @return the user public key.
     * @throws GeneralSecurityException
     *             if any error occurs while retrieving the public key.
     */
    public PublicKey getUserPublicKey() throws GeneralSecurityException {
        return this.getUserCertificate().getPublicKey();
    }

    /**
     * Returns user private key.
     * 
     * @return the user private key.
     * @throws GeneralSecurityException
     *             if any error occurs while retrieving the private key.
     */
    public PrivateKey getUserPrivateKey() throws GeneralSecurityException, SecurityException {
        KeyStore userKeyStore = this._clientData.getUserKeyStore();
        // The login PIN is used as the key password, so a wrong PIN makes the key lookup fail.
        return (PrivateKey) userKeyStore.getKey(getUserAlias(), this._clientData.getLoginData().getPin());
    }

    /**
     * Returns the user certificate.
     * 
     * @return the user certificate.
     * @throws GeneralSecurityException
     *             if any exception related to the key store occurs.
     */
    public X509Certificate getUserCertificate() throws GeneralSecurityException {
        return (X509Certificate) this._clientData.getUserKeyStore().getCertificate(getUserAlias());
    }

    /**
     * Method to retrieve the alias of the user certificate.
     * 
     * @return the alias of the user certificate.
     * @throws KeyStoreException
     *             if aliases cannot be read.
     */
    private String getUserAlias() throws KeyStoreException {
        String alias;
        // For a recognized login with a non-null alias, that alias wins even if the keystore holds
        // several entries.
        if (this._clientData.getLoginData() instanceof RecognizedLoginData) {
            alias = ((RecognizedLoginData) this._clientData.getLoginData()).getAlias();
            if (alias != null) {
                return alias;
            }
        }

        // Otherwise the keystore must hold exactly one entry, whose alias is used. An empty
        // keystore or one with several entries throws KeyStoreException with the
        // malformed-keystore key.
        if (this._clientData.getUserKeyStore().size() == 1) {
            alias = this._clientData.getUserKeyStore().aliases().nextElement();
        } else {
            throw new KeyStoreException(SecurityException.Key.MALFORMED_KEYSTORE.getKey());
        }

        return alias;
    }

    /**
     * Sets the encrypted ballot content.
     * 
     * @param encryptedBallotContent
     *            the encrypted ballot content.
     */
    public void setEncryptedBallotContent(String encryptedBallotContent) {
        this._encryptedBallotContent = encryptedBallotContent;
    }

    /**
     * Retrieves the encrypted ballot content.
     * 
     * @return the encrypted ballot content.
     */
    public String getEncryptedBallotContent() {
        return _encryptedBallotContent;
    }

    /**
     * Sets the ballot id.
     * 
     * @param ballotId
     *            the ballot id to set.
     */
    public void setBallotId(String ballotId) {
        this._ballotId = ballotId;
    }

    /**
     * Retrieves the ballot id.
     * 
     * @return the ballot id.
     */
    public String getBallotId() {
        return this._ballotId;
    }

    /**
     * Retrieves the client protocol data.
     * 
     * @return the client protocol data.
     */
    public ClientData getClientData() {
        return this._clientData;
    }

    /**
     * Returns the vote secret key.
     * 
     * @return the vote secret key.
     */
    public SecretKey getSecureMessageSecretKey() {
        return this._secureMessageSecretKey;
    }

    /**
     * Returns the client timestamp - assigned when the instance is created.
     * 
     * @return the client timestamp.
     */
    public long getTimestamp() {
        return this._timestamp;
    }

    /**
     * Returns the user token.
     * 
     * @return the user token.
     */
    public PnyxProtocolTokenData getTokenData() {
        return this._clientData.getToken();
    }

    /**
     * Helper method to indicate if the specified user login type is able to
     * decrypt the keyStore information.
     * 
     * Only advanced logins have this capability. For other logins the key
     * usage of the user certificate is read, but the result is always false.
     * 
     * @return true if the selected keystore can be used to decrypt the message
     *         key
     * @throws GeneralSecurityException
     */
    public boolean canDecrypt() throws GeneralSecurityException {
        // Advanced logins return true without touching the user keystore.
        if (LoginType.ADVANCED.equals(this._clientData.getLoginType())) {
            return true;
        }
        // For other logins the certificate is still loaded, so a keystore or alias error
        // propagates as an exception. On success the result is false.
        X509Certificate cert = this.getUserCertificate();
        cert.getKeyUsage();
        try {
            cert.getExtendedKeyUsage();
        } catch (CertificateParsingException e) {
            // A decoding failure is only logged and does not change the result.
            _logger.warn("The extended key usage extension oculd not be decoded", e);
        }
        return false;
    }

    public void setElectoralBoardEncriptedSecretKey(String encryptedSecretKey) {
        this._electoralBoardEnvelopedSecretKey = encryptedSecretKey;
    }

    public String getElectoralBoardEncriptedSecretKey() {
        return this._electoralBoardEnvelopedSecretKey;
    }

    /**
     * Returns the message type.
     * 
     * @return the message type to be used.
     */
    public MessageType getMessageType() {
        return this._clientData.getMessageType();
    }

}
