package com.ralbetia.xml.marshalling.eml.model;

import com.ralbetia.xml.marshalling.exception.DeserializationException;

import java.util.Arrays;

import org.apache.commons.codec.binary.Base64;

/**
 * Class to keep images as byte arrays, and to decode base 64 strings of images
 * to their byte arrays.
 * 
 */
public final class TypedImage {
	/**
	 * As to avoid sorting each time we deserialize.
	 */
	  private static final String[] REQUIRED_FORMATS =  {"bmp", "gif","jpeg","png","tiff"};
	  
	
	/**
	 * A given image.
	 */
	private byte[] _image;

	/**
	 * The type of this image.
	 */
	private String _type;

	/**
	 * binarySearch in getMimeType needs this array sorted. The literal is already in order, but
	 * this block keeps that true if entries are added.
	 */
	static 
	{
		Arrays.sort(REQUIRED_FORMATS);
	}

	/**
	 * Get the image byte array.
	 * 
	 * A defensive copy is returned.
	 * 
	 * @return image a byte[] containing the image. Might be null.
	 */
	public final byte[] getImage() {
		
		byte[] clone = null;
		
		if(_image != null)
		{
			clone = _image.clone();
		}
		
		return clone;
		
	}

	/**
	 * Returns the type of this image ( without mime). Legal type are bmp, gif,
	 * jpeg, png and tiff.
	 * 
	 * @return the type of this image ( without mime).
	 */
	public final String getType() {
		return _type;
	}

	/**
	 * <p>
	 * Sets the type for this object.
	 * </p>
	 * 
	 * @param type
	 *            type value.
	 */
	public final void setType(final String type) {
		

		// A null type falls back to "jpeg". An empty string is kept as it is, because the loop
		// below is skipped.
		String candidateType = type == null ? "jpeg" : type;

		if (type != null && type.length() != 0) {
			for (String format : REQUIRED_FORMATS) {
				// This is a suffix match, so "image/png" or "x-png" becomes "png". Any unmatched
				// input is stored unchanged.
				if (type.endsWith(format.toLowerCase())) {
					candidateType = format;
					break;
				}
			}		
		}
				

		_type = candidateType;

	}

	/**
	 * Sets this object's image from a base64 string
	 * 
	 * @param base64image
	 *            A base64 encoded image
	 * @throws DeserializationException in case base64 String is not valid
	 */
	public final void setBase64Image(String base64image) throws DeserializationException {
		
		// A null argument throws NullPointerException here rather than DeserializationException.
		// The message echoes the whole input string.
		if(! Base64.isArrayByteBase64(base64image.getBytes())){
			throw new DeserializationException("The String :: "+base64image+" is not valid base64");
		}
		
		_image = Base64.decodeBase64(base64image.getBytes());


	}

	/**
	 * Computes the mime type of this image. Taking the type in consideration.
	 * 
	 * @return the image mime type.
	 */
	public final String getMimeType() {

		String mime = "image";

		// A known format gives "image/<type>", for example "png" gives "image/png". Any other type
		// is returned as it stands. A null type would make binarySearch throw.
		if (Arrays.binarySearch(REQUIRED_FORMATS,_type) >= 0) {
			mime += "/" + _type;
		} else {
			mime = _type;
		}

		return mime;
	}

}
