package com.ralbetia.print;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JEditorPane;
import javax.swing.text.Document;
import javax.swing.text.View;
import javax.swing.text.html.HTMLDocument;

/**
 * Implementación de Printable que imprime un documento mediante un
 * JEditorPane interno.
 */
public final class PrintableDocument implements Printable {

    /**
     * Página actual a imprimir
     */
    private int _currentPage = -1;

    /**
     * The pane is used only to lay out and paint the document off screen; it is never shown.
     */
    private final JEditorPane _jeditorPane;

    /**
     * Ultima coordenada Y de la página
     */
    private double _pageEndY = 0;

    /**
     * Primera coordenada Y de la página
     */
    private double _pageStartY = 0;

    /**
     * Indica si se escala el ancho del documento al ancho de la página.
     */
    private boolean _scaleWidthToFit = true;

    /**
     * Constructor para documentos HTML.
     */
    public PrintableDocument(final HTMLDocument document) {
        this("text/html", document);
    }

    /**
     * Constructor.
     *
     * @param mimeType tipo mime del documento a imprimir
     * @param document documento a imprimir
     */
    private PrintableDocument(final String mimeType, final Document document) {
        super();
        // The pane is created before the arguments are checked, so it exists even when
        // construction fails.
        _jeditorPane = new JEditorPane();

        // An empty mime type is rejected like null because the pane needs a concrete content type.
        if (mimeType == null || mimeType.equals("")) {
            throw new IllegalArgumentException("Mime type can't be null!");
        }
        if (document == null) {
            throw new IllegalArgumentException("Document can't be null!");
        }

        // Establecemos el tipo de contenido y el documento a imprimir en el
        // JEditorPane interno de la clase.
        _jeditorPane.setContentType(mimeType);
        _jeditorPane.setDocument(document);
    }

    /**
     * Pinta sobre el objeto Graphics la parte del documento que corresponde
     * a la página indicada, usando la vista del JEditorPane interno.
     */
    public final int print(final Graphics graphics, final PageFormat pageFormat,
        final int pageIndex) {
        // The cast assumes the print system passes a Graphics2D, which java.awt.print does.
        final Graphics2D g2d = (Graphics2D) graphics;
        double scale = 1;

        // Ponemos el tamaño del JEditorPane al ancho de la página y a la altura
        // máxima.
        _jeditorPane.setSize((int) pageFormat.getImageableWidth(),
                Integer.MAX_VALUE);

        // Validamos el JEditorPane interno
        _jeditorPane.validate();

        // Obtenemos la vista del JEditorPane.
        final View rootView = _jeditorPane.getUI().getRootView(_jeditorPane);

        // Si el ancho del panel de trabajo es mayor que el ancho de la página y
        // lo que queremos es ajustarlo a medida de dicha página calculamos la
        // escala correspondiente y la ponemos al Graphics.
        if (_scaleWidthToFit) {
            // Scaling only shrinks: when the minimum width is 800 and the imageable width 400,
            // scale is 0.5; a narrower document keeps scale 1.
            if (_jeditorPane.getMinimumSize().getWidth()
                > pageFormat.getImageableWidth()) {
                scale = pageFormat.getImageableWidth()
                    / _jeditorPane.getMinimumSize().getWidth();
                g2d.scale(scale, scale);
            }
        }

        // Ponemos en el Graphics el tamaño y la posición de la página.
        g2d.setClip((int) (pageFormat.getImageableX() / scale),
            (int) (pageFormat.getImageableY() / scale),
            (int) (pageFormat.getImageableWidth() / scale),
            (int) (pageFormat.getImageableHeight() / scale));

        // Es una página nueva...
        if (pageIndex > _currentPage) {
            _currentPage = pageIndex;
            // The start of the new page is the old start plus the height actually used on the
            // previous page, which printView may have shortened to avoid cutting a line.
            _pageStartY += _pageEndY;
            _pageEndY = g2d.getClipBounds().getHeight();
        }

        // Trasladamos el punto 0,0 del Graphics a la coordenada de inicio de la
        // página.
        g2d.translate(g2d.getClipBounds().getX(), g2d.getClipBounds().getY());

        // Marcamos el área de interseccion con el trozo de documento que hay
        // disponible en esta página.
        final Rectangle allocation =
            new Rectangle(0, (int) -_pageStartY,
                (int) _jeditorPane.getMinimumSize().getWidth(),
                (int) _jeditorPane.getPreferredSize().getHeight());

        // Pintamos las vistas que caen dentro de la página.
        if (printView(g2d, allocation, rootView)) {
            return PAGE_EXISTS;
        } else {
            // When nothing remains to print, the state is reset so the same instance can print the
            // document again from page 0.
            _pageStartY = 0;
            _pageEndY = 0;
            _currentPage = -1;
            return NO_SUCH_PAGE;
        }
    }

    /**
     * Walks the view tree; leaf views wholly inside the clip, or taller than the clip and crossing
     * it, are painted. Returns whether the last leaf visited ends at or below the clip top, which
     * means content remains for this page.
     */
    private boolean printView(final Graphics2D graphics2D, final Shape allocation,
        final View view) {
        boolean pageExists = false;
        final Rectangle clipRect = graphics2D.getClipBounds();
        if (view.getViewCount() > 0) {
            for (int i = 0; i < view.getViewCount(); i++) {
                final Shape childAllocation = view.getChildAllocation(i, allocation);
                if (childAllocation != null) {
                    // Each child overwrites the result, so only the last child with an allocation
                    // decides it.
                    pageExists = printView(graphics2D,
                            childAllocation, view.getView(i));
                }
            }
        } else {
            if (allocation.getBounds().getMaxY() >= clipRect.getY()) {
                pageExists = true;
                // A leaf taller than a whole page can never fit, so it is painted clipped rather
                // than moved forward forever.
                if ((allocation.getBounds().getHeight() > clipRect.getHeight())
                    && allocation.intersects(clipRect)) {
                    view.paint(graphics2D, allocation);
                } else {
                    if (allocation.getBounds().getY() >= clipRect.getY()) {
                        if (allocation.getBounds().getMaxY()
                                <= clipRect.getMaxY()) {
                            view.paint(graphics2D, allocation);
                        } else {
                            // A leaf that starts on this page but runs past the bottom is not
                            // painted; the page end is pulled up to its top so the next page
                            // starts with it.
                            if (allocation.getBounds().getY() < _pageEndY) {
                                _pageEndY = allocation.getBounds().getY();
                            }
                        }
                    }
                }
            }
        }
        return pageExists;
    }
}
