package org.obbelix.contestmanager;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.io.PrintWriter;

import org.obbelix.util.DrawUtils;

/**
 * Class to show national champions for the Contest Manager application
 */

//==============================================================================
//                       >>>>> NATIONAL CHAMPIONS VIEW <<<<<
//==============================================================================

/* package */ class NationalChampionsView
{

	// LOCAL CONSTANTS
	//	=================
	static final int BORDER = 20; // pixels
	/**
	 * Column widths. A qualified row uses Place, Contestant and Number, then prints total points
	 * at the next column start.
	 */
	static final int PLACE_WIDTH = 50; // pixels
	static final int NAME_WIDTH = 250; // pixels
	static final int ENTRY_WIDTH = 200; // pixels
	static final int ENTRY_HEIGHT = 20; // pixels
	static final int TOTAL_WIDTH = 80; // pixels
	

	//
	//--------------------------------------------------------------------------
	// NationalChampionsView.draw:
	//--------------------------------------------------------------------------
	
	/* package */ static Dimension draw(Graphics g, Contest contest)
	{
		// local variables
		//	==================
		int y = 25;
		
		// start page
		//	============
		size.setSize(BORDER + PLACE_WIDTH + NAME_WIDTH + 4*ENTRY_WIDTH + BORDER, y); // dummy size
		
		// draw page
		//	===========
		// labels
		y = drawLabels(g, contest, y);
				
		// contestant scores
		g.setFont(g.getFont().deriveFont(Font.PLAIN));
		// Rows must come grouped by division, because drawData adds a header whenever the division
		// differs from the row before.
		contest.sortByNationalChampions();
		y = drawData(g, contest, y);
		
		// end page
		//	==========
		size.height = y;
		// Returns the shared static size, overwritten on every call. Width is always
		// 20+50+250+4*200+20 = 1140.
		return size;
	} // End NationalChampionsView.draw

	
	
	//
	//--------------------------------------------------------------------------
	// NationalChampionsView.drawLabels:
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
		g.drawString(contest.toString() + " National Champions", x, y);
		
		// The title-to-labels gap; with a starting y of 25, the labels sit at 55.
		y += 30; // line between title and fields
		
		// field labels
		//	===============
		g.setFont(g.getFont().deriveFont(Font.BOLD, 14f));

		// place label
		g.drawString("Place", x, y);

		// name label
		x += PLACE_WIDTH;
		g.drawString("Contestant", x, y);
		
		// NAR number label
		x += NAME_WIDTH;
		g.drawString("Number", x, y);
		
		// total score label
		x += ENTRY_WIDTH;
		g.drawString("Total Points", x, y);

		// line
		x += TOTAL_WIDTH;
		y += 5;
		// The rule runs from x = 20+50+250+200+80 = 600 back to the left border, 5 px below the
		// labels.
		g.drawLine(x, y, BORDER, y);
		
		// adjust vertical position
		y += ENTRY_HEIGHT;
	
		return y;
	} // End NationalChampionsView.drawLabels

	
	
	//
	//--------------------------------------------------------------------------
	// NationalChampionsView.drawData:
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
		// -1 means no division yet, so the first qualified contestant always gets a header.
		int currentDivision = -1;
		
		// list contestants
		//	==================
		for (int i = 0; i < contest.getNumContestants(); i++)
		{
			contestant = contest.getContestant(i);
			// Only qualified contestants are drawn. A division with none of them gets no header,
			// because the header is drawn inside this check.
			if (contestant.isNationalQualified())
			{
				// division header
				if (contestant.getDivision() != currentDivision)
				{
					// Blank row before every division header except the first.
					if (currentDivision != -1) y += ENTRY_HEIGHT;
					currentDivision = contestant.getDivision();
					g.setFont(g.getFont().deriveFont(Font.BOLD));
					g.drawString(Division.NAME[currentDivision], BORDER, y);
					g.setFont(g.getFont().deriveFont(Font.PLAIN));
					y += ENTRY_HEIGHT;
				}
				
				// place
				x = BORDER;
				// The place comes from the contestant and is not recounted here, unlike section
				// places below.
				g.drawString(Integer.toString(contestant.getNationalPlace()), x, y);
				x += PLACE_WIDTH;

				// name
				g.drawString(contestant.toString(), x, y);
				x += NAME_WIDTH;
				
				// NAR number
				g.drawString(contestant.getNarNumber(), x, y);
				x += ENTRY_WIDTH;
				
				// total points
				g.drawString(Integer.toString(contestant.getTotalPoints()), x, y);
				
				y += ENTRY_HEIGHT;
			}
		}
	
		return y;
	} // End NationalChampionsView.drawData


	
	//
	//--------------------------------------------------------------------------
	// NationalChampionsView.drawSections:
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
		Sections.sortByNationalChampions();
		y += ENTRY_HEIGHT;
		
		// header
		g.setFont(g.getFont().deriveFont(Font.BOLD));
		g.drawString("Sections", BORDER, y);
		g.setFont(g.getFont().deriveFont(Font.PLAIN));
		y += ENTRY_HEIGHT;
		
		// list sections
		//	===============
		int lastPoints = -1;
		// Ties share a place and the next distinct total skips ahead by the number tied. For
		// example, totals 30, 30, 20 get places 1, 1, 3. Ties are detected only between
		// neighbouring rows, so the list must arrive ordered by total.
		int currentPlace = 0;
		int nextPlace = 1; // compensates for multiple sections/total points
		for (int i = 0; i < Sections.getNumSections(); i++)
		{
			// section entry
			section = Sections.getByIndex(i);
			// Only sections whose combined total is positive are listed and counted toward places.
			if (section.getPreNaramPoints() + section.getPoints() > 0)
			{

				// place
				if (section.getPreNaramPoints() +  section.getPoints() != lastPoints)
				{
					lastPoints = section.getPreNaramPoints() +  section.getPoints();
					currentPlace = nextPlace; // sets to the current position if points change
				}
				// Counts every listed section, tied or not, so the place after a tie skips ahead.
				nextPlace++;
								
				// place
				x = BORDER;
				g.drawString(Integer.toString(currentPlace), x, y);
				x += PLACE_WIDTH;
				
				// name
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
				// x is now 20+50+250+3*200 = 920. The total is right-aligned in 920..1000.
				x += ENTRY_WIDTH;
				
				// points
				DrawUtils.drawStringRight(g, Integer.toString(section.getPreNaramPoints() + section.getPoints()), x, y, TOTAL_WIDTH);
				y += ENTRY_HEIGHT;
			}
		}
			
		return y;
	} // End NationalChampionsView.drawSections


	
	//
	//--------------------------------------------------------------------------
	// NationalChampionsView.exportText:
	//--------------------------------------------------------------------------
	
	/**
	 * Prints the national champions to a text print stream, in tab-delimited format.
	 */
	
	/* package */ static void exportText(PrintWriter outStream, Contest contest)
	{
		// local variables
		//	==================
		Contestant contestant;
		int currentDivision = -1;

		//
		// title and label line
		//	======================
		outStream.print(contest);
		outStream.println(" National Champions");
		outStream.println();
		// Four tab-separated columns. Each qualified row writes place, name, NAR number and total
		// in that order.
		outStream.println("Place	Contestant	Number	Total Points");
		
		//
		// loop on each contestant
		//	=========================
		contest.sortByNationalChampions();
		for (int i = 0; i < contest.getNumContestants(); i++)
		{
			contestant = contest.getContestant(i);
			// Filters the same way as drawData, so a division with no qualified contestant gets no
			// header here either.
			if (contestant.isNationalQualified())
			{
				// division header
				if (contestant.getDivision() != currentDivision)
				{
					outStream.println();
					currentDivision = contestant.getDivision();
					outStream.println(Division.NAME[currentDivision]);
					outStream.println();
				}
				
				// place, name, NAR number, points
				outStream.print(contestant.getNationalPlace());
				outStream.print('\t');
				outStream.print(contestant);
				outStream.print('\t');
				outStream.print(contestant.getNarNumber());
				outStream.print('\t');
				outStream.println(contestant.getTotalPoints());
			}
		}
	} // NationalChampionsView.exportText

	

	//
	//--------------------------------------------------------------------------
	// NationalChampionsView.exportHtml:
	//--------------------------------------------------------------------------
	
	/**
	 * Prints the national champions to a print stream, in HTML format.
	 */
	
	/* package */ static void exportHtml(PrintWriter outStream, Contest contest)
	{
		// local variables
		//	==================
		Contestant contestant;
		int currentDivision = -1;

		//
		// title and label line
		//	======================
		outStream.println("<HTML>");
		outStream.println("<HEAD>");

			// title
			outStream.print("<TITLE>");
				outStream.print(contest);
				outStream.print(" National Champions");
			outStream.println("</TITLE>");

		outStream.println("</head>");

		outStream.println("<BODY>");
		
			// heading
			outStream.print("<H1>");
				outStream.print(contest);
				outStream.print(" National Champions");
			outStream.println("</H1>");
			
			// table
			outStream.println("<P/>");
			outStream.println("<TABLE BORDER='1'>");
			
				// column headings
				outStream.println("<tr><TH>Place</th><TH>Contestant</th><TH>Number</th><TH>Total Points</th></tr>");
		
				//
				// loop on each contestant
				//	=========================
				contest.sortByNationalChampions();
				for (int i = 0; i < contest.getNumContestants(); i++)
				{
					contestant = contest.getContestant(i);
					if (contestant.isNationalQualified())
					{
						// division header
						if (contestant.getDivision() != currentDivision)
						{
							// A division header is a single heading cell on its own row, not
							// spanning the four columns.
							outStream.print("<tr><th>");
							currentDivision = contestant.getDivision();
							outStream.print(Division.NAME[currentDivision]);
							outStream.println("</th></tr>");
						}
						
						// place, name, NAR number, points
						outStream.print("<tr><td>");
							outStream.print(contestant.getNationalPlace());
						outStream.print("</td><td>");
							outStream.print(contestant);
						outStream.print("</td><td>");
							outStream.print(contestant.getNarNumber());
						outStream.print("</td><td>");
							outStream.print(contestant.getTotalPoints());
						outStream.print("</td>");
						outStream.println("</tr>");
					}
				}
							
			outStream.println("</TABLE>");
					
		outStream.println("</BODY>");
		outStream.println("</HTML>");
	} // NationalChampionsView.exportHtml

	

	/* package */ static Dimension size = new Dimension();

} // End NationalChampionsView
