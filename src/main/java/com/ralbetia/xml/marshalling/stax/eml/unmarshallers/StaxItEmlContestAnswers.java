package com.ralbetia.xml.marshalling.stax.eml.unmarshallers;

import com.ralbetia.common.domain.hibernate.entity.election.Answer;
import com.ralbetia.xml.marshalling.exception.DeserializationException;
import com.ralbetia.xml.marshalling.stax.StaxItDeserializationContext;
import com.ralbetia.xml.marshalling.stax.StaxItElementDeserializer;

import java.util.List;

import javax.xml.stream.XMLStreamException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Fills a List of Answer that the caller supplies. The single instance is created when the class
 * loads.
 */
public final class StaxItEmlContestAnswers extends
	StaxItElementDeserializer<List<Answer>> {

    private static final Log LOGGER = LogFactory
	    .getLog(StaxItEmlContestAnswers.class);
    private final static StaxItEmlContestAnswers THE_ONE = new StaxItEmlContestAnswers();

    public static StaxItEmlContestAnswers getInstance() {
	return THE_ONE;
    }

    @Override
    public final void deserialize(final List<Answer> answers,
	    final StaxItDeserializationContext context)
	    throws DeserializationException, XMLStreamException {
	throw new Error("Unresolved compilation problem: \n\tThe method add(Answer) in the type List<Answer> is not applicable for the arguments (Object)\n");
    }

}
