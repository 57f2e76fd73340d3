/*
 * Shows the receipt of a cast vote in a Swing dialog. It reads a VoteReceipt from the attributes
 * map and lays out the election name, ballot identifier and formatted control code in read-only
 * text areas on a GridBagLayout, with Print and Exit buttons below. initComponents must run before
 * any button is pressed, because it stores the receipt that print() passes to
 * PrintableReceiptFactory and creates the buttons that actionPerformed compares against. Printing
 * and protocol errors are reported through displayAndLogError, and the dialog stays open.
 */
package com.ralbetia.voting.applet.view.swing;

import com.ralbetia.pnyx.client.VoteReceipt;
import com.ralbetia.pnyx.client.communication.application.ApplicationProtocolException;
import com.ralbetia.pnyx.protocol.PnyxProtocolException;
import com.ralbetia.print.PrintManager;
import com.ralbetia.voting.applet.PnyxClientApplet;
import com.ralbetia.voting.applet.view.printable.PrintableReceiptFactory;
import com.ralbetia.voting.applet.view.thinlet.AbstractReceipt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SwingVoteReceipt extends BaseSwingView implements ActionListener {

	
	private static Log _logger = LogFactory.getLog(SwingVoteReceipt.class);
	private JButton _btnPrint, _btnContinue;
	/**
	 * Set from the "voteReceipt" attribute in initComponents and read again by print(), so the
	 * printed copy matches what the dialog shows.
	 */
	private VoteReceipt _voteReceipt;
	
	public SwingVoteReceipt(PnyxClientApplet applet) {
		super(applet);
	}

	
	/**
	 * Only position and width are written, so the fill and insets set once on the shared
	 * constraints carry over to every component. For example, width 2 spans both columns, while
	 * labels go in column 0 and their values in column 1.
	 */
	private static void addComponent(JPanel panel, Component component, GridBagConstraints c, final int x, final int y, final int width) {
		c.gridx = x;
		c.gridy = y;
		c.gridwidth = width;
		panel.add(component, c);
	}


	@Override
	protected final void initComponents(final Map<String, ? extends Object> attributes) {
		// The receipt must be present under "voteReceipt": the election name, ballot identifier
		// and control code below are all read from it.
		setVoteReceipt((VoteReceipt) attributes.get("voteReceipt"));
		
        setBackground(getForeground());
        setTitle(getText("application.title"));
        
        JPanel main = new JPanel(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(10,10,10,10);

        // Main message
		JLabel title = new JLabel(getText("receipt.title"));
		addComponent(main, title, c, 0, 0, 2);
        
        // Description of the legal format to be attached to the print.
		JLabel dsc = new JLabel(getText("receipt.legal.format"));
		addComponent(main, dsc, c, 0, 1, 2);
		
        
        // Important message about receipt importance
		setMessageComponent(new JTextArea(6, 50));
		getMessageComponent().setEditable(false);
		getMessageComponent().setFocusable(true);
		getMessageComponent().setText(" ");
        
		// Put the important message into a scroll pane
		JScrollPane scroller = new JScrollPane(getMessageComponent());
		
		scroller.setBorder(new LineBorder(Color.BLACK));
		getMessageComponent().setBackground(getForeground());
        
		// Rows 0 to 2 each span both columns; from row 3 on, each row pairs a label with its
		// value.
		addComponent(main, scroller, c, 0, 2, 2);
		
		
		// -----------------
		// Name of the election
		// -----------------
		String name = getVoteReceipt().getElectionName().getLocalizedMessage(getLocale());
		JLabel electionLabel = new JLabel(getText("receipt.electionName"));
		addComponent(main, electionLabel, c, 0, 3, 1);
				
		JTextArea electionName = new JTextArea(3, 43);
		electionName.setText(name);
		electionName.setEditable(false);
		electionName.setFocusable(true);
		electionName.setBorder(new LineBorder(Color.GRAY));

		
		// The accessible description holds the full election name, so a screen reader announces
		// the value as well as the label.
		electionName.getAccessibleContext().setAccessibleName(
					getText("receipt.electionName"));
		electionName.getAccessibleContext().setAccessibleDescription(name);
        addComponent(main, electionName, c, 1, 3, 1);
		
		
		
		// -----------------
		// Receipt
		// -----------------
		String vReceipt = getVoteReceipt().getBallotIdentifier();
		JLabel receiptLabel = new JLabel(getText("receipt.receipt"));
		addComponent(main, receiptLabel, c, 0, 4, 1);
		
		JTextArea receiptArea = new JTextArea(3, 43);
		receiptArea.setText(vReceipt);
		receiptArea.setEditable(false);
		receiptArea.setFocusable(true);
        receiptArea.setBorder(new LineBorder(Color.GRAY));
        
        
        receiptArea.getAccessibleContext().setAccessibleName(
					getText("receipt.receipt"));
        receiptArea.getAccessibleContext().setAccessibleDescription(vReceipt);
        addComponent(main, receiptArea, c, 1, 4, 1);

		
		
		
		// -----------------
		// Ballot ID
		// -----------------
		String ballotID = getVoteReceipt().getFormattedControlCode(
				AbstractReceipt.RECEIPT_LINE_WIDTH, VoteReceipt.LINE_SEPARATOR);
		// The control code above is wrapped every AbstractReceipt.RECEIPT_LINE_WIDTH (105)
		// characters using VoteReceipt.LINE_SEPARATOR. It is the only value put in a scroll pane,
		// since it can run past the three visible rows.
		JLabel ballotIdLabel = new JLabel(getText("receipt.ballotId"));
		addComponent(main, ballotIdLabel, c, 0, 5, 1);
        
		
		JTextArea ballot = new JTextArea(3, 43);
		ballot.setText(ballotID);
		ballot.setEditable(false);
		ballot.setFocusable(true);
        ballot.getAccessibleContext().setAccessibleName(
					getText("receipt.ballotId"));
        ballot.getAccessibleContext().setAccessibleDescription(ballotID);
        
		JScrollPane scrollerTwo = new JScrollPane(ballot);
		
		addComponent(main, scrollerTwo, c, 1, 5, 1);
        
        
        
		// Buttons
		this._btnPrint = new JButton(getText("button.print"));
		this._btnPrint.addActionListener(this);
		this._btnContinue = new JButton(getText("button.exit"));
		this._btnContinue.addActionListener(this);
		
		JPanel buttons = new JPanel();
		buttons.add(_btnPrint);
		buttons.add(_btnContinue);
		
        // Row 6 spans both columns so the two buttons sit together in their own FlowLayout panel.
        addComponent(main, buttons, c, 0, 6, 2);

		getContentPane().add(main, BorderLayout.CENTER);

		
		// Set focus policy for the dialog
		Vector<Component> elements = new Vector<Component>(7);
		// Components are handed to SimpleFocusTraversalPolicy in this order: labels and message
		// first, then the three values, then Print and Exit.
		elements.add(title);
		elements.add(dsc);
		elements.add(getMessageComponent());
		elements.add(electionName);
		elements.add(receiptArea);
		elements.add(ballot);
		elements.add(_btnPrint);
		elements.add(_btnContinue);
				
		setFocusTraversalPolicy(new SimpleFocusTraversalPolicy(elements));
		
		// Sizes the dialog from the preferred sizes of its parts, including the fixed row and
		// column counts of the text areas.
		pack();
	}

	
	// ==============
	// Event handlers
	// ==============
	
	public void print() {
		_logger.debug("PRINT action");
		// IOException and PrinterException are logged with different texts, but both show the same
		// "error.printing.failed" message to the user.
		try {
			PrintManager.printWithDialog(PrintableReceiptFactory.createPrintableReceipt(
					getResourceBundle(), _voteReceipt));
			
			_logger.debug("PRINT action... done.");
			
		} catch (IOException e) {
			
			_logger.error("The printing couldn't access a necessary resource!", e);
			displayAndLogError(getResourceBundle().getString("error.printing.failed"), _logger);
			
		} catch (PrinterException e) {
			
			_logger.error("An error has occurred while printing!", e);
			displayAndLogError(getResourceBundle().getString("error.printing.failed"), _logger);
		}
	}
	
	
	public void exit() {
		_logger.debug("EXIT action");				
		
		// dispose() is reached only if discardElection returns normally; either protocol exception
		// leaves the receipt on screen with its localized message shown.
		try {
			getApplet().discardElection();
			dispose();
			
		} catch (PnyxProtocolException e) {
			displayAndLogError(e.getLocalizedMessage(getResourceBundle()), _logger, e);
			
		} catch (ApplicationProtocolException e) {
			displayAndLogError(e.getLocalizedMessage(getResourceBundle()), _logger, e);
		}

	}
	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Events from any source other than the two buttons are ignored.
		if (this._btnPrint.equals(e.getSource())) {
			print();
		
		} else if (this._btnContinue.equals(e.getSource())) {
			exit();
		}
	}
	
	
	
	// ===================
	// Getters and setters
	// ===================
	public VoteReceipt getVoteReceipt() {
		return _voteReceipt;
	}
	
	public void setVoteReceipt(VoteReceipt voteReceipt) {
		this._voteReceipt = voteReceipt;
	}

}
