/*
 * Builds a printable vote receipt by choosing one of two HTML templates stored next to the class,
 * based on the receipt's show flag. It fills the template's numbered placeholders with localized
 * labels from the resource bundle and with data from the receipt. The filled HTML is parsed into a
 * Swing HTMLDocument and wrapped in a PrintableDocument. The private constructor blocks
 * instantiation, so the single static method is the way in, and calls share no state.
 */
package com.ralbetia.voting.applet.view.printable;

import com.ralbetia.pnyx.client.VoteReceipt;
import com.ralbetia.print.PrintableDocument;
import com.ralbetia.voting.applet.AppletStaticProperties;
import com.ralbetia.voting.applet.view.thinlet.AbstractReceipt;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import org.apache.commons.io.IOUtils;

/**
 * Factory in charge of creating a {@link com.ralbetia.print.PrintableDocument}
 * representing the vote receipt
 * 
 */
public final class PrintableReceiptFactory
{

    /**
     * Hidden constructor
     */
    private PrintableReceiptFactory()
    {
    }


    /**
     * Creates a printable document for the vote receipt
     * 
     * @param resourceBundle resource bundle of the locale
     * @param receipt the vote receipt
     * @return the printable document
     * @throws IOException in case it is not possible to create the document
     */
    public static PrintableDocument createPrintableReceipt(ResourceBundle resourceBundle, VoteReceipt receipt)
        throws IOException
    {

        // Both branches below assign this, so the null start value never reaches the parser.
        String htmlContent = null;

        // A shown receipt fills the full template with twelve arguments, including the ballot
        // identifier and the formatted control code. Otherwise the alternate template gets seven
        // arguments and shows the receipt's alternate message in place of those values.
        if (receipt.getShowReceipt())
        {

            // The template is decoded with the platform default charset, so its non-ASCII text
            // reads correctly only when that charset matches the file's encoding.
            String htmlTemplate =
                IOUtils.toString(PrintableReceiptFactory.class.getResource("printable-receipt.html"), Charset.defaultCharset());

            // The arguments fill placeholders {0} to {11} in order, with the title filling both
            // {0} and {1}. Under MessageFormat rules an apostrophe in the template starts a quoted
            // section. The argument values are inserted verbatim, so the "<br/>" separators the
            // control code gets every RECEIPT_LINE_WIDTH characters reach the HTML parser as line
            // breaks.
            htmlContent =
                MessageFormat.format(
                    htmlTemplate,
                    resourceBundle.getString("receipt.title"),
                    resourceBundle.getString("receipt.title"),
                    resourceBundle.getString("receipt.legal"),
                    resourceBundle.getString("receipt.title2"),
                    resourceBundle.getString("receipt.electionName"),
                    receipt.getElectionName().getLocalizedMessage(resourceBundle.getLocale()),
                    resourceBundle.getString("receipt.receipt"),
                    receipt.getBallotIdentifier(),
                    resourceBundle.getString("receipt.ballotId"),
                    receipt.getFormattedControlCode(AbstractReceipt.RECEIPT_LINE_WIDTH, "<br/>"),
                    AppletStaticProperties.getProperty(AppletStaticProperties.CURRENT_YEAR),
                    resourceBundle.getString("copyright"));
        }
        else
        {
            String htmlTemplate =
                IOUtils.toString(PrintableReceiptFactory.class.getResource("alternate-printable-receipt.html"), Charset.defaultCharset());

            // Here the placeholders run from {0} to {6}, and both receipt messages are localized
            // to the bundle's locale.
            htmlContent =
                MessageFormat.format(
                    htmlTemplate,
                    resourceBundle.getString("receipt.title"),
                    resourceBundle.getString("receipt.title"),
                    resourceBundle.getString("receipt.title2"),
                    resourceBundle.getString("receipt.electionName"),
                    receipt.getElectionName().getLocalizedMessage(resourceBundle.getLocale()),
                    receipt.getAlternateReceiptMessage().getLocalizedMessage(resourceBundle.getLocale()),
                    AppletStaticProperties.getProperty(AppletStaticProperties.CURRENT_YEAR));


        }

        final HTMLEditorKit htmlEditorKit = new HTMLEditorKit();
        // The cast depends on HTMLEditorKit creating an HTMLDocument as its default document.
        final HTMLDocument doc = (HTMLDocument) htmlEditorKit.createDefaultDocument();
        try
        {
            // Parses the whole HTML string into the still-empty document, starting at offset 0.
            htmlEditorKit.read(new StringReader(htmlContent), doc, 0);
        }
        catch (BadLocationException ble)
        {
            // The parse position error becomes an IOException so callers handle one checked
            // exception type; the original exception is not attached as a cause.
            throw new IOException("Unsupported location within the document :: 0");
        }
        return new PrintableDocument(doc);
    }
}
