/*
 * Runs the recognized-certificate login with a smart-card key, answering PIN dialogs from a
 * separate voter thread while the applet loads. The first test enters a wrong PIN, then the right
 * one, logs in with the card's certificate and casts a vote that the server records under the
 * card's serial number. The second uses CorporatePnyxClientApplet: it votes and delegates by
 * election id, picks the certificate in ChooseRecognizedCertificate, and reads the certificate
 * values the applet stores. It then signs data with the card and checks the signature against the
 * certificate's public key.
 */
package com.ralbetia.voting.applet;

import static com.ralbetia.voting.applet.VoteTest.GOOD_VOTE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralbetia.crypto.CryptographicAlgorithms;
import com.ralbetia.voting.applet.view.thinlet.ChooseRecognizedCertificate;
import com.ralbetia.voting.applet.view.thinlet.ConfirmVote;
import com.ralbetia.voting.applet.view.thinlet.Login;
import com.ralbetia.voting.applet.view.thinlet.Receipt;
import com.ralbetia.voting.applet.view.thinlet.RecognizedCertificateListSupport;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import stubs.PageStandIn;

/**
 * The recognized-certificate login with the voter's smart card (SoftHSM2, set up by stubs/smartcard.sh), and the
 * corporate applet.
 */
public class SmartCardTest extends StandInTest {

    private PnyxClientApplet _applet;

    private PageStandIn _page;

    /** The texts of the PIN dialogs, as the voter saw them. */
    private final List<String> _dialogs = new ArrayList<String>();

    /**
     * Collects every JLabel text in tree order, each followed by '|', so a dialog whose first
     * label is "The PIN is wrong." gives "The PIN is wrong.|..."; a JLabel's own children are not
     * searched.
     */
    private static void texts(Container container, StringBuilder texts) {
        for (Component component : container.getComponents()) {
            if (component instanceof JLabel) {
                texts.append(((JLabel) component).getText()).append('|');
            } else if (component instanceof Container) {
                texts(((Container) component), texts);
            }
        }
    }

    /**
     * Returns the first component of the type in depth-first order, checking each component before
     * its children; the first JButton found is the one the voter thread clicks.
     */
    private static <T> T find(Container container, Class<T> type) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
            if (component instanceof Container && find((Container) component, type) != null) {
                return find((Container) component, type);
            }
        }
        return null;
    }

    /** The voter answers each PIN dialog, in turn, with the given PINs. */
    private Thread answer(String... pins) {
        // Polls every 100 ms for a showing JDialog that holds a password field; if several match,
        // the last one in Window.getWindows() order is taken.
        Thread voter = new Thread(() -> {
            try {
                for (String pin : pins) {
                    JDialog dialog = null;
                    while (dialog == null) {
                        Thread.sleep(100);
                        for (Window window : Window.getWindows()) {
                            if (window instanceof JDialog && window.isShowing()
                                && find((JDialog) window, JPasswordField.class) != null) {
                                dialog = (JDialog) window;
                            }
                        }
                    }
                    JDialog shown = dialog;
                    // Reads the labels, types the PIN and clicks in one event-thread task, so the
                    // recorded texts belong to the dialog the PIN answered.
                    SwingUtilities.invokeAndWait(() -> {
                        StringBuilder texts = new StringBuilder();
                        texts(shown.getContentPane(), texts);
                        _dialogs.add(texts.toString());
                        find(shown, JPasswordField.class).setText(pin);
                        find(shown, JButton.class).doClick();
                    });
                    // Waits for the dialog to close, so the next PIN is not typed into the same
                    // dialog while it is still showing.
                    while (shown.isShowing()) {
                        Thread.sleep(50);
                    }
                }
            } catch (Exception e) {
                // Thrown on the voter thread, this ends that thread only and does not fail the
                // test by itself; join still returns.
                throw new RuntimeException(e);
            }
        });
        // Started before load, so dialogs raised while the applet loads are answered; the test
        // joins the thread after load returns.
        voter.start();
        return voter;
    }

    /** Chooses the card's certificate in the view's list. */
    private static void chooseCard(RecognizedCertificateListSupport view) throws Exception {
        // Selects the first entry of the recognized-certificate list, the card's certificate in
        // these tests.
        SwingUtilities.invokeAndWait(() -> {
            Object list = view.find(RecognizedCertificateListSupport.RECOGNIZED_LIST);
            view.setBoolean(view.getItem(list, 0), "selected", true);
        });
    }

    private void logInWithTheCard() throws Exception {
        _page.call("showLogin");
        Login login = showing(Login.class);
        // The assertion ties tab index 0 to the tab named recognizedLoginTab before the
        // certificate list is used.
        SwingUtilities.invokeAndWait(() -> login.setInteger(login.find("loginTypes"), "selected", 0));
        assertEquals("recognizedLoginTab", login.getString(login.getSelectedItem(login.find("loginTypes")), "name"));
        chooseCard(login);
        SwingUtilities.invokeAndWait(login::login);
    }

    @Test
    public void recognizedLoginAndVoteWithTheCardsKey() throws Exception {
        // The first PIN is wrong, so the second dialog must show the wrong-PIN text before the
        // right PIN is taken.
        Thread voter = answer("9999", "1234");
        _applet = new PnyxClientApplet();
        _page = load(_applet, "&certTab=recognized-advanced");
        voter.join();
        assertTrue(_dialogs.get(1), _dialogs.get(1).startsWith("The PIN is wrong.|"));

        logInWithTheCard();
        assertTrue(_page.nextShown(10).contains("choose_election.html"));
        _page.call("pickElection E1 en");
        assertTrue(_page.nextShown(10).contains("voting.html"));
        _page.call("validateVote " + GOOD_VOTE);
        SwingUtilities.invokeAndWait(showing(ConfirmVote.class)::proceed);
        _page.nextShown(10);
        showing(Receipt.class);
        // The vote is recorded under 12345678Z, the serial number in the card certificate's
        // subject, not under a typed user name.
        assertTrue(_server.recordedVote("12345678Z", "E1").startsWith("area=A1|question.Q1=MQ==#Q1A"));
    }

    @Test
    public void corporateAppletLogsInPicksChoosesAndSigns() throws Exception {
        Thread voter = answer("1234");
        _applet = new CorporatePnyxClientApplet();
        _page = load(_applet, "");
        voter.join();

        logInWithTheCard();
        assertTrue(_page.nextShown(10).contains("choose_election.html"));
        // After the choose-election address, the corporate applet also sends the browser to
        // client_start.html with a token.
        assertTrue(_page.nextShown(10).startsWith("[browser] " + _server.getUrl() + "client_start.html?token="));

        // Elections are chosen by id; addresses before voting.html are skipped, and messageType
        // tells a vote from a delegation.
        _page.call("voteElection E1");
        String shown;
        while (!(shown = _page.nextShown(10)).contains("voting.html")) {
            // discardElection first sends the page where the discarded election says
            assertTrue(shown, shown.contains("choose_election.html") || shown.contains("client_logout"));
        }
        assertTrue(shown, shown.contains("messageType=VOTE"));
        _page.call("delegateElection D1");
        while (!(shown = _page.nextShown(10)).contains("voting.html")) {
            // discardElection first sends the page where the discarded election says
            assertTrue(shown, shown.contains("choose_election.html") || shown.contains("client_logout"));
        }
        assertTrue(shown, shown.contains("messageType=DELEGATION"));

        _page.call("showChooseCertificate");
        ChooseRecognizedCertificate choice = showing(ChooseRecognizedCertificate.class);
        chooseCard(choice);
        SwingUtilities.invokeAndWait(choice::select);
        // select stores the certificate chain as an applet value and tells the page to read it
        // under the name certificateChain.
        assertEquals("[_self] parent.browser.selectCertificate('certificateChain');", _page.nextShown(10));
        // The stored chain is text, parsed as X.509 from its ASCII bytes; its first certificate
        // supplies the key that checks the signature below.
        X509Certificate card = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificates(
            new ByteArrayInputStream(_applet.getValue("certificateChain").getBytes(StandardCharsets.US_ASCII)))
            .iterator().next();
        assertEquals("12345678Z", _applet.getValue("username"));
        assertEquals("", _applet.getValue("cif"));
        assertTrue(_applet.getValue("issuer").contains("Pnyx Test CA"));
        assertTrue(_applet.getValue("subject").contains("SERIALNUMBER=12345678Z"));

        String alias = _applet.getValue("ksEntryAlias");
        assertNotNull(alias);
        // Clearing username shows that getCertificateData fills it in again from the certificate
        // named by the alias.
        _applet.putKeyValue("username", null);
        _page.call("getCertificateData " + alias);
        assertEquals("12345678Z", _applet.getValue("username"));
        // The page call returns "signData: returned " followed by the Base64 signature; the prefix
        // is cut off before decoding.
        String signature = _page.call("signData " + alias + " ballot-box-7").substring("signData: returned ".length());
        assertTrue(CryptographicAlgorithms.verify("ballot-box-7".getBytes(), Base64.getDecoder().decode(signature),
            card.getPublicKey()));
        // An unknown alias gives a null result instead of an exception.
        assertEquals("signData: returned null", _page.call("signData no-such-alias ballot-box-7"));
    }
}
