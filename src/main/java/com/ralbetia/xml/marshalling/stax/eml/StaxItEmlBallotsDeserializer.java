package com.ralbetia.xml.marshalling.stax.eml;

import com.ralbetia.xml.marshalling.eml.model.BallotsStructure;
import com.ralbetia.xml.marshalling.exception.DeserializationException;
import com.ralbetia.xml.marshalling.stax.AbstractStaxItEntityDeserializer;
import com.ralbetia.xml.marshalling.stax.StaxItDeserializationContext;
import com.ralbetia.xml.marshalling.stax.eml.unmarshallers.StaxItEmlDeserializers;

import javax.xml.stream.XMLStreamException;

/**
 * Entry point for a ballots document. It only delegates, so the parsing rules live in
 * the master BALLOTS deserializer.
 */
public final class StaxItEmlBallotsDeserializer extends AbstractStaxItEntityDeserializer<BallotsStructure>
{

   /**
     * {@inheritDoc}
     */
    @Override
    protected final void deserialize(BallotsStructure ballotsStructure, StaxItDeserializationContext context)
        throws DeserializationException, XMLStreamException
    {
        // Call the master deserializer:
        StaxItEmlDeserializers.BALLOTS.deserialize(ballotsStructure, context);
    }

}
