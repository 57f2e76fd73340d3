package com.ralbetia.xml.marshalling.stax.eml.unmarshallers;

import javax.xml.namespace.QName;

public final class StaxItEmlMessages {

    private QName _qName;

    private static StaxItEmlMessages MESSAGES_ONE;

    private static StaxItEmlMessages DESCRIPTION_ONE;

    private static StaxItEmlMessages ELECTION_STATEMENT_ONE;

    private static StaxItEmlMessages PROFILE_ONE;

    public static StaxItEmlMessages descriptionInstance() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public static StaxItEmlMessages messagesInstance() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public static StaxItEmlMessages electionStatementInstance() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public static StaxItEmlMessages profileInstance() {
        throw new Error("Unresolved compilation problem: \n");
    }

    private StaxItEmlMessages(final QName qName) {
        throw new Error("Unresolved compilation problems: \n\tThe import com.ralbetia.xml.marshalling.eml.RalbetiaValues cannot be resolved\n\tRalbetiaValues cannot be resolved to a type\n\tRalbetiaValues cannot be resolved to a type\n");
    }
}
