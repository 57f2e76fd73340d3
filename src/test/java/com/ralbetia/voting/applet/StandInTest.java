package com.ralbetia.voting.applet;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Frame;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

import stubs.PageStandIn;
import stubs.ServerStandIn;

/**
 * The applet in the page stand-in, against the voting-server stand-in on a free local port.
 */
abstract class StandInTest {

    ServerStandIn _server;

    private final List<PnyxClientApplet> _applets = new ArrayList<PnyxClientApplet>();

    @Before
    public void startServer() throws Exception {
        restartServer("default", ServerStandIn.loadKeys());
    }

    void restartServer(String transformType, KeyStore keys) throws Exception {
        if (_server != null) {
            _server.stop();
        }
        _server = new ServerStandIn(0, transformType, keys);
        _server.start();
    }

    @After
    public void stop() {
        for (Frame frame : Frame.getFrames()) {
            frame.dispose();
        }
        for (PnyxClientApplet applet : _applets) {
            applet.destroy();
        }
        _server.stop();
    }

    /** Loads the applet in a page whose address has the given query, and sees it tell the page to stop waiting. */
    PageStandIn load(PnyxClientApplet applet, String query, String... parameters) throws Exception {
        _applets.add(applet);
        Map<String, String> all = new HashMap<String, String>();
        all.put("parenturl", _server.getUrl() + "index.html?siteLanguage=en" + query);
        all.put("customer", "demo");
        for (int i = 0; i < parameters.length; i += 2) {
            all.put(parameters[i], parameters[i + 1]);
        }
        PageStandIn page = new PageStandIn(applet, all, _server.getUrl());
        page.load();
        assertEquals("[_self] parent.applet.stopWaiting();", page.nextShown(10));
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
}
