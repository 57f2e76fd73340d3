package com.ralbetia.xml.marshalling.stax.eml.unmarshallers;

import com.ralbetia.common.domain.ListAnswerType;
import com.ralbetia.common.domain.hibernate.entity.election.ListAnswer;
import com.ralbetia.common.domain.hibernate.entity.i18n.Message;
import com.ralbetia.xml.marshalling.eml.EmlQName;
import com.ralbetia.xml.marshalling.eml.EmlUtils;
import com.ralbetia.xml.marshalling.eml.RalbetiaQName;
import com.ralbetia.xml.marshalling.eml.RalbetiaValues;
import com.ralbetia.xml.marshalling.eml.model.CandidateBuilder;
import com.ralbetia.xml.marshalling.eml.model.TypedImage;
import com.ralbetia.xml.marshalling.exception.DeserializationException;
import com.ralbetia.xml.marshalling.stax.StaxItDeserializationContext;
import com.ralbetia.xml.marshalling.stax.ralbetia.model.AnswerOthers;

import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLStreamException;

/**
 * The eml affiliation unmarshaller.
 *
 */
public final class StaxItEmlAffiliation extends StaxItEmlAbstractAnswer<ListAnswer>
{

    /** The unique instance of this class. */
    private static final StaxItEmlAffiliation INSTANCE = new StaxItEmlAffiliation();

    /**
     * Constructor.
     */
    private StaxItEmlAffiliation()
    {
        // Must be empty
    }

    /**
     * Gets the single instance of this class.
     *
     * @return the instance
     */
    public static StaxItEmlAffiliation getInstance()
    {
        return INSTANCE;
    }

    /**
     * Deserializes an object of class {@link ListAnswer} using tags from the eml namespace.
     *
     * @param bean the bean instance that holds unmarshalled data
     * @param context the deserialization context
     * @throws DeserializationException the deserialization exception
     * @throws XMLStreamException the xML stream exception
     */
    @Override
    public final void deserialize(final ListAnswer bean, final StaxItDeserializationContext context)
        throws DeserializationException, XMLStreamException
    {
        // The display order attribute is required on Affiliation, even though its value is
        // ignored.
        consumeDisplayOrder(EmlQName.AFFILIATION, context);

        final String affiliationIdentifier =
            requireElementAttribute(EmlQName.AFFILIATION_IDENTIFIER, EmlQName.ATTRIB__ID, context);
        // The identifier's Id attribute becomes the list id. Its RegisteredName, if any, becomes
        // the alias, and the rest of the identifier is skipped.
        bean.setId(affiliationIdentifier);

        // Registered name is used for alias in this case.
        bean.setAlias(getElementValue(EmlQName.REGISTERED_NAME, context));

        ignoreUntilEndTag(EmlQName.AFFILIATION_IDENTIFIER, context);

        final String type = requireElementValue(EmlQName.TYPE, context);
        // EmlUtils.valueOf maps the type text onto ListAnswerType. Its handling of an unknown
        // value is up to EmlUtils.
        bean.setListType(EmlUtils.valueOf(type, ListAnswerType.class));

        if (nextEqualsQName(EmlQName.LOGO, context))
        {
            TypedImage image = new TypedImage();
            StaxItEmlDeserializers.LOGO.deserialize(image, context);

            // Only the decoded image is kept. The format type stored by the logo parser is not
            // copied.
            bean.setImage(image.getImage());
        }

        if (nextEqualsQName(EmlQName.ADDITIONAL_LOGO, context))
        {
            TypedImage image = new TypedImage();
            StaxItEmlDeserializers.ADDITIONAL_LOGO.deserialize(image, context);

            bean.setAdditionalImage(image.getImage());
        }

        // Candidates are repeated siblings. Each one is built and appended in document order.
        while (nextEqualsQName(EmlQName.CANDIDATE, context))
        {
            // Candidate
            CandidateBuilder candidateBuilder = new CandidateBuilder();
            StaxItEmlDeserializers.CANDIDATE.deserialize(candidateBuilder, context);

            bean.getAnswers().add(candidateBuilder.buildCandidate());
        }

        Map<RalbetiaValues.MessageTypes, Message> descriptions = new HashMap<>();
        // Messages are parsed even if empty. Only the DESCRIPTION entry is kept, and a missing one
        // sets null text.
        StaxItEmlDeserializers.MESSAGES.deserialize(descriptions, context);

        bean.setText(descriptions.get(RalbetiaValues.MessageTypes.DESCRIPTION));

        if (nextEqualsQName(RalbetiaQName.MIN_LIST_OPTIONS, context))
        {
            bean.setMinListOptions(EmlUtils.parseInt(requireElementValue(RalbetiaQName.MIN_LIST_OPTIONS, context)));
        }

        if (nextEqualsQName(RalbetiaQName.MAX_LIST_OPTIONS, context))
        {
            bean.setMaxListOptions(EmlUtils.parseInt(requireElementValue(RalbetiaQName.MAX_LIST_OPTIONS, context)));
        }

        // Deserialization of answer common tags:
        final AnswerOthers others = new AnswerOthers();
        // The common ralbetia tags must follow the list option bounds, matching the order read in the
        // base class.
        deserializeCommonOther(others, context);

        // The parsed extras are attached to the list answer here, after they are fully read.
        others.setOthers(bean);

        // Any trailing unknown content inside Affiliation is skipped.
        ignoreUntilEndTag(EmlQName.AFFILIATION, context);
    }
}
