/*
 * Reads one candidate element into a CandidateBuilder, which the caller turns into an answer.
 * Plain values are read directly, in the order they must appear. Nested elements (address,
 * contact, logos, profile, messages) go to deserializers from StaxItEmlDeserializers and are read
 * into temporary objects, from which only selected fields reach the builder. The extension shared
 * by all answers is read through the inherited deserializeCommonOther.
 */
package com.ralbetia.xml.marshalling.stax.eml.unmarshallers;

import com.ralbetia.common.domain.auth.data.Address;
import com.ralbetia.common.domain.election.GenderType;
import com.ralbetia.common.domain.election.ballot.Contact;
import com.ralbetia.common.domain.hibernate.entity.i18n.Message;
import com.ralbetia.common.domain.i18n.MessageFactory;
import com.ralbetia.xml.marshalling.eml.EmlQName;
import com.ralbetia.xml.marshalling.eml.EmlUtils;
import com.ralbetia.xml.marshalling.eml.RalbetiaValues;
import com.ralbetia.xml.marshalling.eml.model.CandidateBuilder;
import com.ralbetia.xml.marshalling.eml.model.TypedImage;
import com.ralbetia.xml.marshalling.exception.DeserializationException;
import com.ralbetia.xml.marshalling.stax.StaxItDeserializationContext;
import com.ralbetia.xml.marshalling.stax.ralbetia.model.AnswerOthers;

import java.text.ParseException;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.stream.XMLStreamException;

public final class StaxItEmlCandidate extends
	StaxItEmlAbstractAnswer<CandidateBuilder> {
    private static StaxItEmlCandidate THE_ONE = new StaxItEmlCandidate();

    public StaxItEmlCandidate() {
	// Must be empty
    }
    
    public static StaxItEmlCandidate getInstance() {
	return THE_ONE;
    }
    
    /**
     * Reads a candidate: its identifier and name, the optional personal data, images, profile and
     * messages, and the ralbetia extension common to every answer. A candidate without a name is
     * a write-in answer.
     */
    @Override
    public final void deserialize(final CandidateBuilder candidate,
	    final StaxItDeserializationContext context)
	    throws DeserializationException, XMLStreamException {
	consumeDisplayOrder(EmlQName.CANDIDATE, context);

	candidate.setId(requireElementAttribute(EmlQName.CANDIDATE_IDENTIFIER, EmlQName.ATTRIB__ID, context));
	// The name lies inside the identifier element, so it must be read before the end of that
	// element is skipped on the next line.
	candidate.setCandidateName(getElementValue(EmlQName.CANDIDATE_NAME, context));
	ignoreUntilEndTag(EmlQName.CANDIDATE_IDENTIFIER, context);

	final String gender = getElementValue(EmlQName.GENDER, context);
	// Gender and date of birth are optional: on null the builder field is left unset. The gender
	// text is mapped to a GenderType constant by EmlUtils.valueOf.
	if (gender != null) {
	    candidate.setGender(EmlUtils.valueOf(gender, GenderType.class));
	}
	final String dateOfBirth = getElementValue(EmlQName.DATE_OF_BIRTH, context);
	if (dateOfBirth != null) {
	    try {
		// The date text is parsed through MessageFactory; a ParseException is wrapped so that
		// callers see a DeserializationException that names the tag.
		candidate.setDateOfBirth(new MessageFactory(dateOfBirth).getDate());
	    } catch (ParseException e) {
		throw new DeserializationException("Invalid value for tag DateOfBirth.", e);
	    }
	}
	if (nextEqualsQName(EmlQName.QUALIFYING_ADDRESS, context)) {
	    final Address address = new Address();
	    StaxItEmlDeserializers.QUALIFYING_ADDRESS.deserialize(address, context);
	    // Of the whole qualifying address, only the street reaches the candidate.
	    candidate.setAddress(address.getStreet());
	}
	if (nextEqualsQName(EmlQName.CONTACT, context)) {
	    final Contact contact = new Contact();
	    StaxItEmlDeserializers.CONTACT.deserialize(contact, context);
	    // Of the contact, only the email reaches the candidate.
	    candidate.setEmail(contact.getEmail());
	}
	candidate.setProfession(getElementValue(EmlQName.PROFESSION, context));
	if (nextEqualsQName(EmlQName.LOGO, context)) {
	    final TypedImage image = new TypedImage();
	    StaxItEmlDeserializers.LOGO.deserialize(image, context);
	    // The image keeps its type together with it here, unlike the contest, which splits image
	    // and type into two fields.
	    candidate.setTypedImage(image);
	}
	if (nextEqualsQName(EmlQName.ADDITIONAL_LOGO, context)) {
	    final TypedImage image = new TypedImage();
	    StaxItEmlDeserializers.ADDITIONAL_LOGO.deserialize(image, context);
	    candidate.setAdditionalImage(image);
	}

	final Map<RalbetiaValues.MessageTypes, Message> profile = new TreeMap<RalbetiaValues.MessageTypes, Message>();
	StaxItEmlDeserializers.PROFILE.deserialize(profile, context);
	// Only the TEXT entry of the profile is kept; if that entry is absent, get returns null and
	// the builder receives null.
	candidate.setProfileText(profile.get(RalbetiaValues.MessageTypes.TEXT));

	final Map<RalbetiaValues.MessageTypes, Message> messages = new TreeMap<RalbetiaValues.MessageTypes, Message>();
	StaxItEmlDeserializers.MESSAGES.deserialize(messages, context);
	// Only the CANDIDATE_NAME message becomes the candidate's text, and other message types read
	// here are dropped.
	candidate.setText(messages.get(RalbetiaValues.MessageTypes.CANDIDATE_NAME));

	final AnswerOthers others = new AnswerOthers();
	// The common answer extension is read into a fresh AnswerOthers, which is then attached to the
	// builder.
	deserializeCommonOther(others, context);
	candidate.setOthers(others);

	ignoreUntilEndTag(EmlQName.CANDIDATE, context);
    }

}
