/*
 * Reads the root of a ballots document into a BallotsStructure. It checks the root and ballots
 * elements and reads the election event identifier once. It then reads each following ballot
 * element into its own Ballot, stamped with that event's id and kept in document order.
 */
package com.ralbetia.xml.marshalling.stax.eml.unmarshallers;

import com.ralbetia.common.domain.election.ballot.Ballot;
import com.ralbetia.xml.marshalling.eml.EmlQName;
import com.ralbetia.xml.marshalling.eml.model.BallotsStructure;
import com.ralbetia.xml.marshalling.eml.model.EventIdentifier;
import com.ralbetia.xml.marshalling.exception.DeserializationException;
import com.ralbetia.xml.marshalling.stax.StaxItDeserializationContext;
import com.ralbetia.xml.marshalling.stax.StaxItElementDeserializer;

import java.util.LinkedList;

import javax.xml.stream.XMLStreamException;

public final class StaxItEmlBallots extends
	StaxItElementDeserializer<BallotsStructure> {
    /**
     * The shared instance is created in a static initializer when the class is loaded.
     */
    private static final StaxItEmlBallots INSTANCE;
    static {
	INSTANCE = new StaxItEmlBallots();
    }

    public static StaxItEmlBallots getInstance() {
	return INSTANCE;
    }

    @Override
    public final void deserialize(final BallotsStructure ballots,
	    final StaxItDeserializationContext context)
	    throws DeserializationException, XMLStreamException {
	// The document root holds an optional transaction id and the ballots of one election event;
	// the Seal that follows them is skipped.
	requireElement(EmlQName.EML, context);
	if (nextEqualsQName(EmlQName.TRANSACTION_ID, context)) {
	    ignoreUntilEndTag(EmlQName.TRANSACTION_ID, context);
	}
	requireElement(EmlQName.BALLOTS, context);
	final EventIdentifier event = new EventIdentifier();
	StaxItEmlDeserializers.EVENT_IDENTIFIER.deserialize(event, context);
	final LinkedList<Ballot> ballotList = new LinkedList<Ballot>();
	// Loops while the next element is a ballot; with no ballot, an empty list is set rather than
	// none.
	while (nextEqualsQName(EmlQName.BALLOT, context)) {
	    final Ballot ballot = new Ballot();
	    // Set before the nested read, so every ballot of the document carries the one event id
	    // read above.
	    ballot.setElectionEventId(event.getId());
	    StaxItEmlDeserializers.BALLOT.deserialize(ballot, context);
	    ballotList.add(ballot);
	}
	ballots.setBallots(ballotList);
	ignoreUntilEndTag(EmlQName.EML, context);
    }


}
