/*
 * Shows the voter a confirmation window with the election name and the chosen vote text, both
 * passed in the init map, and two buttons. Review asks the browser to reload the voting page,
 * discards the pending vote and closes the window. Proceed casts the vote through the applet and
 * closes the window only if no protocol exception is thrown; otherwise the localized error appears
 * in the message area. BaseSwingView.show calls initComponents on the event thread before sizing
 * and centring the frame.
 */
package com.ralbetia.voting.applet.view.swing;

import com.ralbetia.pnyx.client.communication.application.ApplicationProtocolException;
import com.ralbetia.pnyx.protocol.PnyxProtocolException;
import com.ralbetia.voting.applet.PnyxClientApplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;
import javax.swing.text.JTextComponent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Concrete confirm vote view displaying the list of wrote choice, the campaign
 * name, the regular instructions and 2 buttons (proceed in the vote process or
 * review the list)
 * 
 * 
 */
public class SwingConfirmVote extends BaseSwingView implements ActionListener
{
    /**
     * Log instance
     */
    private static Log _logger = LogFactory.getLog(SwingConfirmVote.class);

    /**
     * the proceed button
     */
    private JButton _btnProceed;

    /**
     * the review button
     */
    private JButton _btnReview;

    /**
     * Public constructor
     * 
     * @param applet {@link PnyxClientApplet} instance
     */
    public SwingConfirmVote(PnyxClientApplet applet)
    {
        super(applet);
    }

    /**
     * Method initComponents.
     * 
     * @param initState Map of objects
     * 
     * @see com.ralbetia.voting.applet.view.swing.BaseSwingView
     *      #initComponents(java.util.Map)
     */
    @Override
    protected final void initComponents(final Map<String, ?extends Object> initState)
    {
        setBackground(getForeground());
        setTitle(getText("application.title"));

        JPanel contentPane = new JPanel(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();

        // One constraints object is reused for every cell, so the fill and the 10-pixel insets
        // apply everywhere. GridBagLayout copies the constraints on each add, which is why gridx,
        // gridy and gridwidth are reset before every add.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 10, 10);

        // Title
        final JLabel lblTitle = new JLabel(getText("vote_confirmation.title"));
        gbc.gridx = 0;
        gbc.gridy = 0;
        // A width of 2 spans the label and value columns, so full-width rows sit above and below
        // the two-column rows.
        gbc.gridwidth = 2;
        contentPane.add(lblTitle, gbc);

        // footer
        final JLabel lblFooter = new JLabel(getText("vote_confirmation.attention"));
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        contentPane.add(lblFooter, gbc);

        // text field to display application messages to the user
        setMessageComponent(new JTextArea(6, 50));
        getMessageComponent().setEditable(false);
        getMessageComponent().setFocusable(true);
        getMessageComponent().setText(" ");

        JScrollPane scrollPane = new JScrollPane(getMessageComponent());
        scrollPane.setBorder(new LineBorder(Color.BLACK));
        getMessageComponent().setBackground(getForeground());

        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        contentPane.add(scrollPane, gbc);

        // The init map values must be Strings, or this cast throws ClassCastException.
        final String electionName = (String) initState.get("electionName");

        // election name
        final JLabel lblElectionName =
            new JLabel(getText("vote_confirmation.election_name"));
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        contentPane.add(lblElectionName, gbc);

        final JTextComponent txtElectionName = new JTextArea(3, 43);
        txtElectionName.setText(electionName);
        txtElectionName.setEditable(false);
        txtElectionName.setFocusable(true);
        txtElectionName.setBorder(new LineBorder(Color.GRAY));
        // The accessible name is the field's label and the description is its value, so assistive
        // technology announces both.
        txtElectionName.getAccessibleContext().setAccessibleName(
            getText("vote_confirmation.election_name"));
        txtElectionName.getAccessibleContext().setAccessibleDescription(electionName);
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        contentPane.add(txtElectionName, gbc);

        final String voteText = (String) initState.get("voteText");
        final JLabel lblVoteText = new JLabel(getText("vote_confirmation.list_name"));
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 1;
        contentPane.add(lblVoteText, gbc);

        final JTextComponent txtVoteText = new JTextArea(3, 43);
        txtVoteText.setText(voteText);
        txtVoteText.setEditable(false);
        txtVoteText.setFocusable(true);
        txtVoteText.setBorder(new LineBorder(Color.GRAY));
        txtVoteText.getAccessibleContext().setAccessibleName(
            getText("vote_confirmation.list_name"));
        txtVoteText.getAccessibleContext().setAccessibleDescription(voteText);
        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.gridwidth = 1;
        contentPane.add(txtVoteText, gbc);

        // proceed button
        _btnProceed = new JButton(getText("button.vote_proceed"));
        _btnProceed.addActionListener(this);

        // review button
        _btnReview = new JButton(getText("button.vote_review"));
        _btnReview.addActionListener(this);

        // Review is added first, so it sits to the left of Proceed.
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(_btnReview);
        buttonPanel.add(_btnProceed);

        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.gridwidth = 2;
        contentPane.add(buttonPanel, gbc);

        // This panel is the first component in the content pane, and BaseSwingView.show sizes the
        // frame from that first component, adding 25 pixels of height.
        getContentPane().add(contentPane, BorderLayout.CENTER);

        // Change the focus traversal order
        Vector<Component> order = new Vector<Component>(7);
        order.add(lblTitle);
        order.add(lblFooter);
        order.add(getMessageComponent());
        order.add(txtElectionName);
        order.add(txtVoteText);
        order.add(_btnReview);
        order.add(_btnProceed);
        // Tab from Proceed (index 6) wraps to the title, since (6 + 1) % 7 = 0. Shift-Tab from the
        // title finds index -1 and jumps to the last element, Proceed.
        setFocusTraversalPolicy(new SimpleFocusTraversalPolicy(order));
        // Finish focus management code

        pack();
    }

    /**
     * Method review
     */
    public void review()
    {
        _logger.debug("REVIEW action");
        // The browser reload is requested before the vote is discarded and the window is closed.
        getApplet().doScript("browser", "reloadVotingPage");
        getApplet().discardVote();
        dispose();
    }

    /**
     * Method proceed.
     */
    public void proceed()
    {
        _logger.debug("PROCEED action");
        try
        {
            // dispose is reached only when vote returns normally, so on failure the window stays
            // open and the voter can try again or review.
            getApplet().vote();
            dispose();
        }
        catch (ApplicationProtocolException ex)
        {
            // Both protocol exception types get the same handling: the message is localized with
            // this view's bundle, shown in the message area and logged with its stack trace.
            displayAndLogError(ex.getLocalizedMessage(this.getResourceBundle()), _logger, ex);
        }
        catch (PnyxProtocolException ex)
        {
            displayAndLogError(ex.getLocalizedMessage(this.getResourceBundle()), _logger, ex);
        }
    }

    /**
     * @see java.awt.event.ActionListener
     *      #actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(final ActionEvent event)
    {
        // Buttons are matched by identity with the stored fields, and events from any other source
        // are ignored.
        if (_btnProceed.equals(event.getSource()))
        {
            proceed();
        }
        else if (_btnReview.equals(event.getSource()))
        {
            review();
        }
    }
}
