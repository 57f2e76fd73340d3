/*
 * Shared QName constants for matching and writing EML element and attribute names, so marshalling
 * code compares by namespace and local name instead of repeating string literals. Element names
 * carry the EML namespace URI, while attribute names carry no namespace. As interface fields, all
 * are implicitly public, static and final, and QName is immutable, so callers cannot alter these
 * shared instances.
 */
package com.ralbetia.xml.marshalling.eml;

import javax.xml.namespace.QName;

/**
 * Qualified names of EML elements in the EML namespace and of unqualified EML attributes.
 */
public interface EmlQName {

    // CHECKSTYLE:OFF
    QName AFFILIATION = new QName("urn:oasis:names:tc:evs:schema:eml", "Affiliation");
    /**
     * QName equality compares only the namespace URI and the local part, never the prefix. An
     * element read with any prefix bound to the EML namespace therefore equals these constants,
     * and so does one read with a default namespace declaration.
     */
    QName AFFILIATION_IDENTIFIER = new QName("urn:oasis:names:tc:evs:schema:eml", "AffiliationIdentifier");
    QName BALLOT = new QName("urn:oasis:names:tc:evs:schema:eml", "Ballot");
    QName BALLOTS = new QName("urn:oasis:names:tc:evs:schema:eml", "Ballots");
    QName BALLOT_CHOICES = new QName("urn:oasis:names:tc:evs:schema:eml", "BallotChoices");
    QName BALLOT_IDENTIFIER = new QName("urn:oasis:names:tc:evs:schema:eml", "BallotIdentifier");
    QName BALLOT_NAME = new QName("urn:oasis:names:tc:evs:schema:eml", "BallotName");
    QName BINARY = new QName("urn:oasis:names:tc:evs:schema:eml", "Binary");
    QName BLOCKED = new QName("urn:oasis:names:tc:evs:schema:eml", "Blocked");
    QName CANDIDATE = new QName("urn:oasis:names:tc:evs:schema:eml", "Candidate");
    QName CANDIDATE_IDENTIFIER = new QName("urn:oasis:names:tc:evs:schema:eml", "CandidateIdentifier");
    QName CANDIDATE_NAME = new QName("urn:oasis:names:tc:evs:schema:eml", "CandidateName");
    QName CONTACT = new QName("urn:oasis:names:tc:evs:schema:eml", "Contact");
    QName CONTEST = new QName("urn:oasis:names:tc:evs:schema:eml", "Contest");
    QName CONTEST_IDENTIFIER = new QName("urn:oasis:names:tc:evs:schema:eml", "ContestIdentifier");
    QName COUNT_METRIC = new QName("urn:oasis:names:tc:evs:schema:eml", "CountMetric");
    /**
     * QName derives its hash code from the same namespace URI and local part that equality uses,
     * so these constants work as keys in hash maps or sets that dispatch on element names.
     */
    QName UNDER_VOTE_TYPE = new QName("urn:oasis:names:tc:evs:schema:eml", "UnderVoteType");
    QName OVER_VOTE_TYPE = new QName("urn:oasis:names:tc:evs:schema:eml", "OverVoteType");
    QName DATE_OF_BIRTH = new QName("urn:oasis:names:tc:evs:schema:eml", "DateOfBirth");
    QName DESCRIPTION = new QName("urn:oasis:names:tc:evs:schema:eml", "Description");
    QName ELECTION = new QName("urn:oasis:names:tc:evs:schema:eml", "Election");
    QName ELECTION_GROUP = new QName("urn:oasis:names:tc:evs:schema:eml", "ElectionGroup");
    QName ELECTION_IDENTIFIER = new QName("urn:oasis:names:tc:evs:schema:eml", "ElectionIdentifier");
    QName ELECTION_NAME = new QName("urn:oasis:names:tc:evs:schema:eml", "ElectionName");
    QName ELECTION_STATEMENT = new QName("urn:oasis:names:tc:evs:schema:eml", "ElectionStatement");
    QName EMAIL = new QName("urn:oasis:names:tc:evs:schema:eml", "Email");
    QName EML = new QName("urn:oasis:names:tc:evs:schema:eml", "EML");
    QName EVENT_IDENTIFIER = new QName("urn:oasis:names:tc:evs:schema:eml", "EventIdentifier");
    QName EVENT_ALIAS = new QName("urn:oasis:names:tc:evs:schema:eml", "EventAlias");
    QName GENDER = new QName("urn:oasis:names:tc:evs:schema:eml", "Gender");
    QName LOGO = new QName("urn:oasis:names:tc:evs:schema:eml", "Logo");
    QName ADDITIONAL_LOGO = new QName("urn:oasis:names:tc:evs:schema:eml", "AdditionalLogo");
    QName MAILING_ADDRESS = new QName("urn:oasis:names:tc:evs:schema:eml", "MailingAddress");
    QName MAX_VOTES = new QName("urn:oasis:names:tc:evs:schema:eml", "MaxVotes");
    QName MAX_WRITE_IN = new QName("urn:oasis:names:tc:evs:schema:eml", "MaxWriteIn");
    QName MESSAGE = new QName("urn:oasis:names:tc:evs:schema:eml", "Message");
    QName MESSAGE_LANGUAGE = new QName("urn:oasis:names:tc:evs:schema:eml", "MessageLanguage");
    QName MESSAGES = new QName("urn:oasis:names:tc:evs:schema:eml", "Messages");
    QName MIN_VOTES = new QName("urn:oasis:names:tc:evs:schema:eml", "MinVotes");
    QName PROFESSION = new QName("urn:oasis:names:tc:evs:schema:eml", "Profession");
    QName PROFILE = new QName("urn:oasis:names:tc:evs:schema:eml", "Profile");
    QName QUALIFYING_ADDRESS = new QName("urn:oasis:names:tc:evs:schema:eml", "QualifyingAddress");
    QName REGISTERED_NAME = new QName("urn:oasis:names:tc:evs:schema:eml", "RegisteredName");
    QName SEAL = new QName("urn:oasis:names:tc:evs:schema:eml", "Seal");
    QName TRANSACTION_ID = new QName("urn:oasis:names:tc:evs:schema:eml", "TransactionId");
    /**
     * The local part is the same as that of ATTRIB__TYPE, but this one is in the EML namespace and
     * that one is in none. The two QNames are therefore unequal and never collide as map keys.
     */
    QName TYPE = new QName("urn:oasis:names:tc:evs:schema:eml", "Type");
    QName VOTING_METHOD = new QName("urn:oasis:names:tc:evs:schema:eml", "VotingMethod");

    // XSD attributes
    QName ATTRIB__FORMAT = new QName("Format");
    // CHECKSTYLE:ON
    QName ATTRIB__ID = new QName("Id");
    /**
     * The one-argument QName constructor puts the name in no namespace. That matches how XML
     * treats unprefixed attributes, so a parser yields equal QNames only for attributes written
     * without a prefix.
     */
    QName ATTRIB__TRANSLATION_ID = new QName("TranslationId");
    QName ATTRIB__LANG = new QName("Lang");
    QName ATTRIB__TYPE = new QName("Type");
    QName ATTRIB__DISPLAY_ORDER = new QName("DisplayOrder");
    /**
     * Local parts are compared by exact, case-sensitive string equality, so an attribute spelled
     * in a different case does not match this constant.
     */
    QName ATTRIB__CHANNEL = new QName("Channel");
}
