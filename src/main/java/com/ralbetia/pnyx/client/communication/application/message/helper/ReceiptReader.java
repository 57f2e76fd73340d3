/*
 * Parses a server's XML vote receipt and returns a VoteReceipt or throws a PnyxMessagesException.
 * The constructor takes the ballot, election, user and signature values from ClientDataManager,
 * cuts the timestamp out of the raw text, and opens a StAX event reader over that same text.
 * read() then moves this one reader forward through locateStartElement, readAttrib and
 * readTagCharacters. The reader's position is shared by all of these helpers, so they must be
 * called in the order the elements appear. A VP_RECEIPT is accepted only when its signature
 * verifies against the message server public key.
 */
package com.ralbetia.pnyx.client.communication.application.message.helper;

import com.ralbetia.crypto.CryptographicAlgorithms;
import com.ralbetia.pnyx.client.ReceiptType;
import com.ralbetia.pnyx.client.VoteReceipt;
import com.ralbetia.pnyx.client.communication.application.ClientDataManager;
import com.ralbetia.pnyx.client.communication.application.message.PnyxMessagesException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.PublicKey;

import javax.xml.namespace.QName;
import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

import org.apache.commons.codec.binary.Base64;

/**
 * The Class ReceiptReader.
 *
 */
public class ReceiptReader {

	/** The _cryptographic algorithms. */
	private CryptographicAlgorithms _cryptographicAlgorithms = null;
	
    /** The _reader. */
    private final XMLEventReader _reader;

    /** The _timestamp. */
    private final String _timestamp;

    /** The _ballot id. */
    private final String _ballotIdentifier;

    /** The _election id. */
    private final String _electionIdentifier;

    /** The _username. */
    private final String _username;

    /** The _secure message signature. */
    private final String _secureMessageSignature;

    /** The _message server public key. */
    private final PublicKey _messageServerPublicKey;

    /**
     * Instantiates a new receipt reader.
     *
     * @param receipt the receipt
     * @param clientDataManager the client data manager
     * @param cryptographicAlgorithms the cryptographic algorithms
     * @throws FactoryConfigurationError 
     * @throws XMLStreamException 
     */
    public ReceiptReader(final String receipt,
                         final ClientDataManager clientDataManager,
                         final CryptographicAlgorithms cryptographicAlgorithms) throws XMLStreamException, FactoryConfigurationError {

        super();

        // Reading these values needs the client data to already hold a ballot id, a token and
        // login data.
        this._ballotIdentifier = clientDataManager.getBallotId();
        this._electionIdentifier = clientDataManager.getClientData()
                                                         .getToken()
                                                         .getElectionId();
        this._username = clientDataManager.getClientData()
                                               .getLoginData()
                                               .getUsername();
        this._secureMessageSignature = clientDataManager.getSecureMessageSignature();
        this._messageServerPublicKey = clientDataManager.getMessageServerPublicKey();
        this._cryptographicAlgorithms = cryptographicAlgorithms;

        final String startTimestamp = "<timestamp>";
        final String endTimestamp = "</timestamp>";
        // For "<r><timestamp>123</timestamp></r>" the start tag is at index 3 and is 11 characters
        // long, which gives 14. The end tag is at index 17, so the timestamp is "123". The raw
        // characters are kept with no XML unescaping. If the end tag is absent, indexOf returns -1
        // and substring throws StringIndexOutOfBoundsException.
        final int startTimestamPos = receipt.indexOf(startTimestamp) + startTimestamp.length(); 
        final int endTimestamPos = receipt.indexOf(endTimestamp); 
        this._timestamp = receipt.substring(startTimestamPos, endTimestamPos);

        // getBytes() with no argument encodes the receipt in the platform default charset.
        final InputStream aStream = new ByteArrayInputStream(receipt.getBytes());
        final XMLInputFactory anInputFactory = XMLInputFactory.newInstance();
        // External entities are not resolved while this reader parses the receipt.
        anInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        this._reader = anInputFactory.createXMLEventReader(aStream);

    }

    /**
     * Reads the vote receipt.
     *
     * @return the vote receipt
     * @throws PnyxMessagesException
     *             the pnyx messages exception
     * @throws XMLStreamException 
     */
    public VoteReceipt read() throws XMLStreamException, PnyxMessagesException {

        VoteReceipt value = null;

        // locate my start element
        this.locateStartElement("id");
        // locateStartElement leaves the id element unread, so readAttrib consumes it and takes its
        // type attribute. valueOf throws IllegalArgumentException for a name that is not a
        // ReceiptType constant.
        ReceiptType procedure = ReceiptType.valueOf(this.readAttrib("type"));

        switch (procedure) {

            case VP_RECEIPT:
            	
            	String signature = this.readTagCharacters("signature");
            	
            	// The signed text carries the Base64 form of the hash of the ballot identifier,
            	// not the identifier itself.
            	String ballotDigest = new String(Base64.encodeBase64(CryptographicAlgorithms.hash(this._ballotIdentifier.getBytes()))); 
            	
            	// The fields are joined by ';' in this exact order, and the signature is checked
            	// over this string. Changing the order, the separator or any field makes
            	// verification fail.
            	String signedInfo = ballotDigest + ';' + this._electionIdentifier + ';' + this._username + ';' + this._timestamp + ';' + this._secureMessageSignature;
            	// The signature element's text is decoded from Base64 and verified against the
            	// message server public key. On failure, INVALID_RECEIPT is thrown and no receipt
            	// is built.
            	if (!CryptographicAlgorithms.verify(signedInfo.getBytes(), Base64.decodeBase64(signature.getBytes()), this._messageServerPublicKey)) {
                    throw new PnyxMessagesException(
                        PnyxMessagesException.Key.INVALID_RECEIPT,
                        "The receipt signature cannot be verified.");			
            	}
            	
            	value = new VoteReceipt();                                

            	value.setBallotIdentifier(this._ballotIdentifier);
            	// The control code is the signature text followed directly by the timestamp, with
            	// no separator.
            	value.setControlCode(signature + this._timestamp);

                break;

            case P_ERROR:

                // Error receipts always end in an exception. The code attribute of the error
                // element picks the key, and the text of the message element follows it.
                this.locateStartElement("error");
                final String code = this.readAttrib("code");
                final String message = this.readTagCharacters("message");
                // "6070" maps to INVALID_TOKEN, "7010" maps to SERVER_ERROR_ELECTION_NOT_OPEN, and
                // any other code maps to SERVER_REPORTED_ERROR. Each exception text reads "code:
                // message".
                if ("6070".equals(code)) {
                    throw new PnyxMessagesException(
                        PnyxMessagesException.Key.INVALID_TOKEN,
                        code + ": " + message);
                } else if ("7010".equals(code)) {
                    throw new PnyxMessagesException(
                        PnyxMessagesException.Key.SERVER_ERROR_ELECTION_NOT_OPEN,
                        code + ": " + message);
                } else {
                    throw new PnyxMessagesException(
                        PnyxMessagesException.Key.SERVER_REPORTED_ERROR,
                        code + ": " + message);
                }

            // Any other receipt type leaves value null, so the caller receives null.
            default:
                break;
        }

        return value;

    }

    /**
     * Read the attribute given from the start element.
     *
     * @param attribName the attrib name
     * @return the string
     * @throws XMLStreamException 
     */
    private String readAttrib(final String attribName) throws XMLStreamException  {

        // This consumes the next event and casts it to StartElement, so it must directly follow a
        // locateStartElement call that matched. A missing attribute gives a null Attribute, and
        // getValue then throws NullPointerException.
        final XMLEvent start = this._reader.nextEvent();
        final Attribute attrib = ((StartElement) start).getAttributeByName(new QName(attribName));

        return attrib.getValue();

    }

    /**
     * Read the tag event characters.
     *
     * @param tagName the tag name
     * @return the string
     * @throws XMLStreamException 
     */
    private String readTagCharacters(final String tagName) throws XMLStreamException  {

        this.locateStartElement(tagName);
        // Consuming the matched start element lets the loop below see the element's content.
        this._reader.nextEvent(); // eat the tag

        final StringBuffer value = new StringBuffer();

        // Text may arrive as several consecutive character events, so all of them are joined. An
        // element with no text yields an empty string.
        while (this._reader.peek().isCharacters()) {
            final XMLEvent text = this._reader.nextEvent();
            value.append(text.asCharacters().getData());
        }

        return value.toString();

    }

    /**
     * Locate the start element.
     *
     * @param startElement the start element
     * @throws XMLStreamException 
     */
    private void locateStartElement(final String startElement) throws XMLStreamException  {

        boolean found = false;

        while (!found) {
            // locate any start element
            while (!this.canPeek() || !this._reader.peek().isStartElement()) {
                // Events are discarded until the next one is a start element. canPeek throws once
                // no events remain, which ends the search for a tag that never appears.
                this._reader.nextEvent();
            }

            // does this start element match mine?
            if (((StartElement) this._reader.peek()).getName()
                                                    .getLocalPart()
                                                    .equalsIgnoreCase(startElement)) {
                // The match compares only the local name and ignores case. The matched event stays
                // unread for the caller.
                found = true; // yes!
            } else {
                // A non-matching start element is consumed so the outer loop moves past it.
                this._reader.nextEvent(); // no -- eat the event
            }
        }

    }

    /**
     * Can peek.
     *
     * @return true, if successful
     * @throws XMLStreamException 
     */
    private boolean canPeek() throws XMLStreamException  {

        // Both end-of-input cases throw XMLStreamException with the message "EOF".
        if (this._reader == null) {
            throw new XMLStreamException("EOF");
        }

        if (this._reader.peek() == null) {
            throw new XMLStreamException("EOF");
        }

        return true;

    }

}
