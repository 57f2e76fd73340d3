package com.ralbetia.voting.applet.view.thinlet;

import com.ralbetia.AbstractLocalizableException;
import com.ralbetia.pnyx.client.VoteReceipt;
import com.ralbetia.pnyx.client.communication.application.ApplicationProtocolException;
import com.ralbetia.pnyx.protocol.PnyxProtocolException;
import com.ralbetia.print.PrintManager;
import com.ralbetia.voting.applet.PnyxClientApplet;
import com.ralbetia.voting.applet.view.printable.PrintableReceiptFactory;

import java.awt.print.PrinterException;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base class for representing all the options that correspond to the receipt
 * screen.
 */
public abstract class AbstractReceipt extends RestartablePnyxClientAppletView {

	/**
	 * The number of characters per line to be used for formatting the ballot
	 * ID. {@value}
	 */
	public static final int RECEIPT_LINE_WIDTH = 105;

	/** The name of the ThinletTextArea for displaying the ElectionName. */
	public static final String ELECTION_NAME_TEXT_AREA_NAME = "electionName";

	/** The name of the ThinletButton for proceeding with a new election. */
	public static final String NEXT_ELECTION_BUTTON_NAME = "nextElectionButton";

	/** The name of the ThinletTextArea for displaying the Vote Receipt. */
	public static final String VOTE_RECEIPT_NAME = "voteReceipt";

	/** The logger. */
	private static Log _logger = LogFactory.getLog(AbstractReceipt.class);

	/** The VoteReceipt. */
	private VoteReceipt _voteReceipt;

	/**
	 * Builds the vote receipt screen for displaying the selected
	 * {@link VoteReceipt}.
	 * 
	 * @param applet
	 *            the applet instance
	 */
	public AbstractReceipt(final PnyxClientApplet applet) {
		// Subclasses pick the view and must call setVoteReceipt before print is used, since print
		// passes the stored receipt directly.
		super(applet);
	}

	// ==============
	// Event handlers
	// ==============

	/**
	 * Handles the print event.
	 * 
	 */
	public void print() {
		// Both print failures map to the same "error.printing.failed" message; the cause is only
		// in the log.
		_logger.debug("PRINT action");
		try {
			PrintManager.printWithDialog(PrintableReceiptFactory.createPrintableReceipt(
					getResourceBundle(), _voteReceipt));
			
			_logger.debug("PRINT action... done.");
			
		} catch (IOException e) {
			
			_logger.error("The printing couldn't access a necessary resource!", e);
			displayError(getResourceBundle().getString("error.printing.failed"));
			
		} catch (PrinterException e) {
			
			_logger.error("An error has occurred while printing!", e);
			displayError(getResourceBundle().getString("error.printing.failed"));
		}
	}

    
	/**
	 * Handles the next election event.
	 * 
	 */
	public void nextElection() {
		_logger.debug("NEXT ELECTION action");
		
		// The view is disposed only after the applet accepts the next election; on failure it
		// stays open to show the error.
		try {
			_applet.nextElection();
			dispose();

		} catch (AbstractLocalizableException e) {
			
			displayError(e.getLocalizedMessage(getResourceBundle()), e);
		}
	}

    
	/**
	 * Handles the exit event.
	 * 
	 */
	public void exit() {
		_logger.debug("EXIT action");

		// dispose runs only if discardElection succeeds; either protocol exception leaves the
		// receipt on screen.
		try {
			_applet.discardElection();
			
			dispose();
			
		} catch (PnyxProtocolException e) {
			displayError(e.getLocalizedMessage(getResourceBundle()), e);
			
		} catch (ApplicationProtocolException e) {
			displayError(e.getLocalizedMessage(getResourceBundle()), e);
		}
	}

	/**
	 * Handles the logout event.
	 * 
	 */
	public void logout() {
		_logger.debug("LOGOUT action");

		// The screen closes only after a successful logout.
		try {
			_applet.logout();
			dispose();

		} catch (PnyxProtocolException e) {
			displayError(e.getLocalizedMessage(getResourceBundle()), e);
		}
	}

	// ===================
	// Getters and setters
	// ===================

	protected final void setVoteReceipt(VoteReceipt voteReceipt) {
		this._voteReceipt = voteReceipt;
	}
}
