package com.ralbetia.xml.marshalling.stax.eml.unmarshallers;

import com.ralbetia.common.domain.election.ballot.Ballot;
import com.ralbetia.xml.marshalling.exception.DeserializationException;
import com.ralbetia.xml.marshalling.stax.StaxItDeserializationContext;
import com.ralbetia.xml.marshalling.stax.StaxItElementDeserializer;

import javax.xml.stream.XMLStreamException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Package-private. It holds a single instance created when the class loads.
 */
final class StaxItEmlBallotContest extends StaxItElementDeserializer<Ballot> {
    
	private static final Log LOGGER = LogFactory
	    .getLog(StaxItEmlBallotContest.class);
private static final StaxItEmlBallotContest INSTANCE = new StaxItEmlBallotContest();

public static StaxItEmlBallotContest getInstance() {
	return INSTANCE;
	}

@Override
public final void deserialize(final Ballot ballot,
	final StaxItDeserializationContext context)
	throws DeserializationException, XMLStreamException {
	throw new Error("Unresolved compilation problems: \n\tThe method getAttributeByName(QName) is undefined for the type Object\n\tSyntax error, insert \") SwitchBlock\" to complete SwitchStatement\n\tSyntax error on tokens, Label expected instead\n\tSyntax error on token \"default\", invalid Label\n\tSyntax error on token \"}\", delete this token\n");
}
}
