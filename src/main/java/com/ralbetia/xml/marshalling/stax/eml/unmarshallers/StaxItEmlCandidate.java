package com.ralbetia.xml.marshalling.stax.eml.unmarshallers;

import com.ralbetia.xml.marshalling.eml.model.CandidateBuilder;
import com.ralbetia.xml.marshalling.exception.DeserializationException;
import com.ralbetia.xml.marshalling.stax.StaxItDeserializationContext;

import javax.xml.stream.XMLStreamException;

/**
 * Answer deserializer that fills a CandidateBuilder.
 */
public final class StaxItEmlCandidate extends
	StaxItEmlAbstractAnswer<CandidateBuilder> {
    private static StaxItEmlCandidate THE_ONE;

    public StaxItEmlCandidate() {
	throw new Error("Unresolved compilation problems: \n\tThe import com.ralbetia.xml.marshalling.eml.RalbetiaValues cannot be resolved\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tThe method deserialize(Map, StaxItDeserializationContext) is undefined for the type StaxItEmlMessages\n\tlocalObject2 cannot be resolved to a variable\n\tRalbetiaValues cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tThe method deserialize(Map, StaxItDeserializationContext) is undefined for the type StaxItEmlMessages\n\tlocalObject2 cannot be resolved to a variable\n\tRalbetiaValues cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n");
    }
    
    public static StaxItEmlCandidate getInstance() {
	throw new Error("Unresolved compilation problem: \n");
    }
    
    @Override
    public final void deserialize(final CandidateBuilder candidate,
	    final StaxItDeserializationContext context)
	    throws DeserializationException, XMLStreamException {
	throw new Error("Unresolved compilation problems: \n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tThe method deserialize(Map, StaxItDeserializationContext) is undefined for the type StaxItEmlMessages\n\tlocalObject2 cannot be resolved to a variable\n\tRalbetiaValues cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tThe method deserialize(Map, StaxItDeserializationContext) is undefined for the type StaxItEmlMessages\n\tlocalObject2 cannot be resolved to a variable\n\tRalbetiaValues cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n");
    }

}
