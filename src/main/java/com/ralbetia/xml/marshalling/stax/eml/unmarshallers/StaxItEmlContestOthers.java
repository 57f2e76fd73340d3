/*
 * Reads the optional ralbetia elements at the end of a contest into the ContestBuilder; the
 * contest deserializer calls it just before it closes the contest. Text values go to the builder
 * unchanged. Numeric values are parsed with EmlUtils.parseInt first. The default candidate is
 * taken from an attribute of its element.
 */
package com.ralbetia.xml.marshalling.stax.eml.unmarshallers;

import com.ralbetia.xml.marshalling.eml.EmlUtils;
import com.ralbetia.xml.marshalling.eml.RalbetiaQName;
import com.ralbetia.xml.marshalling.eml.model.ContestBuilder;
import com.ralbetia.xml.marshalling.exception.DeserializationException;
import com.ralbetia.xml.marshalling.stax.StaxItDeserializationContext;
import com.ralbetia.xml.marshalling.stax.StaxItElementDeserializer;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.StartElement;

final class StaxItEmlContestOthers extends
	StaxItElementDeserializer<ContestBuilder> {
    private static final StaxItEmlContestOthers INSTANCE = new StaxItEmlContestOthers();

    public static StaxItEmlContestOthers getInstance() {
	return INSTANCE;
    }

    @Override
    public final void deserialize(final ContestBuilder contest,
	    final StaxItDeserializationContext context)
	    throws DeserializationException, XMLStreamException {
	// The ralbetia extension of a contest, each element optional, in this order.
	contest.setQuestionType(getElementValue(RalbetiaQName.QUESTION_TYPE, context));
	contest.setStatus(getElementValue(RalbetiaQName.STATUS, context));
	contest.setPageBreak(getElementValue(RalbetiaQName.PAGE_BREAK, context));
	contest.setViewType(getElementValue(RalbetiaQName.VIEW_TYPE, context));
	contest.setStyleName(getElementValue(RalbetiaQName.STYLE_NAME, context));
	contest.setNumberOfLines(getElementValue(RalbetiaQName.NUMBER_OF_LINES, context));
	// Numbers are parsed only when a value was read, so a missing element never reaches parseInt.
	final String minWriteIn = getElementValue(RalbetiaQName.MIN_WRITE_IN, context);
	if (minWriteIn != null) {
	    contest.setMinWriteIn(EmlUtils.parseInt(minWriteIn));
	}
	if (nextEqualsQName(RalbetiaQName.DEFAULT_CANDIDATE, context)) {
	    // The default candidate carries its value in the id attribute rather than in text, so its
	    // start element is taken and the attribute read before the rest of the element is skipped.
	    final StartElement startElement = requireElement(RalbetiaQName.DEFAULT_CANDIDATE, context);
	    contest.setDefaultAnswerIndex(readAttrib(startElement, RalbetiaQName.ATTRIB__ID));
	    ignoreUntilEndTag(RalbetiaQName.DEFAULT_CANDIDATE, context);
	}
	final String listsHeaderHeight = getElementValue(RalbetiaQName.LISTS_HEADER_HEIGHT, context);
	if (listsHeaderHeight != null) {
	    contest.setListsHeaderHeight(EmlUtils.parseInt(listsHeaderHeight));
	}
	final String listsHeight = getElementValue(RalbetiaQName.LISTS_HEIGHT, context);
	if (listsHeight != null) {
	    contest.setListsHeight(EmlUtils.parseInt(listsHeight));
	}
	final String listsWidth = getElementValue(RalbetiaQName.LISTS_WIDTH, context);
	if (listsWidth != null) {
	    contest.setListsWidth(EmlUtils.parseInt(listsWidth));
	}
    }
}
