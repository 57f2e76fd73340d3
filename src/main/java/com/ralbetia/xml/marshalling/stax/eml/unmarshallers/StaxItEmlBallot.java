package com.ralbetia.xml.marshalling.stax.eml.unmarshallers;

import com.ralbetia.common.domain.election.ballot.Ballot;
import com.ralbetia.common.domain.hibernate.entity.i18n.Message;
import com.ralbetia.xml.marshalling.eml.EmlQName;
import com.ralbetia.xml.marshalling.eml.RalbetiaQName;
import com.ralbetia.xml.marshalling.eml.RalbetiaValues;
import com.ralbetia.xml.marshalling.eml.model.BallotIdentifier;
import com.ralbetia.xml.marshalling.eml.model.ElectionIdentifier;
import com.ralbetia.xml.marshalling.exception.DeserializationException;
import com.ralbetia.xml.marshalling.stax.StaxItDeserializationContext;
import com.ralbetia.xml.marshalling.stax.StaxItElementDeserializer;

import java.util.Map;
import java.util.TreeMap;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.StartElement;

import org.apache.commons.lang.StringUtils;

/**
 * The eml ballot unmarshaller.
 *
 */
final class StaxItEmlBallot extends StaxItElementDeserializer<Ballot>
{
    /** The single instance. */
    private static final StaxItEmlBallot INSTANCE = new StaxItEmlBallot();

    /**
     * Constructor.
     */
    private StaxItEmlBallot()
    {
        // Must be empty
    }

    /**
     * Gets the single instance of this class.
     *
     * @return the instance
     */
    public static StaxItEmlBallot getInstance()
    {
        return INSTANCE;
    }

    /**
     * Deserializes an object of class {@link Ballot} using tags from the eml and other namespaces.
     *
     * @param bean the bean instance that holds unmarshalled data
     * @param context the deserialization context
     * @throws DeserializationException the deserialization exception
     * @throws XMLStreamException the xML stream exception
     */
    @Override
    public final void deserialize(final Ballot bean, final StaxItDeserializationContext context)
        throws DeserializationException, XMLStreamException
    {
        // The order is fixed: Election (identifier, description, messages, contests), then
        // BallotIdentifier, then the optional ralbetia tags.
        requireElement(EmlQName.BALLOT, context);

        requireElement(EmlQName.ELECTION, context);

        final ElectionIdentifier electionIdentifier = new ElectionIdentifier();
        StaxItEmlDeserializers.ELECTION_IDENTIFIER.deserialize(electionIdentifier, context);
        // Only the group id of the election identifier is kept, as the institution id.
        bean.setInstitutionId(electionIdentifier.getGroupId());

        Map<RalbetiaValues.MessageTypes, Message> descriptions = new TreeMap<>();
        StaxItEmlDeserializers.DESCRIPTION.deserialize(descriptions, context);

        // A missing TITLE leaves the election name null.
        bean.setElectionName(descriptions.get(RalbetiaValues.MessageTypes.TITLE));

        Map<RalbetiaValues.MessageTypes, Message> messages = new TreeMap<>();
        StaxItEmlDeserializers.MESSAGES.deserialize(messages, context);

        bean.setAlternateReceiptMessage(messages.get(RalbetiaValues.MessageTypes.ALTERNATE_RECEIPT_MESSAGE));

        // nextTagEqualsQName is used here, unlike the nextEqualsQName calls elsewhere. Each
        // contest adds to the same ballot bean.
        while (nextTagEqualsQName(EmlQName.CONTEST, context))
        {
            StaxItEmlDeserializers.BALLOT_CONTEST.deserialize(bean, context);
        }

        // Unparsed trailing content of Election is skipped before the ballot identifier is read.
        ignoreUntilEndTag(EmlQName.ELECTION, context);

        // The BallotIdentifier is consumed but its content is not used.
        BallotIdentifier ballotIdentifier = new BallotIdentifier();
        StaxItEmlDeserializers.BALLOT_IDENTIFIER.deserialize(ballotIdentifier, context);

        // Process common cases and ignore the rest.
        deserializeOthers(bean, context);

        ignoreUntilEndTag(EmlQName.BALLOT, context);
    }

    /**
     * Processes the known optional inner tags until an unknown one is found.
     *
     * @param bean  The partially populated Ballot entity.
     * @param context The stax deserialization context.
     * @throws DeserializationException If there is a problem while deserializing the xml document.
     * @throws XMLStreamException If there is an unexpected problem while parsing the xml document.
     */
    private void deserializeOthers(final Ballot bean, final StaxItDeserializationContext context)
        throws DeserializationException, XMLStreamException
    {
        // The optional tags may appear in any order and may repeat. A repeated one overwrites the
        // earlier value. The loop stops at the first tag it does not recognise, which is then
        // absorbed by the closing skip of Ballot.
        boolean keepIterating = true;
        while (keepIterating)
        {
            if (nextEqualsQName(RalbetiaQName.REDIRECT_EXIT_URL, context))
            {
                bean.setRedirectExitURL(requireOptionalValue(RalbetiaQName.REDIRECT_EXIT_URL, context, false));
            }
            else if (nextEqualsQName(RalbetiaQName.REDIRECT_HELP_URL, context))
            {
                // The help URL is read and discarded.
                requireOptionalValue(RalbetiaQName.REDIRECT_HELP_URL, context, false);
            }
            else if (nextEqualsQName(RalbetiaQName.SHOW_RECEIPT, context))
            {
                // Boolean.valueOf gives true only for "true" in any case, and false for any other
                // text.
                bean.setShowReceipt(Boolean.valueOf(requireElementValue(RalbetiaQName.SHOW_RECEIPT, context)));
            }
            else if (nextEqualsQName(RalbetiaQName.NEXT_ELECTION, context))
            {
                StartElement element = requireElement(RalbetiaQName.NEXT_ELECTION, context);
                // The element is fully consumed before the id is checked, so a blank or absent id
                // still advances the stream but leaves the next election id unchanged.
                String nextElectionId = readAttrib(element, RalbetiaQName.ATTRIB__ID);
                ignoreUntilEndTag(RalbetiaQName.NEXT_ELECTION, context);

                if (!StringUtils.isBlank(nextElectionId))
                {
                    bean.setNextElectionId(nextElectionId);
                }
            }
            else
            {
                keepIterating = false;
            }
        }
    }
}
