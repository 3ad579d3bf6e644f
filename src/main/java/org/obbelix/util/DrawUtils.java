/*
 * Static helpers that place a string in a box using the current font's metrics: centred, inset
 * five pixels from the left, or flush right at baseline y.
 */
package org.obbelix.util;

import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A collection of utilities to draw strings centered or aligned to a side.
 * 
 * @see org.obbelix.util.NumberUtils
 */
public class DrawUtils {

	public static void drawStringCenter(Graphics g, String string, int x, int y, int width, int height) {
		FontMetrics fm = g.getFontMetrics();
		int stringWidth = fm.stringWidth(string);
		int stringHeight = fm.getAscent();
		// Here y is the box bottom, so for height 20 and ascent 12 the baseline sits 4 pixels
		// above y.
		g.drawString(string, x + (width - stringWidth) / 2, y - (height - stringHeight) / 2);
	}

	public static void drawStringLeft(Graphics g, String string, int x, int y, int height) {
		FontMetrics fm = g.getFontMetrics();
		int stringHeight = fm.getAscent();
		g.drawString(string, x + 5, y - (height - stringHeight) / 2);
	}

	public static void drawStringRight(Graphics g, String string, int x, int y, int width) {
		FontMetrics fm = g.getFontMetrics();
		int stringWidth = fm.stringWidth(string);
		g.drawString(string, x + width - stringWidth, y);
	}
}
