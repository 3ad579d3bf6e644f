package org.obbelix.contestmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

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
        assertEquals(3, vista.getNumberOfPages());
        assertEquals(1.0, vista.getScaleY());

        // twice as wide as the page: scaled by one half, so the same height fits on two pages
        vista.setSize((int) (2 * format.getImageableWidth()), (int) (2.5 * pageHeight));
        vista.scaleToFitX();
        assertEquals(0.5, vista.getScaleY(), 1e-9);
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
        assertEquals(Printable.NO_SUCH_PAGE, vista.getPrintable(2).print(g, format, 2));
    }
}
