/*
 * Only ACTIVATED events are handled, so hovering over a link (ENTERED or EXITED) does nothing.
 */
package org.obbelix.contestmanager;

import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

/**
 * Follows an activated link in a non-editable JEditorPane: frame links through the document,
 * other links by loading the page into the pane.
 */
class Hyperactive implements HyperlinkListener
{
    public void hyperlinkUpdate(HyperlinkEvent e)
    {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
        {
            // The source is cast to JEditorPane, and for frame links its document is cast to
            // HTMLDocument, which then handles the frame target itself.
            JEditorPane pane = (JEditorPane) e.getSource();
            if (e instanceof HTMLFrameHyperlinkEvent)
            {
                HTMLDocument doc = (HTMLDocument) pane.getDocument();
                doc.processHTMLFrameHyperlinkEvent((HTMLFrameHyperlinkEvent) e);
            }
            else
            {
                try
                {
                    pane.setPage(e.getURL());
                }
                catch (IOException ioe)
                {
                    // If loading fails, the pane keeps its current page and only a line goes to
                    // standard output.
                    System.out.println("Error following link " + e.getURL());
                }
            }
        }
    }
}
