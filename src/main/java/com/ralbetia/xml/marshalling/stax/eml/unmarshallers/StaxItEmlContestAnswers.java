/*
 * Reads the ballot choices of a contest and appends one Answer to the caller's list for each
 * candidate or affiliation element. A candidate is read through a CandidateBuilder, and an
 * affiliation is read straight into a ListAnswer.
 */
package com.ralbetia.xml.marshalling.stax.eml.unmarshallers;

import com.ralbetia.common.domain.hibernate.entity.election.Answer;
import com.ralbetia.common.domain.hibernate.entity.election.ListAnswer;
import com.ralbetia.xml.marshalling.eml.EmlQName;
import com.ralbetia.xml.marshalling.eml.model.CandidateBuilder;
import com.ralbetia.xml.marshalling.exception.DeserializationException;
import com.ralbetia.xml.marshalling.stax.StaxItDeserializationContext;
import com.ralbetia.xml.marshalling.stax.StaxItElementDeserializer;

import java.util.List;

import javax.xml.stream.XMLStreamException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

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
	// The ballot choices: candidates (or write-in answers) and affiliations, in document order.
	requireElement(EmlQName.BALLOT_CHOICES, context);
	// Loops until the next element is neither a candidate nor an affiliation, so the two kinds may
	// be mixed in any order; with none, the list is left unchanged.
	while (true) {
	    if (nextEqualsQName(EmlQName.CANDIDATE, context)) {
		// Each candidate gets a fresh builder, so no value carries over from the previous
		// candidate.
		final CandidateBuilder candidate = new CandidateBuilder();
		StaxItEmlDeserializers.CANDIDATE.deserialize(candidate, context);
		answers.add(candidate.buildCandidate());
	    } else if (nextEqualsQName(EmlQName.AFFILIATION, context)) {
		final ListAnswer affiliation = new ListAnswer();
		StaxItEmlDeserializers.AFFILIATION.deserialize(affiliation, context);
		answers.add(affiliation);
	    } else {
		break;
	    }
	}
	// Passes whatever stopped the loop, along with anything else, up to the closing choices tag.
	ignoreUntilEndTag(EmlQName.BALLOT_CHOICES, context);
    }

}
