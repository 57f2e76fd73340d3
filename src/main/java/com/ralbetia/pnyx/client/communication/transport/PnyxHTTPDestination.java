/*
 * Builds, once, the server endpoint URLs that both destination interfaces expose, from the
 * classpath resource transport.properties. Each action value in that resource is resolved against
 * a base URL, which is pnyx.server.url when the resource defines it and the constructor argument
 * otherwise. The getters only return the stored URLs, and no method changes them after the
 * constructor. Any malformed value leaves the constructor as an IllegalArgumentException.
 */
package com.ralbetia.pnyx.client.communication.transport;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

/**
 * Holds the URL to which all Pnyx Server actions can be delivered.
 */
public class PnyxHTTPDestination implements AppletDestination<URL>,
        PnyxClientDestination<URL> {

    /**
     * Base for every other field; it must be assigned before any getDestinationUrl call.
     */
    private URL _pnyxServerURL;

    private URL _pnyxAuthenticationAction;

    private URL _pnyxGetCertificatesAction;

    private URL _pnyxGetBallotAction;

    private URL _pnyxSecureMessageAction;

    private URL _chooseElectionAction;

    private URL _loginAction;

    private URL _votingAction;

    private URL _thankYouPage;

    private URL _friendlyErrorPage;

    /**
     * Create a new PnyxHTTPDestination object.
     * 
     * @param defaultBaseUrl
     *            The default base URL for this HTTP Destination. The rest of
     *            the actions will be accesible under this url (unless
     *            specifically overridden by properties files). Cannot be null.
     */
    public PnyxHTTPDestination(final URL defaultBaseUrl) {
        try {
            Properties fProps = new Properties();
            try {
                // The RuntimeException below wraps only IOExceptions raised while reading the
                // resource.
                fProps.load(PnyxHTTPDestination.class
                        .getResourceAsStream("/com/ralbetia/pnyx/client/transport.properties"));
            } catch (IOException e) {
                throw new RuntimeException(
                        "Missing requried resource transport.properties.", e);
            }
            // If the properties file points to an alternative base URL, use
            // this one
            if (fProps.containsKey("pnyx.server.url")) {
                // A configured server URL wins over the argument, so a null argument is accepted
                // in this branch.
                _pnyxServerURL = new URL(fProps.getProperty("pnyx.server.url"));
            } else {
                // Null is rejected only when the resource gives no base.
                if (defaultBaseUrl == null) {
                    throw new IllegalArgumentException(
                            "Can't use a null default base url!");
                }
                _pnyxServerURL = defaultBaseUrl;
            }
            // Each action comes from its own property key and is resolved against the base chosen
            // above.
            _pnyxAuthenticationAction =
                    getDestinationUrl(fProps
                            .getProperty("pnyx.authentication.action"));
            _pnyxGetCertificatesAction =
                    getDestinationUrl(fProps
                            .getProperty("pnyx.frontserver.action.getCertificates"));
            _pnyxGetBallotAction =
                    getDestinationUrl(fProps
                            .getProperty("pnyx.frontserver.action.getBallot"));
            _pnyxSecureMessageAction =
                    getDestinationUrl(fProps
                            .getProperty("pnyx.securemessage.action"));
            _loginAction =
                    getDestinationUrl(fProps.getProperty("pnyx.login.action"));
            _chooseElectionAction =
                    getDestinationUrl(fProps
                            .getProperty("pnyx.chooseelection.action"));
            _votingAction =
                    getDestinationUrl(fProps.getProperty("pnyx.voting.action"));
            _thankYouPage =
                    getDestinationUrl(fProps.getProperty("pnyx.thankyou.page"));
            _friendlyErrorPage =
                    getDestinationUrl(fProps
                            .getProperty("pnyx.friendlyerror.page"));
        } catch (MalformedURLException e) {
            // Covers both the configured base URL and every resolved action.
            throw new IllegalArgumentException("Invalid url configured.", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    public URL getPnyxAuthenticationAction() {
        return _pnyxAuthenticationAction;
    }

    /**
     * {@inheritDoc}
     */
    public URL getPnyxGetTokenAction() {
        // The token request goes to the same URL as authentication; no separate property is read
        // for it.
        return _pnyxAuthenticationAction;
    }

    /**
     * {@inheritDoc}
     */
    public URL getPnyxGetCertificatesAction() {
        return _pnyxGetCertificatesAction;
    }

    /**
     * {@inheritDoc}
     */
    public URL getPnyxGetBallotAction() {
        return _pnyxGetBallotAction;
    }

    /**
     * {@inheritDoc}
     */
    public URL getPnyxCastVoteAction() {
        // Casting a vote goes to the URL configured as pnyx.securemessage.action.
        return _pnyxSecureMessageAction;
    }

    private URL getDestinationUrl(String resolveAction)
            throws MalformedURLException {
        return new URL(_pnyxServerURL, resolveAction);
    }

    /**
     * {@inheritDoc}
     */
    public URL getChooseElectionAction() {
        return _chooseElectionAction;
    }

    /**
     * {@inheritDoc}
     */
    public URL getLoginAction() {
        return _loginAction;
    }

    /**
     * {@inheritDoc}
     */
    public URL getVotingAction() {
        return _votingAction;
    }

    /**
     * @return the _thankYouPage
     */
    public URL getThankYouPage() {
        // Neither this getter nor getFriendlyErrorPage is in the interfaces, so callers need the
        // concrete type.
        return _thankYouPage;
    }

    /**
     * @return The friendly error page current configuration relies on.
     */
    public URL getFriendlyErrorPage() {
        return _friendlyErrorPage;
    }
}
