/*
 * Opens the help frame, waits for its page to load and follows an in-page link by firing a
 * hyperlink event on the editor pane.
 */
package org.obbelix.contestmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;

import org.junit.jupiter.api.Test;

/**
 * Help > Help Topics shows the help page and follows its links.
 */
class HelpFrameTest
{
    @Test
    void helpPageLoadsAndFollowsALink() throws Exception
    {
        // A one-element array lets the event-thread lambda hand the new frame back to the test
        // thread.
        HelpFrame[] frame = new HelpFrame[1];
        TestSupport.onEdt(() -> frame[0] = new HelpFrame());
        JEditorPane pane = TestSupport.find(frame[0].getContentPane(), JEditorPane.class, null);
        // the page is read on a loader thread
        for (int i = 0; i < 100 && !pane.getText().contains("Contest menu"); i++)
        {
            Thread.sleep(100);
        }
        assertTrue(pane.getText().contains("Contest menu"));

        // The relative "#view" resolves against the loaded page, so following it changes only the
        // fragment within that document.
        URL link = new URL(pane.getPage(), "#view");
        TestSupport.onEdt(() -> pane.fireHyperlinkUpdate(
            new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, link)));
        assertEquals("view", pane.getPage().getRef());
        TestSupport.onEdt(frame[0]::dispose);
    }
}
