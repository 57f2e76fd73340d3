/*
 * Logs voter1 in through the Thinlet login view and picks elections, checking the address the
 * applet sends the browser to next. logIn is shared with other tests: it opens the login view and
 * submits the user name, password and PIN on the event thread. Login is tried under each transform
 * type the server is restarted with, and wrong passwords are counted until the view closes.
 * Refused picks and a token signed with the wrong key both end on the error page, whose message
 * friendlyError decodes.
 */
package com.ralbetia.voting.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralbetia.voting.applet.view.thinlet.Login;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.swing.SwingUtilities;

import org.junit.Test;

import stubs.PageStandIn;
import stubs.ServerStandIn;

/**
 * Advanced login from the login view, and the election pick, against the voting-server stand-in.
 */
public class LoginAndPickTest extends StandInTest {

    private PageStandIn _page;

    /**
     * transformType is added to the applet parameters that load sets; each test passes the same
     * type the server was started with.
     */
    private void start(String transformType) throws Exception {
        _page = load(new PnyxClientApplet(), "", "transformType", transformType);
    }

    /** Logs voter1 in from the login view: the page is at the choose-election address. */
    private void loggedIn() throws Exception {
        start("default");
        logIn(_page, "voter1", "secret1", "1234");
        // Consumes the choose-election address so later reads see only what follows.
        _page.nextShown(10);
    }

    /** Types the credentials into the login view and presses its login button. */
    static Login logIn(PageStandIn page, String username, String password, String pin) throws Exception {
        page.call("showLogin");
        Login login = showing(Login.class);
        // All three fields are set and login is pressed in one event-thread task, so login runs
        // only after the whole form is filled.
        SwingUtilities.invokeAndWait(() -> {
            login.setString(login.find("j_username"), "text", username);
            login.setString(login.find("password"), "text", password);
            login.setString(login.find("pin"), "text", pin);
            login.login();
        });
        return login;
    }

    private String friendlyError() throws Exception {
        String shown = _page.nextShown(10);
        assertTrue(shown, shown.startsWith("[browser] " + _server.getUrl() + "error.html?errorMessage="));
        // Takes everything after the first '=', the errorMessage value, and URL-decodes it as
        // UTF-8.
        return URLDecoder.decode(shown.substring(shown.indexOf('=') + 1), StandardCharsets.UTF_8);
    }

    @Test
    public void eachTransformLogsInToTheChooseElectionPage() throws Exception {
        for (String type : new String[] {"default", "men", "maeeround1", "maeeround2"}) {
            // Each type gets a new server with the same keys; restartServer stops the previous one
            // first.
            restartServer(type, ServerStandIn.loadKeys());
            start(type);
            logIn(_page, "voter1", "secret1", "1234");
            String shown = _page.nextShown(10);
            assertTrue(type + ": " + shown, shown.startsWith("[browser] " + _server.getUrl() + "choose_election.html?"));
            assertTrue(shown.contains("token="));
        }
    }

    @Test
    public void wrongPasswordShowsTheServerErrorAndTheThirdClosesTheView() throws Exception {
        start("default");
        Login login = logIn(_page, "voter1", "wrong", "1234");
        assertEquals("Wrong user name or password.", login.getString(login.find("errorMessage"), "text"));
        // Attempts two and three reuse the wrong password still in the fields; after the third,
        // the view's window must be hidden.
        for (int attempt = 2; attempt <= 3; attempt++) {
            SwingUtilities.invokeAndWait(login::login);
        }
        // Lets the close queued by the third attempt finish before the window is checked.
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(SwingUtilities.getWindowAncestor(login).isVisible());
    }

    @Test
    public void pickedElectionSendsThePageToTheVotingAddress() throws Exception {
        loggedIn();
        _page.call("pickElection E1 en");
        String shown = _page.nextShown(10);
        assertTrue(shown, shown.startsWith("[browser] " + _server.getUrl() + "voting.html?"));
        assertTrue(shown, shown.contains("messageType=VOTE"));
    }

    @Test
    public void refusedPicksShowTheFriendlyError() throws Exception {
        loggedIn();
        // The same session picks E3, E4 and E9, and the server refuses each for a different
        // reason, shown as its own message.
        _page.call("pickElection E3 en");
        assertEquals("The election is not open.", friendlyError());
        _page.call("pickElection E4 en");
        assertEquals("The voter is not in the electoral roll.", friendlyError());
        _page.call("pickElection E9 en");
        assertEquals("The election is unknown.", friendlyError());
    }

    @Test
    public void forgedTokenSignatureIsRefused() throws Exception {
        KeyStore keys = ServerStandIn.loadKeys();
        // Puts the message key and chain under the auth entry; login still succeeds, but the pick
        // reports an invalid session.
        keys.setKeyEntry("auth", keys.getKey("message", "standin".toCharArray()), "standin".toCharArray(),
            keys.getCertificateChain("message"));
        restartServer("default", keys);
        loggedIn();
        _page.call("pickElection E1 en");
        assertEquals("The session is not valid.", friendlyError());
    }
}
