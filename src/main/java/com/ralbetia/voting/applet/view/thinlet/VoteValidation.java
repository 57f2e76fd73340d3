package com.ralbetia.voting.applet.view.thinlet;

import com.ralbetia.VotingAppletThinlet;
import com.ralbetia.voting.applet.PnyxClientApplet;

/**
 * Vote validation class that works a light screen used to dismiss the view when necessary. Capable
 * of showing a delegate message or a normal validation.
 * 
 */
public class VoteValidation extends VotingAppletThinlet {

    /**
     * Chooses between the delegation and the normal validation view, and is fixed at construction.
     */
    private boolean _forDelegation = false;

    /**
     * The name of the Thinlet text field for the vote validation identifier.
     */
    public static final String VOTE_VALIDATION_TEXT_FIELD_NAME = "voteValidationText";

    /**
     * Constructor which minimally does nothing except from calling its parent.
     * 
     * @param applet
     *            will be the container of the view.
     */
    public VoteValidation(final PnyxClientApplet applet) {
        super(applet);
    }

    /**
     * Constructor which minimally does nothing except from calling its parent. In this case the view will show a
     * delegation validation.
     * 
     * @param applet
     *            will be the container of the view.
     * @param forDelegation
     *            true if the view has to show a delegation validation. False for a normal vote validation.
     */
    public VoteValidation(final PnyxClientApplet applet, final boolean forDelegation) {
        super(applet);
        _forDelegation = forDelegation;
    }

    @Override
    protected final String getCurrentView() {
        // Picks the view file from the flag set in the constructor.
        if (_forDelegation) {
            return "/views/delegation_validation.xml";
        } else {
            return "/views/vote_validation.xml";
        }
    }

    /**
     * Dismisses the view on demand.
     */
    public void review() {
        dispose();
    }

}
