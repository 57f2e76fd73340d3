package com.ralbetia.voting.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ralbetia.voting.applet.view.thinlet.Login;

import java.awt.Component;
import java.awt.Frame;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import stubs.PageStandIn;

/**
 * The applet started by the page stand-in: it tells the page to stop waiting and opens its login view.
 */
public class AppletStartTest {

    private PnyxClientApplet _applet;

    static PageStandIn loadPage(PnyxClientApplet applet, URL server, String query, String... more) throws Exception {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("parenturl", server + "index.html?" + query);
        parameters.put("customer", "demo");
        for (int i = 0; i < more.length; i += 2) {
            parameters.put(more[i], more[i + 1]);
        }
        PageStandIn page = new PageStandIn(applet, parameters, server);
        page.load();
        return page;
    }

    /** The showing window of the given view, once the event queue has run what the applet asked of it. */
    static <T> T showing(Class<T> view) throws Exception {
        for (int i = 0; i < 50; i++) {
            SwingUtilities.invokeAndWait(() -> { });
            for (Frame frame : Frame.getFrames()) {
                if (frame.isVisible() && frame instanceof JFrame) {
                    for (Component component : ((JFrame) frame).getContentPane().getComponents()) {
                        if (view.isInstance(component)) {
                            return view.cast(component);
                        }
                    }
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + view.getSimpleName() + " is showing");
    }

    @After
    public void closeWindows() {
        for (Frame frame : Frame.getFrames()) {
            frame.dispose();
        }
        if (_applet != null) {
            _applet.destroy();
        }
    }

    @Test
    public void startsAndShowsTheLoginViewInEitherLanguage() throws Exception {
        _applet = new PnyxClientApplet();
        PageStandIn page = loadPage(_applet, new URL(PageStandIn.SERVER_URL), "siteLanguage=en&j_username=voter1");
        assertEquals("[_self] parent.applet.stopWaiting();", page.nextShown(10));

        page.call("showLogin");
        Login login = showing(Login.class);
        assertEquals("voter1", login.getString(login.find("j_username"), "text"));
        assertNotNull(login.find("password"));
        assertNotNull(login.find("pin"));
        assertEquals("User name and password", login.getString(login.find("advancedLoginTab"), "text"));
        Object combo = login.find("comboLanguage");
        assertEquals(2, login.getItems(combo).length);

        SwingUtilities.invokeAndWait(() -> {
            login.setInteger(combo, "selected", 1);
            login.changeLanguage(combo);
        });
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("Usuario y contraseña", login.getString(login.find("advancedLoginTab"), "text"));
        assertEquals("voter1", login.getString(login.find("j_username"), "text"));
    }
}
