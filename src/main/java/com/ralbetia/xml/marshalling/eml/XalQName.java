/*
 * Declares QName constants for elements of the xAL 2.0 address namespace, each with the prefix
 * "xal", plus one unqualified Type attribute. As interface fields they are implicitly final and
 * shared by every class that implements or refers to XalQName.
 */
package com.ralbetia.xml.marshalling.eml;

import javax.xml.namespace.QName;

public interface XalQName {
	
	
	  /**
	   * Paired names such as COUNTRY and COUNTRY_NAME are separate QNames with different local
	   * parts, so a comparison against one never matches the other.
	   */
	  public static QName COUNTRY = new QName("urn:oasis:names:tc:ciq:xsdschema:xAL:2.0", "Country", "xal"); 
	  public static QName ADDRESS_LINE = new QName("urn:oasis:names:tc:ciq:xsdschema:xAL:2.0", "AddressLine", "xal");
	  public static QName COUNTRY_NAME = new QName("urn:oasis:names:tc:ciq:xsdschema:xAL:2.0", "CountryName", "xal");
	  public static QName ADMINISTRATIVE_AREA = new QName("urn:oasis:names:tc:ciq:xsdschema:xAL:2.0", "AdministrativeArea", "xal"); 
	  public static QName ADMINISTRATIVE_AREA_NAME = new QName("urn:oasis:names:tc:ciq:xsdschema:xAL:2.0", "AdministrativeAreaName", "xal");
	  public static QName SUB_ADMINISTRATIVE_AREA = new QName("urn:oasis:names:tc:ciq:xsdschema:xAL:2.0", "SubAdministrativeArea", "xal");
	  public static QName SUB_ADMINISTRATIVE_AREA_NAME = new QName("urn:oasis:names:tc:ciq:xsdschema:xAL:2.0", "SubAdministrativeAreaName", "xal");
	  public static QName LOCALITY = new QName("urn:oasis:names:tc:ciq:xsdschema:xAL:2.0", "Locality", "xal");   
	  public static QName LOCALITY_NAME = new QName("urn:oasis:names:tc:ciq:xsdschema:xAL:2.0", "LocalityName", "xal");
	  public static QName POST_BOX = new QName("urn:oasis:names:tc:ciq:xsdschema:xAL:2.0", "PostBox", "xal");
	  public static QName POST_BOX_NUMBER = new QName("urn:oasis:names:tc:ciq:xsdschema:xAL:2.0", "PostBoxNumber", "xal");
	  
	  // attributes
	  public static QName ATTRIB__TYPE = new QName("Type");
}
