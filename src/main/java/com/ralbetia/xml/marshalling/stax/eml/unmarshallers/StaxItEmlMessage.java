package com.ralbetia.xml.marshalling.stax.eml.unmarshallers;

public final class StaxItEmlMessage {
    private static StaxItEmlMessage INSTANCE;

    public static StaxItEmlMessage instance() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public StaxItEmlMessage() {
        throw new Error("Unresolved compilation problems: \n\tThe import com.ralbetia.xml.marshalling.eml.RalbetiaValues cannot be resolved\n\tRalbetiaValues cannot be resolved to a type\n\tRalbetiaValues cannot be resolved to a type\n\tlocalObject2 cannot be resolved to a variable\n\tstr2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tstr2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject1 cannot be resolved to a variable\n\tThe method requireElement(QName, StaxItDeserializationContext) is undefined for the type StaxItEmlMessage\n\tThe method readAttrib(StartElement, QName) is undefined for the type StaxItEmlMessage\n\tlocalObject1 cannot be resolved to a variable\n\tThe method readAttrib(StartElement, QName) is undefined for the type StaxItEmlMessage\n\tlocalObject1 cannot be resolved to a variable\n\tThe method readAttrib(StartElement, QName) is undefined for the type StaxItEmlMessage\n\tThe method requireCharacters(StaxItDeserializationContext) is undefined for the type StaxItEmlMessage\n\tThe method setId(String) is undefined for the type Object\n\tThe method ignoreUntilEndTag(QName, StaxItDeserializationContext) is undefined for the type StaxItEmlMessage\n\tRalbetiaValues cannot be resolved to a type\n\tRalbetiaValues cannot be resolved to a type\n\tRalbetiaValues cannot be resolved\n\tDuplicate parameter paramMap\n\tType mismatch: cannot convert from Message to String\n\tType mismatch: cannot convert from Message to String\n");
    }
}
