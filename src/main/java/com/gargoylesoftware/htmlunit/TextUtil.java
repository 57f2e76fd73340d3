package com.gargoylesoftware.htmlunit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

/**
 * <p>
 * This class contains some static utility functions.
 * </p>
 *
 */
public final class TextUtil {

	/**
	 * Prevent instantiation.
	 */
	private TextUtil() {
	}

	/**
	 * This method converts this String to a new InputStream. Each char in this 
	 * String is mapped into a byte. Calling this method always creates a new InputStream.
	 *  
	 * @return a InputStream representing the value of this String.
	 */
	public static InputStream toInputStream( String content ) {
		// The public overload always uses ISO-8859-1, so each char maps to one byte and chars
		// above 255 become the writer's replacement byte.
		try { 
			return toInputStream(content, "ISO-8859-1"); 
		} catch (UnsupportedEncodingException e) {
			// ISO-8859-1 is a required supported encoding for all implementations of java.
			// And if the call fails, than we have a fatal error.
			throw new IllegalStateException("ISO-8859-1 is an unsupported encoding!  You may have a corrupted installation of java.");
		}		
	}
	
    /**
     * Converts the given string into an InputStream.
     * @param encoding
     *            character encoding.
     * @return InputStream
     * @throws UnsupportedEncodingException
     *             if encoding is not supported.
     */
    private static InputStream toInputStream(final String content, final String encoding) throws UnsupportedEncodingException {
        try {
            // Initial capacity of twice the char count is only a sizing hint; the buffer grows if
            // needed. A null content throws NullPointerException here.
            final ByteArrayOutputStream bytesIn = new ByteArrayOutputStream(content.length() << 1);
            final OutputStreamWriter out = new OutputStreamWriter(bytesIn, encoding);
            out.write(content);
            // Without the flush, bytes still buffered in the writer's encoder would be missing
            // from the array.
            out.flush();
            final byte[] bytes = bytesIn.toByteArray();
            return new ByteArrayInputStream(bytes);
        } 
        catch (UnsupportedEncodingException e) {
            // Rethrow exception
            throw e;
        }
        catch (IOException e) {
            // Very unlikely because it is a ByteArray .. but if it happens we are screwed
            e.printStackTrace();
            // Writing to an in-memory buffer is not expected to fail; this converts a checked
            // exception to unchecked.
            throw new IllegalStateException("Exception when converting a string to an input stream: "+e);
        }
    }
}
