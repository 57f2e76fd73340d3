/*
 * Implements the Pnyx client callback by steering the browser. After login, ballot production,
 * election discard and logout, it builds a portal URL and asks the AppletContext to show it in a
 * named frame. The constructor takes the portal actions from the HTTP destination and a mutable
 * copy of the applet's start-up parameters. Those parameters later decide whether the election is
 * fixed and which institution id to forward. The applet is looked up on each use as the first
 * applet of the context, and added AfterLoginHandlers run after the built-in login step.
 */
package com.ralbetia.voting.applet;

import com.ralbetia.AbstractLocalizableException;
import com.ralbetia.common.domain.MessageType;
import com.ralbetia.common.domain.election.ballot.Ballot;
import com.ralbetia.common.url.UrlHelper;
import com.ralbetia.pnyx.client.VoteReceipt;
import com.ralbetia.pnyx.client.communication.application.ApplicationProtocolException;
import com.ralbetia.pnyx.client.communication.connector.PostCallback;
import com.ralbetia.pnyx.client.communication.transport.PnyxHTTPDestination;
import com.ralbetia.pnyx.protocol.PnyxProtocolException;

import java.applet.AppletContext;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import com.ralbetia.i18n.MessageSource;
import com.ralbetia.common.domain.token.PnyxProtocolTokenData;

/**
 * Callback passed to the Pnyx communication objects; it redirects the browser
 * to the portal pages.
 *
 */
public class AppletWithNewPortalCallback implements PostCallback {

    private static Log _logger = LogFactory.getLog(AppletWithNewPortalCallback.class);

    /**
     * Context used to show the required pages.
     */
    private final AppletContext _appletContext;
    private final String _chooseElectionAction;
    private final String _votingAction;
    private final String _friendlyErrorPage;

    /**
     * Applet parameters at start-up, used when building the redirections.
     */
    private final Map<String, String> _initialAppletParameters;
    /**
     * Handlers for after login.
     */
    private final List<AfterLoginHandler> _afterLoginHandlers = new ArrayList<AfterLoginHandler>();

    public AppletWithNewPortalCallback(final AppletContext context,
                                       final PnyxHTTPDestination destination) throws Exception {
        _appletContext = context;
        destination.getLoginAction().toString();
        _chooseElectionAction = destination.getChooseElectionAction().toString();
        _votingAction = destination.getVotingAction().toString();
        destination.getThankYouPage().toString();
        _friendlyErrorPage = destination.getFriendlyErrorPage().toString();
        // Copied into a new HashMap, which chooseElection later writes to.
        _initialAppletParameters = new HashMap<String, String>(getApplet().getPnyxParameters());
    }

    @Override
    public void afterLogin(final PnyxProtocolTokenData token) throws PnyxProtocolException, ApplicationProtocolException {
        // An election id that is null, empty or the literal text "null" means no election was
        // chosen, so the browser goes to the election choice page first. The registered handlers
        // run in either case, in the order they were added.
        if (token.getElectionId() == null || token.getElectionId().length() == 0 || token.getElectionId().equals("null")) {
            chooseElection(token);
        }
        for (AfterLoginHandler handler : _afterLoginHandlers) {
            handler.doAfterLogin(token);
        }
    }

    private void chooseElection(PnyxProtocolTokenData token) {
        // Records the username in the start-up parameter map; buildUrlWithTokenAndLanguage
        // forwards only institutionId from that map.
        this._initialAppletParameters.put("j_username", token.getUsername());
        showDocument(buildUrlWithTokenAndLanguage(_chooseElectionAction, token, null), "browser");
    }

    /**
     * Builds the query from the serialized token, the applet locale's language code and the
     * message type, which defaults to VOTE when null. institutionId is added only if it was among
     * the start-up parameters, and UrlHelper.encodeURL joins the query to the given action.
     */
    private URL buildUrlWithTokenAndLanguage(final String uri, final PnyxProtocolTokenData token,
                                             final MessageType messageType) {
        final Map<String, String> allParams = new HashMap<String, String>();
        allParams.put("token", token.serializeAsURLParameter());
        allParams.put("siteLanguage", getApplet().getLocale().getLanguage());
        allParams.put("messageType", messageType == null ? MessageType.VOTE.name() : messageType.name());
        if (this._initialAppletParameters.containsKey("institutionId")) {
            allParams.put("institutionId", this._initialAppletParameters.get("institutionId"));
        }
        return UrlHelper.encodeURL(uri, allParams);
    }

    @Override
    public void beforeCastVote(String username, String institutionId, String electionEventId, String electionId) {
        // Nothing to do
    }

    @Override
    public void afterDiscardElection(final URL redirectToAfterElectionLogout, final PnyxProtocolTokenData token) {
        // Three cases: an electionId start-up parameter means the election is fixed, so the user
        // is logged out. Otherwise, a null target sends the user back to election choice.
        // Otherwise, the top window goes through the client logout to the given page.
        if (this._initialAppletParameters.containsKey("electionId")) {
            // Fixed election. Log out.
            afterLogout(redirectToAfterElectionLogout);
        } else if (redirectToAfterElectionLogout == null) {
            // Not fixed election and no redirection given: choose the election again.
            chooseElection(token);
        } else {
            // Redirect through the client logout to the given page.
            showDocument(clientLogoutUrl(redirectToAfterElectionLogout), "_top");
        }
    }

    @Override
    public void beforeDiscardVote(String username, String electionId) {

    }

    /**
     * Targets client_logout under the applet code base and passes the final destination in the
     * spring-security-redirect parameter.
     */
    private URL clientLogoutUrl(final URL redirectToParent) {
        final Map<String, String> redirectParams = new HashMap<String, String>();
        redirectParams.put("spring-security-redirect", redirectToParent.toString());
        return UrlHelper.encodeURL(
                UrlHelper.getStringURL(getApplet().getCodeBase().toString() + "client_logout", null), redirectParams);
    }

    /**
     * Opens the friendly error page, with the exception message localized for the given locale in
     * the errorMessage parameter.
     */
    public void displayFriendlyException(AbstractLocalizableException protocolException, MessageSource bundlesManager, Locale locale) {
        final Map<String, String> allParams = new HashMap<String, String>();
        allParams.put("errorMessage", protocolException.getLocalizedMessage(bundlesManager, locale));
        showDocument(UrlHelper.encodeURL(_friendlyErrorPage, allParams), "browser");
    }

    @Override
    public void beforeLogin(final String username, final String institutionId, final String electionEventId, final String electionId) throws PnyxProtocolException, ApplicationProtocolException {
        // Do nothing
    }

    @Override
    public void afterLogout(URL redirectToAfterLogout) {
        // Without a target, the logout returns to the applet's parent URL.
        if (redirectToAfterLogout == null) {
            redirectToAfterLogout = getApplet().getParentURL();
        }
        // Redirect through client logout.
        showDocument(clientLogoutUrl(redirectToAfterLogout), "_top");
    }

    @Override
    public void afterPickElection(String username, String electionId, String electionEventId, String institutionId) {
    }

    @Override
    public void afterProduceBallot(final PnyxProtocolTokenData token, final Ballot ballot, final MessageType messageType) throws PnyxProtocolException, ApplicationProtocolException {
        // The ballot is stored on the applet before the confirmation page is requested.
        final URL confirmVoteUrl = buildUrlWithTokenAndLanguage(_votingAction, token, messageType);
        getApplet().setBallot(ballot);
        showDocument(confirmVoteUrl, "browser");
    }

    @Override
    public void displayReceipt(VoteReceipt voteReceipt, String username, String institutionId, String electionEventId, String electionId) {
        // Runs the page's clearVote script in the browser frame before the applet shows the
        // receipt.
        getApplet().doScript("browser", "clearVote");
        getApplet().showReceipt(voteReceipt);
    }

    @Override
    public void validateVoteSummary(Ballot ballot) {
        getApplet().confirmVote(ballot);
    }

    private void showDocument(final URL url, final String outputFrame) {
        _logger.debug("Redirecting " + outputFrame + " frame to :: " + url);
        _appletContext.showDocument(url, outputFrame);
    }

    /**
     * Assumes the first applet of the context is a PnyxClientApplet; any other applet fails with
     * ClassCastException.
     */
    private PnyxClientApplet getApplet() {
        return (PnyxClientApplet) _appletContext.getApplets().nextElement();
    }

    /**
     * Handlers are kept in a list, so a handler added twice runs twice.
     */
    public void addCustomAfterLoginHandler(final AfterLoginHandler customAfterLoginHandler) {
        this._afterLoginHandlers.add(customAfterLoginHandler);
    }

}
