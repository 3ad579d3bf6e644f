package org.obbelix.contestmanager;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

import javax.swing.JComponent;

/**
 * Prints a component's drawing on as many pages as its drawn extent needs. Page k shows the
 * drawing from y = k * imageableHeight / scaleY, translated to the imageable origin and scaled.
 */
public class JComponentVista implements Pageable
{
	public JComponentVista(JComponent component, PageFormat pageFormat)
	{
		this.component = component;
		this.pageFormat = pageFormat;
	}

	/**
	 * Set the drawn extent, which page count and clipping use.
	 */
	public void setSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	/**
	 * Scale so that the drawn width fills the imageable width, with the same factor for y.
	 */
	public void scaleToFitX()
	{
		if (width > 0)
		{
			scaleX = pageFormat.getImageableWidth() / width;
			scaleY = scaleX;
		}
	}

	public double getScaleY()
	{
		return scaleY;
	}

	public PageFormat getPageFormat()
	{
		return pageFormat;
	}

	public void setPageFormat(PageFormat pageFormat)
	{
		this.pageFormat = pageFormat;
	}

	public int getNumberOfPages()
	{
		return Math.max(1, (int) Math.ceil(height * scaleY / pageFormat.getImageableHeight()));
	}

	public PageFormat getPageFormat(int pageIndex)
	{
		return pageFormat;
	}

	public Printable getPrintable(int pageIndex)
	{
		return new Printable()
		{
			public int print(Graphics g, PageFormat format, int index)
			{
				if (index >= getNumberOfPages())
				{
					return NO_SUCH_PAGE;
				}
				Graphics2D g2 = (Graphics2D) g;
				double pageHeight = format.getImageableHeight();
				g2.translate(format.getImageableX(), format.getImageableY());
				g2.clipRect(0, 0, (int) Math.ceil(format.getImageableWidth()), (int) Math.ceil(pageHeight));
				g2.translate(0, -index * pageHeight);
				g2.scale(scaleX, scaleY);
				g2.clipRect(0, 0, width, height);
				component.print(g2);
				return PAGE_EXISTS;
			}
		};
	}

	private JComponent component;
	private PageFormat pageFormat;
	private int width;
	private int height;
	private double scaleX = 1.0;
	private double scaleY = 1.0;
}
