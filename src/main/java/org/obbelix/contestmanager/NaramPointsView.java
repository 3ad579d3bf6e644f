/*
 * Produces a points summary for one contest, either painted onto a Graphics by draw or written out
 * as tab-delimited text or HTML by exportText and exportHtml. draw calls drawLabels, drawData and
 * drawSections in that order. It passes the vertical baseline y through each call, and each
 * returns the y below its last row. Contestant rows are grouped by division after
 * contest.sortByDivision, and section rows follow after Sections.sortByName. The returned
 * Dimension is the shared static size field, so each draw call overwrites the one returned before.
 */
package org.obbelix.contestmanager;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.io.PrintWriter;

import org.obbelix.util.DrawUtils;

/**
 * Class to show data for the Contest Manager application
 */

//==============================================================================
//                        >>>>> NARAM POINTS VIEW <<<<<
//==============================================================================

/* package */ class NaramPointsView
{

	// LOCAL CONSTANTS
	//	=================
	static final int BORDER = 20; // pixels
	/**
	 * Width of the name column; the section-number column starts this far right of BORDER.
	 */
	static final int NAME_WIDTH = 200; // pixels
	/**
	 * Step between the section, pre-NARAM, NARAM and total columns; draw reserves four of these in
	 * the page width, giving 20 + 200 + 500 + 20 = 740 pixels.
	 */
	static final int ENTRY_WIDTH = 125; // pixels
	/**
	 * Row height, added to y after every row and used as the blank gap before group headings.
	 */
	static final int ENTRY_HEIGHT = 20; // pixels
	/**
	 * Width passed to DrawUtils.drawStringRight for the total column, and how far the header
	 * underline extends past the total column's left edge.
	 */
	static final int TOTAL_WIDTH = 80; // pixels
	

	//
	//--------------------------------------------------------------------------
	// NaramPointsView.draw:
	//--------------------------------------------------------------------------
	
	/* package */ static Dimension draw(Graphics g, Contest contest)
	{
		// local variables
		//	==================
		int y = 25;
		
		// start page
		//	============
		size.setSize(BORDER + NAME_WIDTH + 4*ENTRY_WIDTH + BORDER, y); // dummy size
		
		// draw page
		//	===========
		// labels
		y = drawLabels(g, contest, y);
				
		// contestant scores
		g.setFont(g.getFont().deriveFont(Font.PLAIN));
		// Sorting must come before drawData, because a division heading is drawn only when the
		// division differs from the previous row; unsorted, one division could get several
		// headings.
		contest.sortByDivision();
		y = drawData(g, contest, y);
		
		// sections
		y = drawSections(g, contest, y);
		
		// end page
		//	==========
		size.height = y;
		// Height is the y after the last section row, so it grows with the number of contestants,
		// divisions and listed sections.
		return size;
	} // End NaramPointsView.draw

	
	
	//
	//--------------------------------------------------------------------------
	// NaramPointsView.drawLabels:
	//--------------------------------------------------------------------------
	
	/**
	 * Draws the labels for the top line of the view
	 */
	
	/* package */ static int drawLabels(Graphics g, Contest contest, int y)
	{
		// local variables
		//	==================
		int x = BORDER;

		// title
		//	=======
		g.setFont(g.getFont().deriveFont(Font.BOLD, 18f));
		// When called from draw, the title baseline is y = 25.
		g.drawString(contest.toString() + " Points Summary", x, y);
		
		// From draw, the labels land at baseline 55.
		y += 30; // line between title and fields
		
		// field labels
		//	===============
		g.setFont(g.getFont().deriveFont(Font.BOLD, 14f));

		// name label
		g.drawString("Contestant", x, y);
		
		// section number label
		x += NAME_WIDTH;
		// Label x positions are 20, 220, 345, 470 and 595, the same offsets drawData and
		// drawSections use for their cells.
		g.drawString("NAR - Section", x, y);
		
		// pre-naram points
		x += ENTRY_WIDTH;
		g.drawString("Pre-NARAM", x, y);
		
		// naram points
		x += ENTRY_WIDTH;
		g.drawString("NARAM", x, y);
		
		// total score label
		x += ENTRY_WIDTH;
		g.drawString("Total Points", x, y);

		// line
		x += TOTAL_WIDTH;
		// x is now 675, so the underline runs from there back to BORDER, 5 pixels below the labels
		// (y = 60 from draw); the method then returns 80, the first data baseline.
		y += 5;
		g.drawLine(x, y, BORDER, y);
		
		// adjust vertical position
		y += ENTRY_HEIGHT;
	
		return y;
	} // End NaramPointsView.drawLabels

	
	
	//
	//--------------------------------------------------------------------------
	// NaramPointsView.drawData:
	//--------------------------------------------------------------------------
	
	/**
	 * Draws the data
	 */
	
	/* package */ static int drawData(Graphics g, Contest contest, int y)
	{
		// local variables
		//	==================
		Contestant contestant;
		int x = BORDER;
		// The first contestant's division can never equal -1 (it indexes Division.NAME), so the
		// first row always gets a heading.
		int currentDivision = -1;
		
		// list contestants
		//	==================
		for (int i = 0; i < contest.getNumContestants(); i++)
		{
			contestant = contest.getContestant(i);
			
			// division header
			if (contestant.getDivision() != currentDivision)
			{
				// Adds a blank row between division groups but not above the first one.
				if (currentDivision != -1) y += ENTRY_HEIGHT;
				currentDivision = contestant.getDivision();
				g.setFont(g.getFont().deriveFont(Font.BOLD));
				g.drawString(Division.NAME[currentDivision], BORDER, y);
				// Headings are bold and rows plain; the size set in drawLabels (14) carries
				// through both derivations.
				g.setFont(g.getFont().deriveFont(Font.PLAIN));
				y += ENTRY_HEIGHT;
			}
			
			// name
			x = BORDER;
			g.drawString(contestant.toString(), x, y);
			x += NAME_WIDTH;
			
			// section
			g.drawString(contestant.getNumberAndSection(), x, y);
			x += ENTRY_WIDTH;
			
			// pre-naram points
			g.drawString(Integer.toString(contestant.getPreNaramPoints()), x, y);
			x += ENTRY_WIDTH;
			
			// naram points
			g.drawString(Integer.toString(contestant.getTotalPoints()), x, y);
			// x is now 595. The total column adds pre-NARAM points to getTotalPoints; for example,
			// 12 and 30 show 42.
			x += ENTRY_WIDTH;
			
			// total score
			DrawUtils.drawStringRight(g, Integer.toString(contestant.getPreNaramPoints() +  contestant.getTotalPoints()), x, y, TOTAL_WIDTH);
						
			// The loop advances y one row per contestant, including the first row of each division
			// after its heading.
			y += ENTRY_HEIGHT;
		}
	
		// drawSections starts from this baseline.
		return y;
	} // End NaramPointsView.drawData


	
	//
	//--------------------------------------------------------------------------
	// NaramPointsView.drawSections:
	//--------------------------------------------------------------------------
	
	/**
	 * Draws section points
	 */
	
	/* package */ static int drawSections(Graphics g, Contest contest, int y)
	{
		// local variables
		//	==================
		Section section;
		int x = BORDER;
		
		// draw header
		//	=============
		// divider
		Sections.sortByName();
		// Leaves one blank row between the last contestant and the Sections heading.
		y += ENTRY_HEIGHT;
		
		// header
		g.setFont(g.getFont().deriveFont(Font.BOLD));
		g.drawString("Sections", BORDER, y);
		g.setFont(g.getFont().deriveFont(Font.PLAIN));
		y += ENTRY_HEIGHT;
		
		// list sections
		//	===============
		for (int i = 0; i < Sections.getNumSections(); i++)
		{
			// section entry
			section = Sections.getByIndex(i);
			// Sections with neither pre-NARAM nor NARAM points above zero are skipped; for
			// example, 0 and 0 is skipped, but 0 and 5 is listed.
			if (section.getPreNaramPoints() > 0 || section.getPoints() > 0)
			{
				// name
				x = BORDER;
				g.drawString(section.getName(), x, y);
				x += NAME_WIDTH;
				
				// number
				g.drawString(Integer.toString(section.getNumber()), x, y);
				x += ENTRY_WIDTH;
				
				// pre-naram points
				g.drawString(Integer.toString(section.getPreNaramPoints()), x, y);
				x += ENTRY_WIDTH;
				
				// naram points
				g.drawString(Integer.toString(section.getPoints()), x, y);
				x += ENTRY_WIDTH;
				
				// points
				DrawUtils.drawStringRight(g, Integer.toString(section.getPreNaramPoints() + section.getPoints()), x, y, TOTAL_WIDTH);
				// y advances only for listed sections, so skipped ones leave no gap.
				y += ENTRY_HEIGHT;
			}
		}
			
		// Returned to draw as the final page height.
		return y;
	} // End NaramPointsView.drawSections


	
	//
	//--------------------------------------------------------------------------
	// NaramPointsView.exportText:
	//--------------------------------------------------------------------------
	
	/**
	 * Prints the NARAM points to a text print stream, in tab-delimited format.
	 */
	
	/* package */ static void exportText(PrintWriter outStream, Contest contest)
	{
		// local variables
		//	==================
		Contestant contestant;
		Section section;
		// Same -1 sentinel as drawData, so the first contestant always starts a division block.
		int currentDivision = -1;

		//
		// title and label line
		//	======================
		outStream.print(contest);
		outStream.println(" Points Summary");
		outStream.println();
		// Six tab-separated columns; contestant rows fill all six, while section rows leave NAR
		// Number empty.
		outStream.println("Contestant	NAR Number	Section	Pre-NARAM	NARAM	Total Points");
		
		//
		// loop on each contestant
		//	=========================
		contest.sortByDivision();
		// Same sort as draw, needed for the same division-change test.
		for (int i = 0; i < contest.getNumContestants(); i++)
		{
			contestant = contest.getContestant(i);
			
			// division header
			if (contestant.getDivision() != currentDivision)
			{
				// Every division name, the first included, is framed by blank lines.
				outStream.println();
				currentDivision = contestant.getDivision();
				outStream.println(Division.NAME[currentDivision]);
				outStream.println();
			}
			
			// name, NAR number, section number, points
			outStream.print(contestant);
			outStream.print('\t');
			// The drawn view shows getNumberAndSection in one column; here the NAR number and
			// section string are split into two.
			outStream.print(contestant.getNarNumber());
			outStream.print('\t');
			outStream.print(contestant.getSectionNumberString());
			outStream.print('\t');
			outStream.print(contestant.getPreNaramPoints());
			outStream.print('\t');
			outStream.print(contestant.getTotalPoints());
			outStream.print('\t');
			// Both getters are added as ints before printing, so the column holds their sum.
			outStream.println(contestant.getPreNaramPoints() +  contestant.getTotalPoints());
		}
		
		// sections
		//	==========
		// heading
		outStream.println();
		outStream.println("Sections");
		outStream.println();
		// Sections are re-sorted by name before listing, just as drawSections does.
		Sections.sortByName();
		
		// list sections
		for (int i = 0; i < Sections.getNumSections(); i++)
		{
			// section entry
			section = Sections.getByIndex(i);
			// Same filter as drawSections: listed only if either point value is positive.
			if (section.getPreNaramPoints() > 0 || section.getPoints() > 0)
			{
				// name, empty NAR number, number, points
				outStream.print(section.getName());
				// Two tabs in a row leave the NAR Number column empty, so the section number lines
				// up under Section.
				outStream.print('\t');
				outStream.print('\t');
				outStream.print(section.getNumber());
				outStream.print('\t');
				outStream.print(section.getPreNaramPoints());
				outStream.print('\t');
				outStream.print(section.getPoints());
				outStream.print('\t');
				outStream.println(section.getPreNaramPoints() + section.getPoints());
			}
		}
				
	} // NaramPointsView.exportText

	

	//
	//--------------------------------------------------------------------------
	// NaramPointsView.exportHtml:
	//--------------------------------------------------------------------------
	
	/**
	 * Prints the NARAM points to a print stream, in HTML format.
	 */
	
	/* package */ static void exportHtml(PrintWriter outStream, Contest contest)
	{
		// local variables
		//	==================
		Contestant contestant;
		Section section;
		int currentDivision = -1;

		//
		// title and label line
		//	======================
		outStream.println("<HTML>");
		outStream.println("<HEAD>");

			// title
			outStream.print("<TITLE>");
				outStream.print(contest);
				outStream.print(" Points Summary");
			outStream.println("</TITLE>");

		outStream.println("</head>");

		outStream.println("<BODY>");
		
			// heading
			outStream.print("<H1>");
				outStream.print(contest);
				outStream.print(" Points Summary");
			outStream.println("</H1>");
			
			// table
			outStream.println("<P/>");
			// Contestant rows, division headings and section rows all share this single table.
			outStream.println("<TABLE BORDER='1'>");
			
				// column headings
				outStream.println("<tr><TH>Contestant</th><TH>NAR Number</th><TH>Section</th><TH>Pre-NARAM</th><TH>NARAM</th><TH>Total Points</th></tr>");
		
				//
				// loop on each contestant
				//	=========================
				contest.sortByDivision();
				// Sorting by division is required for the heading test below, as in drawData.
				for (int i = 0; i < contest.getNumContestants(); i++)
				{
					contestant = contest.getContestant(i);
					
					// division header
					if (contestant.getDivision() != currentDivision)
					{
						// A division heading is a row holding one header cell in the first column.
						outStream.print("<tr><TH>");
						currentDivision = contestant.getDivision();
						outStream.print(Division.NAME[currentDivision]);
						outStream.println("</th></TR>");
					}
					
					// name, NAR number, section number, points
					outStream.print("<tr><TD>");
						outStream.print(contestant);
					outStream.print("</td><TD>");
						outStream.print(contestant.getNarNumber());
					outStream.print("</td><TD>");
						// An empty section string is written as <BR/>, so the cell still has
						// content.
						if (contestant.getSectionNumberString().length() == 0)
							outStream.print("<BR/>");
						else
							outStream.print(contestant.getSectionNumberString());
					outStream.print("</td><TD>");
						outStream.print(contestant.getPreNaramPoints());
					outStream.print("</td><TD>");
						outStream.print(contestant.getTotalPoints());
					outStream.print("</td><TD>");
						// The last cell is the sum of pre-NARAM and NARAM points, as in the other
						// two outputs.
						outStream.print(contestant.getPreNaramPoints() +  contestant.getTotalPoints());
					outStream.println("</td></TR>");
				}
				
				// sections
				//	==========
				// heading
				outStream.print("<tr><TH>");
					outStream.print("Sections");
				outStream.println("</th></TR>");
				// Sections are ordered by name before the loop reads them by index.
				Sections.sortByName();
				
				// list sections
				for (int i = 0; i < Sections.getNumSections(); i++)
				{
					// section entry
					section = Sections.getByIndex(i);
					// Same positive-points filter as the text and drawn outputs.
					if (section.getPreNaramPoints() > 0 || section.getPoints() > 0)
					{
						// name, number, points
						outStream.print("<tr><TD>");
							outStream.print(section.getName());
						// The NAR Number cell holds only <BR/>, keeping the section number under
						// the Section heading.
						outStream.print("</td><TD><BR/>");
						outStream.print("</td><TD>");
							outStream.print(section.getNumber());
						outStream.print("</td><TD>");
							outStream.print(section.getPreNaramPoints());
						outStream.print("</td><TD>");
							outStream.print(section.getPoints());
						outStream.print("</td><TD>");
							outStream.print(section.getPreNaramPoints() + section.getPoints());
						outStream.println("</td></TR>");
					}
				}
				
			// The table is closed only after both the contestant and section loops.
			outStream.println("</TABLE>");
					
		outStream.println("</BODY>");
		outStream.println("</HTML>");
	} // NaramPointsView.exportHtml

	

	/* package */ static Dimension size = new Dimension();

} // End NaramPointsView
