/*
 * Reads a receipt message's header timestamp and body signature by XPath and checks that signature
 * with a ReceiptVerifier; the constructor passes both paths to add before the methods read them
 * with getString.
 */
package com.ralbetia.common.messages;

import com.ralbetia.common.utils.EncodingHelper;

import java.util.Date;

import javax.xml.xpath.XPathException;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReceiptMessageServer extends MessageServer {

	public static final Logger LOGGER = LoggerFactory.getLogger( ReceiptMessageServer.class );

	public ReceiptMessageServer() {
		super();
		add( "/message/body/signed/signature" );
		add( "/message/header/timestamp" );
	}

	/**
	 * The text is parsed as milliseconds since the epoch, so "1500" gives 1.5 seconds after it;
	 * non-numeric text throws NumberFormatException.
	 */
	public Date getReceiptTimestamp() throws NumberFormatException, XPathException {
		return new Date( Long.parseLong( getString( "/message/header/timestamp" ) ) );
	}

	public boolean checkReceiptSignature(
			final String sub,
			final String issuer,
			final String id,
			final String fingerprint,
			final ReceiptVerifier verifier ) throws XPathException {

		// Signed text is sub;issuer;id;timestamp;fingerprint in this order.
		StringBuilder signedData = new StringBuilder( sub )
				.append( ';' ).append( issuer )
				.append( ';' ).append( id )
				.append( ';' ).append( getString( "/message/header/timestamp" ) )
				.append( ';' ).append( fingerprint );

		String signatureB64 = getString( "/message/body/signed/signature" );

		// The signature arrives Base64 encoded.
		return verifier.verify(
				EncodingHelper.getBytes( signedData.toString() ),
				Base64.decodeBase64( signatureB64.getBytes() ) );

	}

	public boolean checkTimestamp( final String timestamp ) throws XPathException {
		return getString( "/message/header/timestamp" ).equals( timestamp );
	}

}
