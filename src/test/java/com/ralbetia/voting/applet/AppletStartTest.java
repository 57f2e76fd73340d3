/*
 * Starts PnyxClientApplet in the page object and checks the Thinlet login view that showLogin
 * opens. The j_username value from the page address fills the user-name field. Switching the
 * language combo to its second entry relabels the tabs and keeps the typed name. A second test
 * checks how doScript passes a string argument to the page script.
 */
package com.ralbetia.voting.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ralbetia.voting.applet.view.thinlet.Login;

import javax.swing.SwingUtilities;

import org.junit.Test;

import stubs.PageStandIn;

/**
 * The applet started by the page stand-in: it tells the page to stop waiting and opens its login view.
 */
public class AppletStartTest extends StandInTest {

    @Test
    public void startsAndShowsTheLoginViewInEitherLanguage() throws Exception {
        PageStandIn page = load(new PnyxClientApplet(), "&j_username=voter1&remember");

        page.call("showLogin");
        Login login = showing(Login.class);
        assertEquals("voter1", login.getString(login.find("j_username"), "text"));
        assertNotNull(login.find("password"));
        assertNotNull(login.find("pin"));
        assertEquals("User name and password", login.getString(login.find("advancedLoginTab"), "text"));
        Object combo = login.find("comboLanguage");
        assertEquals(2, login.getItems(combo).length);

        // The selection and changeLanguage run together on the event thread; the empty task after
        // them lets any events they queued run before the labels are read.
        SwingUtilities.invokeAndWait(() -> {
            login.setInteger(combo, "selected", 1);
            login.changeLanguage(combo);
        });
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("Usuario y contraseña", login.getString(login.find("advancedLoginTab"), "text"));
        assertEquals("voter1", login.getString(login.find("j_username"), "text"));
    }

    @Test
    public void scriptArgumentsReachThePageAsStrings() throws Exception {
        PnyxClientApplet applet = new PnyxClientApplet();
        PageStandIn page = load(applet, "");
        // The argument reaches the page percent-encoded again, so "50%27" arrives as '50%2527',
        // inside single quotes in the script call.
        applet.doScript("browser", "selectCertificate", "50%27");
        assertEquals("[_self] parent.browser.selectCertificate('50%2527');", page.nextShown(10));
    }
}
