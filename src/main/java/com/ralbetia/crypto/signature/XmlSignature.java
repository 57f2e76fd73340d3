package com.ralbetia.crypto.signature;

import com.ralbetia.xml.DomHelper;

import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;

import javax.xml.crypto.MarshalException;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML signature library
 */
public class XmlSignature {

    /**
     * Assigned once in the constructor and used by every verify call.
     */
    private XMLSignatureFactory _xmlSignatureFactory;

    private final DomHelper _dom = new DomHelper();

    /**
     * Checks the signature of a message.
     * 
     * @param publicKey
     *            The public key for the signature verification.
     * @param inputStream
     *            The signed XML message.
     * @param xmlTag
     *            The tag of the single element whose first child is the signature.
     * @return true if the signature has been verified and false otherwise.
     * @throws XmlSignatureException
     */
    public boolean verify(final PublicKey publicKey, final InputStream inputStream, final String xmlTag)
            throws XmlSignatureException {

        // Parse message to a DOM tree
        Document document = _dom.parse(inputStream);

        // Find Signature element
        // Matching is by tag name only, so an element with this name anywhere in the document
        // counts, at any depth.
        NodeList nodes = document.getElementsByTagName(xmlTag);

        // Exactly one match is required; zero or several both fail instead of picking one, so the
        // element to verify is never ambiguous.
        if (nodes.getLength() != 1) {

            throw new XmlSignatureException("Expected to find exactly one node :: " + xmlTag + ". Found :: "
                    + nodes.getLength());
        }
        Node signatureNode = nodes.item(0);

        // Create a DOMValidateContext with the validation key
        // and document context
        DOMValidateContext validateContext = new DOMValidateContext(publicKey, signatureNode.getChildNodes().item(0));

        // Set the baseURI
        validateContext.setBaseURI("");

        // Unmarshal the XMLSignature
        XMLSignature signature;
        try {
            // Parse or marshal problems are rethrown, while a well-formed signature that does not
            // verify returns false.
            signature = _xmlSignatureFactory.unmarshalXMLSignature(validateContext);

            // Validate the XMLSignature
            return signature.validate(validateContext);
        } catch (MarshalException e) {
            throw new XmlSignatureException(e);
        } catch (XMLSignatureException e) {
            throw new XmlSignatureException(e);
        }

    }

    /**
     * Creates a new instance of XmlSignature
     * 
     * @throws XmlSignatureException
     */
    public XmlSignature() throws XmlSignatureException {

        try {
            _xmlSignatureFactory = XMLSignatureFactory.getInstance("DOM");

            // These factory calls discard their results; they only make construction fail early
            // when SHA-256, RSA-SHA256, enveloped transform or exclusive canonicalization is
            // unavailable.
            KeyInfoFactory.getInstance("DOM");
            _xmlSignatureFactory.newDigestMethod(DigestMethod.SHA256, null);
            _xmlSignatureFactory.newSignatureMethod(SignatureMethod.RSA_SHA256, null);
            _xmlSignatureFactory.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null);
            _xmlSignatureFactory.newCanonicalizationMethod(CanonicalizationMethod.EXCLUSIVE, (C14NMethodParameterSpec) null);

        }
        // if there's at least one error, an exception will be thrown
        catch (NoSuchAlgorithmException e) {
            throw new XmlSignatureException(e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new XmlSignatureException(e);
        }

    }
}
