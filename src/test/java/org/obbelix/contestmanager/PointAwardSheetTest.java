/*
 * Draws the point award sheet of a one-event contest onto a white 2000 by 1000 image and checks
 * that no non-white pixel lies at or right of the width that draw returns.
 */
package org.obbelix.contestmanager;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/**
 * View > Point Award Sheet: the size it reports, which the screen scrolls and the print scales
 * by, holds everything it draws.
 */
class PointAwardSheetTest
{
    @Test
    void oneEventSheetIsWhole() throws Exception
    {
        ContestFrame frame = TestSupport.start();
        Contest contest = StandingsExportTest.spotLandingContest("");
        BufferedImage image = new BufferedImage(2000, 1000, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 2000, 1000);
        g.setColor(Color.BLACK);
        g.setFont(frame.getPanel().getFont());
        Dimension[] size = new Dimension[1];

        // The array holds the size because the lambda cannot assign a local; the Dimension is
        // copied on the event thread.
        TestSupport.onEdt(() -> size[0] = new Dimension(PointAwardView.draw(g, contest)));

        // Columns are scanned left to right, so right ends as the largest x holding any drawn
        // pixel, or 0 if nothing was drawn.
        int right = 0;
        for (int x = 0; x < 2000; x++)
            for (int y = 0; y < 1000; y++)
                if (image.getRGB(x, y) != Color.WHITE.getRGB())
                    right = x;
        assertTrue(right < size[0].width, "drawn to x " + right + ", width " + size[0].width);
    }
}
