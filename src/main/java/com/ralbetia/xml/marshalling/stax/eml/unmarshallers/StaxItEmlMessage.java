/*
 * Reads one Message element and merges its text into a map keyed by message type, creating the
 * entry the first time a type is seen. The Messages block deserializer calls it once for each
 * Message child with the same map, so the texts of one type gather in one Message, keyed by
 * locale.
 */
package com.ralbetia.xml.marshalling.stax.eml.unmarshallers;

import com.ralbetia.common.domain.hibernate.entity.i18n.Message;
import com.ralbetia.common.domain.i18n.MessageFactory;
import com.ralbetia.xml.marshalling.eml.EmlQName;
import com.ralbetia.xml.marshalling.eml.RalbetiaValues;
import com.ralbetia.xml.marshalling.exception.DeserializationException;
import com.ralbetia.xml.marshalling.exception.UnsupportedValueException;
import com.ralbetia.xml.marshalling.stax.StaxItDeserializationContext;
import com.ralbetia.xml.marshalling.stax.StaxItElementDeserializer;

import java.util.Locale;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.StartElement;

/**
 * Reads one Message element, {@code <Message Type=".." Lang=".." TranslationId="..">text</Message>}: the text is the
 * message of its type in its language. The messages of one type in several languages make one {@link Message}.
 */
public final class StaxItEmlMessage extends StaxItElementDeserializer<Map<RalbetiaValues.MessageTypes, Message>> {
    private static StaxItEmlMessage INSTANCE = new StaxItEmlMessage();

    public static StaxItEmlMessage instance() {
        return INSTANCE;
    }

    public StaxItEmlMessage() {
    }

    @Override
    public final void deserialize(final Map<RalbetiaValues.MessageTypes, Message> messages,
            final StaxItDeserializationContext context) throws DeserializationException, XMLStreamException {
        final StartElement element = requireElement(EmlQName.MESSAGE, context);
        final String type = readAttrib(element, EmlQName.ATTRIB__TYPE);
        final String lang = readAttrib(element, EmlQName.ATTRIB__LANG);
        final String translationId = readAttrib(element, EmlQName.ATTRIB__TRANSLATION_ID);
        // All attributes and the text are read before the type is checked, so an unknown Type
        // fails only after the text has been consumed.
        final String text = requireCharacters(context);

        final RalbetiaValues.MessageTypes messageType;
        try {
            // An unknown Type becomes a DeserializationException with the parse error as its
            // cause.
            messageType = RalbetiaValues.MessageTypes.parse(type);
        } catch (UnsupportedValueException e) {
            throw new DeserializationException("Invalid value for attribute Type of tag Message.", e);
        }
        Message message = messages.get(messageType);
        // Only the first Message of a type sets the id. For example, two Messages of one type with
        // TranslationId a and then b give one entry that keeps id a and holds both texts.
        if (message == null) {
            message = MessageFactory.createMessage(translationId);
            message.setId(translationId);
            messages.put(messageType, message);
        }
        message.putLocalizedMessage(new Locale(lang), text);
        ignoreUntilEndTag(EmlQName.MESSAGE, context);
    }
}
