/*
 * Reads an event identifier element into an EventIdentifierStructure: its Id attribute, then an
 * optional alias child, then the rest of the element up to its end tag. Only one instance exists,
 * bound to the event identifier and event alias tags.
 */
package com.ralbetia.xml.marshalling.stax.eml.unmarshallers;

import com.ralbetia.xml.marshalling.eml.EmlQName;
import com.ralbetia.xml.marshalling.eml.model.EventIdentifierStructure;
import com.ralbetia.xml.marshalling.exception.DeserializationException;
import com.ralbetia.xml.marshalling.stax.StaxItDeserializationContext;
import com.ralbetia.xml.marshalling.stax.StaxItElementDeserializer;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;

final class StaxItEmlEventIdentifierStructure extends StaxItElementDeserializer<EventIdentifierStructure> {

	private static final StaxItEmlEventIdentifierStructure IDENTIFIER_FOR_EVENT = new StaxItEmlEventIdentifierStructure(
			EmlQName.EVENT_IDENTIFIER, EmlQName.EVENT_ALIAS);

	public static StaxItEmlEventIdentifierStructure getIdentifierForEvent() {
		return IDENTIFIER_FOR_EVENT;
	}

	private final QName _elementTag;
	private final QName _elementAliasTag;

	private StaxItEmlEventIdentifierStructure(final QName elementTag,
			final QName elementAliasTag) {
		this._elementTag = elementTag;
		this._elementAliasTag = elementAliasTag;
	}

	@Override
	public void deserialize(final EventIdentifierStructure eventIdentifier,
			final StaxItDeserializationContext context)
			throws DeserializationException, XMLStreamException {
		String value = requireElementAttribute(_elementTag,
				EmlQName.ATTRIB__ID, context);
		eventIdentifier.setId(value);

		// The alias is read only when it is the very next element; an alias placed after other
		// children is passed over by the end-tag step.
		if (nextEqualsQName(_elementAliasTag, context)) {
			if (_elementAliasTag != null) {
				value = requireElementValue(_elementAliasTag, context);
				eventIdentifier.setAlias(value);
			}
		}

		// Leaves the reader after this element's end tag.
		ignoreUntilEndTag(_elementTag, context);

	}

}
