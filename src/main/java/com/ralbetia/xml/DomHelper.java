/*
 * Turns XML input streams into DOM Documents through one namespace-aware JAXP DocumentBuilder,
 * which the constructor creates and every parse call reuses. Parser configuration, malformed XML
 * and read failures all come back as XmlSignatureException, with the original exception as its
 * cause.
 */
package com.ralbetia.xml;

import com.ralbetia.crypto.signature.XmlSignatureException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public final class DomHelper {

    private DocumentBuilderFactory _dbf;

    /**
     * This one builder is reused by every parse call, and JAXP does not promise correct behaviour
     * when two threads use the same builder at once.
     */
    private DocumentBuilder _db;

    public DomHelper() throws XmlSignatureException {
        // XML signatures are found by namespace and local name, so the parser must be aware of
        // namespaces.
        this._dbf = DocumentBuilderFactory.newInstance();
        this._dbf.setNamespaceAware(true);
        try {
            this._db = this._dbf.newDocumentBuilder();
        } catch (ParserConfigurationException pce) {
            throw new XmlSignatureException(pce);
        }
    }

    public final Document parse(final InputStream stream) throws XmlSignatureException {
        try {
            return _db.parse(stream);
        } catch (SAXException se) {
            throw new XmlSignatureException(se);
        } catch (IOException ioe) {
            throw new XmlSignatureException(ioe);
        }
    }

}
