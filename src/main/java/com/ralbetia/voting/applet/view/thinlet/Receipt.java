package com.ralbetia.voting.applet.view.thinlet;

import com.ralbetia.pnyx.client.VoteReceipt;
import com.ralbetia.voting.applet.PnyxClientApplet;

import java.util.HashMap;
import java.util.Map;

/**
 * Receipt class and actions for the server-side receipt view.
 * 
 */
public class Receipt extends AbstractReceipt {
    /**
     * Text field name used for showing the receipt.
     */
    public static final String RECEIPT_TEXT_AREA_NAME = "receipt";

    /**
     * Text field name used for showing the ballot ID.
     */
    public static final String BALLOT_ID_TEXT_AREA_NAME = "ballotId";

    /**
     * Constructor that will feed the attributes shown for the view.
     * 
     * @param applet
     *            the applet in which the receipt is being displayed.
     */
    public Receipt(final PnyxClientApplet applet) {
        super(applet);
    }

    @Override
    protected final String getCurrentView() {
        return "/views/receipt.xml";
    }

    @Override
    protected final void mergeAttributes(final Map<String, ? extends Object> attributes) {
        // The attributes must contain a "voteReceipt" entry; a missing one fails on the first
        // receipt call.
        final VoteReceipt receipt = (VoteReceipt) attributes.get("voteReceipt");

        setVoteReceipt(receipt);

        Map<String, Object> receiptInfo = new HashMap<String, Object>();
        receiptInfo.put("electionName", receipt.getElectionName().getLocalizedMessage(getLocale()));
        receiptInfo.put("nextElectionButton", Boolean.toString(receipt.hasNextElection()));
        // The receipt text area shows the ballot identifier and the ballot ID area shows the
        // control code, formatted with a line width of 105.
        receiptInfo.put(RECEIPT_TEXT_AREA_NAME, receipt.getBallotIdentifier());
        receiptInfo.put(BALLOT_ID_TEXT_AREA_NAME, receipt.getFormattedControlCode(RECEIPT_LINE_WIDTH, VoteReceipt.LINE_SEPARATOR));
        super.mergeAttributes(receiptInfo);
    }

}
