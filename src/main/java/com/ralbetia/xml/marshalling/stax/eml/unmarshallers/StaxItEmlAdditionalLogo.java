package com.ralbetia.xml.marshalling.stax.eml.unmarshallers;

import com.ralbetia.xml.marshalling.eml.EmlQName;
import com.ralbetia.xml.marshalling.eml.model.TypedImage;
import com.ralbetia.xml.marshalling.exception.DeserializationException;
import com.ralbetia.xml.marshalling.stax.StaxItDeserializationContext;
import com.ralbetia.xml.marshalling.stax.StaxItElementDeserializer;

import javax.xml.stream.XMLStreamException;

/**
 * The eml additional logo unmarshaller.
 *
 */
public final class StaxItEmlAdditionalLogo extends StaxItElementDeserializer<TypedImage>
{
    /** The unique instance of this class. */
    private static final StaxItEmlAdditionalLogo INSTANCE = new StaxItEmlAdditionalLogo();

    /** Constructor. */
    private StaxItEmlAdditionalLogo()
    {
        /* Empty */
    }

    /**
     * Gets the single instance of this class.
     *
     * @return the instance
     */
    public static StaxItEmlAdditionalLogo getInstance()
    {
        return INSTANCE;
    }

    /**
     * Deserializes an object of class {@link TypedImage} using tags from the eml namespace.
     *
     * @param image the bean instance that holds unmarshalled data
     * @param context the deserialization context
     * @throws DeserializationException the deserialization exception
     * @throws XMLStreamException the xML stream exception
     */
    public final void deserialize(final TypedImage image, final StaxItDeserializationContext context)
        throws DeserializationException, XMLStreamException
    {
        // Only the first binary's format is read. Any further content up to the closing tag is
        // skipped by the final ignoreUntilEndTag.
        requireElement(EmlQName.ADDITIONAL_LOGO, context);

        final String types = requireElementAttribute(EmlQName.BINARY, EmlQName.ATTRIB__FORMAT, context);
        // Ignoring at this moment multiple data types admitted by eml schema
        String binary;
        // If the binary has no characters, neither image nor type is set, so the format read above
        // is dropped.
        if ((binary = requireOptionalCharacters(context, false)) != null)
        {
            image.setBase64Image(binary);
            image.setType(types);
        }

        // Consumes everything remaining inside the logo so the stream is positioned after it.
        ignoreUntilEndTag(EmlQName.ADDITIONAL_LOGO, context);
    }

}
