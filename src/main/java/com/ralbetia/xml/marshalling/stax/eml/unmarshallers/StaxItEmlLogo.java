/*
 * Reads a Logo element into a TypedImage in place. Its Binary child carries the image as base64
 * text, and the format comes from that child's Format attribute.
 */
package com.ralbetia.xml.marshalling.stax.eml.unmarshallers;

import com.ralbetia.xml.marshalling.eml.EmlQName;
import com.ralbetia.xml.marshalling.eml.model.TypedImage;
import com.ralbetia.xml.marshalling.exception.DeserializationException;
import com.ralbetia.xml.marshalling.stax.StaxItDeserializationContext;
import com.ralbetia.xml.marshalling.stax.StaxItElementDeserializer;

import javax.xml.stream.XMLStreamException;

public final class StaxItEmlLogo extends StaxItElementDeserializer<TypedImage> {

    private static final StaxItEmlLogo INSTANCE = new StaxItEmlLogo();

    public static StaxItEmlLogo getInstance() {
        return INSTANCE;
    }

    @Override
    public void deserialize(final TypedImage object, final StaxItDeserializationContext context)
        throws DeserializationException, XMLStreamException {
        this.requireElement(EmlQName.LOGO, context);
        final String type = this.requireElementAttribute(EmlQName.BINARY, EmlQName.ATTRIB__FORMAT, context);
        final String base64Image;
        // Type and image are set together and only when the Binary text is present, so an empty
        // Binary leaves the object untouched.
        if ((base64Image = requireOptionalCharacters(context, false)) != null) {
            object.setBase64Image(base64Image);
            object.setType(type);
        }
        // Skips the rest of the Logo element.
        this.ignoreUntilEndTag(EmlQName.LOGO, context);
    }
}
