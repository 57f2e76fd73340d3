package com.ralbetia.xml.marshalling.stax.eml.unmarshallers;

import com.ralbetia.xml.marshalling.eml.EmlQName;
import com.ralbetia.xml.marshalling.eml.RalbetiaQName;
import com.ralbetia.xml.marshalling.eml.RalbetiaValues;
import com.ralbetia.xml.marshalling.exception.DeserializationException;
import com.ralbetia.xml.marshalling.exception.UnsupportedValueException;
import com.ralbetia.xml.marshalling.stax.StaxItDeserializationContext;
import com.ralbetia.xml.marshalling.stax.StaxItElementDeserializer;
import com.ralbetia.xml.marshalling.stax.ralbetia.model.AnswerOthers;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Common part of EML answer. Answer is abstract tag, applicable e.g. for affiliation, candidate and others. Contains
 * common part of eml Answer.
 *
 * @param <A> answer type object. For example list answer or candidate.
 */
public abstract class StaxItEmlAbstractAnswer<A> extends StaxItElementDeserializer<A>
{
    /** The logger. */
    private static final Log LOGGER = LogFactory.getLog(StaxItEmlAbstractAnswer.class);

    /**
     * Consumes display order attribute, although it is NOT used at the moment.
     * 
     * @param path object model path
     * @param context deserializer context
     * @throws DeserializationException the deserialization exception
     * @throws NumberFormatException the number format exception
     * @throws XMLStreamException the xML stream exception
     */
    protected final void consumeDisplayOrder(final QName path, final StaxItDeserializationContext context)
        throws DeserializationException, NumberFormatException, XMLStreamException
    {
        // The attribute is required, so a missing display order fails deserialization even though
        // its value is discarded.
        String displayOrder = requireElementAttribute(path, EmlQName.ATTRIB__DISPLAY_ORDER, context);

        // The guard skips building the concatenated message when debug logging is off.
        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug("Display order for " + path + " is: " + displayOrder + " but it will be ignored.");
        }
    }

    /**
     * Translates status.
     *
     * @param status status value
     * @return integer representation of status
     * @throws DeserializationException if deserialization fails
     */
    private static int translateStatus(String status) throws DeserializationException
    {
        try
        {
            // Unsupported status strings are rewrapped as DeserializationException, so callers see
            // one failure type for bad input.
            return RalbetiaValues.StatusTypes.parse(status);
        }
        catch (UnsupportedValueException e)
        {
            throw new DeserializationException("Invalid value for tag ralbetia:Status.", e);
        }
    }

    /**
     * Common fields - part of ralbetia namespace.
     *
     * @param other other answer issues
     * @param context deserializer context
     * @throws DeserializationException the deserialization exception
     * @throws XMLStreamException the xML stream exception
     */
    protected final void deserializeCommonOther(final AnswerOthers other, final StaxItDeserializationContext context)
        throws DeserializationException, XMLStreamException
    {
        // The ralbetia tags are read in a fixed order, and each optional read only consumes its
        // element when present. Reordering these reads would break documents that follow the
        // expected sequence.
        String minWriteIn;
        if ((minWriteIn = getElementValue(RalbetiaQName.MIN_WRITE_IN, context)) != null)
        {
            // Integer.valueOf throws NumberFormatException on non-numeric text. It is not wrapped
            // as DeserializationException.
            other.setMinWriteIn(Integer.valueOf(minWriteIn));
        }

        String maxWriteIn;
        if ((maxWriteIn = getElementValue(RalbetiaQName.MAX_WRITE_IN, context)) != null)
        {
            other.setMaxWriteIn(Integer.valueOf(maxWriteIn));
        }

        // The view type is set even when absent, so a missing tag stores null.
        other.setViewType(getElementValue(RalbetiaQName.VIEW_TYPE, context));

        String numberOfLines;
        if ((numberOfLines = getElementValue(RalbetiaQName.NUMBER_OF_LINES, context)) != null)
        {
            // Integer.decode also accepts hex and octal forms: "0x10" gives 16 and "010" gives 8.
            other.setNumberOfLines(Integer.decode(numberOfLines));
        }

        // Status is the only mandatory element here, so a missing status aborts the answer.
        String status = requireElementValue(RalbetiaQName.ANSWER_STATUS, context);
        other.setStatus(translateStatus(status));

        String styleName;
        if ((styleName = getElementValue(RalbetiaQName.STYLE_NAME, context)) != null)
        {
            other.setStyleName(styleName);
        }

        String blank;
        if ((blank = getElementValue(RalbetiaQName.BLANK, context)) != null)
        {
            // parseBoolean yields true only for "true" in any case. Any other text, such as "1" or
            // "yes", gives false.
            other.setBlank(Boolean.parseBoolean(blank));
        }

        String nuller;
        if ((nuller = getElementValue(RalbetiaQName.NULLER, context)) != null)
        {
            other.setNuller(Boolean.parseBoolean(nuller));
        }

        // Each delegate tag found overwrites the delegate type with its own local name, so the
        // last one present wins. The content of each tag is skipped.
        if (nextEqualsQName(RalbetiaQName.CORPORATE_DELEGATE_ID, context))
        {
            other.setDelegateAnswerType(RalbetiaQName.CORPORATE_DELEGATE_ID.getLocalPart());
            ignoreUntilEndTag(RalbetiaQName.CORPORATE_DELEGATE_ID, context);
        }

        if (nextEqualsQName(RalbetiaQName.CORPORATE_DELEGATE_NAME, context))
        {
            other.setDelegateAnswerType(RalbetiaQName.CORPORATE_DELEGATE_NAME.getLocalPart());
            ignoreUntilEndTag(RalbetiaQName.CORPORATE_DELEGATE_NAME, context);
        }

        if (nextEqualsQName(RalbetiaQName.CORPORATE_DELEGATE_EMAIL, context))
        {
            other.setDelegateAnswerType(RalbetiaQName.CORPORATE_DELEGATE_EMAIL.getLocalPart());
            ignoreUntilEndTag(RalbetiaQName.CORPORATE_DELEGATE_EMAIL, context);
        }

        if (nextEqualsQName(RalbetiaQName.CORPORATE_DELEGATE_PHONE, context))
        {
            other.setDelegateAnswerType(RalbetiaQName.CORPORATE_DELEGATE_PHONE.getLocalPart());
            ignoreUntilEndTag(RalbetiaQName.CORPORATE_DELEGATE_PHONE, context);
        }

        if (nextEqualsQName(RalbetiaQName.CORPORATE_DELEGATE_EXTRA1, context))
        {
            other.setDelegateAnswerType(RalbetiaQName.CORPORATE_DELEGATE_EXTRA1.getLocalPart());
            ignoreUntilEndTag(RalbetiaQName.CORPORATE_DELEGATE_EXTRA1, context);
        }

        if (nextEqualsQName(RalbetiaQName.CORPORATE_DELEGATE_EXTRA2, context))
        {
            other.setDelegateAnswerType(RalbetiaQName.CORPORATE_DELEGATE_EXTRA2.getLocalPart());
            ignoreUntilEndTag(RalbetiaQName.CORPORATE_DELEGATE_EXTRA2, context);
        }

        if (nextEqualsQName(RalbetiaQName.CORPORATE_DELEGATE_OBSERVATIONS, context))
        {
            other.setDelegateAnswerType(RalbetiaQName.CORPORATE_DELEGATE_OBSERVATIONS.getLocalPart());
            ignoreUntilEndTag(RalbetiaQName.CORPORATE_DELEGATE_OBSERVATIONS, context);
        }
    }
}
