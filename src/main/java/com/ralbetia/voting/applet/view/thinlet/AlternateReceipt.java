package com.ralbetia.voting.applet.view.thinlet;

import com.ralbetia.pnyx.client.VoteReceipt;
import com.ralbetia.voting.applet.PnyxClientApplet;

import java.util.HashMap;
import java.util.Map;

/**
 * Option for representing the alternate receipt screen.
 */
public class AlternateReceipt extends AbstractReceipt {

	/** The name of the ThinletTextArea for displaying the alternate receipt message. */
	public static final String ALTERNATE_RECEIPT_TEXT_AREA_NAME = "alternateReceiptText";

	/** The name of the ThinletTextArea for displaying the ElectionName. */
	public static final String ELECTION_NAME_TEXT_AREA_NAME = "electionName";

	/**
	 * Builds the alternate receipt screen for displaying an alternate message.
	 * 
	 * @param applet
	 *            the applet instance
	 */
	public AlternateReceipt(final PnyxClientApplet applet) {
		super(applet);
	}

	// ===============
	// Parent contract
	// ===============

	@Override
	protected final String getCurrentView() {
		return "/views/alternate_receipt.xml";
	}

	
	/**
	 * Unlike the Swing receipt, this screen shows the alternate receipt message instead of the
	 * ballot identifier.
	 */
	@SuppressWarnings("synthetic-access")
	@Override
	protected final void mergeAttributes(
			final Map<String, ? extends Object> attributes) {
		
		// A missing "voteReceipt" attribute makes the following lookups throw
		// NullPointerException.
		VoteReceipt voteReceipt = (VoteReceipt) attributes.get("voteReceipt");
		setVoteReceipt(voteReceipt);

		Map<String, String> attributesMap = new HashMap<String, String>();
		attributesMap.put(ELECTION_NAME_TEXT_AREA_NAME, voteReceipt
				.getElectionName().getLocalizedMessage(getLocale()));
		// The next-election flag is passed as the string "true" or "false", since the attribute
		// map holds only strings.
		attributesMap.put(NEXT_ELECTION_BUTTON_NAME, Boolean.toString(voteReceipt
				.hasNextElection()));
        attributesMap.put(ALTERNATE_RECEIPT_TEXT_AREA_NAME, voteReceipt
                .getAlternateReceiptMessage().getLocalizedMessage(getLocale()));

		super.mergeAttributes(attributesMap);
	}
}
