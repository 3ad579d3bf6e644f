/*
 * Shows the current contest in one of several views, handing drawing, text export and HTML export
 * to a static view class chosen by the view code. Painting stores the extent that the view reports
 * and resizes the panel's preferred size and the frame's vista to match. Double clicks in the
 * results-style views become grid cells that open the frame's event, contestant or flight editors.
 */
package org.obbelix.contestmanager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

public class ContestPanel extends JPanel
	implements MouseMotionListener
{
	private static final long serialVersionUID = 2075750029497862256L;

	public static final int RESULTS = 0;
	public static final int POINTS = 1;
	public static final int STANDINGS = 2;
	public static final int RECORDS = 3;
	public static final int MEET_CHAMPIONS = 4;
	public static final int POINT_AWARD = 95;
	public static final int NARAM_POINTS = 96;
	public static final int NATIONAL_CHAMPIONS = 5;
	public static final int TARC_RESULTS = 6;
	public static final int TARC_STANDINGS = 7;

	ContestPanel(Contest contest, ContestFrame frame)
	{
		this.contest = contest;
		this.frame = frame;
		setBackground(Color.white);
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
			    if (evt.getClickCount() >= 2)
			    {
				processDoubleClick(evt);
			    }
			}
		});
	}

	public void mouseDragged(MouseEvent evt)
	{
	}

	public void mouseMoved(MouseEvent evt)
	{
	}

	/**
	 * Rows are 20 pixels tall below a 5-pixel margin, and event columns start at x=330 and are 125
	 * wide. A RESULTS click at (460, 65) gives row (65-5)/20 = 3 and column (460-330)/125 = 1.
	 * Clicks left of the first column give -1, the contestant name area. Other views ignore double
	 * clicks.
	 */
	void processDoubleClick(MouseEvent evt)
	{
	    int x = evt.getX();
	    int y = evt.getY();
	    if (getView() == RESULTS)
	    {
		y -= 5;
		y /= 20;
		x -= 330;
		if (x < 0) x = -1;
		else x /= 125;
	    }
	    else if (getView() == POINTS)
	    {
		y -= 5;
		y /= 20;

		x -= 330;
		if (x < 0) x = -1;
		else x /= 125;
	    }
	    else if (getView() == TARC_RESULTS)
	    {
		y -= 5;
		y /= 20;
		// The increment shifts every row below the header down by one, so a click on row 1 here
		// becomes display row 2 and never reaches the row 1 return below.
		if (y > 0) ++y;
		x -= 505;
		if (x < 0) x = -1;
		else x /= 100;
	    }
	    else return;

	    // Row 0 is the event header. Integer division truncates toward zero, so clicks in the top
	    // 5 pixels also land on this row.
	    if ((y == 0) && (x >= 0) && (x < contest.getNumEvents()))
	    {
		frame.doEditEvents(x);
		return;
	    }
	    if (y == 1) return;
	    // The contestant is looked up by display row before sortByName reorders the list, and its
	    // index is then found by identity, so the editors receive its position in name order. A
	    // column past the last event does nothing.
	    Contestant contestant = contest.getContestantByDisplayRow(y);
	    if (contestant != null)
	    {
		contest.sortByName();
		for (int i = 0; i < contest.getNumContestants(); i++)
		{
		    if (contest.getContestant(i) == contestant)
		    {
			if (x == -1) frame.doEditContestants(i);
			else if (x < contest.getNumEvents()) frame.doEditFlights(i, x);
			return;
		    }
		}
	    }
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// A view code that matches no case leaves the previous extent in place.
		switch (getView()) {
		case RESULTS:
			viewExtent = ResultsView.draw(g, contest);
			break;
		case POINTS:
			viewExtent = PointsView.draw(g, contest);
			break;
		case STANDINGS:
			viewExtent = StandingsView.draw(g, contest);
			break;
		case RECORDS:
			viewExtent = RecordsView.draw(g, contest);
			break;
		case POINT_AWARD:
			viewExtent = PointAwardView.draw(g, contest);
			break;
		case NARAM_POINTS:
			viewExtent = NaramPointsView.draw(g, contest);
			break;
		case MEET_CHAMPIONS:
			viewExtent = MeetChampionsView.draw(g, contest);
			break;
		case NATIONAL_CHAMPIONS:
			viewExtent = NationalChampionsView.draw(g, contest);
			break;
		case TARC_RESULTS:
		    viewExtent = TarcResultsView.draw(g, contest);
		    break;
		case TARC_STANDINGS:
		    viewExtent = TarcStandingsView.draw(g, contest);
		    break;
		}
		updateSize();
	}

	public void exportText(PrintWriter outStream)
	{
	    switch (getView()) {
	    case RESULTS:
		ResultsView.exportText(outStream, contest);
		break;
	    case POINTS:
		PointsView.exportText(outStream, contest);
		break;
	    case STANDINGS:
		StandingsView.exportText(outStream, contest);
		break;
	    case RECORDS:
		RecordsView.exportText(outStream, contest);
		break;
	    case POINT_AWARD:
		PointAwardView.exportText(outStream, contest);
		break;
	    case NARAM_POINTS:
		NaramPointsView.exportText(outStream, contest);
		break;
	    case MEET_CHAMPIONS:
		MeetChampionsView.exportText(outStream, contest);
		break;
	    case NATIONAL_CHAMPIONS:
		NationalChampionsView.exportText(outStream, contest);
		break;
	    case TARC_RESULTS:
		TarcResultsView.exportText(outStream, contest);
		break;
	    case TARC_STANDINGS:
		TarcStandingsView.exportText(outStream, contest);
		break;
	    }
	}

	public void exportRawText(PrintWriter outStream) throws IOException
	{
		contest.exportRawText(outStream);
	}

	public void exportHtml(PrintWriter outStream)
	{
	    switch (getView()) {
	    case RESULTS:
		ResultsView.exportHtml(outStream, contest);
		break;
	    case POINTS:
		PointsView.exportHtml(outStream, contest);
		break;
	    case STANDINGS:
		StandingsView.exportHtml(outStream, contest);
		break;
	    case RECORDS:
		RecordsView.exportHtml(outStream, contest);
		break;
	    case POINT_AWARD:
		PointAwardView.exportHtml(outStream, contest);
		break;
	    case NARAM_POINTS:
		NaramPointsView.exportHtml(outStream, contest);
		break;
	    case MEET_CHAMPIONS:
		MeetChampionsView.exportHtml(outStream, contest);
		break;
	    case NATIONAL_CHAMPIONS:
		NationalChampionsView.exportHtml(outStream, contest);
		break;
	    case TARC_RESULTS:
		TarcResultsView.exportHtml(outStream, contest);
		break;
	    case TARC_STANDINGS:
		TarcStandingsView.exportHtml(outStream, contest);
		break;
	    }
	}

	private void updateSize()
	{
		// Comparing with the preferred size means repeated paints stop resizing once the extent is
		// stable. The copied Dimension keeps the preferred size separate from the stored extent.
		if ((viewExtent == null) || !viewExtent.equals(getPreferredSize()))
		{
			getFrame().getVista().setSize(viewExtent.width, viewExtent.height);
			setPreferredSize(new Dimension(viewExtent));
			updateUI();
		}
	}

	public int getView()
	{
		return view;
	}

	public void setView(int view)
	{
		// Only a real change calls contest.update(), so setting the same view again skips it.
		if (view != this.view)
		{
			this.view = view;
			contest.update();
		}
	}

	public void setContest(Contest contest)
	{
		this.contest = contest;
		view = ContestPanel.RESULTS;
		// A zero preferred size makes the next paint's extent differ, which forces a resize for
		// the new contest. Item 0 of the menu at index 3 is selected to match the reset view.
		setPreferredSize(new Dimension(0, 0));
		JMenuBar bar = getFrame().getJMenuBar();
		JMenu viewMenu = bar.getMenu(3);
		viewMenu.getItem(0).setSelected(true);
	}

	private ContestFrame getFrame()
	{
		return frame;
	}

	private int view = RESULTS;
	private Dimension viewExtent;
	private Contest contest;
	private ContestFrame frame;
}
