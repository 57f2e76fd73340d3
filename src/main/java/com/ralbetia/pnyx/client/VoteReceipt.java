package com.ralbetia.pnyx.client;

import com.ralbetia.common.domain.election.ballot.Ballot;
import com.ralbetia.common.domain.hibernate.entity.i18n.Message;

/**
 * The vote receipt response for vote sent serialisation into the response.
 */
public class VoteReceipt {

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    // The ballot box identifier.
    private String _ballotIdentifier;

    // The control code included in the receipt.
    private String _controlCode;

    /**
     * Returns the ballot box identifier.
     * 
     * @return the ballot box identifier.
     */
    public String getBallotIdentifier() {

        return _ballotIdentifier;
    }

    /**
     * Sets the ballot box identifier.
     * 
     * @param ballotIdentifier
     *            the identifier.
     */
    public void setBallotIdentifier(final String ballotIdentifier) {

        // Keeps only the first 10 characters; the identifier must be non-null and at least 10
        // long, or an exception is thrown.
        _ballotIdentifier = ballotIdentifier.substring(0, 10);
    }

    /**
     * Returns the control code included in the receipt.
     * 
     * @return a control code.
     */
    public String getControlCode() {

        return _controlCode;
    }

    /**
     * Sets the control code to be included in the receipt.
     * 
     * @param controlCode
     *            the control code.
     */
    public void setControlCode(final String controlCode) {

        _controlCode = controlCode;
    }

    private boolean _hasNextElection;

    public Message getElectionName() {
        return _electionName;
    }

    public boolean hasNextElection() {
        return _hasNextElection;
    }

    private Message _electionName;

    private boolean _showReceipt;

    private Message _alternateReceiptMessage;

    public void setElectionDetails(final Ballot ballot) {
        final String nextElectionId = ballot.getNextElectionId();
        // Both null and an empty id mean there is no next election.
        _hasNextElection = nextElectionId != null && nextElectionId.length() > 0;
        _electionName = ballot.getElectionName();
        _alternateReceiptMessage = ballot.getAlternateReceiptMessage();
        // A missing showReceipt setting on the ballot means the receipt is shown.
        _showReceipt = ballot.getShowReceipt() != null ? ballot.getShowReceipt().booleanValue() : true;
    }

    /**
     * 
     * Returns the formatted control code
     * 
     * @param groupingSize
     *            the size of the grouping
     * @param separator
     *            the separator
     * @return the formatted control code
     */
    public String getFormattedControlCode(final int groupingSize, final String separator) {

        final StringBuilder stringBuilder = new StringBuilder();
        final int length = this.getControlCode().toCharArray().length;
        char[] controlCode = this.getControlCode().toCharArray();
        for (int i = 0; i < length; i++) {
            stringBuilder.append(controlCode[i]);
            // The separator goes after the character at each positive multiple of groupingSize,
            // except the last character. A '/' right after that position is kept before the
            // separator. For example, "abcdefg" with size 3 and "-" gives "abcd-efg".
            if (i % groupingSize == 0 && i > 0 && i < length - 1) {
                if (controlCode[i + 1] == '/') {
                    stringBuilder.append(controlCode[i + 1]);
                    stringBuilder.append(separator);
                    i++;
                } else {
                    stringBuilder.append(separator);
                }
            }
        }

        return stringBuilder.toString();
    }

    public boolean getShowReceipt() {

        return _showReceipt;
    }

    public Message getAlternateReceiptMessage() {

        return _alternateReceiptMessage;
    }
}
