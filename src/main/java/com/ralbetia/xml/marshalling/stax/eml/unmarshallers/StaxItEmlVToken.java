package com.ralbetia.xml.marshalling.stax.eml.unmarshallers;

public final class StaxItEmlVToken {

    public static StaxItEmlVToken getInstance() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public StaxItEmlVToken() {
        throw new Error("Unresolved compilation problems: \n\tThe import com.ralbetia.common.domain.hibernate.entity.auth cannot be resolved\n\tAdvancedCertificate cannot be resolved to a type\n");
    }
}
