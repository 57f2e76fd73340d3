/*
 * Builds and holds a PicoContainer with the client's parts. These are crypto helpers, the client
 * state machine, protocol connector and messages, an HTTP transport aimed at the applet's code
 * base, the post callback, the applet and its AppletContext, a LocaleProvider, AppletProperties,
 * and the Thinlet views keyed by view name. The applet constructs it, calls init once, and then
 * reads components by type or name through the getters. destroy disposes the container, after
 * which every getter except getMessageSource fails.
 */
package com.ralbetia.voting.applet;

import com.ralbetia.ExtendedThinlet;
import com.ralbetia.crypto.CryptographicAlgorithms;
import com.ralbetia.crypto.CryptographicFormats;
import com.ralbetia.customer.CustomerProperties;
import com.ralbetia.internationalization.LocaleProvider;
import com.ralbetia.pnyx.client.communication.application.MessagesProtocol;
import com.ralbetia.pnyx.client.communication.connector.PostCallback;
import com.ralbetia.pnyx.client.communication.connector.ProtocolConnectorDelegator;
import com.ralbetia.pnyx.client.communication.transport.AppletDestination;
import com.ralbetia.pnyx.client.communication.transport.HTTPPostTransport;
import com.ralbetia.pnyx.client.communication.transport.PnyxHTTPDestination;
import com.ralbetia.pnyx.client.state.automaton.PnyxClientStateMachine;
import com.ralbetia.voting.applet.view.thinlet.AlternateReceipt;
import com.ralbetia.voting.applet.view.thinlet.ChooseRecognizedCertificate;
import com.ralbetia.voting.applet.view.thinlet.ConfirmVote;
import com.ralbetia.voting.applet.view.thinlet.Login;
import com.ralbetia.voting.applet.view.thinlet.Receipt;
import com.ralbetia.voting.applet.view.thinlet.VoteValidation;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import com.ralbetia.i18n.MessageSource;
import org.picocontainer.Parameter;
import org.picocontainer.PicoContainer;
import org.picocontainer.alternatives.CachingPicoContainer;
import org.picocontainer.defaults.ConstantParameter;

/**
 * Context in which all the voting-view related components are instantiated.
 *
 */
public class VotingAppletContext {

  private static Log _logger =
    LogFactory.getLog(VotingAppletContext.class);

  /**
   * Null before init and after destroy.
   */
  private PicoContainer _container;

  private final PnyxClientApplet _applet;
  
  private final MessageSource _messageSource;

  public void init() {

    // The caching container hands out one shared instance per key, so the state machine and each
    // view keep their state across lookups.
    CachingPicoContainer container = new CachingPicoContainer();

    // Component from client library
    container.registerComponentImplementation(CryptographicAlgorithms.class);
    container.registerComponentImplementation(CryptographicFormats.class);
    container.registerComponentImplementation(PnyxClientStateMachine.class);
    container.registerComponentImplementation(ProtocolConnectorDelegator.class);
    container.registerComponentImplementation(MessagesProtocol.class);
    // Protocol messages are posted back to the applet's code base.
    PnyxHTTPDestination appletDestination =
      new PnyxHTTPDestination(this._applet.getCodeBase());
    container.registerComponentInstance(AppletDestination.class,
      appletDestination);
    container.registerComponentImplementation(HTTPPostTransport.class);
    container.registerComponentImplementation(AppletWithNewPortalCallback.class);
    container.registerComponentInstance(_applet.getAppletContext());

    // LocaleProvider
    String customer = _applet.getParameter("customer");
    String transformType = _applet.getParameter("transformType");
    LanguageParameterProperties languageParameterProperties =
    new LanguageParameterProperties();
    languageParameterProperties
    .setCustomerProperties(CustomerProperties.loadCustomerProperties(customer));
    // getLangOptions reads the applet's decoded URL parameters, so the applet must decode them
    // before calling init.
    LocaleProvider localeProvider = new LocaleProvider(
      languageParameterProperties.loadLangParameterProperties(_applet.getLangOptions()));
    container.registerComponentInstance(LocaleProvider.class, localeProvider);

    // Register the applet instance
    container.registerComponentInstance(_applet);

    // Applets properties
    AppletProperties appletProperties =
      new AppletProperties(_applet.getCertTab(), customer, transformType);
    container.registerComponentInstance(AppletProperties.class,
      appletProperties);

    // Register the view components
    container.registerComponentImplementation(PnyxClientApplet.LOGIN_VIEW,
      Login.class);
    // Delegation views reuse the vote view classes with constructor arguments fixed to the applet
    // and true. The vote variants below leave the constructor choice to the container.
    container.registerComponentImplementation(
      PnyxClientApplet.DELEGATION_VALIDATION_VIEW, VoteValidation.class,
      new Parameter[]{new ConstantParameter(_applet),
        new ConstantParameter(true)});
    container.registerComponentImplementation(
      PnyxClientApplet.DELEGATION_CONFIRMATION_VIEW, ConfirmVote.class,
      new Parameter[]{new ConstantParameter(_applet),
        new ConstantParameter(true)});
    container.registerComponentImplementation(
      PnyxClientApplet.VOTE_VALIDATION_VIEW, VoteValidation.class);
    container.registerComponentImplementation(
      PnyxClientApplet.VOTE_CONFIRMATION_VIEW, ConfirmVote.class);
    container.registerComponentImplementation(PnyxClientApplet.RECEIPT_VIEW,
      Receipt.class);
    container.registerComponentImplementation(
      PnyxClientApplet.ALTERNATE_RECEIPT_VIEW, AlternateReceipt.class);
    // Not one of the applet's constants and not scanned by getShowingView.
    container.registerComponentImplementation("choose_certificate",
      ChooseRecognizedCertificate.class);

    this._container = container;
  }

  public VotingAppletContext(PnyxClientApplet applet) {

    this._applet = applet;

    // Built in the constructor rather than init, so messages stay available after destroy.
    this._messageSource =
      new MessageSource(new String[]{
        this._applet.getParameter("customer"),
        "pnyx_client_messages",
        "com.ralbetia.voting.applet.view.thinlet.i18n.clientText"});
  }

  /**
   * Returns null, after logging, when the name is not registered or the component is not an
   * ExtendedThinlet; callers such as showView and getShowingView dereference the result.
   */
  public ExtendedThinlet<PnyxClientApplet> resolveView(String viewName) {

    Object controller = this._container.getComponentInstance(viewName);
    
    // Return the controller only if it is a view
    if (controller != null && controller instanceof ExtendedThinlet<?>) {

      return (ExtendedThinlet<PnyxClientApplet>)controller;
    }
    
    // Log the error and return null
    _logger.error("No controller found for view named :: " + viewName);
    return null;
  }

  /**
   * Scans the views in this fixed order and returns the first one showing, or null when none is.
   * The names must match the constants used in init.
   */
  public ExtendedThinlet<PnyxClientApplet> getShowingView() {

    // Available view names
    String[] views =
      new String[]{"confirmVote", "confirmDelegation", "receipt",
        "alternate_receipt", "login", "voteValidation", "delegationValidation"};

    for (String viewName : views) {
      ExtendedThinlet<PnyxClientApplet> component = resolveView(viewName);
      if (component.isShowing()) {
        return component;
      }
    }
    return null;
  }

  public PnyxClientStateMachine getPnyxClient() {
    return (PnyxClientStateMachine)this._container
      .getComponentInstanceOfType(PnyxClientStateMachine.class);
  }

  /**
   * Found by type, which yields the AppletWithNewPortalCallback registered in init; the applet
   * casts to that class.
   */
  public PostCallback getPostCallback() {
    return (PostCallback)this._container
      .getComponentInstanceOfType(PostCallback.class);
  }

  public AppletProperties getAppletProperties() {
    return (AppletProperties)this._container
      .getComponentInstanceOfType(AppletProperties.class);
  }

  public MessageSource getMessageSource() {
    return this._messageSource;
  }

  /**
   * After this, init must run again before any getter other than getMessageSource.
   */
  public void destroy() {

    this._container.dispose();
    this._container = null;
  }
  
  public LocaleProvider getLocaleProvider() {
    return (LocaleProvider)this._container
    .getComponentInstanceOfType(LocaleProvider.class);
  }

}
