package com.ralbetia.voting.applet;

import com.ralbetia.common.domain.LoginType;
import com.ralbetia.common.domain.MessageType;
import com.ralbetia.pnyx.client.communication.application.ApplicationProtocolException;
import com.ralbetia.pnyx.client.state.LoginData;
import com.ralbetia.pnyx.protocol.PnyxProtocolException;
import com.ralbetia.voting.applet.view.thinlet.ChooseRecognizedCertificate;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * CorporatePNYX Client Applet Class
 */

public class CorporatePnyxClientApplet extends PnyxClientApplet {
    /**
     * Logging
     */
    private static Log _logger = LogFactory
            .getLog(CorporatePnyxClientApplet.class);

    /**
     * The corporate configuration of the voter
     */
    private AppletProperties _appletProperties;

    /**
     * Choose certificate view
     */
    public static final String CHOOSE_CERTIFICATE_VIEW = "choose_certificate";

    @Override
    public void init() {

        // The base init must run first so that the context and its post callback exist before the
        // corporate handler is registered.
        super.init();

        // register the corporate handler to run after login

        final AppletWithNewPortalCallback callback = (AppletWithNewPortalCallback) this._context
                .getPostCallback();

        // The cast assumes the context's post callback is an AppletWithNewPortalCallback; any
        // other callback type fails here with a ClassCastException.
        callback.addCustomAfterLoginHandler(new CorporateAfterLoginHandler(
                getAppletContext(), getCodeBase()));

    }

    @Override
    public void login(final LoginData loginData)
            throws ApplicationProtocolException, PnyxProtocolException {

        // Login always goes through the client with the applet's electoral scope attached to the
        // supplied login data.
        this._context.getPnyxClient().login(loginData,
                getElectoralScope());

    }

    /**
     * Method to access vote functionality: picks the election
     * 
     * @param electionId
     * @throws PnyxProtocolException
     * @throws ApplicationProtocolException
     */
    public void voteElection(final String electionId)
            throws PnyxProtocolException, ApplicationProtocolException {
        _logger.info("Voting in election with id :: " + electionId);
        // Any previously picked election is discarded before picking, so a vote never runs against
        // an earlier selection.
        discardElection();
        pickElection(electionId, null, MessageType.VOTE);
    }

    /**
     * Method to access delegate functionality: picks the election
     * 
     * @param electionId
     * @throws PnyxProtocolException
     * @throws ApplicationProtocolException
     */
    public void delegateElection(final String electionId)
            throws PnyxProtocolException, ApplicationProtocolException {
        _logger.info("Delegating in election with id :: " + electionId);
        discardElection();
        // Same flow as voting, differing only in the message type sent with the pick.
        pickElection(electionId, null, MessageType.DELEGATION);
    }

    /**
     * Shows choose certificate view: if there are certificates on token, the
     * end-user can choose a certificate from thinlet screen.
     */
    public void showChooseCertificate() {
        showView(CHOOSE_CERTIFICATE_VIEW, getPnyxParameters());
    }

    /**
     * Get a certificate data from userCertificates
     * 
     * @param ksEntryAlias Entry
     */
    public void getCertificateData(String ksEntryAlias) {
    	// The resolved view is cast to ChooseRecognizedCertificate; this only works while the
    	// choose certificate view is registered with that class.
    	ChooseRecognizedCertificate recognizedView = (ChooseRecognizedCertificate) this._context.resolveView(CHOOSE_CERTIFICATE_VIEW);
    	recognizedView.getCertificateData(ksEntryAlias);
    }

    /**
     * Get signature.
     * 
     * @param ksEntryAlias Entry
     * @param dataToSign data to sign
     */
    public String signData(String ksEntryAlias, String dataToSign) {
    	// Signing is delegated to the certificate view, which holds the keystore entries for the
    	// given alias.
    	ChooseRecognizedCertificate recognizedView = (ChooseRecognizedCertificate) this._context.resolveView(CHOOSE_CERTIFICATE_VIEW);
    	return recognizedView.signData(ksEntryAlias, dataToSign);
    }

    @Override
    public AppletProperties getAppletProperties() {
        // Built when first needed: the host hands the applet its parameters only after
        // constructing it.
        if (this._appletProperties == null) {
            this._appletProperties = new AppletProperties(
                    LoginType.RECOGNIZED.name().toLowerCase(), getParameter("customer"),
                    getParameter("transformType"));
        }
        return this._appletProperties;
    }

}
