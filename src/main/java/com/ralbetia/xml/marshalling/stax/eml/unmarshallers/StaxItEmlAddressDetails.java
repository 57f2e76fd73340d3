package com.ralbetia.xml.marshalling.stax.eml.unmarshallers;

import com.ralbetia.common.domain.auth.data.Address;
import com.ralbetia.xml.marshalling.eml.EmlQName;
import com.ralbetia.xml.marshalling.eml.XalQName;
import com.ralbetia.xml.marshalling.exception.DeserializationException;
import com.ralbetia.xml.marshalling.stax.StaxItDeserializationContext;
import com.ralbetia.xml.marshalling.stax.StaxItElementDeserializer;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;

/**
 * The eml address_details unmarshaller.
 *
 */
public final class StaxItEmlAddressDetails extends StaxItElementDeserializer<Address>
{
    /** The singleton instance for mailing address deserialization. */
    private static final StaxItEmlAddressDetails MAILING_ADDRESS = new StaxItEmlAddressDetails(EmlQName.MAILING_ADDRESS);

    /** The singleton instance for mailing qualifying address deserialization. */
    private static final StaxItEmlAddressDetails QUALIFYING_ADDRESS =
        new StaxItEmlAddressDetails(EmlQName.QUALIFYING_ADDRESS);

    /** The tag for enclosing mailing or qualifying address. */
    private final QName _enclosingTagQName;

    /**
     * Constructor.
     *
     * @param enclosingTagQName the enclosing tag for mailing or qualifying address
     */
    private StaxItEmlAddressDetails(final QName enclosingTagQName)
    {
        // One instance per enclosing tag. Both share the parsing logic but match different wrapper
        // elements.
        _enclosingTagQName = enclosingTagQName;
    }

    /**
     * Gets the single instance of this class for mailing address deserialization.
     *
     * @return the instance for mailing address deserialization
     */
    public static StaxItEmlAddressDetails getMailingAddressInstance()
    {
        return MAILING_ADDRESS;
    }

    /**
     * Gets the single instance of this class for qualifying address deserialization.
     *
     * @return the instance for qualifying address deserialization
     */
    public static StaxItEmlAddressDetails getQualifyingAddressInstance()
    {
        return QUALIFYING_ADDRESS;
    }

    /**
     * Deserializes an object of class {@link Address} using tags from eml and xal namespaces.
     *
     * @param address the bean instance that holds unmarshalled data
     * @param context the deserialization context
     * @throws DeserializationException the deserialization exception
     * @throws XMLStreamException the xML stream exception
     */
    @Override
    public final void deserialize(final Address address, final StaxItDeserializationContext context)
        throws DeserializationException, XMLStreamException
    {
        // Only the street is kept from the xal content. The other names are consumed to advance
        // the stream and then discarded.
        requireElement(_enclosingTagQName, context);
        
        // Without a Country element the whole address body is skipped, and the street is left
        // untouched.
        if (nextEqualsQName(XalQName.COUNTRY, context))
        {
            requireElement(XalQName.COUNTRY, context);
            
            // The street is taken only from an AddressLine whose Type attribute is "Street".
            address.setStreet(getValueConditionally(XalQName.ADDRESS_LINE, XalQName.ATTRIB__TYPE, "Street", context));

            if (nextEqualsQName(XalQName.COUNTRY_NAME, context))
            {
                // The sub-elements are checked in xal order: country name, administrative area,
                // sub-administrative area, locality, post box. One out of order is not read here
                // and falls to the final skip.
                requireOptionalValue(XalQName.COUNTRY_NAME, context, false);
            }
            
            if (nextEqualsQName(XalQName.ADMINISTRATIVE_AREA, context))
            {
                requireElement(XalQName.ADMINISTRATIVE_AREA, context);
                
                requireOptionalValue(XalQName.ADMINISTRATIVE_AREA_NAME, context, false);
            }
            
            if (nextEqualsQName(XalQName.SUB_ADMINISTRATIVE_AREA, context))
            {
                requireElement(XalQName.SUB_ADMINISTRATIVE_AREA, context);
                
                requireOptionalValue(XalQName.SUB_ADMINISTRATIVE_AREA_NAME, context, false);
                
                // Only the sub-administrative area is explicitly closed. The unclosed areas,
                // locality and post box are left to the enclosing skip below.
                ignoreUntilEndTag(XalQName.SUB_ADMINISTRATIVE_AREA, context);
            }
            
            if (nextEqualsQName(XalQName.LOCALITY, context))
            {
                requireElement(XalQName.LOCALITY, context);
                
                requireOptionalValue(XalQName.LOCALITY_NAME, context, false);
            }
            
            if (nextEqualsQName(XalQName.POST_BOX, context))
            {
                requireElement(XalQName.POST_BOX, context);

                requireOptionalValue(XalQName.POST_BOX_NUMBER, context, false);
            }
        }
        
        // Skipping to the enclosing end tag also absorbs any unread nested xal elements.
        ignoreUntilEndTag(_enclosingTagQName, context);
    }
}
