/*
 * Casts votes through the applet's views against the test server and checks what the server
 * recorded. picked loads a new applet, logs voter1 in and picks an election, so each check starts
 * on the voting page. validateVote then sends the answers as
 * answers[question].answerIdValues[answer]=1 or answers[question].text=value, joined by '&'. The
 * tests cover validation errors and review, confirming and casting, a repeated cast, receipt
 * signatures checked against the server's message key, a delegation, and the alternate receipt
 * shown for E2.
 */
package com.ralbetia.voting.applet;

import static com.ralbetia.voting.applet.LoginAndPickTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralbetia.ExtendedThinlet;
import com.ralbetia.common.messages.ReceiptMessageServer;
import com.ralbetia.common.messages.ReceiptVerifier;
import com.ralbetia.voting.applet.view.thinlet.AlternateReceipt;
import com.ralbetia.voting.applet.view.thinlet.ConfirmVote;
import com.ralbetia.voting.applet.view.thinlet.Receipt;
import com.ralbetia.voting.applet.view.thinlet.VoteValidation;

import java.security.KeyStore;
import java.util.Base64;

import javax.swing.SwingUtilities;
import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.SAXException;

import stubs.PageStandIn;
import stubs.ServerStandIn;

/**
 * The vote, from the page's choices to the receipt, against the voting-server stand-in.
 */
public class VoteTest extends StandInTest {

    /**
     * Marks answer Q1A for Q1 and Q2L1 for Q2, and gives the URL-encoded text "More trees" for Q3;
     * the other test classes reuse it for E1.
     */
    static final String GOOD_VOTE =
        "answers[Q1].answerIdValues[Q1A]=1&answers[Q2].answerIdValues[Q2L1]=1&answers[Q3].text=More%20trees";

    /** An applet logged in as voter1, with the election picked and the page sent to vote. */
    private PageStandIn picked(String electionId) throws Exception {
        // A new applet on each call, so calling picked twice gives the same voter a second
        // session.
        PageStandIn page = load(new PnyxClientApplet(), "");
        logIn(page, "voter1", "secret1", "1234");
        page.nextShown(10);
        page.call("pickElection " + electionId + " en");
        assertTrue(page.nextShown(10).contains("voting.html"));
        return page;
    }

    static String text(ExtendedThinlet<?> view, String widget) {
        return view.getString(view.find(widget), "text");
    }

    @Test
    public void badVoteShowsItsErrorsAndGoodVoteIsConfirmedReviewedAndCast() throws Exception {
        PageStandIn page = picked("E1");

        // Two answers to Q1 and a one-character text for Q3 break two rules, and both errors
        // appear together in the validation text.
        page.call("validateVote answers[Q1].answerIdValues[Q1A]=1&answers[Q1].answerIdValues[Q1B]=1"
            + "&answers[Q3].text=x");
        String errors = text(showing(VoteValidation.class), "voteValidationText");
        assertTrue(errors, errors.contains("has too many answers: at most 1."));
        assertTrue(errors, errors.contains("is too short: at least 2 characters."));
        SwingUtilities.invokeAndWait(showing(VoteValidation.class)::review);

        page.call("validateVote " + GOOD_VOTE);
        ConfirmVote confirm = showing(ConfirmVote.class);
        assertEquals("Board election 2026", text(confirm, "electionName"));
        String summary = text(confirm, "voteText");
        assertTrue(summary, summary.contains("Alice Adams") && summary.contains("Green list")
            && summary.contains("More trees"));

        // Reviewing from the confirm view makes the page reload the voting page, so the vote is
        // validated again before it is cast.
        SwingUtilities.invokeAndWait(confirm::review);
        assertEquals("[_self] parent.browser.reloadVotingPage();", page.nextShown(10));
        page.call("validateVote " + GOOD_VOTE);
        SwingUtilities.invokeAndWait(showing(ConfirmVote.class)::proceed);

        // The page is told to clear its vote before the receipt view is read.
        assertEquals("[_self] parent.browser.clearVote();", page.nextShown(10));
        Receipt receipt = showing(Receipt.class);
        assertEquals("Board election 2026", text(receipt, "electionName"));
        // The receipt code shown to the voter is 10 characters long.
        assertEquals(10, text(receipt, "receipt").length());
        assertTrue(receipt.getBoolean(receipt.find("nextElectionButton"), "visible"));
        // Each answer is stored as an encoded value, '#', then the answer id; Q3's value is the
        // Base64 of "More trees", with OPEN_TEXT_QUESTION in place of an id.
        assertEquals("area=A1|question.Q1=MQ==#Q1A;question.Q2=MQ==#Q2L1;question.Q3="
            + Base64.getEncoder().encodeToString("More trees".getBytes()) + "#OPEN_TEXT_QUESTION",
            _server.recordedVote("voter1", "E1"));

        // A second session for voter1 on E1: casting again is refused, and the confirm view shows
        // a fatal server error.
        PageStandIn again = picked("E1");
        again.call("validateVote " + GOOD_VOTE);
        ConfirmVote second = showing(ConfirmVote.class);
        SwingUtilities.invokeAndWait(second::proceed);
        assertEquals("The server reported an error.", text(second, "errorMessage"));
        assertTrue(second.getBoolean(second.find("fatalError"), "visible"));
    }

    @Test
    public void receiptSignedByAnotherKeyIsRefusedAndTheServersReceiptChecksByItsFields() throws Exception {
        PageStandIn page = picked("E2");
        page.call("validateVote answers[R1].answerIdValues[R1N]=1");
        SwingUtilities.invokeAndWait(showing(ConfirmVote.class)::proceed);
        showing(AlternateReceipt.class);
        String[] receipt = _server.recordedReceipt("voter1", "E2");
        // recordedReceipt gives the receipt XML at index 0 and ';'-separated fields at index 1;
        // fields 0, 1, 2 and 4 go into the signature check.
        String[] fields = receipt[1].split(";");
        ReceiptMessageServer reader = new ReceiptMessageServer();
        try {
            // Half the XML, cut by character count, must raise a SAXException.
            reader.parse(SAXParserFactory.newNSInstance().newSAXParser().getXMLReader(),
                receipt[0].substring(0, receipt[0].length() / 2));
            fail("half a receipt was read");
        } catch (SAXException e) {
            // the same reader then reads a whole receipt
        }
        reader.parse(SAXParserFactory.newNSInstance().newSAXParser().getXMLReader(), receipt[0]);
        // Built from the message certificate, the entry that the later part of this test swaps for
        // the auth key.
        ReceiptVerifier verifier = new ReceiptVerifier(
            ServerStandIn.loadKeys().getCertificate("message").getPublicKey());
        assertTrue(reader.checkReceiptSignature(fields[0], fields[1], fields[2], fields[4], verifier));
        // Replacing field 1 by "E1", another election's id, must make the signature check fail.
        assertFalse(reader.checkReceiptSignature(fields[0], "E1", fields[2], fields[4], verifier));

        KeyStore keys = ServerStandIn.loadKeys();
        // With the auth key under the message entry, the server signs receipts with another key
        // and the applet refuses the receipt.
        keys.setKeyEntry("message", keys.getKey("auth", "standin".toCharArray()), "standin".toCharArray(),
            keys.getCertificateChain("auth"));
        restartServer("default", keys);
        PageStandIn forged = picked("E1");
        forged.call("validateVote " + GOOD_VOTE);
        ConfirmVote confirm = showing(ConfirmVote.class);
        SwingUtilities.invokeAndWait(confirm::proceed);
        assertEquals("The receipt of the vote is not valid.", text(confirm, "errorMessage"));
    }

    @Test
    public void delegationAndAlternateReceipt() throws Exception {
        PageStandIn page = picked("D1");
        // G1NAME's text is too long, so this vote is refused; the vote with G1M2 alone then
        // passes.
        page.call("validateVote answers[G1].answerIdValues[G1M1]=1&answers[G1].answerIdValues[G1NAME]=Someone");
        assertTrue(text(showing(VoteValidation.class), "voteValidationText").contains("is too long"));
        SwingUtilities.invokeAndWait(showing(VoteValidation.class)::review);
        page.call("validateVote answers[G1].answerIdValues[G1M2]=1");
        SwingUtilities.invokeAndWait(showing(ConfirmVote.class)::proceed);
        page.nextShown(10);
        // A delegation is recorded like a vote, with G1M2 as the answer id.
        assertEquals("area=A1|question.G1=MQ==#G1M2", _server.recordedVote("voter1", "D1"));
        showing(Receipt.class);

        PageStandIn referendum = picked("E2");
        referendum.call("validateVote answers[R1].answerIdValues[R1Y]=1");
        SwingUtilities.invokeAndWait(showing(ConfirmVote.class)::proceed);
        // E2 shows AlternateReceipt, with a fixed thank-you text and no next-election button,
        // unlike E1's Receipt.
        AlternateReceipt alternate = showing(AlternateReceipt.class);
        assertEquals("Thank you: your vote on the budget has been cast.", text(alternate, "alternateReceiptText"));
        assertFalse(alternate.getBoolean(alternate.find("nextElectionButton"), "visible"));
    }
}
