/*
 * Builds the XML secure message that carries an encrypted ballot and the voter's signature over a
 * vote reception request (VRR). A fresh symmetric key encrypts the ballot contents, and that key
 * is itself encrypted with the electoral board public key. Both results go into the
 * ClientDataManager, which also receives the ballot id and the signature. createVote then calls
 * createVRR, getEnvId and getHashedBallotId, which read those stored values back, so the key,
 * encrypted ballot and ballot id must be stored before those calls.
 */
package com.ralbetia.pnyx.client.communication.application.message;

import com.ralbetia.common.domain.election.ballot.PnyxProtocolBallotSerializer;
import com.ralbetia.common.domain.token.PnyxProtocolTokenData;
import com.ralbetia.common.domain.token.TokenMultiElection;
import com.ralbetia.common.domain.token.TokenMultiElectionSerializer;
import com.ralbetia.common.utils.EncodingHelper;
import com.ralbetia.crypto.CryptographicAlgorithms;
import com.ralbetia.pnyx.client.communication.application.ClientDataManager;
import com.ralbetia.pnyx.client.communication.application.message.helper.ElementOnlyFilter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLEventFactory;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;

import org.apache.commons.codec.binary.Base64;

public final class SecureMessageHelper {

	
	private SecureMessageHelper() {
		//Shouldn't be instantiated
	}

	/**
	 * Number of random bytes used to build the ballot identifier, which is the BASE64
	 * of those bytes (32 characters long).
	 */
	public static final int BALLOT_IDENTIFIER_RANDOM_BYTES = 24;
	

	/**
	 * Overwritten at the start of every createVote call and read only inside it; because it is
	 * static, all callers share the one field.
	 */
	private static CryptographicAlgorithms _cryptoAlgorithms = null;


	/**
	 * The three factories are created once when the class loads and are reused by every call to
	 * make writers, readers and events.
	 */
	private static XMLOutputFactory _xOut = XMLOutputFactory.newInstance();
	private static XMLInputFactory _xIn = XMLInputFactory.newInstance();
	private static XMLEventFactory _xEventFactory = XMLEventFactory.newInstance();


	/**
	 * Writes message/body/envelope with enc_key and enc_data, then a signed element holding the
	 * signature, the VRR as data and the user certificate. Besides returning the XML, it leaves
	 * the secret key, encrypted key, ballot id, encrypted ballot and signature in
	 * clientDataManager for later use.
	 */
	public static String createVote(ClientDataManager clientDataManager, CryptographicAlgorithms cryptoAlgorithms) throws XMLStreamException, GeneralSecurityException, IOException, com.ralbetia.pnyx.client.SecurityException {
		_cryptoAlgorithms = cryptoAlgorithms;

		ByteArrayOutputStream out = new ByteArrayOutputStream();

		// The writer and the final decoding both use EncodingHelper.defaultEncoding, so the
		// declared document encoding matches the bytes decoded at the end.
		XMLEventWriter xOut =  _xOut.createXMLEventWriter(out, EncodingHelper.defaultEncoding());

		xOut.add(_xEventFactory.createStartDocument(EncodingHelper.defaultEncoding(), "1.0"));

		xOut.add(_xEventFactory.createStartElement("", "", "message"));

		xOut.add(_xEventFactory.createStartElement("", "", "body"));

		xOut.add(_xEventFactory.createStartElement("", "", "envelope"));
		//create secret key
		clientDataManager.setSecureMessageSecretKey(_cryptoAlgorithms.generateSymmetricKey());

		xOut.add(_xEventFactory.createStartElement("", "", "enc_key"));

		PublicKey publicKey = clientDataManager.getElectoralBoardPublicKey();
		// The raw encoded bytes of the new symmetric key are encrypted with the board public key.
		// The Base64 form is stored because getEnvId later hashes that exact string.
		byte[] electoralBoardEncriptedSecretKeyBytes = _cryptoAlgorithms.asymmetricEncrypt(clientDataManager.getSecureMessageSecretKey().getEncoded(), publicKey);
		String electoralBoardEncriptedSecretKeyString = new String(Base64.encodeBase64(electoralBoardEncriptedSecretKeyBytes));

		clientDataManager.setElectoralBoardEncriptedSecretKey(electoralBoardEncriptedSecretKeyString);
		xOut.add(_xEventFactory.createCharacters(electoralBoardEncriptedSecretKeyString));
		xOut.add(_xEventFactory.createEndElement("", "", "enc_key"));

		xOut.add(_xEventFactory.createStartElement("", "", "enc_data"));

		// create the ballot id
		byte[] randomBytes = _cryptoAlgorithms.generateRandom(BALLOT_IDENTIFIER_RANDOM_BYTES);
		// Stored before the ballot XML is built, because ballot_contents and getHashedBallotId
		// both read the id back from clientDataManager.
		clientDataManager.setBallotId(new String(Base64.encodeBase64(randomBytes)));

		PnyxProtocolTokenData  token = clientDataManager.getClientData().getToken();
		PnyxProtocolBallotSerializer serializer = new PnyxProtocolBallotSerializer();
		String votesXML = serializer.serialize(clientDataManager.getClientData().getTrustedBallot(), token);
		// The serialized options are inserted as raw markup inside options, and padding is written
		// as an empty element.
		StringBuilder xml = new StringBuilder();
		xml.append("<ballot_contents>")
		.append("<ballot_id>").append(clientDataManager.getBallotId()).append("</ballot_id>")
		.append("<vote>")
		.append("<election_id>").append(token.getElectionId()).append("</election_id>")
		.append("<vote_type>").append("VOTE").append("</vote_type>")
		.append("<options>").append(votesXML).append("</options>")
		.append("</vote>")
		.append("<padding>").append("</padding>")
		.append("</ballot_contents>");

		// The ballot is encrypted in the protocol's encoding, EncodingHelper.defaultEncoding().
		byte[] messageEncryptedBytes = _cryptoAlgorithms.symmetricEncrypt(EncodingHelper.getBytes(xml.toString()), clientDataManager.getSecureMessageSecretKey());
		// Stored as Base64 text; the same string is written into enc_data and is later hashed by
		// getEnvId.
		clientDataManager.setEncryptedBallotContent(new String(Base64.encodeBase64(messageEncryptedBytes)));
		xOut.add(_xEventFactory.createCharacters(clientDataManager.getEncryptedBallotContent()));


		xOut.add(_xEventFactory.createEndElement("", "", "enc_data"));
		xOut.add(_xEventFactory.createEndElement("", "", "envelope"));

		// The outer signed element marks the VRR as signed by the logged-in username.
		List<Attribute> signedItemAttributes = new ArrayList<Attribute>();
		signedItemAttributes.add(_xEventFactory.createAttribute("item", "VRR"));
		signedItemAttributes.add(_xEventFactory.createAttribute("by", clientDataManager.getClientData().getLoginData().getUsername()));

		xOut.add(_xEventFactory.createStartElement("", "", "signed", signedItemAttributes.iterator(), null));

		// Must run after the encrypted key, encrypted ballot and ballot id are stored, since
		// getEnvId and getHashedBallotId read them from clientDataManager.
		String vrrXML = createVRR(clientDataManager);

		PrivateKey userPrivateKey = clientDataManager.getUserPrivateKey();

		// The signature input is seven fields joined by ';' in fixed order: username, Base64
		// certificate, env id, timestamp, hashed ballot id, message type name and token signed
		// info, with no trailing ';'. Env id, timestamp, hashed ballot id and message type come
		// from the same helpers and getters that createVRR uses, so they match the values written
		// into the VRR.
		StringBuffer signatureFields = new StringBuffer();
		signatureFields.append(clientDataManager.getClientData().getLoginData().getUsername())
		.append(";");

		signatureFields.append(new String(Base64.encodeBase64(clientDataManager.getUserCertificate().getEncoded())))
		.append(";");
		signatureFields.append(getEnvId(clientDataManager))
		.append(";");

		signatureFields.append(Long.toString(clientDataManager.getTimestamp()))
		.append(";");

		signatureFields.append(getHashedBallotId(clientDataManager))
		.append(";");
		
		signatureFields.append(clientDataManager.getMessageType().name())
		.append(";");
		
		// The token is cast to TokenMultiElection; any other token type throws ClassCastException
		// here.
		signatureFields.append(new TokenMultiElectionSerializer((TokenMultiElection) clientDataManager.getClientData().getToken()).getSignedInfo());

		// Uses the static sign method with the user private key over the EncodingHelper bytes of
		// the joined string.
		byte[] signatureValueBytes = CryptographicAlgorithms.sign(EncodingHelper.getBytes(signatureFields.toString()), userPrivateKey);

		xOut.add(_xEventFactory.createStartElement("", "", "signature"));
		String signatureValueString = new String(Base64.encodeBase64(signatureValueBytes));
		clientDataManager.setSecureMessageSignature(signatureValueString);
		xOut.add(_xEventFactory.createCharacters(signatureValueString));
		xOut.add(_xEventFactory.createEndElement("", "", "signature"));


		xOut.add(_xEventFactory.createStartElement("", "", "data"));
		// The VRR string is parsed again and its events are copied into data through
		// ElementOnlyFilter. This way it is written as nested elements rather than as escaped
		// text.
		XMLEventReader xIn = _xIn.createXMLEventReader(new StringReader(vrrXML));
		xOut.add(_xIn.createFilteredReader(xIn,  new ElementOnlyFilter()));
		xOut.add(_xEventFactory.createEndElement("", "", "data"));


		xOut.add(_xEventFactory.createStartElement("", "", "x509_certificate"));
		// The same Base64 certificate text that forms the second signature field.
		xOut.add(_xEventFactory.createCharacters(new String(Base64.encodeBase64(clientDataManager.getUserCertificate().getEncoded()))));
		xOut.add(_xEventFactory.createEndElement("", "", "x509_certificate"));


		xOut.add(_xEventFactory.createEndElement("", "", "signed"));
		xOut.add(_xEventFactory.createEndElement("", "", "body"));
		xOut.add(_xEventFactory.createEndElement("", "", "message"));

		xOut.add(_xEventFactory.createEndDocument());

		// The writer is flushed before closing. Reading out.toByteArray after out.close still
		// works, because closing a ByteArrayOutputStream has no effect.
		xOut.flush();
		xOut.close();


		out.flush();
		out.close();

		return EncodingHelper.getString(out.toByteArray());
	}


	/**
	 * Builds the VRR: env id, timestamp, hashed ballot id, the message type as public_data, and a
	 * signed element holding the auth token signature and fields. No start-document event is
	 * written before vrr.
	 */
	private static String createVRR(ClientDataManager clientDataManager) throws XMLStreamException, GeneralSecurityException, IOException {

		ByteArrayOutputStream out = new ByteArrayOutputStream();

		XMLEventWriter xOut = _xOut.createXMLEventWriter(out, EncodingHelper.defaultEncoding());

		xOut.add(_xEventFactory.createStartElement("", "", "vrr"));
		String envIdString = getEnvId(clientDataManager);
		xOut.add(_xEventFactory.createStartElement("", "", "env_id"));
		xOut.add(_xEventFactory.createCharacters(envIdString));
		xOut.add(_xEventFactory.createEndElement("", "", "env_id"));

		xOut.add(_xEventFactory.createStartElement("", "", "timestamp"));
		xOut.add(_xEventFactory.createCharacters(Long.toString(clientDataManager.getTimestamp())));
		xOut.add(_xEventFactory.createEndElement("", "", "timestamp"));

		String hashedBallotIdString = getHashedBallotId(clientDataManager);
		xOut.add(_xEventFactory.createStartElement("", "", "hashed_ballot_id"));
		xOut.add(_xEventFactory.createCharacters(hashedBallotIdString));
		xOut.add(_xEventFactory.createEndElement("", "", "hashed_ballot_id"));
		
		xOut.add(_xEventFactory.createStartElement("", "", "public_data"));
		xOut.add(_xEventFactory.createCharacters(clientDataManager.getMessageType().name()));
		xOut.add(_xEventFactory.createEndElement("", "", "public_data"));

		List<Attribute> signedItemAttributes = new ArrayList<Attribute>();
		signedItemAttributes.add(_xEventFactory.createAttribute("item", "AUTH_TOKEN"));
		signedItemAttributes.add(_xEventFactory.createAttribute("by", "AS"));

		xOut.add(_xEventFactory.createStartElement("", "", "signed", signedItemAttributes.iterator(), null));

		xOut.add(_xEventFactory.createStartElement("", "", "signature"));
		// The signature bytes come from the token data as received and are only Base64-encoded
		// here.
		xOut.add(_xEventFactory.createCharacters(new String(Base64.encodeBase64(clientDataManager.getTokenData().getAuthTokenSignature()))));
		xOut.add(_xEventFactory.createEndElement("", "", "signature"));
		xOut.add(_xEventFactory.createStartElement("", "", "data"));

		// Cast to TokenMultiElection; other token types fail with ClassCastException.
		TokenMultiElection authToken = (TokenMultiElection) clientDataManager.getTokenData();
		xOut.add(_xEventFactory.createStartElement("", "", "auth_token"));

		xOut.add(_xEventFactory.createStartElement("", "", "login"));
		xOut.add(_xEventFactory.createCharacters(authToken.getUsername()));
		xOut.add(_xEventFactory.createEndElement("", "", "login"));

		xOut.add(_xEventFactory.createStartElement("", "", "timestamp"));
		xOut.add(_xEventFactory.createCharacters(authToken.getCreationDateTime()));
		xOut.add(_xEventFactory.createEndElement("", "", "timestamp"));

		xOut.add(_xEventFactory.createStartElement("", "", "timeout"));
		// Concatenating with "" turns the timeout into its decimal text.
		xOut.add(_xEventFactory.createCharacters(authToken.getTimeout() + ""));
		xOut.add(_xEventFactory.createEndElement("", "", "timeout"));

		xOut.add(_xEventFactory.createStartElement("", "", "token_id"));
		xOut.add(_xEventFactory.createCharacters(authToken.getId()));
		xOut.add(_xEventFactory.createEndElement("", "", "token_id"));

		xOut.add(_xEventFactory.createStartElement("", "", "election_id"));
		xOut.add(_xEventFactory.createCharacters(authToken.getElectionId()));
		xOut.add(_xEventFactory.createEndElement("", "", "election_id"));

		xOut.add(_xEventFactory.createStartElement("", "", "x509_fingerprint"));
		xOut.add(_xEventFactory.createCharacters(authToken.getX509Fingerprint()));
		xOut.add(_xEventFactory.createEndElement("", "", "x509_fingerprint"));

		xOut.add(_xEventFactory.createStartElement("", "", "context"));

		xOut.add(_xEventFactory.createStartElement("", "", "role"));
		xOut.add(_xEventFactory.createCharacters(authToken.getUserRole()));
		xOut.add(_xEventFactory.createEndElement("", "", "role"));

		List<Attribute> canDecryptAttributes = new ArrayList<Attribute>();
		// canDecrypt and area carry their values as attributes on empty elements; true becomes "1"
		// and false becomes "0".
		canDecryptAttributes.add(_xEventFactory.createAttribute("value", authToken.canDecrypt() ? "1" : "0"));			
		xOut.add(_xEventFactory.createStartElement("", "", "canDecrypt", canDecryptAttributes.iterator(), null));
		xOut.add(_xEventFactory.createEndElement("", "", "canDecrypt"));

		List<Attribute> areaAttributes = new ArrayList<Attribute>();
		areaAttributes.add(_xEventFactory.createAttribute("id", authToken.getAreaId()));			

		xOut.add(_xEventFactory.createStartElement("", "", "area", areaAttributes.iterator(), null));
		xOut.add(_xEventFactory.createEndElement("", "", "area"));

		xOut.add(_xEventFactory.createEndElement("", "", "context"));
		xOut.add(_xEventFactory.createEndElement("", "", "auth_token"));

		xOut.add(_xEventFactory.createEndElement("", "", "data"));
		xOut.add(_xEventFactory.createEndElement("", "", "signed"));
		xOut.add(_xEventFactory.createEndElement("", "", "vrr"));

		xOut.flush();
		// The try/finally ensures the byte stream is closed even if its flush throws; the event
		// writer itself is only flushed.
		try {
			out.flush();
		}finally{
			out.close();
		}

		return EncodingHelper.getString(out.toByteArray());
	}

	/**
	 * Returns the Base64 hash of the Base64 encrypted key, the Base64 encrypted ballot and the
	 * election id, concatenated with no separator. For example, "K", "B" and "E1" hash the text
	 * "KBE1". If either stored string is unset, Java concatenation inserts the text "null" in its
	 * place.
	 */
	private static String getEnvId(ClientDataManager clientDataManager) throws GeneralSecurityException {
		String secureMessageSecretKeyString = clientDataManager.getElectoralBoardEncriptedSecretKey();
		String encryptedBallotContentString = clientDataManager.getEncryptedBallotContent();
		String electionId = clientDataManager.getClientData().getToken().getElectionId();
		String dataToHash = secureMessageSecretKeyString + encryptedBallotContentString + electionId;
		// String.getBytes() without arguments uses the platform default charset, unlike the
		// EncodingHelper bytes used for signing.
		byte[] dataToHashBytes = dataToHash.getBytes();
		return new String(Base64.encodeBase64(CryptographicAlgorithms.hash(dataToHashBytes)));
	}

	private static String getHashedBallotId(ClientDataManager clientDataManager){
		// Hashes the ballot id bytes, taken in the platform default charset, and Base64-encodes
		// the digest. A null ballot id throws NullPointerException.
		return new String(Base64.encodeBase64(CryptographicAlgorithms.hash(clientDataManager.getBallotId().getBytes())));
	}
}
