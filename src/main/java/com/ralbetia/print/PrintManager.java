package com.ralbetia.print;

import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Locale;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.OrientationRequested;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Clase para indicar que imprimir el documento imprimido desde el applet.
 */
public final class PrintManager {

    private PrintManager() {
        super();
    }

    /**
     * Logger utilizado por la clase
     */
    private static final Log LOGGER =
        LogFactory.getLog(PrintManager.class);

    /**
     * Muestra el dialogo de impresión y en caso de aceptarse imprime el
     * Printable pasado como parametro.
     *
     * @param documentToPrint El documento a imprimir.
     * @throws PrinterException Lanza un PrinterException si no hay
     *                          trabajos de impresión disponibles.
     */
    public static void printWithDialog(
        final Printable documentToPrint) throws PrinterException {
        // A null job means no print service could be obtained; that case is reported to the caller
        // by the throw below.
        final PrinterJob job = PrinterJob.getPrinterJob();
        if (job != null) {
            LOGGER.debug("Printer job obtained...");
            final PrintRequestAttributeSet attrs =
                new HashPrintRequestAttributeSet();
            // Defaults offered in the dialog: portrait, one copy and a fixed English job name; the
            // user may change them before accepting.
            attrs.add(OrientationRequested.PORTRAIT);
            attrs.add(new Copies(1));
            attrs.add(new JobName("Ralbetia Applet Printing", Locale.ENGLISH));
            // The dialog updates attrs in place, and the job prints with them.
            if (job.printDialog(attrs)) {
                job.setPrintable(documentToPrint);
                try {
                    job.print(attrs);
                } catch (PrinterException e) {
                    LOGGER.error("An error has occurred when printing!");
                    throw e;
                }
            } else {
                LOGGER.debug("Printing has been cancelled.");
            }
        } else {
            LOGGER.warn("No available printer jobs!");
            // Only the missing-job case reaches the caller as an exception.
            throw new PrinterException("No available printer jobs!");
        }
    }
}
