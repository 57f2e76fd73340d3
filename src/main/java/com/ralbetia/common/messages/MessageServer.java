package com.ralbetia.common.messages;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * A server class for handling xml messages.
 * 
 */
public class MessageServer implements ContentHandler
{

	/**
	 * Logger, registered under the name of ReceiptMessageServer.
	 */
	public static final Logger LOGGER = LoggerFactory.getLogger(MessageServer.class);

	/**
	 * The capacity argument is ignored by PathStack.
	 */
	private final PathStack _path = new PathStack(10);
	/**
	 * A key is a registered path. A null value means the path is registered but not yet read, and
	 * the key set decides which paths are collected at all.
	 */
	private final HashMap<String, String> _data = new HashMap<String, String>(16);
	private boolean _readValue = false;
	private StringBuffer _buffer = null;
	private final ArrayList<String> _attributes = new ArrayList<String>();

	/**
	 * Parse the specified XML text.
	 * 
	 * @param reader
	 *            an initialised (namespace-aware) XML reader to parse the given message.
	 * @param xml
	 *            the xml string to be parsed.
	 * @throws ParserConfigurationException
	 *             should not happen.
	 * @throws SAXException
	 *             in case of an error while parsing a message
	 * @throws IOException
	 *             in case of an error while parsing a message
	 */
	public void parse(final XMLReader reader, final String xml) throws ParserConfigurationException, SAXException,
	IOException
	{
		reader.setContentHandler(this);
		// A parse that failed part-way leaves its path behind; each parse starts from the root.
		_path.clear();
		// The text is read as characters, so no charset comes between the string and the parser.
		reader.parse(new InputSource(new StringReader(xml)));
	}

	//
	// Implementation of org.xml.sax.ContentHandler.
	//

	/**
	 * Receive a locator for document events.
	 * 
	 * @param aLocator the locator, ignored.
	 */
	public void setDocumentLocator(final Locator aLocator)
	{
		// Not needed in this context.
	}

	/**
	 * Receive notice of the beginning of a document.
	 * 
	 * @see org.xml.sax.ContentHandler#startDocument()
	 */
	@Override
	public void startDocument() throws SAXException
	{
		// Nothing to do.
	}

	/**
	 * Receive notice of the end of a document.
	 * 
	 * @see org.xml.sax.ContentHandler#endDocument()
	 */
	@Override
	public void endDocument() throws SAXException
	{
		_path.clear();
	}

	/**
	 * Signal the start of a prefix's scope.
	 * 
	 * @see org.xml.sax.ContentHandler#startPrefixMapping(String, String)
	 */
	@Override
	public void startPrefixMapping(final String prefix, final String uri) throws SAXException
	{
		// Nothing to do.
	}

	/**
	 * Signal the end of a prefix's scope.
	 * 
	 * @see org.xml.sax.ContentHandler#endPrefixMapping(String)
	 */
	@Override
	public void endPrefixMapping(final String prefix) throws SAXException
	{
		// Nothing to do.
	}

	/**
	 * Implement the {@code startElement} callback to handle XML elements and start reading XML leaf values.
	 * 
	 * @see org.xml.sax.ContentHandler#startElement(String, String, String, Attributes)
	 */
	@Override
	public void startElement(final String uri, final String localName, final String qName, final Attributes attributes)
			throws SAXException
	{
		_path.push(qName);
		// Attribute keys take the form "/a/b/@attr", and only attributes whose full key was
		// registered through add() are stored.
		if (_attributes.size() > 0 && _attributes.contains(qName))
		{
			for (int i = 0; i < attributes.getLength(); i++)
			{
				final StringBuffer sb = new StringBuffer();
				sb.append(_path.top());
				sb.append("/@");
				sb.append(attributes.getQName(i));
				if (_data.containsKey(sb.toString()))
				{
					_data.put(sb.toString(), attributes.getValue(i).trim());
				}
			}
		}

		// Collection starts only when the current absolute path, such as "/root/child", has been
		// registered.
		if (_data.containsKey(_path.top()))
		{
			_readValue = true;
			_buffer = new StringBuffer();
		}
	}

	/**
	 * Implement the {@code endElement} callback to handle XML elements and finish reading XML leaf values.
	 * 
	 * @see org.xml.sax.ContentHandler#endElement(String, String, String)
	 */
	@Override
	public void endElement(final String uri, final String localName, final String qName) throws SAXException
	{
		if (_readValue)
		{
			// The text is trimmed and stored when the element closes. This overwrites earlier
			// values, so a repeated element keeps its last occurrence.
			_data.put(_path.top(), _buffer.toString().trim());
			_readValue = false;
			_buffer = null;
		}
		// The path is popped after the value is stored, so the stored key is still the closing
		// element's path.
		_path.pop();
	}

	/**
	 * Implement the {@code characters} callback to read leaf values in the XML.
	 * 
	 * @see org.xml.sax.ContentHandler#characters(char[], int, int)
	 */
	@Override
	public void characters(final char[] ch, final int start, final int length) throws SAXException
	{
		if (_readValue && _buffer != null)
		{
			String streamIn = new String(ch, start, length);
			if (streamIn.length() > 0)
			{
				_buffer.append(streamIn);
			}
		}
	}

	/**
	 * Receive notice of ignorable whitespace, which is not collected.
	 * 
	 * @see org.xml.sax.ContentHandler#ignorableWhitespace(char[], int, int)
	 */
	@Override
	public void ignorableWhitespace(final char[] ch, final int start, final int length) throws SAXException
	{
		// Nothing to do.
	}

	/**
	 * Receive notice of a processing instruction.
	 * 
	 * @see org.xml.sax.ContentHandler#processingInstruction(String, String)
	 */
	@Override
	public void processingInstruction(final String target, final String data) throws SAXException
	{
		// Nothing to do.
	}

	/**
	 * Receive notice of a skipped entity.
	 * 
	 * @see org.xml.sax.ContentHandler#skippedEntity(String)
	 */
	@Override
	public void skippedEntity(final String name) throws SAXException
	{
		// Nothing to do.
	}

	/**
	 * Gets the value of a string object from the XML document.
	 * 
	 * @param path
	 *            the XPath expression.
	 * @return the string representation
	 * @throws XPathException
	 *             if the path has not been registered.
	 */
	protected final String getString(final String path) throws XPathException
	{
		// A registered path that never occurred in the document returns null rather than throwing
		// an exception.
		if (!_data.keySet().contains(path))
		{
			throw new XPathException("ER_XPATH_ERROR :: " + path + " not found.");
		}
		return _data.get(path);
	}

	/**
	 * Removes all registered paths, collected values and attribute-checked element names.
	 */
	public void clear()
	{
		// The path stack is not reset here. It is reset by endDocument.
		_attributes.clear();
		_data.clear();
	}

	/**
	 * Registers a path whose value should be collected.
	 * 
	 * @param path
	 *            the XPath expression.
	 */
	public void add(final String path)
	{
		if (path != null)
		{
			// The value is reset to null, so registering a path again discards any value already
			// collected for it.
			_data.put(path, null);
		}
	}

	/**
	 * Registers an element name whose attributes should be collected.
	 * 
	 * @param qName
	 *            the qualified element name.
	 */
	public void addQNameCheckAttributes(final String qName)
	{
		_attributes.add(qName);
	}

}
