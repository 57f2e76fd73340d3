/*
 * Reads an optional wrapper element such as Description or Profile and hands each Message child to
 * the shared Message deserializer. That deserializer merges the texts by type into the given map.
 * Four fixed instances differ only in the wrapper tag, and StaxItEmlDeserializers exposes them.
 */
package com.ralbetia.xml.marshalling.stax.eml.unmarshallers;

import com.ralbetia.common.domain.hibernate.entity.i18n.Message;
import com.ralbetia.xml.marshalling.eml.EmlQName;
import com.ralbetia.xml.marshalling.eml.RalbetiaValues;
import com.ralbetia.xml.marshalling.exception.DeserializationException;
import com.ralbetia.xml.marshalling.stax.StaxItDeserializationContext;
import com.ralbetia.xml.marshalling.stax.StaxItElementDeserializer;

import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;

/**
 * Reads an optional block of localized messages (Description, Messages, ElectionStatement or Profile) into a map
 * from message type to message.
 */
public final class StaxItEmlMessages extends StaxItElementDeserializer<Map<RalbetiaValues.MessageTypes, Message>> {

    /**
     * The wrapper tag this instance looks for, set once by the private constructor.
     */
    private QName _qName;

    private static StaxItEmlMessages MESSAGES_ONE = new StaxItEmlMessages(EmlQName.MESSAGES);

    private static StaxItEmlMessages DESCRIPTION_ONE = new StaxItEmlMessages(EmlQName.DESCRIPTION);

    private static StaxItEmlMessages ELECTION_STATEMENT_ONE = new StaxItEmlMessages(EmlQName.ELECTION_STATEMENT);

    private static StaxItEmlMessages PROFILE_ONE = new StaxItEmlMessages(EmlQName.PROFILE);

    public static StaxItEmlMessages descriptionInstance() {
        return DESCRIPTION_ONE;
    }

    public static StaxItEmlMessages messagesInstance() {
        return MESSAGES_ONE;
    }

    public static StaxItEmlMessages electionStatementInstance() {
        return ELECTION_STATEMENT_ONE;
    }

    public static StaxItEmlMessages profileInstance() {
        return PROFILE_ONE;
    }

    private StaxItEmlMessages(final QName qName) {
        _qName = qName;
    }

    /**
     * When the block is there, each of its Message elements goes into the map; when it is not, nothing is read.
     */
    @Override
    public final void deserialize(final Map<RalbetiaValues.MessageTypes, Message> messages,
            final StaxItDeserializationContext context) throws DeserializationException, XMLStreamException {
        if (!nextEqualsQName(_qName, context)) {
            return;
        }
        requireElement(_qName, context);
        // Stops at the first child that is not a Message; any later children are passed over by
        // the end-tag step.
        while (nextEqualsQName(EmlQName.MESSAGE, context)) {
            // Every Message lands in the same map, so a type seen twice merges its languages into
            // one entry.
            StaxItEmlDeserializers.MESSAGE.deserialize(messages, context);
        }
        ignoreUntilEndTag(_qName, context);
    }
}
