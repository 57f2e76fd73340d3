package com.ralbetia.common.domain.i18n;

import com.ralbetia.common.domain.hibernate.entity.i18n.Message;

import java.text.ParseException;
import java.util.Date;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Creates {@link Message} objects. An instance parses an XML date given to its
 * constructor.
 * 
 */
public class MessageFactory {

	private Date _parsedDate = null;

	/**
	 * Parsing instances are only made through the public date constructor.
	 */
	private MessageFactory() {

	}

	/**
	 * Create a new {@link Message} object
	 * 
	 * @return the message created
	 */
	public static Message createMessage() {
		return new Message();
	}

	/**
	 * Creates a new {@link Message} object with a given reference
	 * 
	 * @param reference
	 *            the reference for the message
	 * @return the message created
	 */
	public static Message createMessage(final String reference) {
		final Message newMessage = createMessage();
		newMessage.setReference(reference);
		// Fills every supported locale with the "default.message.value" entry of the "domain"
		// bundle; a missing bundle or key throws while creating the message.
		MessageInitializer.initialize(newMessage, "default.message.value", "domain");
		return newMessage;
	}

	/**
	 * Accepts an XML Schema lexical date or dateTime; a malformed value is rethrown as a
	 * ParseException at offset 0 with the original cause attached.
	 */
	public MessageFactory(String date) throws ParseException {
		XMLGregorianCalendar cal;
		try {
			cal = DatatypeFactory.newInstance().newXMLGregorianCalendar(date);
		} catch (IllegalArgumentException e) {
			ParseException ex = new ParseException("Wrong date:" + date, 0);
			ex.initCause(e);
			throw ex;
		} catch (DatatypeConfigurationException ex) {
			// A factory that cannot be created is a setup fault, so it is not reported as a parse
			// error.
			throw new RuntimeException("Can not instantiate a XMLGregorianCalendar", ex);
		}
		// The calendar's time zone, or the default one when none is given, decides the resulting
		// instant.
		_parsedDate = cal.toGregorianCalendar().getTime();
	}

	/**
	 * @return the _parsedDate
	 */
	public Date getDate() {
		return _parsedDate;
	}

}
