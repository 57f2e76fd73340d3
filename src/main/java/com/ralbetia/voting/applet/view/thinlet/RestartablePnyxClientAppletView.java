package com.ralbetia.voting.applet.view.thinlet;

import com.ralbetia.VotingAppletThinlet;
import com.ralbetia.voting.applet.PnyxClientApplet;

/**
 * This class is the root class for all views which can be restarted, showing a restart button when an error is displayed.
 * 
 */
public abstract class RestartablePnyxClientAppletView extends VotingAppletThinlet {

    /** The restart button name. */
    public static final String RESTART_BUTTON = "fatalError";

    /**
     * Constructor.
     * 
     * @param pnyxClientApplet
     *            The applet instance where this view is. This is needed for recovering certain elements from the viewer.
     */
    public RestartablePnyxClientAppletView(final PnyxClientApplet pnyxClientApplet) {
        super(pnyxClientApplet);
    }

    @Override
    public void clearError() {
        super.clearError();
        // The restart button is shown exactly while an error is displayed.
        setBoolean(find(RESTART_BUTTON), "visible", false);
    }

    @Override
    public void displayError(final String message) {
        super.displayError(message);
        setBoolean(find(RESTART_BUTTON), "visible", true);
    }

    /**
     * Restarts the vote session.
     */
    public void restartVoting() {
        this.dispose();
        // Leaves the applet by loading the parent URL in the top-level frame.
        _applet.getAppletContext().showDocument(_applet.getParentURL(), "_top");
    }

}
