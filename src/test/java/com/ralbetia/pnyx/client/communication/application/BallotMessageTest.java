/*
 * Runs a local test server and the client's MessagesProtocol over the real HTTP transport. Each
 * test logs in for an election to get a token, fetches that election's signed ballot, has its
 * signature checked with the administration board's public key, and inspects the parsed result.
 * The server starts once for the class and stops after all tests, and the static fields hold what
 * every test shares. Besides the content of each ballot type, the tests cover validation of empty
 * answers, the independence of cloned questions and the refusal of a ballot changed after signing.
 */
package com.ralbetia.pnyx.client.communication.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralbetia.common.domain.MessageType;
import com.ralbetia.common.domain.election.ElectoralScope;
import com.ralbetia.common.domain.election.ballot.Ballot;
import com.ralbetia.common.domain.hibernate.entity.election.DelegationChoiceQuestion;
import com.ralbetia.common.domain.hibernate.entity.election.ListAnswer;
import com.ralbetia.common.domain.hibernate.entity.election.MultipleChoiceQuestion;
import com.ralbetia.common.domain.hibernate.entity.election.OpenTextQuestion;
import com.ralbetia.common.domain.hibernate.entity.election.Question;
import com.ralbetia.common.domain.token.PnyxProtocolTokenData;
import com.ralbetia.crypto.CryptographicAlgorithms;
import com.ralbetia.crypto.CryptographicFormats;
import com.ralbetia.pnyx.client.communication.application.message.BallotMessage;
import com.ralbetia.pnyx.client.communication.application.message.PnyxMessagesException;
import com.ralbetia.pnyx.client.communication.transport.HTTPPostTransport;
import com.ralbetia.pnyx.client.communication.transport.PnyxHTTPDestination;
import com.ralbetia.pnyx.client.state.AdvancedLoginData;
import com.ralbetia.pnyx.client.validator.ErrorMessage;
import com.ralbetia.pnyx.client.validator.ballot.BallotValidator;

import java.security.PublicKey;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.ServerStandIn;

/**
 * The stand-in's signed EML ballots, fetched and read by the client's protocol and the real transport.
 */
public class BallotMessageTest {

    /**
     * Two locales, so that both translations of each localized text can be checked.
     */
    private static final Locale EN = new Locale("en"), ES = new Locale("es");

    private static ServerStandIn _server;

    private static MessagesProtocol _protocol;

    /**
     * Public key of the administration board's certificate for event EV1; every fetched ballot's
     * signature is checked against it.
     */
    private static PublicKey _administrationBoard;

    @BeforeClass
    public static void startServer() throws Exception {
        // The protocol needs the server's URL, so it can only be built after the server has
        // started.
        _server = new ServerStandIn(0, "default", ServerStandIn.loadKeys());
        _server.start();
        _protocol = new MessagesProtocol(new HTTPPostTransport(), new PnyxHTTPDestination(_server.getUrl()),
            new CryptographicFormats(), new CryptographicAlgorithms());
        // Loads the keys again and takes the verifying key from the board's certificate.
        _administrationBoard = ServerStandIn.loadKeys().getCertificate("administrationboard.ev1").getPublicKey();
    }

    @AfterClass
    public static void stopServer() {
        _server.stop();
    }

    /**
     * Each call logs in anew with fixed credentials, and the electoral scope names only the
     * election, leaving its other parts null.
     */
    private static PnyxProtocolTokenData token(String electionId) throws Exception {
        return _protocol.doGetToken(new AdvancedLoginData("voter1", "secret1".toCharArray(), "1234".toCharArray(),
            _server.getUrl()), new ElectoralScope(null, electionId, null));
    }

    /**
     * The board key is passed in so that the response's signature is checked as the ballot is
     * read.
     */
    private static Ballot ballot(String electionId) throws Exception {
        return _protocol.doGetBallot(token(electionId), _administrationBoard, MessageType.VOTE);
    }

    @Test
    public void ballotWithEachQuestionTypeReadsAsTheDataDescribesIt() throws Exception {
        // Election E1 has one question of each kind, in this order: a single-choice question, a
        // question whose answers are lists of candidates, and an open-text question.
        Ballot ballot = ballot("E1");
        assertEquals("Board election 2026", ballot.getElectionName().getLocalizedMessage(EN));
        assertEquals("Elección de la junta 2026", ballot.getElectionName().getLocalizedMessage(ES));
        assertEquals("INST1", ballot.getInstitutionId());
        assertEquals("EV1", ballot.getElectionEventId());
        // E1 points on to E2 as the next election; the second test shows that E2 itself has none.
        assertEquals("E2", ballot.getNextElectionId());
        assertEquals("http://127.0.0.1:8089/exit.html", ballot.getRedirectExitURL());
        assertTrue(ballot.getShowReceipt());
        assertFalse(ballot.isDelegation());
        assertEquals(3, ballot.getBallotQuestions().size());

        MultipleChoiceQuestion chair = (MultipleChoiceQuestion) ballot.getBallotQuestions().get(0);
        assertEquals("Q1", chair.getId());
        assertEquals("Chair", chair.getTitle().getLocalizedMessage(EN));
        assertEquals("Elija un candidato para la presidencia.", chair.getText().getLocalizedMessage(ES));
        assertEquals(Integer.valueOf(1), chair.getMinAnswers());
        assertEquals(Integer.valueOf(1), chair.getMaxAnswers());
        // Of the three answers only two are regular: the blank answer Q1W counts in getAnswers but
        // is left out of getRegularAnswers.
        assertEquals(3, chair.getAnswers().size());
        assertEquals("Roberto Brown", chair.getAnswer("Q1B").getText().getLocalizedMessage(ES));
        assertTrue(chair.getAnswer("Q1W").isBlank());
        assertEquals(2, chair.getRegularAnswers().size());

        MultipleChoiceQuestion council = (MultipleChoiceQuestion) ballot.getBallotQuestions().get(1);
        // A list answer holds its own candidate answers, looked up by id within the list: two in
        // the first list and one in the second.
        ListAnswer green = (ListAnswer) council.getAnswer("Q2L1");
        assertEquals("Green list", green.getText().getLocalizedMessage(EN));
        assertEquals(2, green.getAnswers().size());
        assertEquals("Dan Davis", green.getAnswer("Q2L1B").getText().getLocalizedMessage(EN));
        assertEquals(1, ((ListAnswer) council.getAnswer("Q2L2")).getAnswers().size());

        OpenTextQuestion suggestions = (OpenTextQuestion) ballot.getBallotQuestions().get(2);
        assertEquals(Integer.valueOf(2), suggestions.getMinAnswerCharacters());
        assertEquals(Integer.valueOf(200), suggestions.getMaxAnswerCharacters());
    }

    @Test
    public void delegationAndAlternateReceiptBallots() throws Exception {
        // D1 is a delegation ballot. Its first question lists two board members and has two
        // write-in parts: the delegate's name, limited to 100 characters, and the observations.
        Ballot delegation = ballot("D1");
        assertTrue(delegation.isDelegation());
        DelegationChoiceQuestion delegate = (DelegationChoiceQuestion) delegation.getBallotQuestions().get(0);
        assertEquals(2, delegate.getBoardMembers().size());
        assertEquals("G1NAME", delegate.getDelegateName().getId());
        assertEquals(Integer.valueOf(100), delegate.getDelegateName().getMaxWriteIn());
        assertEquals("G1OBS", delegate.getObservations().getId());

        // E2 turns the receipt off, has no next election and supplies its own receipt message.
        Ballot referendum = ballot("E2");
        assertFalse(referendum.getShowReceipt());
        assertNull(referendum.getNextElectionId());
        assertEquals("Gracias: su voto sobre el presupuesto se ha emitido.",
            referendum.getAlternateReceiptMessage().getLocalizedMessage(ES));
        Question budget = referendum.getBallotQuestions().get(0);
        assertEquals("¿Aprueba el presupuesto?", budget.getText().getLocalizedMessage(ES));
    }

    @Test
    public void missingAnswersAreCheckedAsEmptyOnes() throws Exception {
        // A null answer for every question must be checked as an empty one, so both ballots must
        // report errors; on E1, for instance, the chair question requires at least one answer.
        for (String electionId : new String[] {"E1", "D1"}) {
            Ballot ballot = ballot(electionId);
            for (Question question : ballot.getBallotQuestions()) {
                ballot.answerQuestion(question.getId(), null);
            }
            ErrorMessage errors = new ErrorMessage();
            new BallotValidator().validate(ballot, errors);
            assertTrue(electionId, errors.hasErrors());
        }
    }

    @Test
    public void clonedQuestionKeepsItsOwnBlankVoteMessage() throws Exception {
        // A new question has no custom blank-vote message, and neither does the chair question as
        // read.
        assertFalse(new OpenTextQuestion().hasCustomBlankVoteMessage());
        Question chair = ballot("E1").getBallotQuestions().get(0);
        assertFalse(chair.hasCustomBlankVoteMessage());
        // The clone must hold its own blank-vote message, so a text put on the copy leaves the
        // original still without one.
        Question copy = (Question) chair.clone();
        copy.getCustomBlankVoteMessage().putLocalizedMessage(EN, "Left blank");
        assertTrue(copy.hasCustomBlankVoteMessage());
        assertFalse(chair.hasCustomBlankVoteMessage());
    }

    @Test
    public void ballotChangedAfterSigningIsRefused() throws Exception {
        // The message goes straight through the transport so that the test holds the signed
        // response text and can change it.
        BallotMessage message = new BallotMessage();
        String signed = new HTTPPostTransport().sendMessage(message.createMessage(token("E1"), MessageType.VOTE),
            new PnyxHTTPDestination(_server.getUrl()).getPnyxGetBallotAction());
        // The unchanged response must parse first, which shows that only the edit below causes the
        // failure; the same BallotMessage is then reused.
        message.parseResponse(signed, _administrationBoard);
        try {
            // Changing a candidate's name inside the signed document must fail the signature check
            // with PnyxMessagesException and its localized English text; reaching fail means the
            // changed ballot was accepted.
            message.parseResponse(signed.replace("Alice Adams", "Mallory Moss"), _administrationBoard);
            fail("a changed ballot was read");
        } catch (PnyxMessagesException e) {
            assertEquals("The signature of the server's answer is not valid.", e.getLocalizedMessage(EN));
        }
    }
}
