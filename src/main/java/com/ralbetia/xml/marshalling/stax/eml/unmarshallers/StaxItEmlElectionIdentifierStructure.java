/*
 * Reads an election or ballot identifier element into an ElectionIdentifierStructure, filling the
 * given object in place. One class serves both through two fixed instances that differ only in the
 * tags they look for. The election instance reads the Id, an optional name and an optional group.
 * The ballot instance has no group tag. Children are read in document order, and the rest of the
 * element is then skipped up to its end tag.
 */
package com.ralbetia.xml.marshalling.stax.eml.unmarshallers;

import com.ralbetia.xml.marshalling.eml.EmlQName;
import com.ralbetia.xml.marshalling.eml.model.ElectionIdentifierStructure;
import com.ralbetia.xml.marshalling.exception.DeserializationException;
import com.ralbetia.xml.marshalling.stax.StaxItDeserializationContext;
import com.ralbetia.xml.marshalling.stax.StaxItElementDeserializer;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;

final class StaxItEmlElectionIdentifierStructure extends StaxItElementDeserializer<ElectionIdentifierStructure> {

	private static final StaxItEmlElectionIdentifierStructure IDENTIFIER_FOR_ELECTION = new StaxItEmlElectionIdentifierStructure(
			EmlQName.ELECTION_IDENTIFIER, EmlQName.ELECTION_NAME, EmlQName.ELECTION_GROUP);

	/**
	 * The null group tag makes this instance skip the group step in deserialize.
	 */
	private static final StaxItEmlElectionIdentifierStructure IDENTIFIER_FOR_BALLOT = new StaxItEmlElectionIdentifierStructure(
			EmlQName.BALLOT_IDENTIFIER, EmlQName.BALLOT_NAME, null);

	public static StaxItEmlElectionIdentifierStructure getIdentifierForElection() {
		return IDENTIFIER_FOR_ELECTION;
	}

	public static StaxItEmlElectionIdentifierStructure getIdentifierForBallot() {
		return IDENTIFIER_FOR_BALLOT;
	}

	private final QName _elementTag;
	private final QName _elementNameTag;
	private final QName _elementGroupTag;

	private StaxItEmlElectionIdentifierStructure(final QName elementTag, final QName elementNameTag,
			final QName elementGroupTag) {
		this._elementTag = elementTag;
		this._elementNameTag = elementNameTag;
		this._elementGroupTag = elementGroupTag;
	}

	@Override
	public void deserialize(final ElectionIdentifierStructure electionIdentifier,
			final StaxItDeserializationContext context) throws DeserializationException, XMLStreamException {
		// Id comes from the opening tag itself and is set before any child is looked at.
		String value = requireElementAttribute(_elementTag, EmlQName.ATTRIB__ID, context);
		electionIdentifier.setId(value);

		if (nextEqualsQName(_elementNameTag, context)) {
			if (_elementNameTag != null) {
				value = requireElementValue(_elementNameTag, context);
				electionIdentifier.setName(value);
			}
		}

		if (nextEqualsQName(_elementGroupTag, context)) {
			if (_elementGroupTag != null) {
				value = requireElementAttribute(_elementGroupTag, EmlQName.ATTRIB__ID, context);
				electionIdentifier.setGroupId(value);
			}
		}

		// Skips whatever children were not read, so the next deserializer starts after this
		// element.
		ignoreUntilEndTag(_elementTag, context);

	}

}
