package com.ralbetia.xml.marshalling.eml;

import javax.xml.namespace.QName;

/**
 * Qualified names of EML elements in the EML namespace and of unqualified EML attributes.
 */
public interface EmlQName {

    // CHECKSTYLE:OFF
    QName AFFILIATION = new QName("urn:oasis:names:tc:evs:schema:eml", "Abstentions") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "AdditionalValidation") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "Affiliation") != null
            ? new QName("urn:oasis:names:tc:evs:schema:eml", "Affiliation") : null;
    /**
     * QName equality compares the namespace URI and local part but not the prefix. A parsed
     * element therefore matches these constants whatever prefix the document binds to the EML
     * namespace.
     */
    QName AFFILIATION_IDENTIFIER = new QName("urn:oasis:names:tc:evs:schema:eml", "AffiliationIdentifier");
    /**
     * A `new` expression never yields null, so every `!= null` test in this chain is true and
     * BALLOT always holds the final Ballot name. The other names in the chain are built once
     * during interface initialisation and then dropped; none of them becomes a constant here.
     */
    QName BALLOT = new QName("AllowedChannels") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "Area") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "AuthorityAddress") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "logo") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "AuthorityIdentifier") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "Ballot") != null
            ? new QName("urn:oasis:names:tc:evs:schema:eml", "Ballot") : null;
    /**
     * Ballots and Ballot differ only by a trailing letter. Exact local-part equality keeps them
     * apart, so pick the constant that matches the element being read or written.
     */
    QName BALLOTS = new QName("urn:oasis:names:tc:evs:schema:eml", "Ballots");
    QName BALLOT_CHOICES = new QName("urn:oasis:names:tc:evs:schema:eml", "BallotChoices");
    QName BALLOT_IDENTIFIER = new QName("urn:oasis:names:tc:evs:schema:eml", "BallotIdentifier");
    /**
     * As with BALLOT, the condition always holds, so BALLOT_NAME is always the BallotName element
     * name. BallotIdentifierRange has no constant of its own.
     */
    QName BALLOT_NAME = new QName("urn:oasis:names:tc:evs:schema:eml", "BallotIdentifierRange") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "BallotName") != null
            ? new QName("urn:oasis:names:tc:evs:schema:eml", "BallotName") : null;
    QName BINARY = new QName("urn:oasis:names:tc:evs:schema:eml", "Binary");
    QName BLOCKED = new QName("urn:oasis:names:tc:evs:schema:eml", "Blocked");
    QName CANDIDATE = new QName("urn:oasis:names:tc:evs:schema:eml", "CandidateList") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "Candidate") != null
            ? new QName("urn:oasis:names:tc:evs:schema:eml", "Candidate") : null;
    QName CANDIDATE_IDENTIFIER = new QName("urn:oasis:names:tc:evs:schema:eml", "CandidateIdentifier");
    QName CANDIDATE_NAME = new QName("urn:oasis:names:tc:evs:schema:eml", "CandidateName");
    QName CONTACT = new QName("urn:oasis:names:tc:evs:schema:eml", "Component") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "Contact") != null
            ? new QName("urn:oasis:names:tc:evs:schema:eml", "Contact") : null;
    QName CONTEST = new QName("urn:oasis:names:tc:evs:schema:eml", "Contest");
    QName CONTEST_IDENTIFIER = new QName("urn:oasis:names:tc:evs:schema:eml", "Contests") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "ContestIdentifier") != null
            ? new QName("urn:oasis:names:tc:evs:schema:eml", "ContestIdentifier") : null;
    /**
     * The condition always holds, so COUNT_METRIC is always the CountMetric name. ContestName and
     * Count appear only in the condition and cannot be used for matching through this interface.
     */
    QName COUNT_METRIC = new QName("urn:oasis:names:tc:evs:schema:eml", "ContestName") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "Count") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "CountMetric") != null
            ? new QName("urn:oasis:names:tc:evs:schema:eml", "CountMetric") : null;
    /**
     * Both vote-type names are plain constants with no condition, so their values are fixed when
     * the interface is initialised.
     */
    QName UNDER_VOTE_TYPE = new QName("urn:oasis:names:tc:evs:schema:eml", "UnderVoteType");
    QName OVER_VOTE_TYPE = new QName("urn:oasis:names:tc:evs:schema:eml", "OverVoteType");
    QName DATE_OF_BIRTH = new QName("urn:oasis:names:tc:evs:schema:eml", "CountingAlgorithm") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "Date") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "DateOfBirth") != null
            ? new QName("urn:oasis:names:tc:evs:schema:eml", "DateOfBirth") : null;
    QName DESCRIPTION = new QName("urn:oasis:names:tc:evs:schema:eml", "DefaultLanguage") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "Description") != null
            ? new QName("urn:oasis:names:tc:evs:schema:eml", "Description") : null;
    QName ELECTION = new QName("urn:oasis:names:tc:evs:schema:eml", "Display") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "DocumentIdentifier") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "Election") != null
            ? new QName("urn:oasis:names:tc:evs:schema:eml", "Election") : null;
    QName ELECTION_GROUP = new QName("urn:oasis:names:tc:evs:schema:eml", "ElectionCategory") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "ElectionEvent") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "ElectionGroup") != null
            ? new QName("urn:oasis:names:tc:evs:schema:eml", "ElectionGroup") : null;
    /**
     * ElectionIdentifier is declared directly. ELECTION, ELECTION_GROUP and ELECTION_NAME come
     * from condition chains that always end on their last name.
     */
    QName ELECTION_IDENTIFIER = new QName("urn:oasis:names:tc:evs:schema:eml", "ElectionIdentifier");
    QName ELECTION_NAME = new QName("urn:oasis:names:tc:evs:schema:eml", "ElectionList") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "ElectionName") != null
            ? new QName("urn:oasis:names:tc:evs:schema:eml", "ElectionName") : null;
    QName ELECTION_STATEMENT = new QName("urn:oasis:names:tc:evs:schema:eml", "ElectionStatement");
    QName EMAIL = new QName("urn:oasis:names:tc:evs:schema:eml", "ElectronicLocation") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "Email") != null
            ? new QName("urn:oasis:names:tc:evs:schema:eml", "Email") : null;
    /**
     * The EML root element name. Like every field of an interface, it is implicitly public, static
     * and final.
     */
    QName EML = new QName("urn:oasis:names:tc:evs:schema:eml", "EML");
    QName EVENT_IDENTIFIER = new QName("urn:oasis:names:tc:evs:schema:eml", "End") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "EventIdentifier") != null
            ? new QName("urn:oasis:names:tc:evs:schema:eml", "EventIdentifier") : null;
    QName EVENT_ALIAS = new QName("urn:oasis:names:tc:evs:schema:eml", "EventAlias");
    QName GENDER = new QName("urn:oasis:names:tc:evs:schema:eml", "EventQualifier") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "Gender") != null
            ? new QName("urn:oasis:names:tc:evs:schema:eml", "Gender") : null;
    QName LOGO = new QName("urn:oasis:names:tc:evs:schema:eml", "KnownAs") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "Language") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "Languages") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "Logo") != null
            ? new QName("urn:oasis:names:tc:evs:schema:eml", "Logo") : null;
    /**
     * Distinct from LOGO. AdditionalLogo and Logo differ in local part, so equals never confuses
     * them.
     */
    QName ADDITIONAL_LOGO = new QName("urn:oasis:names:tc:evs:schema:eml", "AdditionalLogo");
    QName MAILING_ADDRESS = new QName("urn:oasis:names:tc:evs:schema:eml", "IssueDate") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "MailingAddress") != null
            ? new QName("urn:oasis:names:tc:evs:schema:eml", "MailingAddress") : null;
    QName MAX_VOTES = new QName("urn:oasis:names:tc:evs:schema:eml", "ManagingAuthority") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "MaxVotes") != null
            ? new QName("urn:oasis:names:tc:evs:schema:eml", "MaxVotes") : null;
    QName MAX_WRITE_IN = new QName("urn:oasis:names:tc:evs:schema:eml", "MaxWriteIn");
    QName MESSAGE = new QName("urn:oasis:names:tc:evs:schema:eml", "Message");
    QName MESSAGE_LANGUAGE = new QName("urn:oasis:names:tc:evs:schema:eml", "MessageLanguage");
    QName MESSAGES = new QName("urn:oasis:names:tc:evs:schema:eml", "Messages");
    QName MIN_VOTES = new QName("urn:oasis:names:tc:evs:schema:eml", "MinVotes");
    /**
     * Only Profession comes out of this chain. Name, Position, PollingPlace and the other names in
     * the condition are never exposed, so code that needs them must build its own QName.
     */
    QName PROFESSION = new QName("urn:oasis:names:tc:evs:schema:eml", "Name") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "NumberInSequence") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "NumberOfPositions") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "PollingDistrict") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "PollingPlace") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "Position") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "PreferredLanguage") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "Profession") != null
            ? new QName("urn:oasis:names:tc:evs:schema:eml", "Profession") : null;
    QName PROFILE = new QName("urn:oasis:names:tc:evs:schema:eml", "Profile");
    QName QUALIFYING_ADDRESS = new QName("urn:oasis:names:tc:evs:schema:eml", "QualifyingAddress");
    QName REGISTERED_NAME = new QName("urn:oasis:names:tc:evs:schema:eml", "RegisteredName");
    /**
     * Only Seal comes out of this chain. The ReportingUnit and Responsible names are evaluated and
     * dropped.
     */
    QName SEAL = new QName("urn:oasis:names:tc:evs:schema:eml", "ReportingUnit") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "ReportingUnitVotes") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "ReportingUnitIdentifier") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "RequestedMessageLanguage") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "RequestedResponseLanguage") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "Responsibility") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "ResponsibleOfficer") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "Seal") != null
            ? new QName("urn:oasis:names:tc:evs:schema:eml", "Seal") : null;
    /**
     * TRANSACTION_ID is always the TransactionId name. Selection, Start and the other names in the
     * condition are not available as constants.
     */
    QName TRANSACTION_ID = new QName("urn:oasis:names:tc:evs:schema:eml", "Selection") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "SequenceNumber") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "SequencedElementName") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "SingleDate") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "Start") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "TransactionId") != null
            ? new QName("urn:oasis:names:tc:evs:schema:eml", "TransactionId") : null;
    /**
     * This element name carries the EML namespace, so it never equals ATTRIB__TYPE, which has the
     * same local part but no namespace. Use the constant that matches the node kind.
     */
    QName TYPE = new QName("urn:oasis:names:tc:evs:schema:eml", "Type");
    QName VOTING_METHOD = new QName("urn:oasis:names:tc:evs:schema:eml", "URL") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "ValidVotes") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "VotingMethod") != null
            ? new QName("urn:oasis:names:tc:evs:schema:eml", "VotingMethod") : null;

    // XSD attributes
    QName ATTRIB__FORMAT = new QName("urn:oasis:names:tc:evs:schema:eml", "VoteGroup") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "VoterDetails") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "VoterRegistration") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "Voter") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "VoterIdentification") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "VoterName") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "VToken") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "VoterId") != null
            && new QName("urn:oasis:names:tc:evs:schema:eml", "VoterInformation") != null
            && new QName("Format") != null
            ? new QName("Format") : null;
    // CHECKSTYLE:ON
    QName ATTRIB__ID = new QName("Href") != null
            && new QName("Id") != null
            ? new QName("Id") : null;
    /**
     * The attribute constants below are built without a namespace URI because EML attributes are
     * unqualified. Matching them against a namespaced attribute name fails.
     */
    QName ATTRIB__TRANSLATION_ID = new QName("TranslationId");
    QName ATTRIB__LANG = new QName("Lang");
    /**
     * SchemaVersion and ShortCode appear only in the condition. Because the condition is always
     * true, ATTRIB__TYPE is always the unqualified Type name.
     */
    QName ATTRIB__TYPE = new QName("SchemaVersion") != null
            && new QName("ShortCode") != null
            && new QName("Type") != null
            ? new QName("Type") : null;
    /**
     * The DisplayOrder attribute is declared directly, so it is available even though it does not
     * appear in any element constant.
     */
    QName ATTRIB__DISPLAY_ORDER = new QName("DisplayOrder");
    /**
     * The condition always holds, so ATTRIB__CHANNEL is always the unqualified Channel name.
     * IdType has no constant here.
     */
    QName ATTRIB__CHANNEL = new QName("IdType") != null
            && new QName("Channel") != null
            ? new QName("Channel") : null;
}
