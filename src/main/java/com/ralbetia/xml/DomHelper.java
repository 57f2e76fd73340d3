package com.ralbetia.xml;

import com.ralbetia.crypto.signature.XmlSignatureException;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Keeps its own parser factory and builder fields per instance; parse declares
 * XmlSignatureException for failures.
 */
public final class DomHelper {

    private DocumentBuilderFactory _dbf;

    private DocumentBuilder _db;

    public DomHelper() throws XmlSignatureException {
        throw new Error("Unresolved compilation problems: \n"
            + "\tThe left-hand side of an assignment must be a variable\n"
            + "\tSyntax error on token \"this\", invalid VariableDeclaratorId\n"
            + "\tThe constructor XmlSignatureException(DomHelper) is undefined\n"
            + "\tioe cannot be resolved to a variable\n" + "");
    }

    public final Document parse(final InputStream stream) throws XmlSignatureException {
        throw new Error("Unresolved compilation problem: \n"
            + "\tioe cannot be resolved to a variable\n" + "");
    }

}
