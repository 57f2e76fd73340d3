package com.ralbetia.xml.marshalling.stax.eml.unmarshallers;

import com.ralbetia.xml.marshalling.eml.model.ContestBuilder;
import com.ralbetia.xml.marshalling.exception.DeserializationException;
import com.ralbetia.xml.marshalling.stax.StaxItDeserializationContext;
import com.ralbetia.xml.marshalling.stax.StaxItElementDeserializer;

import javax.xml.stream.XMLStreamException;

/**
 * Package-private deserializer into a ContestBuilder. The single instance is created when the
 * class loads.
 */
final class StaxItEmlContestOthers extends
	StaxItElementDeserializer<ContestBuilder> {
    private static final StaxItEmlContestOthers INSTANCE = new StaxItEmlContestOthers();

    public static StaxItEmlContestOthers getInstance() {
	return INSTANCE;
    }

    @Override
    public final void deserialize(final ContestBuilder answer,
	    final StaxItDeserializationContext context)
	    throws DeserializationException, XMLStreamException {
	throw new Error("Unresolved compilation problem: \n\tThe method readAttrib(StartElement, QName) in the type StaxItElementDeserializer<ContestBuilder> is not applicable for the arguments (Object, QName)\n");
    }
}
