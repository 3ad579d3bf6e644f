/*
 * Draws a plain points grid for a contest onto an AWT Graphics, with no header band, and exports
 * the same table as tab-separated text or HTML. draw calls drawLines first, which resets and sizes
 * the shared static Dimension d; then drawLabels fills the first row and drawData fills the
 * contestant rows, grouped by division. drawData and both exports reorder the contestant list
 * through sortByDivision. Event points that need a return are drawn in red.
 */
package org.obbelix.contestmanager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.io.PrintWriter;

import org.obbelix.util.DrawUtils;

class PointsView {
	
	/**
	 * Reset by each drawLines call and returned by draw as the same object.
	 */
	static Dimension d = new Dimension();

	final static int BORDER = 5;
	
	final static int NAME_WIDTH = 200;	
	
	final static int ENTRY_WIDTH = 125;
	
	final static int ENTRY_HEIGHT = 20;
		
	static Dimension draw (Graphics g, Contest c) {
				
		d = drawLines (g, c);
		drawLabels (g, c);
		int y = drawData (g, c);
		
		if (!c.isFAI() && !c.isHPR()) 
			drawSections (g, c, y);				
		
		return d;
	}
	
	/**
	 * Builds the same grid as the point award sheet, but it starts at y = 5, uses 125-pixel entry
	 * columns and reserves no rows for sections. Example: numCols = 4 and numRows = 10 give 710 by
	 * 210, with vertical lines at 5, 205, 330, 455, 580 and 705.
	 */
	static Dimension drawLines (Graphics g, Contest contest) {
		
		d.setSize (BORDER, BORDER);
		
		int numRows = contest.getNumRows();
		int numCols = contest.getNumCols() + 1; // +1 for total column
		
		int maxWidth = BORDER + NAME_WIDTH + (ENTRY_WIDTH * numCols) + BORDER;
		int maxHeight = BORDER + (ENTRY_HEIGHT * numRows) + BORDER;
		
		// Draw rows
		for (int i = 0; i <= numRows; i++) {
			g.drawLine (BORDER, d.height, maxWidth-BORDER, d.height);
			d.height += ENTRY_HEIGHT;
		}
		
		// Draw columns
		g.drawLine (d.width, BORDER, d.width, maxHeight-BORDER);
		
		d.width += NAME_WIDTH;
		for (int j = 0; j <= numCols; j++) {
			g.drawLine (d.width, BORDER, d.width, maxHeight-BORDER);
			d.width += ENTRY_WIDTH;
		}
		
		// The walk leaves d one step past the last lines, so the exact size replaces it.
		d.setSize (maxWidth, maxHeight);
		
		return d;
	}
	
	static void drawLabels (Graphics g, Contest contest) {	
		int x = BORDER;
		// Labels sit in the first row at y = 25, and data start a row later at 45; the number
		// column is headed Number for every contest type.
		int y = BORDER + ENTRY_HEIGHT;
		
		g.setFont (g.getFont().deriveFont(Font.BOLD));
		
		// Draw labels row
		DrawUtils.drawStringCenter (g, "Contestant", x, y, NAME_WIDTH, ENTRY_HEIGHT);
		x += NAME_WIDTH;
		
		DrawUtils.drawStringCenter (g, "Number", x, y, ENTRY_WIDTH, ENTRY_HEIGHT);
					
		for (int i = 0; i < contest.getNumEvents(); i++) {
			x += ENTRY_WIDTH;
			DrawUtils.drawStringCenter (g, contest.getEvent(i).toString(), x, y, ENTRY_WIDTH, ENTRY_HEIGHT);
		}
		x += ENTRY_WIDTH;
		DrawUtils.drawStringCenter (g, "Total Points", x, y, ENTRY_WIDTH, ENTRY_HEIGHT);	
		
		g.setFont (g.getFont().deriveFont(Font.PLAIN));
	}
	
	static int drawData (Graphics g, Contest contest) {
		int x = BORDER;
		int y = BORDER + ENTRY_HEIGHT + ENTRY_HEIGHT;
		
		int currentDivision = -1;
		
		contest.sortByDivision();
		
		// Print Contestant Results	
		for (int i = 0; i < contest.getNumContestants(); i++) {
			x = BORDER;
			Contestant contestant = contest.getContestant (i);
			
			if (contestant.getDivision() != currentDivision) {
				if (currentDivision != -1)  // Don't adjust at top of page
					y += ENTRY_HEIGHT;
				currentDivision = contestant.getDivision();		
				g.setFont (g.getFont().deriveFont(Font.BOLD));
				DrawUtils.drawStringLeft (g, Division.NAME[currentDivision], BORDER, y, ENTRY_HEIGHT);
				g.setFont (g.getFont().deriveFont(Font.PLAIN));
				y += ENTRY_HEIGHT;	
			}
			
			DrawUtils.drawStringLeft (g, contestant.toString(), x, y, ENTRY_HEIGHT);
			x += NAME_WIDTH;
			// The second column shows getNarNumber whatever the contest type.
			DrawUtils.drawStringCenter (g, contestant.getNarNumber(), x, y, ENTRY_WIDTH, ENTRY_HEIGHT);
			for (int j = 0; j < contest.getNumEvents(); j++) {					
				x += ENTRY_WIDTH;
				// Red applies only to this cell. Resetting to black after each one also leaves the
				// total and all later rows black, whatever colour g had before.
				if (contestant.getEvent(j).isReturnRequired())
					g.setColor (Color.red);
				DrawUtils.drawStringCenter (g, contestant.getEvent(j).toPointsString(), x, y, ENTRY_WIDTH, ENTRY_HEIGHT);
				g.setColor (Color.black);
			}
			x += ENTRY_WIDTH;
			DrawUtils.drawStringCenter (g, contestant.toPointsString(), x, y, ENTRY_WIDTH, ENTRY_HEIGHT);	
			
			y += ENTRY_HEIGHT;
		}
		
		return y;
	}
		
	static void drawSections (Graphics g, Contest contest, int y) {
		
	}

	/**
	 * Tab-separated form with the contest type on a second title line and no section column or
	 * section block; each division starts with a blank line and its name.
	 */
	static void exportText (PrintWriter outStream, Contest contest) {
		// Title row
		outStream.print (contest.getName());
		outStream.println (" Points");
		outStream.println (Contest.TYPE_NAME[contest.getType()]);
		outStream.println ();
		
		// Header row
		outStream.print ("Contestant\t");
		outStream.print ("Number");
		for (int j = 0; j < contest.getNumEvents(); j++) {
			outStream.print ('\t');
			outStream.print (contest.getEvent(j));
		}
		outStream.println ("\tTotal");
		
		// Generate and print contestant results
		int currentDivision = -1;
		
		contest.sortByDivision();
		for (int i = 0; i < contest.getNumContestants(); i++) {
			Contestant contestant = contest.getContestant (i);
			if (contestant.getDivision() != currentDivision) {
				currentDivision = contestant.getDivision();
				outStream.println ();
				outStream.println (Division.NAME[currentDivision]);
			}
			outStream.print (contestant.getName());
			outStream.print ('\t');
			outStream.print (contestant.getNarNumber());
			for (int j = 0; j < contest.getNumEvents(); j++) {
				outStream.print ('\t');
				outStream.print (contestant.getEvent(j).toPointsString());
			}
			outStream.print ('\t');
			outStream.println (contestant.toPointsString());			
		}
		outStream.println ();			
	}
		
	/**
	 * HTML form of exportText, without the type line. Each header and row print closes the
	 * previous cell before opening the next.
	 */
	static void exportHtml (PrintWriter outStream, Contest contest) {
		// Title row
		outStream.println("<HTML>");
		outStream.println("<HEAD>");
		outStream.println("<TITLE>");
		outStream.print(contest);
		outStream.print(" Points");
		outStream.println("</TITLE>");
		outStream.println("</head>");
		outStream.println("<BODY>");
		outStream.print("<H1>");
		outStream.print(contest);
		outStream.print(" Points");
		outStream.println("</H1>");
		
		// Header row
		outStream.println("<P/>");	
		outStream.println("<TABLE BORDER='1'>"); // start table - 1 wide border
		outStream.print("<TH>Contestant</th>"); // header row		
		outStream.print("<th>Number"); // header row			
		for (int j = 0; j < contest.getNumEvents(); j++) {			
			outStream.print("</th><TH>");
			outStream.print(contest.getEvent(j));
		}
		outStream.println("</th><TH>Total</th></tr>");
		
		// Generate and print contestant results
		int currentDivision = -1;
		
		contest.sortByDivision();
		for (int i = 0; i < contest.getNumContestants(); i++) {
			Contestant contestant = contest.getContestant (i);
			if (contestant.getDivision() != currentDivision) {
				currentDivision = contestant.getDivision();				
				outStream.print("<tr><TH>");
				outStream.print(Division.NAME[currentDivision]);
				outStream.println("</th></TR>");
			}					
			outStream.print("<tr><TD>");
			outStream.print(contestant.getName());			
			outStream.print("</td><TD>");
			outStream.print(contestant.getNarNumber());			
			for (int j = 0; j < contest.getNumEvents(); j++) {
				outStream.print("</td><TD>");
				outStream.print(contestant.getEvent(j).toPointsString());
			}
			outStream.print("</td><TD>");
			outStream.print(contestant.toPointsString());
			outStream.println("</td></TR>");					
		}					
					
		outStream.println("</TABLE>"); // end table
		
		outStream.println("</BODY>");
		outStream.println("</HTML>");
	}
}
