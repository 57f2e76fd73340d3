package com.ralbetia.xml.marshalling.stax;

import com.ralbetia.common.domain.OverVoteTypes;
import com.ralbetia.common.domain.UnderVoteTypes;
import com.ralbetia.xml.marshalling.eml.EmlQName;
import com.ralbetia.xml.marshalling.eml.EmlUtils;
import com.ralbetia.xml.marshalling.eml.model.ContestBuilder;
import com.ralbetia.xml.marshalling.exception.DeserializationException;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.Characters;
import javax.xml.stream.events.EndElement;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base for element-level parsers. Every helper moves one shared reader forward, so the order of
 * calls has to follow the document order.
 */
public abstract class StaxItElementDeserializer<T> {

	private static final Log LOGGER = LogFactory.getLog(StaxItElementDeserializer.class);

	/**
	 * Reads this deserializer's element from the context's reader into the model.
	 * 
	 * @param model
	 *            the object to fill
	 * @param context
	 *            the context representing the reading process
	 * @throws DeserializationException
	 *             the deserialization exception
	 * @throws XMLStreamException
	 *             the XML stream exception
	 */
	public abstract void deserialize(T model, StaxItDeserializationContext context) throws DeserializationException,
			XMLStreamException;

	/**
	 * This method returns the element if the waitedForElem match with the first
	 * element read on the <code>XMLEventReader</code> associated with the context.
	 * 
	 * @param waitedForElem
	 *            The element expected to be found
	 * @param context
	 *            the context representing the reading process
	 * @return the result of the first element read on the <code>context</code>, if
	 *         the waitedForElem match this same first element.
	 * @throws XMLStreamException
	 *             the XML stream exception
	 * @throws DeserializationException
	 *             the deserialization exception
	 */
	protected final StartElement requireElement(final QName waitedForElem,

			StaxItDeserializationContext context) throws XMLStreamException, DeserializationException {

		StartElement result = null;

		if (context.getReader().hasNext()) {

			XMLEvent nextTag;

			// nextTag throws on any non-whitespace text, so non-tag events such as comments are
			// skipped first. The loop also steps past end tags until a start tag appears.
			ignoreUntilNextTag(context);
			nextTag = context.getReader().nextTag();
			// get the the next tag ignoring what is in between (ex: separation
			// whitespaces)
			while (!nextTag.isStartElement()) {				
				ignoreUntilNextTag(context);				
				nextTag = context.getReader().nextTag();			
			}

			result = nextTag.asStartElement();

			// A mismatch throws after the start tag has already been consumed, so the caller
			// cannot back up and try another name.
			if (!result.getName().equals(waitedForElem)) {
				throw new DeserializationException("Next StartElement qname:[" + result.getName()
						+ "] is not of waited for qname:[" + waitedForElem + "].");
			}

		} else {

			throw new DeserializationException("Already at end of file.");

		}

		return result;

	}

	/**
	 * Reads the required character value of the given element.
	 * 
	 * @param waitedForElem
	 *            the element to be required.
	 * @param ctx
	 *            the context
	 * @return the string
	 * @throws XMLStreamException
	 *             the XML stream exception
	 * @throws DeserializationException
	 *             the deserialization exception
	 */
	protected final String requireElementValue(final QName waitedForElem, StaxItDeserializationContext ctx)
			throws XMLStreamException, DeserializationException {

		return requireOptionalValue(waitedForElem, ctx, true);

	}

	/**
	 * Gets the element value.
	 * 
	 * @param waitedForElem
	 *            the waited for elem
	 * @param ctx
	 *            the ctx
	 * @return the element value
	 * @throws XMLStreamException
	 *             the XML stream exception
	 * @throws DeserializationException
	 *             the deserialization exception
	 */
	protected final String getElementValue(final QName waitedForElem, StaxItDeserializationContext ctx)
			throws XMLStreamException, DeserializationException {

		String rc = null;

		// nextEqualsQName only peeks, so if the element is absent nothing is consumed and the
		// method returns null.
		if (nextEqualsQName(waitedForElem, ctx)) {

			rc = requireOptionalValue(waitedForElem, ctx, false);

		}

		return rc;

	}

	/**
	 * Require element.
	 * 
	 * @param waitedForElem
	 *            the waited for elem
	 * @param ctx
	 *            the ctx
	 * @param required
	 *            if true then it's required on the parsing if not because the
	 *            call of this method has it as option, it's not necessary
	 * @return the string
	 * @throws XMLStreamException
	 *             the XML stream exception
	 * @throws DeserializationException
	 *             the deserialization exception
	 */
	protected final String requireOptionalValue(final QName waitedForElem, final StaxItDeserializationContext ctx,
			final boolean required) throws XMLStreamException, DeserializationException {

		String rc = null;

		// The order is start tag, then text, then skipping to the matching end tag, which also
		// discards any nested content.
		requireElement(waitedForElem, ctx);

		rc = requireOptionalCharacters(ctx, required);

		ignoreUntilEndTag(waitedForElem, ctx);

		return rc;

	}

	/**
	 * Deserialize the next character, from an known element.
	 * 
	 * 
	 * @param ctx
	 *            the ctx
	 * @return the string
	 * @throws DeserializationException
	 *             the deserialization exception
	 * @throws XMLStreamException
	 *             the XML stream exception
	 */
	protected final String requireCharacters(final StaxItDeserializationContext ctx) throws DeserializationException,
			XMLStreamException {

		return requireOptionalCharacters(ctx, true);

	}

	/**
	 * This one is only a hook to allow unit testing and paser code reuse.
	 * 
	 * @param ctx
	 *            the ctx
	 * @param required
	 *            if true then it's required on the parsing
	 * @return the string
	 * @throws DeserializationException
	 *             the deserialization exception
	 * @throws XMLStreamException
	 *             the XML stream exception
	 */
	protected static String requireOptionalCharacters(final StaxItDeserializationContext ctx, boolean required)
			throws DeserializationException, XMLStreamException {

		XMLEvent event = ctx.getReader().peek();

		String rc = null;

		// The parser may split text into several Characters events, so they are joined together.
		// With required false, an empty element gives null rather than "".
		if (event.isCharacters()) {

			StringBuffer concatValues = new StringBuffer();

			while (event.isCharacters()) {

				Characters chrs = ctx.getReader().nextEvent().asCharacters();

				concatValues.append(chrs.getData());

				event = ctx.getReader().peek();

			}

			rc = concatValues.toString();

		}

		else if (required) {

			throw new DeserializationException(
					"Deserialization was waiting for a Characters event but it was:" + event.getClass());

		}

		return rc;

	}

	/**
	 * Get the attribute's value from the element.
	 * 
	 * @param waitedForElem
	 *            the waitedForElem
	 * @param attrName
	 *            the attrName
	 * @param ctx
	 *            the context
	 * @return the element's attribute value
	 * @throws XMLStreamException
	 *             the XML stream exception
	 * @throws DeserializationException
	 *             the deserialization exception
	 */
	protected final String requireElementAttribute(final QName waitedForElem, final QName attrName,
			StaxItDeserializationContext ctx) throws XMLStreamException, DeserializationException {

		StartElement element = requireElement(waitedForElem, ctx);

		String rc = readAttrib(element, attrName);

		if (rc == null) {

			throw new DeserializationException("Missing required attribute: " + attrName.getLocalPart()
					+ " for qname: " + waitedForElem.getLocalPart());

		}

		return rc;

	}

	/**
	 * Reads first attrib value found with given name from the element.
	 * 
	 * @param elem
	 *            the element with the Attribute with the <code>attName</code>
	 *            attribute name to be read.
	 * @param attName
	 *            the name of the attribute to be read from <code>elem</code>
	 *            element.
	 * @return the string
	 */
	protected static String readAttrib(final StartElement elem, final QName attName) {

		String rc = null;

		Attribute attrib = elem.getAttributeByName(attName);

		if (attrib == null) {

			rc = null;

		} else {
			rc = attrib.getValue();
		}

		return rc;

	}

	/**
	 * Check if the tag on the current parsing position is equal to the
	 * waitedForElem.
	 * 
	 * @param waitedForElem
	 *            the waited for elem
	 * @param ctx
	 *            the ctx
	 * @return true, if the next tag is equal to the waitedForElem
	 * @throws XMLStreamException
	 *             the XML stream exception
	 * @throws DeserializationException
	 *             the deserialization exception
	 */
	protected final boolean nextTagEqualsQName(final QName waitedForElem, StaxItDeserializationContext ctx)
			throws XMLStreamException, DeserializationException {

		ignoreUntilNextTag(ctx);

		return nextEqualsQName(waitedForElem, ctx);
	}

	/**
	 * If the next event is a space, or other kind of element then this method
	 * will ignore those until the next tag, StartElement or EndElement.
	 * 
	 * @param ctx
	 *            the context
	 * @throws XMLStreamException
	 *             the XML stream exception
	 * @throws DeserializationException
	 *             the deserialization exception
	 */
	private static void ignoreUntilNextTag(final StaxItDeserializationContext ctx) throws XMLStreamException,
			DeserializationException {

		XMLEvent peek = ctx.getReader().peek();

		// StAX peek returns null once no events remain, and that is reported as end of file.
		if(peek == null){	
			throw new DeserializationException("Already at end of file.");
		}
		
		while (!peek.isStartElement() && !peek.isEndElement()) {
			ctx.getReader().nextEvent();
			peek = ctx.getReader().peek();

			if (peek == null) {
				throw new DeserializationException("Already at end of file.");
			}

		}

	}

	/**
	 * Utility method for parsing strategies which are uninterested in character
	 * events; the InputStream pointer increases until it finds the next
	 * EndElement tag.
	 * 
	 * @param ctx
	 *            the context
	 * @return the last EndElement found.
	 */
	protected static EndElement ignoreUntilEndTag(final StaxItDeserializationContext ctx) throws XMLStreamException {

		// peek() would return null at the end of the stream, which makes this loop throw
		// NullPointerException instead of DeserializationException.
		for (XMLEventReader rdr = ctx.getReader(); !rdr.peek().isEndElement();) {

			XMLEvent e = rdr.nextEvent();

			if(LOGGER.isDebugEnabled())
				LOGGER.debug("Ignored:" + e);
			
		}

		// Consumes the end tag and returns it, so the reader is positioned just after it.
		return ctx.getReader().nextTag().asEndElement();

	}

	/**
	 * If the next start/end tag has desired <code>qname</code> they will be
	 * consumed until the endtag is found.
	 * 
	 * @param qname
	 *            The QName to search for.
	 * @param ctx
	 *            the ctx
	 * @throws DeserializationException 
	 */
	protected final void ignoreNextIfExists(final QName qname, final StaxItDeserializationContext ctx) throws DeserializationException, XMLStreamException {

		if (nextEqualsQName(qname, ctx)) {

			ignoreUntilEndTag(qname, ctx);

		}

	}

	/**
	 * Utility method for parsing strategies which are uninterested in character
	 * events; the InputStream pointer increases until it finds the next
	 * EndElement with matching qname.
	 * 
	 * @param qname
	 *            The QName to search for.
	 * @param ctx
	 *            the context
	 * @return the end element qname
	 * @throws XMLStreamException
	 *             the XML stream exception
	 */
	protected final EndElement ignoreUntilEndTag(final QName qname, final StaxItDeserializationContext ctx)
			throws XMLStreamException {

		// Skips nested end tags until one with this name is consumed. Nested elements with the
		// same name end the loop early.
		while (true) {

			EndElement endTag = ignoreUntilEndTag(ctx);

			if (endTag.getName().equals(qname)) {
				return endTag;
			}

		}

	}

	/**
	 * Determines whether the first event from the <code>ctx</code> must have a
	 * <code>QName</code> equal to the <code>qname</code>
	 * 
	 * @param qname
	 *            the QName expected to the equal of first QName read from
	 *            <code>ctx</code>
	 * @param ctx
	 *            the ctx
	 * @return true, if next tag is equal to <code>qname</code>, false
	 *         otherwise.
	 * @throws XMLStreamException
	 *             the XML stream exception
	 * @throws DeserializationException
	 *             the deserialization exception
	 */
	protected final boolean nextEqualsQName(final QName qname, final StaxItDeserializationContext ctx)
			throws XMLStreamException, DeserializationException {

		QName nextQName = null;

		ignoreUntilNextTag(ctx);

		XMLEventReader rdr = ctx.getReader();
		XMLEvent peek = rdr.peek();

		// Only start and end tags carry a name. Since non-tag events were skipped above, the
		// default branch is not expected to be reached.
		switch (peek.getEventType()) {

		case XMLEvent.START_ELEMENT:
			nextQName = peek.asStartElement().getName();
			break;
		case XMLEvent.END_ELEMENT:
			nextQName = peek.asEndElement().getName();
			break;
		default:

			break;

		}

		boolean rc = false;

		if ((nextQName != null) && nextQName.equals(qname)) {
			rc = true;
		} 

		return rc;

	}

	/**
	 * Reads the value of the element if its attribute has the expected value.
	 * 
	 * @param qnameToCheck
	 *            the qname to be checked and read
	 * @param attNameToCheck
	 *            the attribute name to be checked and read
	 * @param attValueToCheck
	 *            the attribute value to be checked and read
	 * @param ctx
	 *            the context
	 * @return the value conditionally
	 * @throws XMLStreamException
	 *             the XML stream exception
	 * @throws DeserializationException
	 *             the deserialization exception
	 */
	protected String getValueConditionally(final QName qnameToCheck, final QName attNameToCheck,
			final String attValueToCheck, StaxItDeserializationContext ctx) throws XMLStreamException,
			DeserializationException {

		String foundAttVal = requireElementAttribute(qnameToCheck, attNameToCheck, ctx);

		String rc;
		// foundAttVal is never null here, because requireElementAttribute throws instead of
		// returning null.
		if ((foundAttVal != null) && foundAttVal.equals(attValueToCheck)) {

			rc = requireOptionalCharacters(ctx, false);

			ignoreUntilEndTag(qnameToCheck, ctx);

		} else {
			throw new DeserializationException("Received expected QName with unexpected attribute value. [QName="
					+ qnameToCheck.getLocalPart() + "[" + attNameToCheck.getLocalPart() + ":expected <"
					+ attValueToCheck + "> but was <" + foundAttVal + ">]]");
		}

		return rc;

	}

	/**
	 * Parses the count metrics.
	 * 
	 * @param ctx
	 *            the ctx
	 * @param model
	 *            the model
	 * @throws XMLStreamException
	 *             the XML stream exception
	 */
	protected final void parseCountMetrics(final StaxItDeserializationContext ctx, final ContestBuilder model)
			throws XMLStreamException, DeserializationException {

		// Each iteration consumes one CountMetric element. Only values of type "undervote" are
		// parsed, and the parsed number is not stored in the model.
		while (nextEqualsQName(EmlQName.COUNT_METRIC, ctx)) {

			String type = requireElementAttribute(EmlQName.COUNT_METRIC, EmlQName.ATTRIB__TYPE, ctx);

			if (type.equals("undervote")) {
				String undervote = requireOptionalCharacters(ctx, true);
				EmlUtils.parseInt(undervote);
			}

			// Text of other types is skipped here, which also consumes the element's end tag.
			ignoreUntilEndTag(ctx);

		}

	}

	/**
	 * Parses the overvote type.
	 * 
	 * @param ctx
	 *            the stax context.
	 * @param model
	 *            the ContestBuilder.
	 * @throws DeserializationException
	 *             If some of the required information is not present.
	 */
	protected final void parseOverVoteType(final StaxItDeserializationContext ctx, final ContestBuilder model)
			throws XMLStreamException, DeserializationException {
		while (nextEqualsQName(EmlQName.OVER_VOTE_TYPE, ctx)) {

			String type = requireElementAttribute(EmlQName.OVER_VOTE_TYPE, EmlQName.ATTRIB__TYPE, ctx);

			if (type.equals("overvotetype")) {

				String overvotetype = requireOptionalCharacters(ctx, true);
				// Enum.valueOf throws IllegalArgumentException, not DeserializationException, if
				// the text does not exactly match a constant name, including surrounding
				// whitespace.
				model.setOvervotetype(Enum.valueOf(OverVoteTypes.class, overvotetype));

			}

			ignoreUntilEndTag(ctx);

		}

	}

	/**
	 * Parses the Under vote type.
	 * 
	 * @param ctx
	 *            the stax context.
	 * @param model
	 *            the ContestBuilder.
	 * @throws DeserializationException
	 *             If some of the required information is not present.
	 */
	protected final void parseUnderVoteType(final StaxItDeserializationContext ctx, final ContestBuilder model)
			throws XMLStreamException, DeserializationException {
		while (nextEqualsQName(EmlQName.UNDER_VOTE_TYPE, ctx)) {

			String type = requireElementAttribute(EmlQName.UNDER_VOTE_TYPE, EmlQName.ATTRIB__TYPE, ctx);

			if (type.equals("undervotetype")) {

				String undervotetype = requireOptionalCharacters(ctx, true);
				// As with the overvote type, text that does not exactly match a constant throws
				// IllegalArgumentException.
				model.setUndervotetype(Enum.valueOf(UnderVoteTypes.class, undervotetype));

			}

			ignoreUntilEndTag(ctx);

		}

	}

}
