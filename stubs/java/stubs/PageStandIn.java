/*
 * STAND-IN for the web page that hosts the voting applet. No browser with a Java plug-in runs here, so this class does
 * the page's part and no more: it gives the applet its parameters and addresses (AppletStub), answers it as the
 * browser would (AppletContext: the applet itself, and the addresses and script calls it shows, which it prints), shows
 * it in a frame, calls init() and start(), then calls the applet's public methods as the page's script would, one line
 * of standard input a call: the method's name and its string arguments.
 */
package stubs;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;

public final class PageStandIn implements AppletStub, AppletContext {

    /** Address of the voting server (its stand-in by default): the applet's code base. */
    public static final String SERVER_URL = System.getProperty("server.url", "http://127.0.0.1:8089/");

    private final Applet _applet;

    private final Map<String, String> _parameters;

    private final URL _codeBase;

    /** What the applet showed, as printed, for whoever watches the page. */
    private final BlockingQueue<String> _shown = new LinkedBlockingQueue<String>();

    public PageStandIn(final Applet applet, final Map<String, String> parameters, final URL codeBase) {
        _applet = applet;
        _parameters = parameters;
        _codeBase = codeBase;
    }

    /** Loads the applet as the plug-in does: stub, frame, init and start. */
    public void load() {
        _applet.setStub(this);
        final JFrame frame = new JFrame("Page");
        frame.add(_applet);
        frame.setSize(200, 100);
        frame.setVisible(true);
        _applet.init();
        _applet.start();
    }

    /** Calls a public method of the applet as the page's script would; returns what it printed. */
    public String call(final String line) {
        final String[] words = line.trim().split("\\s+");
        final String[] arguments = Arrays.copyOfRange(words, 1, words.length);
        String result;
        try {
            final Method method = findMethod(words[0], arguments.length);
            final Object value = method.invoke(_applet, (Object[]) arguments);
            result = method.getReturnType() == void.class ? words[0] + ": done" : words[0] + ": returned " + value;
        } catch (InvocationTargetException e) {
            result = words[0] + ": threw " + e.getCause();
        } catch (ReflectiveOperationException e) {
            result = words[0] + ": " + e;
        }
        System.out.println(result);
        return result;
    }

    private Method findMethod(final String name, final int arguments) throws NoSuchMethodException {
        for (final Method method : _applet.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == arguments
                && Arrays.stream(method.getParameterTypes()).allMatch(String.class::equals)) {
                return method;
            }
        }
        throw new NoSuchMethodException(name + " with " + arguments + " string arguments");
    }

    /** The next thing the applet showed, waiting for it at most the given seconds; null if none came. */
    public String nextShown(final long seconds) throws InterruptedException {
        return _shown.poll(seconds, TimeUnit.SECONDS);
    }

    // AppletStub

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public URL getDocumentBase() {
        return _codeBase;
    }

    @Override
    public URL getCodeBase() {
        return _codeBase;
    }

    @Override
    public String getParameter(final String name) {
        return _parameters.get(name);
    }

    @Override
    public AppletContext getAppletContext() {
        return this;
    }

    @Override
    public void appletResize(final int width, final int height) {
    }

    // AppletContext

    @Override
    public Enumeration<Applet> getApplets() {
        return Collections.enumeration(Collections.singletonList(_applet));
    }

    @Override
    public Applet getApplet(final String name) {
        return _applet;
    }

    @Override
    public void showDocument(final URL url) {
        showDocument(url, "_self");
    }

    @Override
    public void showDocument(final URL url, final String target) {
        final String address = url.toExternalForm();
        final String shown = "[" + target + "] "
            + (address.startsWith("javascript:") ? address.substring("javascript:".length()) : address);
        System.out.println("page: " + shown);
        _shown.add(shown);
    }

    @Override
    public void showStatus(final String status) {
        System.out.println("status: " + status);
    }

    @Override
    public AudioClip getAudioClip(final URL url) {
        return null;
    }

    @Override
    public Image getImage(final URL url) {
        return null;
    }

    @Override
    public void setStream(final String key, final InputStream stream) {
    }

    @Override
    public InputStream getStream(final String key) {
        return null;
    }

    @Override
    public Iterator<String> getStreamKeys() {
        return Collections.emptyIterator();
    }

    /**
     * Arguments: the applet's parameters as name=value (parenturl, customer, transformType), and code=class for
     * another applet class than PnyxClientApplet.
     */
    public static void main(final String[] args) throws Exception {
        final Map<String, String> parameters = new HashMap<String, String>();
        for (final String arg : args) {
            final String[] pair = arg.split("=", 2);
            parameters.put(pair[0], pair[1]);
        }
        final String code = parameters.getOrDefault("code", "com.ralbetia.voting.applet.PnyxClientApplet");
        final Applet applet = (Applet) Class.forName(code).getConstructor().newInstance();
        final PageStandIn page = new PageStandIn(applet, parameters, new URL(SERVER_URL));
        page.load();
        final BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (!line.trim().isEmpty()) {
                page.call(line);
            }
        }
        System.exit(0);
    }
}
