/*
 * Gathers one shared instance of each EML element deserializer of this package into static
 * constants, so deserializers can reach one another, as the Messages block deserializer does
 * through MESSAGE. Each constant takes the instance its class already holds, so no new
 * deserializer is built here. Static fields and the static block run in their textual order when
 * this class is first initialized.
 */
package com.ralbetia.xml.marshalling.stax.eml.unmarshallers;

public final class StaxItEmlDeserializers {

	public static final StaxItEmlBallots BALLOTS = StaxItEmlBallots.getInstance();

	static final StaxItEmlEventIdentifierStructure EVENT_IDENTIFIER = StaxItEmlEventIdentifierStructure
			.getIdentifierForEvent();

	/**
	 * DESCRIPTION, MESSAGES, PROFILE and ELECTION_STATEMENT are one deserializer class bound to
	 * different wrapper tags.
	 */
	static final StaxItEmlMessages DESCRIPTION = StaxItEmlMessages.descriptionInstance();

	static final StaxItEmlMessage MESSAGE = StaxItEmlMessage.instance();

	static final StaxItEmlMessages MESSAGES = StaxItEmlMessages.messagesInstance();

	public static final StaxItEmlMessages PROFILE = StaxItEmlMessages.profileInstance();

	// The token deserializer is only requested here; the instance is not kept
	static {
		StaxItEmlVToken.getInstance();
	}

	static final StaxItEmlContact CONTACT = StaxItEmlContact.getInstance();

	static final StaxItEmlAddressDetails MAILING_ADDRESS = StaxItEmlAddressDetails.getMailingAddressInstance();

	static final StaxItEmlAddressDetails QUALIFYING_ADDRESS = StaxItEmlAddressDetails
			.getQualifyingAddressInstance();

	static final StaxItEmlMessages ELECTION_STATEMENT = StaxItEmlMessages.electionStatementInstance();

	static final StaxItEmlCandidate CANDIDATE = StaxItEmlCandidate.getInstance();

	static final StaxItEmlAffiliation AFFILIATION = StaxItEmlAffiliation.getInstance();

	static final StaxItEmlLogo LOGO = StaxItEmlLogo.getInstance();

	static final StaxItEmlAdditionalLogo ADDITIONAL_LOGO = StaxItEmlAdditionalLogo.getInstance();

	static final StaxItEmlContestAnswers CONTEST_ANSWERS = StaxItEmlContestAnswers.getInstance();

	static final StaxItEmlBallot BALLOT = StaxItEmlBallot.getInstance();

	static final StaxItEmlElectionIdentifierStructure ELECTION_IDENTIFIER = StaxItEmlElectionIdentifierStructure
			.getIdentifierForElection();

	static final StaxItEmlBallotContest BALLOT_CONTEST = StaxItEmlBallotContest.getInstance();

	static final StaxItEmlContestOthers CONTEST_OTHERS = StaxItEmlContestOthers.getInstance();

	/**
	 * Same class as ELECTION_IDENTIFIER but bound to the ballot tags and given no group tag, so it
	 * never sets a group id.
	 */
	static final StaxItEmlElectionIdentifierStructure BALLOT_IDENTIFIER = StaxItEmlElectionIdentifierStructure
			.getIdentifierForBallot();
}
