package com.ralbetia.xml.marshalling.stax;

import com.ralbetia.marshalling.MarshallerContextImpl;

import javax.xml.stream.XMLEventReader;

/**
 * The purpose of this class is to be an abstraction to be used as any object when
 * unmarshalling. It contains the {@link XMLEventReader} to be used during the
 * unmarshalling.
 * 
 */
public final class StaxItDeserializationContext extends MarshallerContextImpl {

	/**
	 * The associated {@link XMLEventReader}.
	 */
	private XMLEventReader _reader = null;

	/**
	 * Update current marshaling context with the specified <code>XMLEventReader</code>.
	 * 
	 * @param reader
	 *            the new reader to be updated by the marshalling context.
	 */
	public final void setReader(final XMLEventReader reader) {
		// Replaces the reader that every element helper uses to read events.
		this._reader = reader;
	}

	/**
	 * Retrieve the <code>XMLEventReader</code> associated with this marshalling
	 * context.
	 * 
	 * @return the reader associated with this marshalling context.
	 */
	public final XMLEventReader getReader() {
		return _reader;
	}


}
