/*
 * Turns one contest element into a question and adds it to the given ballot. One shared instance
 * reads the contest's parts in a fixed order. Nested parts (messages, logos, choices and the
 * ralbetia extension) go to the deserializers held in StaxItEmlDeserializers. Every value is
 * collected in a ContestBuilder, which makes the question only after the whole element has been
 * read.
 */
package com.ralbetia.xml.marshalling.stax.eml.unmarshallers;

import com.ralbetia.common.domain.election.ballot.Ballot;
import com.ralbetia.common.domain.hibernate.entity.election.Answer;
import com.ralbetia.common.domain.hibernate.entity.election.Question;
import com.ralbetia.common.domain.hibernate.entity.i18n.Message;
import com.ralbetia.xml.marshalling.eml.EmlQName;
import com.ralbetia.xml.marshalling.eml.RalbetiaValues;
import com.ralbetia.xml.marshalling.eml.model.ContestBuilder;
import com.ralbetia.xml.marshalling.eml.model.TypedImage;
import com.ralbetia.xml.marshalling.exception.DeserializationException;
import com.ralbetia.xml.marshalling.stax.StaxItDeserializationContext;
import com.ralbetia.xml.marshalling.stax.StaxItElementDeserializer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.StartElement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

final class StaxItEmlBallotContest extends StaxItElementDeserializer<Ballot> {
    
	private static final Log LOGGER = LogFactory
	    .getLog(StaxItEmlBallotContest.class);
/**
 * The class declares no instance fields, so this single object can serve every contest.
 */
private static final StaxItEmlBallotContest INSTANCE = new StaxItEmlBallotContest();

public static StaxItEmlBallotContest getInstance() {
	return INSTANCE;
	}

@Override
public final void deserialize(final Ballot ballot,
	final StaxItDeserializationContext context)
	throws DeserializationException, XMLStreamException {
	// One contest becomes one question of the ballot: its identifier, messages, images, choices,
	// limits and voting method, then the ralbetia extension.
	final StartElement contest = requireElement(EmlQName.CONTEST, context);
	final ContestBuilder builder = new ContestBuilder();
	// The display order attribute is optional, and without it the builder gets no display order;
	// the identifier attribute read next is required.
	final Attribute displayOrder = contest.getAttributeByName(EmlQName.ATTRIB__DISPLAY_ORDER);
	if (displayOrder != null) {
	    builder.setDisplayOrder(displayOrder.getValue());
	}
	builder.setId(requireElementAttribute(EmlQName.CONTEST_IDENTIFIER, EmlQName.ATTRIB__ID, context));
	// Skips what is left inside the identifier element so that the next read starts after it.
	ignoreUntilEndTag(EmlQName.CONTEST_IDENTIFIER, context);

	// The TreeMap keys messages by the enum's natural order, which is the declaration order of
	// MessageTypes.
	final Map<RalbetiaValues.MessageTypes, Message> messages = new TreeMap<RalbetiaValues.MessageTypes, Message>();
	StaxItEmlDeserializers.MESSAGES.deserialize(messages, context);
	builder.setMessages(messages);

	// Each logo is read only if it is the next element; the TypedImage only carries the image and
	// its type into two separate builder fields.
	if (nextEqualsQName(EmlQName.LOGO, context)) {
	    final TypedImage image = new TypedImage();
	    StaxItEmlDeserializers.LOGO.deserialize(image, context);
	    builder.setImage(image.getImage());
	    builder.setImageType(image.getType());
	}
	if (nextEqualsQName(EmlQName.ADDITIONAL_LOGO, context)) {
	    final TypedImage image = new TypedImage();
	    StaxItEmlDeserializers.ADDITIONAL_LOGO.deserialize(image, context);
	    builder.setAdditionalImage(image.getImage());
	    builder.setAdditionalImageType(image.getType());
	}

	final List<Answer> answers = new ArrayList<Answer>();
	StaxItEmlDeserializers.CONTEST_ANSWERS.deserialize(answers, context);
	builder.addAnswers(answers);

	// Limits and voting method are passed as the strings read from the document; the builder
	// receives no parsed numbers here.
	builder.setVotingMethod(getElementValue(EmlQName.VOTING_METHOD, context));
	builder.setMaxVotes(getElementValue(EmlQName.MAX_VOTES, context));
	builder.setMinVotes(getElementValue(EmlQName.MIN_VOTES, context));
	builder.setMaxWriteIn(getElementValue(EmlQName.MAX_WRITE_IN, context));
	parseCountMetrics(context, builder);
	parseUnderVoteType(context, builder);
	parseOverVoteType(context, builder);

	// The ralbetia extension is read into the same builder, after the EML values, so the question
	// is built from both.
	StaxItEmlDeserializers.CONTEST_OTHERS.deserialize(builder, context);
	ignoreUntilEndTag(EmlQName.CONTEST, context);

	// Nothing is added to the ballot until every read has succeeded, so an exception on the way
	// leaves the ballot without a partial question.
	final Question question = builder.buildQuestion();
	LOGGER.debug("Read contest " + question.getId() + " of type " + question.getQuestionType());
	ballot.addQuestion(question);
}
}
