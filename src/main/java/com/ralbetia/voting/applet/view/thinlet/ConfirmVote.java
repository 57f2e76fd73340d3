package com.ralbetia.voting.applet.view.thinlet;

import com.ralbetia.pnyx.client.communication.application.ApplicationProtocolException;
import com.ralbetia.pnyx.protocol.PnyxProtocolException;
import com.ralbetia.voting.applet.PnyxClientApplet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base class for representing all the options that correspond to the election
 * vote or delegation confirmation screen.
 */
public class ConfirmVote extends RestartablePnyxClientAppletView {

	/** If the ConfirmVote is to be for a delegation confirmation */
	private boolean _forDelegation = false;
	
	/** The logger. */
	private static Log _logger = LogFactory.getLog(ConfirmVote.class);

	/** The name of the ThinletTextArea for displaying the vote. */
	public static final String VOTE_TEXT_AREA_NAME = "voteText";

	/** The name of the ThinletLabel for displaying the election name. */
	public static final String ELECTION_NAME_LABEL_NAME = "electionName";

	/**
	 * Builds the confirm vote screen for displaying the selected vote.
	 * 
	 * @param applet
	 *            the applet instance
	 */
	public ConfirmVote(final PnyxClientApplet applet) {
		super(applet);
	}

	
	/**
	 * Builds the confirm vote screen for displaying the selected vote.
	 * 
	 * @param applet
	 *            the applet instance
	 * @param forDelegation
	 * 			  true if this vote confirmation is intended for delegation
	 */
	public ConfirmVote(final PnyxClientApplet applet, boolean forDelegation) {
		super(applet);
		this._forDelegation = forDelegation;
	}
	
	/** Implements the parent contract. */
	protected final String getCurrentView() {
		// The same class serves vote and delegation confirmation; only the view file differs.
		if (_forDelegation) {
			return "/views/delegation_confirmation.xml";
		} else {
			return "/views/vote_confirmation.xml";
		}
	}

	
	// ==============
	// Event handlers
	// ==============

	/** Handles the review event. */
	public void review() {
		_logger.debug("REVIEW action");
		// The page reload is requested before the pending vote is discarded and the dialog closed.
		_applet.doScript("browser", "reloadVotingPage");
		_applet.discardVote();
		dispose();
	}

	
	/** Handles the proceed event. */
	public void proceed() {
		_logger.debug("PROCEED action");
		// The dialog closes only once the vote is cast; on a protocol error it stays open with the
		// message.
		try {
			_applet.vote();
			dispose();

		} catch (ApplicationProtocolException e) {
			displayError(e.getLocalizedMessage(getResourceBundle()), e);

		} catch (PnyxProtocolException e) {
			displayError(e.getLocalizedMessage(getResourceBundle()), e);
			
		}
	}
}
