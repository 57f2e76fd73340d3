/*
 * Declares the QName constants for one extension namespace: the element names plus two unqualified
 * attribute names. Fields declared in an interface are implicitly public, static and final, so
 * each QName is built once when the interface is initialised and cannot be reassigned. Nothing
 * here reads or writes XML; these values only name elements and attributes.
 */
package com.ralbetia.xml.marshalling.eml;

import javax.xml.namespace.QName;

/**
 * Qualified names for extension elements. Every element here shares one namespace URI and the
 * prefix "ralbetia". QName.equals compares only namespace URI and local part, so changing the prefix
 * alone does not change matching.
 */
public interface RalbetiaQName {
	  
		  /**
		   * Local parts are case-sensitive under QName.equals, so an element "alias" in this
		   * namespace would not equal ALIAS.
		   */
		  public static QName ALIAS = new QName("http://www.ralbetia.com/schema/eml5.0/other", "Alias", "ralbetia");
		  
		  public static QName BLANK = new QName("http://www.ralbetia.com/schema/eml5.0/other", "Blank", "ralbetia");
		  
		  public static QName STATUS = new QName("http://www.ralbetia.com/schema/eml5.0/other", "Status", "ralbetia");

		  
		  /**
		   * MAX_LIST_OPTIONS and MIN_LIST_OPTIONS differ only in local part, and nothing in this
		   * interface links their element values, so nothing here keeps the minimum at or below
		   * the maximum.
		   */
		  public static QName MAX_LIST_OPTIONS = new QName("http://www.ralbetia.com/schema/eml5.0/other", "MaxListOptions", "ralbetia");

		  public static QName MIN_LIST_OPTIONS = new QName("http://www.ralbetia.com/schema/eml5.0/other", "MinListOptions", "ralbetia");
		  
		  /**
		   * The write-in limits follow the same pattern: two independent names in the shared
		   * namespace, with no constraint between their values.
		   */
		  public static QName MAX_WRITE_IN = new QName("http://www.ralbetia.com/schema/eml5.0/other", "MaxWriteIn", "ralbetia");
		  
		  public static QName MIN_WRITE_IN = new QName("http://www.ralbetia.com/schema/eml5.0/other", "MinWriteIn", "ralbetia");
		  
		  public static QName NEXT_ELECTION = new QName("http://www.ralbetia.com/schema/eml5.0/other", "NextElection", "ralbetia");
		  
		  public static QName NUMBER_OF_LINES = new QName("http://www.ralbetia.com/schema/eml5.0/other", "NumberOfLines", "ralbetia");
		  
		  public static QName NULLER = new QName("http://www.ralbetia.com/schema/eml5.0/other", "Nuller", "ralbetia");
		  
		  public static QName PAGE_BREAK = new QName("http://www.ralbetia.com/schema/eml5.0/other", "PageBreak", "ralbetia");
		  
		  public static QName QUESTION_TYPE = new QName("http://www.ralbetia.com/schema/eml5.0/other", "QuestionType", "ralbetia");

		  /**
		   * Both redirect constants name elements only; any URL is element content and plays no
		   * part in QName equality.
		   */
		  public static QName REDIRECT_EXIT_URL = new QName("http://www.ralbetia.com/schema/eml5.0/other", "RedirectExitUrl", "ralbetia");
		  
		  public static QName REDIRECT_HELP_URL = new QName("http://www.ralbetia.com/schema/eml5.0/other", "RedirectHelpUrl", "ralbetia");

		  public static QName SHOW_RECEIPT = new QName("http://www.ralbetia.com/schema/eml5.0/other", "ShowReceipt", "ralbetia");
		  
		  public static QName STYLE_NAME = new QName("http://www.ralbetia.com/schema/eml5.0/other", "StyleName", "ralbetia");
		  
		  public static QName VIEW_TYPE = new QName("http://www.ralbetia.com/schema/eml5.0/other", "ViewType", "ralbetia");
		  
		  public static QName GENERIC_CONTACT = new QName("http://www.ralbetia.com/schema/eml5.0/other", "GenericContact", "ralbetia");
		  
		  public static QName ANSWER_STATUS = new QName("http://www.ralbetia.com/schema/eml5.0/other", "AnswerStatus", "ralbetia");
		  
		  public static QName DEFAULT_CANDIDATE = new QName("http://www.ralbetia.com/schema/eml5.0/other", "DefaultCandidate", "ralbetia");

		  /**
		   * The seven CorporateDelegate names share a local-part stem, but QName has no stem or
		   * prefix matching, so each one must be compared on its own.
		   */
		  public static QName CORPORATE_DELEGATE_ID = new QName("http://www.ralbetia.com/schema/eml5.0/other", "CorporateDelegateId", "ralbetia"); 
		  public static QName CORPORATE_DELEGATE_NAME = new QName("http://www.ralbetia.com/schema/eml5.0/other", "CorporateDelegateName", "ralbetia");
		  public static QName CORPORATE_DELEGATE_EMAIL = new QName("http://www.ralbetia.com/schema/eml5.0/other", "CorporateDelegateEmail", "ralbetia");
		  public static QName CORPORATE_DELEGATE_PHONE = new QName("http://www.ralbetia.com/schema/eml5.0/other", "CorporateDelegatePhone", "ralbetia");
		  public static QName CORPORATE_DELEGATE_EXTRA1 = new QName("http://www.ralbetia.com/schema/eml5.0/other", "CorporateDelegateExtra1", "ralbetia");
		  public static QName CORPORATE_DELEGATE_EXTRA2 = new QName("http://www.ralbetia.com/schema/eml5.0/other", "CorporateDelegateExtra2", "ralbetia");
		  public static QName CORPORATE_DELEGATE_OBSERVATIONS = new QName("http://www.ralbetia.com/schema/eml5.0/other", "CorporateDelegateObservations", "ralbetia");		  

		  /**
		   * Equality needs the full local part, so LISTS_HEIGHT never matches an element named
		   * ListsHeaderHeight even though one name contains the other.
		   */
		  public static QName LISTS_HEADER_HEIGHT = new QName("http://www.ralbetia.com/schema/eml5.0/other", "ListsHeaderHeight", "ralbetia");
		  
		  public static QName LISTS_HEIGHT = new QName("http://www.ralbetia.com/schema/eml5.0/other", "ListsHeight", "ralbetia");
		  public static QName LISTS_WIDTH = new QName("http://www.ralbetia.com/schema/eml5.0/other", "ListsWidth", "ralbetia");

		  // attributes
		  public static QName ATTRIB__ID = new QName("Id");
		  
		  /**
		   * ATTRIB__SOURCE is unqualified, so it matches a plain "Source" attribute.
		   */
		  public static QName ATTRIB__SOURCE = new QName("Source");
		  

}
