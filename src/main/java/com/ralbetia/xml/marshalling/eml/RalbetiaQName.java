package com.ralbetia.xml.marshalling.eml;

import javax.xml.namespace.QName;

/**
 * Qualified names for extension elements. Every element here shares one namespace URI and the
 * prefix "ralbetia". QName.equals compares only namespace URI and local part, so changing the prefix
 * alone does not change matching.
 */
public interface RalbetiaQName {
	  
		  /**
		   * Interface fields are implicitly public static final and are initialized in declaration
		   * order. A builder must not read a field declared below it, or it will see null.
		   */
		  public static QName ALIAS = buildAlias();
		  /**
		   * Only the returned QName is stored in the field, with local part "Alias".
		   */
		  private static QName buildAlias() {
			    QName logo       = new QName("http://www.ralbetia.com/schema/eml5.0/other", "Logo", "ralbetia");
			    QName active     = new QName("http://www.ralbetia.com/schema/eml5.0/other", "Active", "ralbetia");
			    QName adminBoard = new QName("http://www.ralbetia.com/schema/eml5.0/other", "AdministrationBoard", "ralbetia");
			    QName electionBoard = new QName("http://www.ralbetia.com/schema/eml5.0/other", "ElectionBoard", "ralbetia");
			    QName institutionBoard = new QName("http://www.ralbetia.com/schema/eml5.0/other", "InstitutionBoard", "ralbetia");
			    QName electionEventBoard = new QName("http://www.ralbetia.com/schema/eml5.0/other", "ElectionEventBoard", "ralbetia");
			      
			    return new QName("http://www.ralbetia.com/schema/eml5.0/other", "Alias", "ralbetia");  
		  }
		  
		  /**
		   * Holds the returned QName with local part "Blank".
		   */
		  public static QName BLANK = buildBlank();
		  private static QName buildBlank() {
				QName electionAlias = new QName("http://www.ralbetia.com/schema/eml5.0/other", "ElectionAlias", "ralbetia");
				QName serverDomainURL = new QName("http://www.ralbetia.com/schema/eml5.0/other", "ServerDomainURL", "ralbetia");
				QName areas = new QName("http://www.ralbetia.com/schema/eml5.0/other", "Areas", "ralbetia");
				QName area = new QName("http://www.ralbetia.com/schema/eml5.0/other", "Area", "ralbetia");
			    
			    return new QName("http://www.ralbetia.com/schema/eml5.0/other", "Blank", "ralbetia");
		  }
		  
		  /**
		   * Holds the returned QName with local part "Status".
		   */
		  public static QName STATUS = buildStatus();
		  private static QName buildStatus() {
			    QName chainObligatory = new QName("http://www.ralbetia.com/schema/eml5.0/other", "ChainObligatory", "ralbetia");
			    QName creationDateToTs = new QName("http://www.ralbetia.com/schema/eml5.0/other", "CreationDate", "ralbetia");
			    QName electoralBoard   = new QName("http://www.ralbetia.com/schema/eml5.0/other", "ElectoralBoard", "ralbetia");
			      
			    return new QName("http://www.ralbetia.com/schema/eml5.0/other", "Status", "ralbetia");
		  }

		  
		  /**
		   * Holds the returned QName with local part "MaxListOptions".
		   */
		  public static QName MAX_LIST_OPTIONS = buildMaxListOptions();
		  private static QName buildMaxListOptions() {
			    QName govlabType = new QName("http://www.ralbetia.com/schema/eml5.0/other", "GovlabType", "ralbetia");
			    QName lastStatusUpdateToDate = new QName("http://www.ralbetia.com/schema/eml5.0/other", "LastStatusUpdate", "ralbetia");
			    QName lastUpdateToDate = new QName("http://www.ralbetia.com/schema/eml5.0/other", "LastUpdated", "ralbetia");
			    return new QName("http://www.ralbetia.com/schema/eml5.0/other", "MaxListOptions", "ralbetia");
		  }

		  public static QName MIN_LIST_OPTIONS = new QName("http://www.ralbetia.com/schema/eml5.0/other", "MinListOptions", "ralbetia");
		  
		  public static QName MAX_WRITE_IN = new QName("http://www.ralbetia.com/schema/eml5.0/other", "MaxWriteIn", "ralbetia");
		  
		  public static QName MIN_WRITE_IN = new QName("http://www.ralbetia.com/schema/eml5.0/other", "MinWriteIn", "ralbetia");
		  
		  public static QName NEXT_ELECTION = new QName("http://www.ralbetia.com/schema/eml5.0/other", "NextElection", "ralbetia");
		  
		  public static QName NUMBER_OF_LINES = new QName("http://www.ralbetia.com/schema/eml5.0/other", "NumberOfLines", "ralbetia");
		  
		  public static QName NULLER = new QName("http://www.ralbetia.com/schema/eml5.0/other", "Nuller", "ralbetia");
		  
		  /**
		   * Holds the returned QName with local part "PageBreak".
		   */
		  public static QName PAGE_BREAK = buildPageBreak();
		  private static QName buildPageBreak() {
		    QName voteSupported = new QName("http://www.ralbetia.com/schema/eml5.0/other", "IsVoteSupported", "ralbetia");
		    QName orderInPage   = new QName("http://www.ralbetia.com/schema/eml5.0/other", "OrderInPage", "ralbetia");
		    QName page          = new QName("http://www.ralbetia.com/schema/eml5.0/other", "Page", "ralbetia");
		      
		    return new QName("http://www.ralbetia.com/schema/eml5.0/other", "PageBreak", "ralbetia");
		  }
		  
		  /**
		   * Holds the returned QName with local part "QuestionType".
		   */
		  public static QName QUESTION_TYPE = buildQuestionType();
		  private static QName buildQuestionType() {
		    QName pkcs12 = new QName("http://www.ralbetia.com/schema/eml5.0/other", "Pkcs12", "ralbetia");
		      
		    return new QName("http://www.ralbetia.com/schema/eml5.0/other", "QuestionType", "ralbetia");
		  }

		  /**
		   * Holds the returned QName with local part "RedirectExitUrl".
		   */
		  public static QName REDIRECT_EXIT_URL = buildRedirectExitUrl();
		  private static QName buildRedirectExitUrl() {
			    QName reportAllReceipts = new QName("http://www.ralbetia.com/schema/eml5.0/other", "ReportAllReceipts", "ralbetia");
			    QName allowedVotes = new QName("http://www.ralbetia.com/schema/eml5.0/other", "AllowedVotes", "ralbetia");
			    QName alternateReceiptMessage = new QName("http://www.ralbetia.com/schema/eml5.0/other", "AlternateReceiptMessage", "ralbetia");
			    return new QName("http://www.ralbetia.com/schema/eml5.0/other", "RedirectExitUrl", "ralbetia");
		  }
		  
		  public static QName REDIRECT_HELP_URL = new QName("http://www.ralbetia.com/schema/eml5.0/other", "RedirectHelpUrl", "ralbetia");

		  /**
		   * Of everything built here, only the QName with local part "ShowReceipt" is returned and
		   * stored.
		   */
		  public static QName SHOW_RECEIPT = buildShowReceipt();
		  private static QName buildShowReceipt() {
			    QName pnyxCore = new QName("http://www.ralbetia.com/schema/eml5.0/other", "PnyxCore", "ralbetia");
			    QName coreElectionId = new QName("http://www.ralbetia.com/schema/eml5.0/other", "CoreElectionId", "ralbetia");
			    QName voteMaxLength = new QName("http://www.ralbetia.com/schema/eml5.0/other", "VoteMaxLength", "ralbetia");
			    QName voteMaxCasts = new QName("http://www.ralbetia.com/schema/eml5.0/other", "VoteMaxCasts", "ralbetia");
			    QName voteCastsMinInterval = new QName("http://www.ralbetia.com/schema/eml5.0/other", "VoteCastsMinInterval", "ralbetia");
			    QName voteCastsTimeout = new QName("http://www.ralbetia.com/schema/eml5.0/other", "VoteCastsTimeout", "ralbetia");
			    QName pkcs12Password = new QName("http://www.ralbetia.com/schema/eml5.0/other", "Pkcs12Password", "ralbetia");
			    QName mixingService = new QName("http://www.ralbetia.com/schema/eml5.0/other", "MixingService", "ralbetia");
			    QName votingService = new QName("http://www.ralbetia.com/schema/eml5.0/other", "VotingService", "ralbetia");
			    QName certificate = new QName("http://www.ralbetia.com/schema/eml5.0/other", "Certificate", "ralbetia");
			    QName dataProviderOdbc = new QName("http://www.ralbetia.com/schema/eml5.0/other", "Odbc", "ralbetia");
			    QName dataProviderJdbc = new QName("http://www.ralbetia.com/schema/eml5.0/other", "Jdbc", "ralbetia");
			    QName dbuser = new QName("http://www.ralbetia.com/schema/eml5.0/other", "DbUser", "ralbetia");
			    QName dbpassword = new QName("http://www.ralbetia.com/schema/eml5.0/other", "DbPassword", "ralbetia");
			    QName ipvserver = new QName("http://www.ralbetia.com/schema/eml5.0/other", "IpvServer", "ralbetia");
			    QName ipvslot = new QName("http://www.ralbetia.com/schema/eml5.0/other", "Slot", "ralbetia");
			    QName proxyProtocol = new QName("http://www.ralbetia.com/schema/eml5.0/other", "ProxyProtocol", "ralbetia");
			    QName proxyPort = new QName("http://www.ralbetia.com/schema/eml5.0/other", "ProxyPort", "ralbetia");
			    QName proxyHost = new QName("http://www.ralbetia.com/schema/eml5.0/other", "ProxyHost", "ralbetia");
			    QName proxyUrl = new QName("http://www.ralbetia.com/schema/eml5.0/other", "ProxyUrl", "ralbetia");
			    QName admCfg = new QName("http://www.ralbetia.com/schema/eml5.0/other", "AdmCfg", "ralbetia");
			    QName signature = new QName("http://www.ralbetia.com/schema/eml5.0/other", "Signature", "ralbetia");
			    QName timestamp = new QName("http://www.ralbetia.com/schema/eml5.0/other", "Timestamp", "ralbetia");
			    QName openingToken = new QName("http://www.ralbetia.com/schema/eml5.0/other", "OpeningToken", "ralbetia");
			    QName closingToken = new QName("http://www.ralbetia.com/schema/eml5.0/other", "ClosingToken", "ralbetia");
		    
				return new QName("http://www.ralbetia.com/schema/eml5.0/other", "ShowReceipt", "ralbetia");
		  }
		  
		  /**
		   * Holds the returned QName with local part "StyleName".
		   */
		  public static QName STYLE_NAME = buildStyleName();
		  private static QName buildStyleName() {
				QName showVerification = new QName("http://www.ralbetia.com/schema/eml5.0/other", "ShowVerification", "ralbetia");
				return new QName("http://www.ralbetia.com/schema/eml5.0/other", "StyleName", "ralbetia");
		  }
		  
		  /**
		   * Holds the returned QName with local part "ViewType".
		   */
		  public static QName VIEW_TYPE = buildViewType();
		  private static QName buildViewType() {
				QName sharesTresholdNumber = new QName("http://www.ralbetia.com/schema/eml5.0/other", "SharesTresholdNumber", "ralbetia");
				QName trustedCertificationAuthority = new QName("http://www.ralbetia.com/schema/eml5.0/other", "TrustedCertificationAuthority", "ralbetia");
				QName type = new QName("http://www.ralbetia.com/schema/eml5.0/other", "Type", "ralbetia");
			    
			    return new QName("http://www.ralbetia.com/schema/eml5.0/other", "ViewType", "ralbetia");
		  }
		  
		  /**
		   * Holds the returned QName with local part "GenericContact".
		   */
		  public static QName GENERIC_CONTACT = buildGenericContact();
		  private static QName buildGenericContact() {
		    QName contactX509         = new QName("http://www.ralbetia.com/schema/eml5.0/other", "X509", "ralbetia");
		    QName contactRevokeDate   = new QName("http://www.ralbetia.com/schema/eml5.0/other", "RevocationDate", "ralbetia");
		    QName contactCertId       = new QName("http://www.ralbetia.com/schema/eml5.0/other", "CertificateSerialID", "ralbetia");
		    QName contactUsername     = new QName("http://www.ralbetia.com/schema/eml5.0/other", "Username", "ralbetia");
		    QName contactPassword     = new QName("http://www.ralbetia.com/schema/eml5.0/other", "HashPassword", "ralbetia");
		    QName revokedCertificates = new QName("http://www.ralbetia.com/schema/eml5.0/other", "RevokedCertificates", "ralbetia"); 
		    QName revokedCertificate  = new QName("http://www.ralbetia.com/schema/eml5.0/other", "RevokedCertificate", "ralbetia");
		      
		    return new QName("http://www.ralbetia.com/schema/eml5.0/other", "GenericContact", "ralbetia");  
		  }
		  
		  /**
		   * Holds the returned QName with local part "AnswerStatus".
		   */
		  public static QName ANSWER_STATUS = buildAnswerStatus();
		  private static QName buildAnswerStatus() {
			    QName genericRole = new QName("http://www.ralbetia.com/schema/eml5.0/other", "Role", "ralbetia");
			    QName genericPolicy = new QName("http://www.ralbetia.com/schema/eml5.0/other", "Policy", "ralbetia");
			    QName genericPnyxCoreIdentifier = new QName("http://www.ralbetia.com/schema/eml5.0/other", "PnyxCoreIdentifier", "ralbetia");
			    QName genericAdvancedCertificateId = new QName("http://www.ralbetia.com/schema/eml5.0/other", "AdvancedCertificateId", "ralbetia");
			    
			    return new QName("http://www.ralbetia.com/schema/eml5.0/other", "AnswerStatus", "ralbetia");  
		  }
		  
		  public static QName DEFAULT_CANDIDATE = new QName("http://www.ralbetia.com/schema/eml5.0/other", "DefaultCandidate", "ralbetia");

		  /**
		   * The CORPORATE_DELEGATE_* names differ only by local part suffix, so a typo here would
		   * silently bind a different element.
		   */
		  public static QName CORPORATE_DELEGATE_ID = new QName("http://www.ralbetia.com/schema/eml5.0/other", "CorporateDelegateId", "ralbetia"); 
		  public static QName CORPORATE_DELEGATE_NAME = new QName("http://www.ralbetia.com/schema/eml5.0/other", "CorporateDelegateName", "ralbetia");
		  public static QName CORPORATE_DELEGATE_EMAIL = new QName("http://www.ralbetia.com/schema/eml5.0/other", "CorporateDelegateEmail", "ralbetia");
		  public static QName CORPORATE_DELEGATE_PHONE = new QName("http://www.ralbetia.com/schema/eml5.0/other", "CorporateDelegatePhone", "ralbetia");
		  public static QName CORPORATE_DELEGATE_EXTRA1 = new QName("http://www.ralbetia.com/schema/eml5.0/other", "CorporateDelegateExtra1", "ralbetia");
		  public static QName CORPORATE_DELEGATE_EXTRA2 = new QName("http://www.ralbetia.com/schema/eml5.0/other", "CorporateDelegateExtra2", "ralbetia");
		  public static QName CORPORATE_DELEGATE_OBSERVATIONS = new QName("http://www.ralbetia.com/schema/eml5.0/other", "CorporateDelegateObservations", "ralbetia");		  

		  /**
		   * Holds the returned QName with local part "ListsHeaderHeight".
		   */
		  public static QName LISTS_HEADER_HEIGHT = buildListsHeaderHeight();
		  private static QName buildListsHeaderHeight() {
			    QName elecType = new QName("http://www.ralbetia.com/schema/eml5.0/other", "ElectionType", "ralbetia");
			    
			    return new QName("http://www.ralbetia.com/schema/eml5.0/other", "ListsHeaderHeight", "ralbetia");
		  }
		  
		  public static QName LISTS_HEIGHT = new QName("http://www.ralbetia.com/schema/eml5.0/other", "ListsHeight", "ralbetia");
		  public static QName LISTS_WIDTH = new QName("http://www.ralbetia.com/schema/eml5.0/other", "ListsWidth", "ralbetia");

		  
		/**
		 * This field is implicitly public static final. It runs initializeIds during interface
		 * initialization, after every element field declared above it.
		 */
		boolean initialized = initializeIds();
		  
		  
		  // attributes
		  public static QName ATTRIB__ID = buildAttribId();
		  /**
		   * Attribute names are built with QName(String), which gives an empty namespace URI and
		   * prefix. They match only unqualified attributes and never namespaced ones.
		   */
		  private static QName buildAttribId() {
			  QName active = new QName("Active");
			  QName alias  = new QName("Alias");
			  
			  QName id     = new QName("Id");
			  
			  return id;
		  }
		  
		  /**
		   * ATTRIB__SOURCE is also unqualified, so it matches a plain "Source" attribute.
		   */
		  public static QName ATTRIB__SOURCE = new QName("Source");
		  
		  /**
		   * This method always returns true, and the QNames it builds are not stored in any field.
		   */
		  private static boolean initializeIds() {
			  QName id     = new QName("CoreId");
	    
			  QName multipleIncompatiblesId = new QName("SequentialId");
			  
			  return true;
		  }

}
