/*
 * Checks how JComponentVista splits a drawn extent into printed pages. The tests cover the page
 * count from the extent's height and vertical scale, where a known row of a ruled drawing lands on
 * page 1, the page count following growth of the shown standings, and, with one event per page,
 * each event's page starting its heading at the same height. The first test drives the vista with
 * a plain ruled panel; the others use the frame's own panel and vista after switching to the
 * Standings view.
 */
package org.obbelix.contestmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;
import org.obbelix.event.EventInfo;
import org.obbelix.event.Flight;

/**
 * Print paging of a drawn extent taller than one page.
 */
class JComponentVistaTest
{
    /** Draws a black line across every 100th row of the drawing. */
    private static class Ruled extends JPanel
    {
        private static final long serialVersionUID = 1L;

        @Override
        protected void paintComponent(Graphics g)
        {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 2000, 3000);
            g.setColor(Color.BLACK);
            for (int y = 0; y < 3000; y += 100)
            {
                // Rules every multiple of 100 from 0 to 2900, so a printed pixel can be matched to
                // a known drawing row.
                g.drawLine(0, y, 2000, y);
            }
        }
    }

    @Test
    void pagesFollowTheDrawnExtentAndScale() throws Exception
    {
        PageFormat format = new PageFormat();
        Ruled panel = new Ruled();
        panel.setSize(2000, 3000);
        JComponentVista vista = new JComponentVista(panel, format);
        double pageHeight = format.getImageableHeight();

        vista.setSize((int) format.getImageableWidth(), (int) (2.5 * pageHeight));
        // At scale 1.0, an extent 2.5 pages tall takes 3 pages, the last one half full.
        assertEquals(3, vista.getNumberOfPages());
        assertEquals(1.0, vista.getScaleY());

        // twice as wide as the page: scaled by one half, so the same height fits on two pages
        vista.setSize((int) (2 * format.getImageableWidth()), (int) (2.5 * pageHeight));
        vista.scaleToFitX();
        assertEquals(0.5, vista.getScaleY(), 1e-9);
        // The extent, 2.5 * 648 = 1620 high, becomes 810 high at scale 0.5, which needs ceil(810 /
        // 648) = 2 pages.
        assertEquals(2, vista.getNumberOfPages());

        // page 1 starts at drawing row pageHeight / scale = 1296 (page height 648); the ruled row
        // 1400 lands (1400 - 1296) * 0.5 = 52 below the imageable top, row 1376 is blank
        BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(),
            BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        assertEquals(Printable.PAGE_EXISTS, vista.getPrintable(1).print(g, format, 1));
        int top = (int) format.getImageableY();
        int x = (int) format.getImageableX() + 10;
        assertEquals(Color.BLACK.getRGB(), image.getRGB(x, top + 52));
        assertEquals(Color.WHITE.getRGB(), image.getRGB(x, top + 40));
        // Page 2 would start at drawing row 2 * 1296 = 2592, past the 1620-high extent, so it does
        // not exist.
        assertEquals(Printable.NO_SUCH_PAGE, vista.getPrintable(2).print(g, format, 2));
    }

    @Test
    void flightsAddedToTheShownStandingsReachScrollAndPrint() throws Exception
    {
        Contest contest = StandingsExportTest.spotLandingContest("");
        // Sixty more contestants are added while the standings are shown, so the panel must grow
        // beyond its first painted height.
        for (int i = 0; i < 60; i++)
        {
            FlightDataScoringTest.addContestant(contest, "C" + i, "" + (2000 + i));
        }
        ContestFrame frame = contest.getFrame();
        ContestPanel panel = frame.getPanel();
        Graphics g = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).getGraphics();
        TestSupport.click(frame, "Standings");
        // The first paint happens before any of the new flights exist.
        TestSupport.onEdt(() -> panel.paintComponent(g));

        for (int i = 1; i <= 60; i++)
        {
            // Each contestant from index 1 to 60 gets one flight in event 0 with a distance of 5.
            FlightDataScoringTest.enter(contest, contest.getContestant(i), 0, Flight.newFlight(29),
                items -> items.getDistanceText().setText("5"));
        }
        TestSupport.onEdt(() -> panel.paintComponent(g));
        // An empty event-thread task returns only after tasks already queued by the paint have
        // run, so any resize they posted is done before the sizes are read.
        TestSupport.onEdt(() -> { });

        JComponentVista vista = frame.getVista();
        int height = panel.getPreferredSize().height;
        assertEquals(height, panel.getHeight());
        // The expected count is the panel height times the scale divided by the imageable page
        // height, rounded up, so it must follow the panel's new height.
        assertEquals((int) Math.ceil(height * vista.getScaleY() / vista.getPageFormat().getImageableHeight()),
            vista.getNumberOfPages());
    }

    @Test
    void oneEventPerPagePrintsEveryEventAtThePrintScale() throws Exception
    {
        // Set through a static call, so the setting stays on after this test.
        Preferences.setOneEventPerPage(true);
        Contest contest = StandingsExportTest.spotLandingContest("");
        // Two events join the spot-landing contest; the three pages asserted below come one per
        // event.
        contest.addEvent(new EventInfo(9, 0, 0f, 0, false, 0, 0, 0, 0));
        contest.addEvent(new EventInfo(11, 0, 0f, 0, false, 0, 0, 0, 0));
        ContestFrame frame = contest.getFrame();
        TestSupport.click(frame, "Standings");
        TestSupport.onEdt(() -> frame.getPanel().paintComponent(
            new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).getGraphics()));

        // File > Print. With no printer here the print thread's dialog only says so; the count is
        // read before that, as the job reads it, and the wait keeps the message from later tests.
        TestSupport.clearMessages();
        TestSupport.click(frame, "Print...");
        // The empty task waits until the work the Print click queued on the event thread has run.
        TestSupport.onEdt(() -> { });
        JComponentVista vista = frame.getVista();
        assertEquals(3, vista.getNumberOfPages());
        // Waits up to 200 times 50 ms, about ten seconds, for the print thread's message.
        for (int i = 0; i < 200 && TestSupport.lastMessage() == null; i++)
        {
            Thread.sleep(50);
        }
        assertNotNull(TestSupport.lastMessage());

        // every page starts with its event's heading where the first does (to a pixel of rounding)
        PageFormat format = vista.getPageFormat();
        // Holds, for each page, the first row at or below the imageable top that has any non-white
        // pixel.
        int[] firstInk = new int[3];
        for (int page = 0; page < 3; page++)
        {
            BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(),
                BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            // The image is filled white first, because inked counts every non-white pixel as ink.
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            assertEquals(Printable.PAGE_EXISTS, vista.getPrintable(page).print(g, format, page));
            int y = (int) format.getImageableY();
            while (y < image.getHeight() && !inked(image, y))
            {
                y++;
            }
            firstInk[page] = y;
        }
        assertEquals(firstInk[0], firstInk[1], 1);
        assertEquals(firstInk[0], firstInk[2], 1);
    }

    private static boolean inked(BufferedImage image, int y)
    {
        // Scans the whole row, margins included, and returns at the first non-white pixel.
        for (int x = 0; x < image.getWidth(); x++)
        {
            if (image.getRGB(x, y) != Color.WHITE.getRGB())
            {
                return true;
            }
        }
        return false;
    }
}
