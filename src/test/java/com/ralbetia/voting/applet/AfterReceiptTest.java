/*
 * Logs the applet in, picks an election and casts a vote against the test server, then exercises
 * what the voter can do afterwards: print receipts, go to the next election, exit, log out and log
 * in again, and restart. Each assertion reads the next "[target] address" instruction the applet
 * sent the page, so the order of the reads must match the order of the applet's navigations.
 * ReceiptKeepingApplet records each shown receipt so a test can print it afterwards. The last test
 * repeats the flow with the Swing views that accessible=true selects.
 */
package com.ralbetia.voting.applet;

import static com.ralbetia.voting.applet.LoginAndPickTest.logIn;
import static com.ralbetia.voting.applet.VoteTest.GOOD_VOTE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralbetia.i18n.MessageSourceResourceBundle;
import com.ralbetia.pnyx.client.VoteReceipt;
import com.ralbetia.print.PrintableDocument;
import com.ralbetia.voting.applet.view.printable.PrintableReceiptFactory;
import com.ralbetia.voting.applet.view.swing.SwingConfirmVote;
import com.ralbetia.voting.applet.view.swing.SwingLogin;
import com.ralbetia.voting.applet.view.swing.SwingVoteReceipt;
import com.ralbetia.voting.applet.view.thinlet.AbstractReceipt;
import com.ralbetia.voting.applet.view.thinlet.ConfirmVote;
import com.ralbetia.voting.applet.view.thinlet.Login;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import stubs.PageStandIn;

/**
 * What the voter does after the receipt: print, next election, exit, logout, restart; and the accessible views.
 */
public class AfterReceiptTest extends StandInTest {

    /** The applet as the page runs it, keeping the receipts it shows. */
    static final class ReceiptKeepingApplet extends PnyxClientApplet {
        /**
         * Receipts in the order showReceipt got them: index 0 is the first vote cast in a test, 1
         * the second.
         */
        final List<VoteReceipt> _receipts = new ArrayList<VoteReceipt>();

        @Override
        public void showReceipt(VoteReceipt receipt) {
            _receipts.add(receipt);
            super.showReceipt(receipt);
        }
    }

    private ReceiptKeepingApplet _applet;

    private PageStandIn _page;

    /**
     * Each test calls this first; the query is appended to the page address, for example
     * "&accessible=true", and the fields are replaced with a fresh applet and page.
     */
    private void load(String query) throws Exception {
        _applet = new ReceiptKeepingApplet();
        _page = load(_applet, query);
    }

    /** Logs voter1 in from the login view, picks the election and casts the vote: the receipt view is showing. */
    private AbstractReceipt voted(String electionId, String vote) throws Exception {
        logIn(_page, "voter1", "secret1", "1234");
        // Consumes the choose-election address shown after login, so the next read sees the pick's
        // result.
        _page.nextShown(10);
        _page.call("pickElection " + electionId + " en");
        _page.nextShown(10);
        _page.call("validateVote " + vote);
        // proceed is a view action, so it runs on the event thread and the test waits for it to
        // finish.
        SwingUtilities.invokeAndWait(showing(ConfirmVote.class)::proceed);
        // Casting makes the applet tell the page to clear its vote before the receipt view is
        // read.
        assertEquals("[_self] parent.browser.clearVote();", _page.nextShown(10));
        return showing(AbstractReceipt.class);
    }

    private String next() throws Exception {
        return _page.nextShown(10);
    }

    /**
     * A receipt must fit on one page: page 0 draws onto a 600 by 800 RGB image and page 1 must
     * report NO_SUCH_PAGE.
     */
    private static void assertPrints(Printable document) throws Exception {
        BufferedImage page = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
        assertEquals(Printable.PAGE_EXISTS, document.print(page.createGraphics(), new PageFormat(), 0));
        assertEquals(Printable.NO_SUCH_PAGE, document.print(page.createGraphics(), new PageFormat(), 1));
    }

    @Test
    public void receiptsPrintAndNextElectionReachesItsBallot() throws Exception {
        load("");
        AbstractReceipt receipt = voted("E1", GOOD_VOTE);
        MessageSourceResourceBundle texts = new MessageSourceResourceBundle(_applet.getMessageSource(), _applet.getLocale());
        // The first recorded receipt is E1's, printed with the applet's own messages in the
        // applet's locale.
        assertPrints(PrintableReceiptFactory.createPrintableReceipt(texts, _applet._receipts.get(0)));

        // nextElection goes straight to E2's voting page without a new pick, which is why the next
        // validateVote can send E2's R1 answer directly.
        SwingUtilities.invokeAndWait(receipt::nextElection);
        String shown = next();
        assertTrue(shown, shown.startsWith("[browser] " + _server.getUrl() + "voting.html?") && shown.contains("-E2-EV1-"));

        _page.call("validateVote answers[R1].answerIdValues[R1Y]=1");
        SwingUtilities.invokeAndWait(showing(ConfirmVote.class)::proceed);
        // Consumes the instruction sent after casting, as in voted.
        next();
        // E2's receipt, the second one recorded, must also print on one page.
        PrintableDocument alternate = PrintableReceiptFactory.createPrintableReceipt(texts, _applet._receipts.get(1));
        assertPrints(alternate);
    }

    @Test
    public void exitGoesWhereTheBallotAndThePageSay() throws Exception {
        load("");
        // E1's exit logs out in the top frame with a redirect to an exit.html address written out
        // in full, not built from the server's URL.
        SwingUtilities.invokeAndWait(voted("E1", GOOD_VOTE)::exit);
        assertEquals("[_top] " + _server.getUrl() + "client_logout?spring-security-redirect=http%3A%2F%2F127.0.0.1%3A8089%2Fexit.html",
            next());
        // Logs out directly on the applet and drops the resulting instruction, so voted can log in
        // again for E2.
        _applet.logout();
        next();
        // E2's exit returns the browser to the choose-election page instead, so where exit goes
        // depends on the election voted.
        SwingUtilities.invokeAndWait(voted("E2", "answers[R1].answerIdValues[R1N]=1")::exit);
        assertTrue(next().startsWith("[browser] " + _server.getUrl() + "choose_election.html?"));
    }

    @Test
    public void logoutEndsTheSessionAndANewLoginWorks() throws Exception {
        // With electionId=E2 in the page address, login leads straight to E2's voting page, so no
        // pickElection call is made.
        load("&electionId=E2");
        logIn(_page, "voter1", "secret1", "1234");
        next();
        _page.call("validateVote answers[R1].answerIdValues[R1Y]=1");
        SwingUtilities.invokeAndWait(showing(ConfirmVote.class)::proceed);
        next();
        SwingUtilities.invokeAndWait(showing(AbstractReceipt.class)::logout);
        // The logout redirect carries the page's own index address, query included, URL-encoded,
        // with the port of the running server.
        assertEquals("[_top] " + _server.getUrl() + "client_logout?spring-security-redirect="
            + "http%3A%2F%2F127.0.0.1%3A" + _server.getUrl().getPort() + "%2Findex.html%3FsiteLanguage%3Den%26electionId%3DE2",
            next());
        // A second login in the same applet must work after logout and land again on E2's voting
        // page.
        logIn(_page, "voter1", "secret1", "1234");
        assertTrue(next().contains("voting.html"));
    }

    @Test
    public void restartReloadsTheParentPage() throws Exception {
        load("");
        // Votes on E2 and logs out from its receipt, so the cast further down is this voter's
        // second on E2.
        SwingUtilities.invokeAndWait(voted("E2", "answers[R1].answerIdValues[R1Y]=1")::logout);
        next();
        logIn(_page, "voter1", "secret1", "1234");
        next();
        _page.call("pickElection E2 en");
        next();
        _page.call("validateVote answers[R1].answerIdValues[R1Y]=1");
        ConfirmVote confirm = showing(ConfirmVote.class);
        SwingUtilities.invokeAndWait(confirm::proceed);
        // restartVoting is called on the same ConfirmVote after proceed and must send the top
        // frame to the applet's parent URL.
        SwingUtilities.invokeAndWait(confirm::restartVoting);
        assertEquals("[_top] " + _applet.getParentURL(), next());
    }

    /**
     * Depth-first search that tests each component before its children and returns the first match
     * in that order, or null if no component of the type passes the predicate.
     */
    private static <T extends Component> T find(Container container, Class<T> type, Predicate<T> which) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component) && which.test(type.cast(component))) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                T found = find((Container) component, type, which);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Polls up to 50 times, 100 ms apart, draining the event queue each time, so a frame the
     * applet opens later is found; it fails after about five seconds.
     */
    private static <T extends Frame> T window(Class<T> view) throws Exception {
        for (int i = 0; i < 50; i++) {
            SwingUtilities.invokeAndWait(() -> { });
            for (Frame frame : Frame.getFrames()) {
                if (view.isInstance(frame) && frame.isVisible()) {
                    return view.cast(frame);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + view.getSimpleName() + " is showing");
    }

    /**
     * Finds the button by its visible label, so it relies on the English texts, and clicks it on
     * the event thread.
     */
    private static void press(Container view, String text) throws Exception {
        AbstractButton button = find(view, AbstractButton.class, b -> text.equals(b.getText()));
        assertNotNull(text, button);
        SwingUtilities.invokeAndWait(button::doClick);
    }

    @Test
    public void accessibleViewsLogInConfirmAndShowTheReceipt() throws Exception {
        // accessible=true makes the applet open Swing frames, which window() finds by frame class
        // rather than by content as showing() does.
        load("&accessible=true");
        _page.call("showLogin");
        SwingLogin login = window(SwingLogin.class);
        // Only the user name and PIN fields are filled, looked up by the names Login defines;
        // voter3 is expected to log in with these alone.
        SwingUtilities.invokeAndWait(() -> {
            find(login, JTextComponent.class, f -> Login.ADVANCED_USERNAME.equals(f.getName())).setText("voter3");
            find(login, JTextComponent.class, f -> Login.PIN_FIELD.equals(f.getName())).setText("4321");
        });
        press(login, "Log in");
        assertTrue(next().contains("choose_election.html"));
        _page.call("pickElection E1 en");
        next();
        _page.call("validateVote " + GOOD_VOTE);
        SwingConfirmVote confirm = window(SwingConfirmVote.class);
        // Reviewing makes the page reload the voting page, so the vote must be validated again
        // before it can be cast.
        press(confirm, "Review the vote");
        assertEquals("[_self] parent.browser.reloadVotingPage();", next());
        _page.call("validateVote " + GOOD_VOTE);
        press(window(SwingConfirmVote.class), "Cast the vote");
        next();
        SwingVoteReceipt receipt = window(SwingVoteReceipt.class);
        // The receipt window must show the election name in a text component.
        assertNotNull(find(receipt, JTextComponent.class, f -> "Board election 2026".equals(f.getText())));
        press(receipt, "Exit");
        assertTrue(next().contains("client_logout?spring-security-redirect=http%3A%2F%2F127.0.0.1%3A8089%2Fexit.html"));
    }
}
