package com.ralbetia.xml.marshalling.stax.eml.unmarshallers;

import com.ralbetia.xml.marshalling.eml.model.BallotsStructure;
import com.ralbetia.xml.marshalling.exception.DeserializationException;
import com.ralbetia.xml.marshalling.stax.StaxItDeserializationContext;
import com.ralbetia.xml.marshalling.stax.StaxItElementDeserializer;

import javax.xml.stream.XMLStreamException;

/**
 * Fills a BallotsStructure that the caller supplies. The single instance is created when the class
 * loads.
 */
public final class StaxItEmlBallots extends
	StaxItElementDeserializer<BallotsStructure> {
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
	throw new Error("Unresolved compilation problems: \n\tType mismatch: cannot convert from StaxItEmlBallots to BallotsStructure\n\tThe method nextEqualsQName(QName, StaxItDeserializationContext) is undefined for the type BallotsStructure\n\tlocalLinkedList cannot be resolved to a variable\n\tThe method ignoreUntilEndTag(QName, StaxItDeserializationContext) is undefined for the type BallotsStructure\n");
    }


}
