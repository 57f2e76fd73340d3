package com.ralbetia.pnyx.client.communication.application.message;

import com.ralbetia.crypto.CryptographicAlgorithms;
import com.ralbetia.pnyx.client.SecurityException;
import com.ralbetia.pnyx.client.VoteReceipt;
import com.ralbetia.pnyx.client.communication.application.ClientDataManager;
import com.ralbetia.pnyx.client.communication.application.message.PnyxMessagesException.Key;
import com.ralbetia.pnyx.client.communication.application.message.helper.ReceiptReader;
import com.ralbetia.pnyx.protocol.PnyxProtocolException;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLStreamException;

/**
 * This class constructs secure messages containing the vote and
 * processes the response to them.
 */
public class SecureMessageMessage {

	private final CryptographicAlgorithms _cryptoAlgorithms;

	public SecureMessageMessage(CryptographicAlgorithms cryptoAlgorithms){
		_cryptoAlgorithms = cryptoAlgorithms;
	}

	/**
	 * Generates the (XML) body of a secure message containing the vote
	 * and returns it along with the serialized authentication token.
	 * @throws PnyxProtocolException 
	 */
	public Map<String, String> createMessage(ClientDataManager clientDataManager) throws PnyxProtocolException {

		// The result holds two form fields: "message" is the secure message XML and "token" is the
		// URL-serialized auth token.
		Map<String, String> postData = new HashMap<String, String>();
		try {


			// The message must be created first, because createVote fills the client data manager
			// with the key, ballot id and signature that later steps may read.
			postData.put("message", SecureMessageHelper.createVote(clientDataManager, _cryptoAlgorithms));
			postData.put("token", clientDataManager.getClientData().getToken().serializeAsURLParameter());
		} catch (XMLStreamException e) {
			throw new PnyxMessagesException(Key.MESSAGE_GENERATION_FAILED, e);
		} catch (GeneralSecurityException e) {
			// Crypto failures are reported with the secure-message-generation key. IO failures
			// reuse the generic message-generation key wrapped in a SecurityException.
			throw new SecurityException(SecurityException.Key.SECURE_MESSAGE_GENERATION, e);
		} catch (IOException e) {
			throw new SecurityException(Key.MESSAGE_GENERATION_FAILED, e);
		}
		return postData;
	}

	/**
	 * Parses the response (vote receipt) of the server and
	 * returns the {@link VoteReceipt} that it generates.
	 * @throws PnyxProtocolException 
	 */
	public VoteReceipt parseResponse(String xmlResponse, ClientDataManager clientDataMgr) throws PnyxProtocolException  {

		try {
			// The reader is given the client data manager and crypto algorithms along with the
			// response. Both XML errors and factory configuration errors map to
			// MESSAGE_PARSING_FAILED.
			ReceiptReader voteReceiptReader = new ReceiptReader(xmlResponse, clientDataMgr, _cryptoAlgorithms);
			return voteReceiptReader.read();
		} catch (XMLStreamException e) {			
			throw new PnyxMessagesException(Key.MESSAGE_PARSING_FAILED, e);
		} catch (FactoryConfigurationError e) {
			throw new PnyxMessagesException(Key.MESSAGE_PARSING_FAILED, e);
		}
	}
}
