package com.ralbetia.pnyx.client.communication.application.message;

import com.ralbetia.common.domain.MessageType;
import com.ralbetia.common.domain.election.ballot.Ballot;
import com.ralbetia.common.utils.EncodingHelper;
import com.ralbetia.crypto.signature.XmlSignature;
import com.ralbetia.crypto.signature.XmlSignatureException;
import com.ralbetia.pnyx.protocol.PnyxProtocolException;
import com.ralbetia.xml.marshalling.eml.model.BallotsStructure;
import com.ralbetia.xml.marshalling.exception.DeserializationException;
import com.ralbetia.xml.marshalling.stax.eml.StaxItEmlBallotsDeserializer;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

import com.ralbetia.common.domain.token.PnyxProtocolTokenData;

/**
 * Encapsulates the protocol for requesting a ballot.
 * <p>
 * The message is a simple request for information about an election along with
 * an authentication token.
 * <p>
 * The result is a {@link Ballot} object.
 * <p>
 * Example:
 * 
 * <pre>
 * <code>
 * message {
 *   token=00000000-0000-0000-0000-000000000000! 
 *   electionId=00000000-0000-0000-0000-000000000000 
 *   messageType=tallyingInformation! }
 * </code>
 * </pre>
 */
public class BallotMessage {

    /**
     * Creates a request message for the server to give the ballot boxes that
     * the voter can vote for, given that she is logged in.
     * 
     * @throws PnyxProtocolException
     */
    public Map<String, String> createMessage(final PnyxProtocolTokenData token, final MessageType messageType)
        throws PnyxProtocolException {
        // The token supplies both the election id and the serialized token parameter.
        final Map<String, String> message = new HashMap<String, String>();

        message.put("electionId", token.getElectionId());
        message.put("token", token.serializeAsURLParameter());
        message.put("messageType", messageType.name());

        return message;
    }

    /**
     * Parses the response from the server. Verifies the signature as well. If
     * validation fails an exception is thrown.
     * 
     * @throws PnyxProtocolException
     */
    public Ballot parseResponse(final String responseData, final PublicKey verificationKey)
        throws PnyxProtocolException {

        // Filled in by the deserializer; stays empty if deserialization adds no ballots.
        final BallotsStructure ballotsStructure = new BallotsStructure();

        // The XML is read twice: once for signature validation and once for
        // content.
        try {
            // Signature checking consumes the stream, so a second stream over the same text is
            // built for parsing.
            ByteArrayInputStream responseStream = new ByteArrayInputStream(EncodingHelper.getBytes(responseData));
            XmlSignature signature = new XmlSignature();
            // Messages from server are signed with the Seal
            boolean valid = signature.verify(verificationKey, responseStream, "Seal");
            // Nothing is parsed from a reply whose "Seal" signature fails.
            if (!valid) {
                throw new PnyxMessagesException(PnyxMessagesException.Key.MESSAGE_INVALID_SIGNATURE);
            }

            responseStream = new ByteArrayInputStream(EncodingHelper.getBytes(responseData));
            StaxItEmlBallotsDeserializer deserializer = new StaxItEmlBallotsDeserializer();
            deserializer.deserializeToModel(responseStream, ballotsStructure);
        } catch (XmlSignatureException e) {
            // Signature processing errors are reported with the security key, unlike an invalid
            // signature, which uses a messages key.
            throw new PnyxMessagesException(com.ralbetia.pnyx.client.SecurityException.Key.XML_SIGNATURE_ERROR, e);
        } catch (DeserializationException e) {
            throw new PnyxMessagesException(PnyxMessagesException.Key.MESSAGE_PARSING_FAILED, e);
        }

        // Get the first ballot and return; a reply without one is not a usable message
        if (ballotsStructure.getBallots().isEmpty()) {
            throw new PnyxMessagesException(PnyxMessagesException.Key.MESSAGE_PARSING_FAILED);
        }
        return ballotsStructure.getBallots().iterator().next();
    }

}
