/*
 * Reads a contact element and keeps only its email on the given Contact. The mailing address and
 * the generic contact are each optional and are read so that the stream moves past them. Whatever
 * else comes before the closing tag is skipped.
 */
package com.ralbetia.xml.marshalling.stax.eml.unmarshallers;

import com.ralbetia.common.domain.auth.data.Address;
import com.ralbetia.common.domain.election.ballot.Contact;
import com.ralbetia.xml.marshalling.eml.EmlQName;
import com.ralbetia.xml.marshalling.eml.RalbetiaQName;
import com.ralbetia.xml.marshalling.exception.DeserializationException;
import com.ralbetia.xml.marshalling.stax.StaxItDeserializationContext;
import com.ralbetia.xml.marshalling.stax.StaxItElementDeserializer;

import javax.xml.stream.XMLStreamException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class StaxItEmlContact extends StaxItElementDeserializer<Contact> {

    private static final Log LOGGER = LogFactory
	    .getLog(StaxItEmlContact.class);
    private static final StaxItEmlContact THE_ONE = new StaxItEmlContact();

    public static StaxItEmlContact getInstance() {
	return THE_ONE;
    }

    @Override
    public final void deserialize(final Contact contact,
	    final StaxItDeserializationContext context)
	    throws DeserializationException, XMLStreamException {
	this.requireElement(EmlQName.CONTACT, context);
	if (this.nextEqualsQName(EmlQName.MAILING_ADDRESS, context)) {
	    Address address = new Address();
	    StaxItEmlDeserializers.MAILING_ADDRESS.deserialize(address,
		    context);
	}
	// Email is read only when it is the next element, so a contact without one leaves the
	// Contact's email as it was.
	if (this.nextEqualsQName(EmlQName.EMAIL, context)) {
	    contact.setEmail(this.requireOptionalValue(
		    EmlQName.EMAIL, context, false));
	}
	if (this.nextEqualsQName(RalbetiaQName.GENERIC_CONTACT,
		context)) {
	    // The generic contact's value is read and discarded, only to move past it.
	    this.requireOptionalValue(RalbetiaQName.GENERIC_CONTACT,
		    context, false);
	}
	
	this.ignoreUntilEndTag(EmlQName.CONTACT, context);
    }

}
