/*
 * Runs a voting session inside a browser page. init reads logging setup, decodes the query of the
 * parent page URL into a parameter map, builds the VotingAppletContext and starts a helper thread.
 * start then loads the keystore, sets the locale and builds the electoral scope from those
 * parameters. The page then calls login, pickElection, validateVote, confirmVote, vote,
 * showReceipt, nextElection and logout, which forward to the client state machine held by the
 * context. Several of these run inside AccessController.doPrivileged through the HelperThread
 * object, on the caller's own thread. Views are Thinlet components resolved by name, or Swing
 * windows when the "accessible" parameter is true; stop and destroy clear the keystore, and
 * destroy also tears down the context.
 */
package com.ralbetia.voting.applet;

import com.ralbetia.ExtendedThinlet;
import com.ralbetia.JavaScriptSupportApplet;
import com.ralbetia.common.domain.MessageType;
import com.ralbetia.common.domain.election.ElectoralScope;
import com.ralbetia.common.domain.election.ballot.Ballot;
import com.ralbetia.common.domain.election.ballot.QuestionAnswer;
import com.ralbetia.common.domain.election.vote.UrlEncodedVote;
import com.ralbetia.common.url.UrlHelper;
import com.ralbetia.pnyx.client.VoteReceipt;
import com.ralbetia.pnyx.client.communication.application.ApplicationProtocolException;
import com.ralbetia.pnyx.client.state.LoginData;
import com.ralbetia.pnyx.client.state.automaton.PnyxClientStateMachine;
import com.ralbetia.pnyx.client.validator.ErrorMessageFormatter;
import com.ralbetia.pnyx.client.validator.ValidatorException;
import com.ralbetia.pnyx.protocol.PnyxProtocolException;
import com.ralbetia.voting.applet.view.swing.SwingConfirmVote;
import com.ralbetia.voting.applet.view.swing.SwingLogin;
import com.ralbetia.voting.applet.view.swing.SwingVoteReceipt;

import java.io.IOException;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.LogManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import com.ralbetia.i18n.MessageSource;

/**
 * An applet used to vote in a Pnyx system.
 *
 */
public class PnyxClientApplet extends JavaScriptSupportApplet {

  private static Log _logger = LogFactory.getLog(PnyxClientApplet.class);

  /**
   * Created in init only when null and set to null in destroy, so almost every method here needs
   * init to have run and destroy not yet; a call after destroy throws NullPointerException.
   */
  protected VotingAppletContext _context;

  /**
   * The view-name constants double as the container keys registered in VotingAppletContext.init
   * and as names scanned by getShowingView, so renaming one means changing all three places.
   */
  public static final String LOGIN_VIEW = "login";

  public static final String VOTE_CONFIRMATION_VIEW = "confirmVote";

  public static final String DELEGATION_CONFIRMATION_VIEW = "confirmDelegation";

  public static final String RECEIPT_VIEW = "receipt";

  public static final String ALTERNATE_RECEIPT_VIEW = "alternate_receipt";

  public static final String VOTE_VALIDATION_VIEW = "voteValidation";

  public static final String DELEGATION_VALIDATION_VIEW = "delegationValidation";

  /**
   * Name of the parent-URL parameter read by isAccessible to choose Swing views over Thinlet
   * views.
   */
  public static final String ACCESSIBILITY_FLAG = "accessible";

  /**
   * Null until init decodes the parent URL, which is why the parameter getters catch
   * NullPointerException.
   */
  private transient Map<String, String> _pnyxParameters;

  private transient URL _parentURL;

  /**
   * Built in start; login dereferences it, so login must come after start.
   */
  private transient ElectoralScope _electoralScope;

  private HelperThread _helperThread;

  /**
   * Must be set through setBallot before validateVote, which decodes the vote against it and
   * checks whether it is a delegation.
   */
  private Ballot _ballot;

  public void init() {
    // Configure JUL from the bundled properties file, or the default one
    try {
      // If the bundled file is absent the stream is null and readConfiguration throws
      // NullPointerException, which falls through to the JVM default configuration; only a failure
      // of that default is fatal.
      LogManager.getLogManager().readConfiguration(
        Thread.currentThread().getContextClassLoader().getResourceAsStream(
          "jdk-logging.properties"));
    }
    catch (IOException | NullPointerException e) {
      // Reached when the bundled file is missing or unreadable; only a failure of the JVM default
      // configuration stops init.
      try {
        LogManager.getLogManager().readConfiguration();
      }
      catch (IOException e1) {
        throw new RuntimeException(e1);
      }
    }
    _logger.info("Init called");
    super.init();

    // Decode parent url to obtain request parameters
    _parentURL =
      UrlHelper.encodeURL(UrlHelper.urlDecode(this.getParameter("parenturl")),
        null);
    // Parameters must be decoded before the context is built, because VotingAppletContext.init
    // reads them through getLangOptions and getCertTab.
    this._pnyxParameters = UrlHelper.decodeParameters(_parentURL.getQuery());

    // Initialize the applet context
    if (this._context == null) {
      this._context = new VotingAppletContext(this);
      this._context.init();
    }

    // Start the helper thread
    _logger.info("Creating helper thread");
    this._helperThread = new HelperThread();
    this._helperThread.start();
    _logger.info("Init completed");
  }

  public void start() {
    _logger.info("Start called");

    // Load the keystore
    if (this.getAppletProperties().isRecognizedCertificateAllowed()) {
      // Loaded only when recognized certificates are allowed; stop and destroy reset it on the way
      // out.
      KeystoreHolder.getInstance().loadKeyStore();
    }

    super.start();

    // Set the applet locale preference according to configuration
    Locale locale = null;
    try {
      // new Locale(null) throws NullPointerException when siteLanguage is absent, so locale stays
      // null and setLocale lets the LocaleProvider choose. With siteLanguage=es the requested
      // locale is Locale("es").
      locale = new Locale(_pnyxParameters.get("siteLanguage"));
    }
    catch (NullPointerException npe) {
      _logger.info("No locale configured from parameter.");
    }
    this.setLocale(locale);

    // Create electoral scope
    String electionId = _pnyxParameters.get("electionId");
    String institutionId = _pnyxParameters.get("institutionId");
    String electionEventId = _pnyxParameters.get("electionEventId");
    // Any of the three ids is null when its parameter is absent.
    _electoralScope =
      new ElectoralScope(institutionId, electionId, electionEventId);

    // Tell the page to stop waiting
    doScript("applet", "stopWaiting");

    _logger.info("Start completed");
  }

  /**
   * Returns the certTab parameter or null; the catch only matters when called before the parameter
   * map exists.
   */
  public String getCertTab() {
    String certTabs = null;
    try {
      certTabs = _pnyxParameters.get("certTab");
    }
    catch (NullPointerException npe) {
      _logger.info("No tabs configured from parameter.");
    }
    return certTabs;
  }

  public String getLangOptions() {
    String langOptions = null;
    try {
      langOptions = _pnyxParameters.get("langOptions");
    }
    catch (NullPointerException npe) {
      _logger.info("No langOptions configured from parameter.");
    }
    return langOptions;
  }

  public String[][] getParameterInfo() {
    return new String[][]{{
      "parenturl",
      String.class.getName(),
      "The url with wich the user reached the parent frame. It contains all"
        + " the parameters: electionId, institutionId, siteLanguage, password,"
        + " pin and username"}};
  }

  /**
   * Before the context exists the locale is applied as given. Afterwards the LocaleProvider maps
   * the requested locale, possibly null, to the one actually applied.
   */
  public void setLocale(Locale locale) {
    Locale localeToUse = locale;
    if (_context == null) {
      localeToUse = locale;
    }
    else {
      localeToUse = this._context.getLocaleProvider().provide(locale);
    }
    super.setLocale(localeToUse);
  }

  public ElectoralScope getElectoralScope() {
    return this._electoralScope;
  }

  public Map<String, String> getPnyxParameters() {
    return _pnyxParameters;
  }

  /**
   * Always requests a VOTE ballot, and switches the locale when language is non-null.
   */
  public void pickElection(final String electionId, final String language) {
    _logger.info("THREAD: accessing to pickElection");

    this._helperThread.pickElection(electionId, language);
  }

  protected final void pickElection(final String electionId, String language,
    final MessageType messageType) {

    _logger.info("THREAD: accessing pickElection");

    this._helperThread.pickElection(electionId, null, messageType);
  }

  public void login(final LoginData loginData)
    throws ApplicationProtocolException, PnyxProtocolException {
    
    _logger.info("THREAD: accessing login");

    this._helperThread.login(loginData);
  }

  /**
   * Runs privileged. If any view is already showing, it only focuses that view and skips
   * validation. Otherwise it decodes the URL-encoded vote and validates it through the client; a
   * ValidatorException shows the vote or delegation validation view with the formatted errors.
   * Protocol errors go to the post callback and other exceptions are only logged, so nothing
   * reaches the page.
   */
  public void validateVote(final String voteRequest)
    throws PnyxProtocolException {

    AccessController.doPrivileged(new PrivilegedAction<Boolean>() {

      public Boolean run() {
        try {

          // Validate the vote
          if (_context.getShowingView() != null) {

            _context.getShowingView().requestFocus();
            _logger.debug("The Applet should be closed. Skipping validation.");

          }
          else {

            try {

              Map<String, QuestionAnswer> vote =
                UrlEncodedVote.decode(voteRequest, _ballot);

              _context.getPnyxClient().validateVote(vote);

            }
            catch (ValidatorException ve) {

              String view = VOTE_VALIDATION_VIEW;
              if (_ballot.isDelegation()) {
                view = DELEGATION_VALIDATION_VIEW;
              }
              showView(view, "voteValidationText",
                ErrorMessageFormatter.formatErrors(ve, getMessageSource(),
                  getLocale()));
            }
          }
        }
        catch (PnyxProtocolException e) {

          _logger.error("Pnyx protocol exception:", e);

          ((AppletWithNewPortalCallback)_context.getPostCallback())
            .displayFriendlyException(e, getMessageSource(), getLocale());
        }
        catch (Exception e) {
          e.printStackTrace();
          _logger.error("Pnyx protocol exception:", e);
        }
        return true;
      }
    });
  }

  /**
   * Not privileged, unlike validateVote; a protocol failure is logged and not rethrown.
   */
  public void discardVote() {

    try {

      this._context.getPnyxClient().discardVote();
    }
    catch (PnyxProtocolException e) {

      _logger.error("Error while discarding the vote.", e);
    }
  }

  public void discardElection() throws PnyxProtocolException,
    ApplicationProtocolException {

    _logger.info("THREAD: accessing discard election");

    this._helperThread.discardElection();
  }

  /**
   * Both the summary text and the election name are localized with the applet's current locale, so
   * a setLocale from pickElection must come first.
   */
  public void confirmVote(Ballot ballot) {

    // Choose view
    String viewName = VOTE_CONFIRMATION_VIEW;
    if (ballot.isDelegation()) {
      viewName = DELEGATION_CONFIRMATION_VIEW;
    }

    // Prepare content
    Map<String, Object> parameters = new HashMap<String, Object>();
    parameters.put("voteText", getAppletProperties()
      .getLocalizedBallotSummary(ballot).getSummary(getLocale()));
    parameters.put("electionName", ballot.getElectionName().getLocalizedMessage(
      getLocale()));

    // Show view
    if (isAccessible()) {
      // The Swing window receives only the parameter map, so vote and delegation confirmations
      // share it and viewName is used on the Thinlet path alone.
      new SwingConfirmVote(this).show(parameters);
    }
    else {
      showView(viewName, parameters);
    }
  }

  public void vote() throws ApplicationProtocolException,
    PnyxProtocolException {

    this._context.getPnyxClient().castVote();
  }

  /**
   * When the receipt says not to show itself, the Thinlet alternate receipt is used even in
   * accessible mode.
   */
  public void showReceipt(VoteReceipt receipt) {

    if (receipt.getShowReceipt()) {
      if (isAccessible()) {
        new SwingVoteReceipt(this).show("voteReceipt", receipt);
      }
      else {
        showView(RECEIPT_VIEW, "voteReceipt", receipt);
      }
    }
    else {
      showView(ALTERNATE_RECEIPT_VIEW, "voteReceipt", receipt);
    }
  }

  public void nextElection() throws PnyxProtocolException,
    ApplicationProtocolException {

    this._context.getPnyxClient().nextElection();
  }

  public void logout() throws PnyxProtocolException {

    this._context.getPnyxClient().logout();
  }

  public void showLogin() {

    Map<String, String> parameters = getPnyxParameters();
    if (isAccessible()) {
      new SwingLogin(this).show(parameters);
    }
    else {
      showView(LOGIN_VIEW, parameters);
    }
  }

  /**
   * resolveView returns null for an unknown name, so show then throws NullPointerException.
   */
  protected final void showView(String viewName, String key, Object value) {

    ExtendedThinlet<PnyxClientApplet> resolvedView = this._context.resolveView(viewName);
    resolvedView.show(key, value);
  }

  protected final void showView(String viewName,
    Map<String, ? extends Object> attributes) {

    ExtendedThinlet<PnyxClientApplet> resolvedView = this._context.resolveView(viewName);
    resolvedView.show(attributes);
  }

  public void stop() {
    _logger.info("Stop called");
    super.stop();

    // Clear keystore
    KeystoreHolder.getInstance().resetKeystore();

    _logger.info("Stop finished");
  }

  /**
   * Order matters: the context is disposed and then nulled, and only after that is the helper
   * thread interrupted, which ends its sleep loop.
   */
  public void destroy() {
    _logger.info("Destroy called");
    super.destroy();

    // Clear keystore
    KeystoreHolder.getInstance().resetKeystore();

    // Remove contentPane
    this.getContentPane().removeAll();
    this._context.destroy();
    this._context = null;

    // Destroy helper thread
    this._helperThread.interrupt();

    _logger.info("Destroy finished");
  }

  public List<Locale> getAvailableLocales() {
    return this._context.getLocaleProvider().getConfigurationProperties()
      .getSupportedLocales();
  }

  public AppletProperties getAppletProperties() {
    return this._context.getAppletProperties();
  }

  public MessageSource getMessageSource() {
    return this._context.getMessageSource();
  }

  public void setBallot(Ballot ballot) {
    _ballot = ballot;
  }

  public URL getParentURL() {
    return _parentURL;
  }

  /**
   * Boolean.valueOf is true only for "true" in any case: "TRUE" gives true, while "yes" or an
   * absent parameter gives false.
   */
  private boolean isAccessible() {
    String accessible = _pnyxParameters.get(ACCESSIBILITY_FLAG);

    if (accessible != null) {

      return Boolean.valueOf(accessible);
    }

    return false;
  }

  /**
   * Thread kept alive until interrupted, offering client operations that run
   * with the applet's privileges.
   */
  class HelperThread extends Thread {

    /**
     * Only keeps the thread alive by sleeping in 5-second steps; the interrupt from destroy breaks
     * the loop. The other methods of this class run on whichever thread calls them.
     */
    public void run() {

      // Sleep until interrupted when the applet is destroyed
      while (true) {

        try {

          Thread.sleep(5000);
        }
        catch (InterruptedException e) {

          e.printStackTrace();
          break;
        }
      }
    }

    /**
     * Runs privileged; both protocol exceptions are logged and swallowed, so callers never see
     * them despite the throws clause.
     */
    public void discardElection() throws PnyxProtocolException,
      ApplicationProtocolException {

      AccessController.doPrivileged(new PrivilegedAction<Boolean>() {

        public Boolean run() {

          try {
            _context.getPnyxClient().discardElection();
          }
          catch (PnyxProtocolException e) {

            _logger.error("Error discarding election: " + e.getCause());
            e.printStackTrace();
          }
          catch (ApplicationProtocolException e) {

            _logger.error("Error discarding election: " + e.getCause());
            e.printStackTrace();
          }
          return true;
        }
      });
    }

    /**
     * The election must be picked before produceBallot, which builds a ballot of the given message
     * type for that scope.
     */
    public void chooseElection(String institutionId, String electionId,
      String electionEventId, MessageType messageType)
      throws ApplicationProtocolException, PnyxProtocolException {

      PnyxClientStateMachine pnyxClient = _context.getPnyxClient();
      pnyxClient.pickElection(new ElectoralScope(institutionId, electionId,
        electionEventId));
      pnyxClient.produceBallot(messageType);
    }

    public void pickElection(final String electionId, final String language) {

      this.pickElection(electionId, language, MessageType.VOTE);
    }

    /**
     * When the scope from the URL already names an election, login is followed at once by picking
     * it in the current locale's language. Otherwise the page must call pickElection after login.
     */
    public void login(final LoginData data)
      throws ApplicationProtocolException, PnyxProtocolException {

      final PnyxClientStateMachine pnyxClient = _context.getPnyxClient();

      final ElectoralScope electoralScope = getElectoralScope();

      if (electoralScope.knowsTheElection()) {
        pnyxClient.login(data, electoralScope);
        this.pickElection(electoralScope.getElectionId(), getLocale()
          .getLanguage());
      }
      else {

        pnyxClient.login(data, electoralScope);
      }
    }

    /**
     * Privileged. Errors from choosing the election are shown through the post callback rather
     * than thrown.
     */
    public void pickElection(final String electionId, final String language,
      final MessageType messageType) {

      AccessController.doPrivileged(new PrivilegedAction<Boolean>() {

        public Boolean run() {

          _logger.info("THREAD: Running pick election with prileges");

          if (language != null) {

            setLocale(new Locale(language));
          }
          try {

            // Only the election id is given; institution and event ids are passed as null.
            chooseElection(null, electionId, null, messageType);
          }
          catch (ApplicationProtocolException ape) {
            _logger.error("Application protocol exception: ", ape);
            ((AppletWithNewPortalCallback)_context.getPostCallback())
              .displayFriendlyException(ape, getMessageSource(), getLocale());
          }
          catch (PnyxProtocolException e) {
            _logger.error("Pnyx protocol exception:", e);
            ((AppletWithNewPortalCallback)_context.getPostCallback())
              .displayFriendlyException(e, getMessageSource(), getLocale());
          }
          return true;
        }
      });
    }
  }
}
