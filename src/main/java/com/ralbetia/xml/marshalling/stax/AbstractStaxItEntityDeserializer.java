package com.ralbetia.xml.marshalling.stax;

import com.ralbetia.xml.marshalling.exception.DeserializationException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.EndDocument;
import javax.xml.stream.events.StartDocument;
import javax.xml.stream.events.XMLEvent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Class AbstractStaxItEntityDeserializer, is a base class for StAX based entity deserializers.
 *
 * @param <T> the generic type
 */
public abstract class AbstractStaxItEntityDeserializer<T> {

	
	private static final Log LOGGER = LogFactory.getLog(AbstractStaxItEntityDeserializer.class);
	
	/**
	 * Deserializes the given <code>in</code> InputStream into the <code>model</code>, which is filled with the contents
	 * of in by reference.
	 * 
	 * @param in
	 *            the in
	 * @param model
	 *            the model
	 * @throws DeserializationException
	 *             the deserialization exception
	 */
	public final void deserializeToModel(final InputStream in, final T model) throws DeserializationException {

		try {
			// Built inside the try, so the finally closes the input even when this fails.
			StaxItDeserializationContext ctx = buildDeserializer(in);

			// The first event must be the document start. A document without an XML declaration is
			// rejected because it has no encoding to read.
			final XMLEvent docStart = ctx.getReader().nextEvent();

			if (!(docStart instanceof StartDocument)) {
				throw new DeserializationException("No <?xml ... > declaration was found. Is this an XML document?");
			}

			final StartDocument docHead = (StartDocument) docStart;

			final String enc = docHead.getCharacterEncodingScheme();

			if (enc == null) {
				throw new DeserializationException("Missing attribute 'encoding' on document header.");
			}
			

			// Subclasses fill the model here. They must leave the reader positioned just before
			// the end of the document.
			deserialize(model, ctx);

			XMLEvent lastEvent = ctx.getReader().nextEvent();

			// Trailing content only logs a warning. The model stays filled and no exception is
			// thrown.
			if (!(lastEvent instanceof EndDocument)) {
				LOGGER.warn("The parsing of the xml has finished but there are still some elements to be read, can't find the end of the document. Starting with:"
                + lastEvent);
			}

		} catch (XMLStreamException e) {
			throw new DeserializationException("An error has occurred while unmarshalling.", e);
		} finally {

			// The input stream is always closed, whether parsing succeeded or failed. Close
			// failures are only logged.
			try {
				in.close();
			} catch (IOException e) {
				LOGGER.error("An error has occurred while closing the input stream. It will be ignored.");
				e.printStackTrace();
			}

		}

	}

	/**
	 * Hook method for concrete InputStream elements.
	 * 
	 * @param model
	 *            the model to be filled with contents from the <code>ctx</code> <code>XMLEventReader</code>.
	 * @param ctx
	 *            the ctx contains the XMLEventReader to be used to fill the <code>model</code> with contents.
	 * @throws DeserializationException
	 *             the deserialization exception
	 * @throws XMLStreamException
	 *             the XML stream exception
	 */
	protected abstract void deserialize(T model, StaxItDeserializationContext ctx) throws DeserializationException,
			XMLStreamException;

	/**
	 * Builds the deserializer.
	 * 
	 * @param in
	 *            the in
	 * @return the stax it deserialization context containing the <code>XMLEventReader</code> reading from <code>in</code>.
	 * @throws FactoryConfigurationError
	 *             the factory configuration error
	 * @throws DeserializationException
	 *             the deserialization exception
	 */
	private static StaxItDeserializationContext buildDeserializer(final InputStream in) throws FactoryConfigurationError,
			DeserializationException {

		// A new factory is created on every call, so the external-entity setting below always
		// applies to this reader.
		XMLInputFactory factory = XMLInputFactory.newInstance();
		// external entities are never resolved
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		
		if(LOGGER.isDebugEnabled()){
			LOGGER.debug("FACTORY: "+factory);
		}
		
		XMLEventReader rdr;
		try {
			rdr = factory.createXMLEventReader(in);
		} catch (XMLStreamException e) {
			throw new DeserializationException("Can't create reader to do the unmarshalling.", e);
		}

		// Every call builds a fresh context around the reader that reads from the given stream.
		StaxItDeserializationContext context = new StaxItDeserializationContext();
		context.setReader(rdr);
		return context;
	}

}
