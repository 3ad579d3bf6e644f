/*
 * Renders a contest's point award sheet onto an AWT Graphics, and writes the same standings as
 * tab-separated text or an HTML table. draw runs the steps in a fixed order. drawLines builds the
 * grid and sizes the shared static Dimension d, the header and labels fill the top band and first
 * row, and drawData fills contestant rows grouped by division. drawSections then lists sections
 * beneath them for contests that are neither FAI nor HPR. The altitude and records blocks start
 * side by side below the grid at d.height, and the taller of the two sets the returned height.
 * drawData and both exports reorder the contestants through sortByDivision.
 */
package org.obbelix.contestmanager;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.PrintWriter;

import org.obbelix.event.Constants;
import org.obbelix.event.EventData;
import org.obbelix.event.EventInfo;
import org.obbelix.event.Flight;
import org.obbelix.event.TrackingInfo;
import org.obbelix.util.DrawUtils;

class PointAwardView {
	
	/**
	 * Shared by every drawing step. drawLines resets and resizes it, and draw returns this same
	 * object, so a caller still holding an earlier result sees it change on the next draw.
	 */
	static Dimension d = new Dimension();

	final static int BORDER = 5;
	
	final static int NAME_WIDTH = 200;	
	
	final static int ENTRY_WIDTH = 100;
	
	final static int ENTRY_HEIGHT = 20;
	
	/**
	 * Height of the band above the grid that holds the title and contest details; the grid's first
	 * line is drawn at BORDER + HEADER_HEIGHT = 105.
	 */
	final static int HEADER_HEIGHT = 100;
		
	static Dimension draw (Graphics g, Contest c) {
				
		// drawLines returns d itself, so this assignment keeps the same object; after it, d holds
		// the full grid size that the later steps read.
		d = drawLines (g, c);
		drawHeader (g, c);
		drawLabels (g, c);
		int y = drawData (g, c);
		
		if (!c.isFAI() && !c.isHPR()) 
			drawSections (g, c, y);
		
		// Both blocks start from d.height, the grid's bottom edge, and each returns the y just
		// below its last line. They sit in separate columns at x = 5 and x = 305, so whichever is
		// taller decides the height.
		int altHeight = drawAltitudeData (g, c, d);
		int recordHeight = drawRecordsData (g, c, d);
		
		if (altHeight > recordHeight)
			d.height = altHeight;
		else 
			d.height = recordHeight;
		
		// The header title is centred across 1000 pixels from the border, wider than the grid of
		// a few events, and the signature lines and record column lie within it.
		d.width = Math.max (d.width, BORDER + 1000 + BORDER);
		
		return d;
	}
	
	static Dimension drawLines (Graphics g, Contest contest) {
		
		// The walk starts at the grid's top-left corner, 105 pixels down, below the header band.
		d.setSize (BORDER, HEADER_HEIGHT + BORDER);
		
		int numRows = contest.getNumRows();
		int numCols = contest.getNumCols() + 1; // +1 for total column
		
		// For NAR/ROC sheets the section list drawn by drawSections needs one row per competing
		// section, plus one blank row and one "Sections" heading row.
		if (!contest.isFAI() && !contest.isHPR()) {
			numRows +=  Sections.getNumSectionsCompeting() + 2; // extra rows for labels
		}
		
		// Example: numCols = 4 gives maxWidth = 5 + 200 + 400 + 5 = 610, and numRows = 10 gives
		// maxHeight = 5 + 200 + 100 + 5 = 310.
		int maxWidth = BORDER + NAME_WIDTH + (ENTRY_WIDTH * numCols) + BORDER;
		int maxHeight = BORDER + (ENTRY_HEIGHT * numRows) + HEADER_HEIGHT + BORDER;
		
		// Draw rows
		for (int i = 0; i <= numRows; i++) {
			// numRows + 1 lines bound numRows rows; the last lands at 105 + 20 * numRows, which is
			// maxHeight - BORDER (305 for 10 rows).
			g.drawLine (BORDER, d.height, maxWidth-BORDER, d.height);
			d.height += ENTRY_HEIGHT;
		}
		
		// Draw columns
		g.drawLine (d.width, HEADER_HEIGHT + BORDER, d.width, maxHeight-BORDER);
		
		// The loop's first line, at j = 0, is the name column's right edge at 205. numCols more
		// lines follow 100 apart, the last at maxWidth - BORDER (605 when numCols is 4).
		d.width += NAME_WIDTH;
		for (int j = 0; j <= numCols; j++) {
			g.drawLine (d.width, HEADER_HEIGHT + BORDER, d.width, maxHeight-BORDER);
			d.width += ENTRY_WIDTH;
		}
		
		// The walk has moved d one step past the last lines, so the exact outer size replaces it.
		d.setSize (maxWidth, maxHeight);
		
		return d;
	}
	
	/**
	 * Bold labels go in three columns at x = 5, 300 and 600 on rows y = 45, 65 and 85, under a
	 * title centred in a 1000-pixel box at y = 25. Then the font switches to plain and the contest
	 * values are written at x = 120 and 420. Bold and plain are both derived from whatever font g
	 * carries, so g is left in a plain font.
	 */
	static void drawHeader (Graphics g, Contest contest) {
		int x = BORDER;
		int y = BORDER + 20;
		
		g.setFont (g.getFont().deriveFont(Font.BOLD));
		DrawUtils.drawStringCenter (g, "NATIONAL ASSOCIATION OF ROCKETRY Point Award Sheet", x, y, 1000, 20);
		y += 20;
		
		g.drawString ("Contest Name:", x, y);
		y += 20;
		
		g.drawString ("Contest Location:", x, y);
		y += 20;
		
		g.drawString ("Contest Director:", x, y);
		
		int tempx = 300;
		int tempy = BORDER + 40;
		
		g.drawString ("Sanction Number:", tempx, tempy);
		tempy += 20;
		
		g.drawString ("Contest Type:", tempx, tempy);
		tempy += 20;
		
		g.drawString ("Contest Date:", tempx, tempy);
		
		tempx = 600;
		tempy = BORDER + 40;
		
		g.drawString ("Signatures:", tempx, tempy);
		tempx = 675;
		
		g.drawString ("_______________________ #_________", tempx, tempy);
		tempy += 20;
		
		g.drawString ("_______________________ #_________", tempx, tempy);
		tempy += 20;
		
		g.drawString ("_______________________ #_________", tempx, tempy);
		
		g.setFont (g.getFont ().deriveFont (Font.PLAIN));
		
		tempx = 120;
		tempy = BORDER + 40;
		
		g.drawString (contest.getName(), tempx, tempy);
		tempy += 20;
		
		g.drawString (contest.getLocation(), tempx, tempy);
		tempy += 20;
		
		g.drawString (contest.getContestDirector(), tempx, tempy);
		
		tempx = 420;
		tempy = BORDER + 40;
		
		g.drawString (contest.getSanctionNumber(), tempx, tempy);
		tempy += 20;
		
		// getType() is used directly as an index into TYPE_NAME, so it must lie within that array.
		g.drawString (Contest.TYPE_NAME[contest.getType()], tempx, tempy);
		tempy += 20;
		
		g.drawString (contest.getDate(), tempx, tempy);
		
	}
	
	/**
	 * Fills the first grid row at y = 125, one row below the grid top at 105. It writes the name
	 * column, then the number column headed by contest kind, then one 100-pixel column per event
	 * and a Total Points column.
	 */
	static void drawLabels (Graphics g, Contest contest) {	
		int x = BORDER;
		int y = BORDER + 120;
		
		g.setFont (g.getFont().deriveFont(Font.BOLD));
		
		// Draw labels row
		DrawUtils.drawStringCenter (g, "Contestant", x, y, NAME_WIDTH, ENTRY_HEIGHT);
		x += NAME_WIDTH;
		if (contest.isFAI()) { // FAI
			DrawUtils.drawStringCenter (g, "Number", x, y, ENTRY_WIDTH, ENTRY_HEIGHT);			
		}
		else { // NAR / ROC
			DrawUtils.drawStringCenter (g, "NAR - Section", x, y, ENTRY_WIDTH, ENTRY_HEIGHT);
		}
					
		for (int i = 0; i < contest.getNumEvents(); i++) {
			// x advances before each event, so the first event column starts at 305, just right of
			// the number column at 205.
			x += ENTRY_WIDTH;
			DrawUtils.drawStringCenter (g, contest.getEvent(i).toString(), x, y, ENTRY_WIDTH, ENTRY_HEIGHT);
		}
		x += ENTRY_WIDTH;
		DrawUtils.drawStringCenter (g, "Total Points", x, y, ENTRY_WIDTH, ENTRY_HEIGHT);	
		
		g.setFont (g.getFont().deriveFont (Font.PLAIN));
	}
	
	/**
	 * Writes contestant rows starting at y = 145, one row under the labels. It returns the y just
	 * below the last row, so drawSections continues from there.
	 */
	static int drawData (Graphics g, Contest contest) {
		int x = BORDER;
		int y = BORDER + 140;
		
		int currentDivision = -1;
		
		// Sorting keeps each division's contestants together, so each division gets a single
		// heading; it also reorders the contest's contestant list for later callers.
		contest.sortByDivision();
		
		// Print Contestant Results	
		for (int i = 0; i < contest.getNumContestants(); i++) {
			x = BORDER;
			Contestant contestant = contest.getContestant (i);
			
			// On each change of division a bold heading row is written, preceded by a blank row
			// except for the first. Example: divisions of 2 and 1 contestants give heading 145,
			// rows 165 and 185, blank 205, heading 225, row 245, and a return of 265.
			if (contestant.getDivision() != currentDivision) {
				if (currentDivision != -1)  {// Don't adjust at top of page
					y += ENTRY_HEIGHT;
				}
				currentDivision = contestant.getDivision();		
				g.setFont (g.getFont().deriveFont(Font.BOLD));
				DrawUtils.drawStringLeft (g, Division.NAME[currentDivision], BORDER, y, ENTRY_HEIGHT);
				g.setFont (g.getFont().deriveFont(Font.PLAIN));
				y += ENTRY_HEIGHT;	
			}
			
			DrawUtils.drawStringLeft (g, contestant.toString(), x, y, ENTRY_HEIGHT);
			x += NAME_WIDTH;
			DrawUtils.drawStringCenter (g, contestant.getNumberAndSection(), x, y, ENTRY_WIDTH, ENTRY_HEIGHT);
			for (int j = 0; j < contest.getNumEvents(); j++) {					
				x += ENTRY_WIDTH;				
				DrawUtils.drawStringCenter (g, contestant.getEvent(j).toPointsString(), x, y, ENTRY_WIDTH, ENTRY_HEIGHT);
			}
			x += ENTRY_WIDTH;
			DrawUtils.drawStringCenter (g, contestant.toPointsString(), x, y, ENTRY_WIDTH, ENTRY_HEIGHT);	
			
			y += ENTRY_HEIGHT;
		}
		
		return y;
	}
		
	/**
	 * Starts one row below the grid bottom given by dim.height and returns the y below its last
	 * line. The reduction method is judged from the contest's first altitude event. A baseline of
	 * 0 means altimeter, whatever getAltitudeMethod returns; otherwise the method is named from
	 * that setting, with Unknown for any other value.
	 */
	static int drawAltitudeData (Graphics g, Contest contest, Dimension dim) {
		int x = BORDER;
		int y = dim.height;
		
		y += ENTRY_HEIGHT;
		g.setFont (g.getFont().deriveFont(Font.BOLD));
		g.drawString ("Altitude Tracking Data", x, y);
		g.setFont (g.getFont().deriveFont(Font.PLAIN));
		y += ENTRY_HEIGHT;
		
		EventInfo event = contest.getAltitudeEvent (0);
		
		// With no altitude event only the n/a line is written. Example: dim.height 310 puts the
		// title at 330 and the n/a line at 350, and returns 370.
		if (event == null) {
			g.drawString ("Reduction Method: n/a", x, y);
			y += ENTRY_HEIGHT;
			return y;
		}
		
		String reductionMethod;
		boolean isAltimeter = (event.getBaseline() == 0);
		
		if (isAltimeter) {
			reductionMethod = "Altimeter";
		}
		else {
			switch (contest.getAltitudeMethod()) {
			case Constants.VERTICAL_MIDPOINT:
				reductionMethod = "Vertical Midpoint";
				break;
			case Constants.GEODESIC:
				reductionMethod = "Geodesic";
				break;
			case Constants.ALTIMETER:
				reductionMethod = "Altimeter";
				break;
			default: 
				reductionMethod = "Unknown";					
			}
		}
		
		g.drawString ("Reduction Method: " + reductionMethod, x, y);
		y += ENTRY_HEIGHT;
		
		// Baselines are listed only for tracked events, one line per altitude event, with its
		// baseline text in metres.
		if (!isAltimeter) {
			for (int i = 0; i < contest.getNumEvents(); i++) {
				EventInfo e = contest.getEvent(i);
				if (EventData.getIsAltitude (e.getEventId())) {
					TrackingInfo ti = e.getTrackingInfo(); 
					String result = "Baseline (" + e.toString() + "):";
					result += ti.getBaselineText();					
					g.drawString (result + " m", x, y);
					y += ENTRY_HEIGHT;
				}
			}
		}
		
		return y;		
	}
	
	/**
	 * Lists possible records in a column starting at x = 305, beside the altitude block and from
	 * the same starting y. For each recordable event and each division, Records.findRecords fills
	 * the static lists maxContestants/maxFlights and maxRcContestants/maxRcFlights. These are read
	 * right after each call, pairing the i-th contestant with the i-th flight.
	 */
	static int drawRecordsData (Graphics g, Contest contest, Dimension dim) {
		int x = BORDER + NAME_WIDTH + ENTRY_WIDTH;
		int y = dim.height;
		
		y += ENTRY_HEIGHT;
		g.setFont (g.getFont().deriveFont(Font.BOLD));
		g.drawString ("Possible Records", x, y);
		g.setFont (g.getFont().deriveFont(Font.PLAIN));
		y += ENTRY_HEIGHT;
		
		int numRecords = 0;
		
		for (int j = 0; j < contest.getNumEvents(); j++) {			
			EventInfo eventInfo = contest.getEvent (j);
			if (Records.isRecordable (eventInfo.getEventId())) {
				
				// Only altitude events with a 0.0 baseline are labelled as altimeter flights; the
				// R/C rows below never carry this label.
				boolean isAltimeter = EventData.getIsAltitude(eventInfo.getEventId()) && eventInfo.getBaseline() == 0.0f;
				
				for (int division = 0; division < Division.NUM_DIVISIONS; division++) {
					Records.findRecords (contest, j, division);
				
					// Print Max Data
					if (Records.maxContestants.size() > 0) {
						for (int i = 0; i < Records.maxContestants.size(); i++) {
							Contestant contestant = Records.maxContestants.get (i);
							Flight flight = Records.maxFlights.get (i);
							// Each row resets x and places event, division, name and score at 305,
							// 405, 505 and 705.
							x = BORDER + NAME_WIDTH + ENTRY_WIDTH;
							
							g.drawString (flight.getEventInfo().toString() + (isAltimeter ? " (altimeter)" : ""), x, y);	
							x += ENTRY_WIDTH;
							
							g.drawString (Division.NAME[contestant.getDivision()], x, y);
							x += ENTRY_WIDTH;
							
							g.drawString (contestant.getName(), x, y);
							x += NAME_WIDTH;
							
							g.drawString (Integer.toString(flight.getRecordScore()), x, y);
							
							// mark displayed record as a tie if needed
							if (Records.maxContestants.size() > 1) {
								// Every entry of a list holding more than one contestant gets the
								// tie mark.
								FontMetrics fm = g.getFontMetrics ();
								x += fm.stringWidth (flight.toString ());
								g.drawString (" (tie)", x, y);
							}
							
							y += ENTRY_HEIGHT;
							numRecords ++;
						}
					}
					
					// Print Max R/C Data
					if (Records.maxRcContestants.size() > 0) {
						for (int i = 0; i < Records.maxRcContestants.size(); i++) {
							Contestant contestant = Records.maxRcContestants.get (i);
							Flight flight = Records.maxRcFlights.get (i);
							x = BORDER + NAME_WIDTH + ENTRY_WIDTH;
							
							g.drawString (flight.getEventInfo().toString() + " (R/C)", x, y);	
							x += ENTRY_WIDTH;
							
							g.drawString (Division.NAME[contestant.getDivision()], x, y);
							x += ENTRY_WIDTH;
							
							g.drawString (contestant.getName(), x, y);
							x += NAME_WIDTH;
							
							g.drawString (Integer.toString(flight.getRecordScore()), x, y);
							
							// mark displayed record as a tie if needed
							if (Records.maxRcContestants.size() > 1) {
								FontMetrics fm = g.getFontMetrics ();
								x += fm.stringWidth (flight.toString ());
								g.drawString (" (tie)", x, y);
							}
							
							y += ENTRY_HEIGHT;
							numRecords ++;
						}
					}
				}
			}
		}
		
		// x is only moved inside the printing loops, so when nothing was printed it still holds
		// 305 and "none" sits at the column start.
		if (numRecords == 0) {
			g.drawString ("none", x, y);
			y += ENTRY_HEIGHT;
		}
		
		return y;		
	}
	
	/**
	 * Continues from the y returned by drawData, using the blank row and heading row that
	 * drawLines reserved, then one row per section with points or pre-NARAM points.
	 * Sections.sortByName reorders the shared section list, and later readers of Sections see that
	 * order too.
	 */
	static void drawSections (Graphics g, Contest contest, int y) {
		
		y += ENTRY_HEIGHT;
		g.setFont (g.getFont().deriveFont(Font.BOLD));
		DrawUtils.drawStringLeft (g, "Sections", BORDER, y, ENTRY_HEIGHT);
		g.setFont (g.getFont().deriveFont(Font.PLAIN));
		y += ENTRY_HEIGHT;
		
		Sections.sortByName();
		for (int i = 0; i < Sections.getNumSections(); i++) {
			Section s = Sections.getByIndex(i);
			if (s.getPoints() > 0 || s.getPreNaramPoints() > 0) {
				int x = BORDER;
				DrawUtils.drawStringLeft (g, s.getName(), x, y, ENTRY_HEIGHT);
				x += NAME_WIDTH;
				
				DrawUtils.drawStringCenter (g, Integer.toString(s.getNumber()), x, y, ENTRY_WIDTH, ENTRY_HEIGHT);
				// Skips the number column plus one column per event to land under Total Points.
				// Example: from 205 with 3 events, 205 + 100 * 4 = 605, the same x drawLabels uses
				// for that heading.
				x += ENTRY_WIDTH * (App.getContest().getNumEvents()+1);
				
				DrawUtils.drawStringCenter (g, Integer.toString(s.getPoints()), x, y, ENTRY_WIDTH, ENTRY_HEIGHT);
				
				y += ENTRY_HEIGHT;
			}
		}
	}

	/**
	 * Writes the standings as tab-separated lines. A title and a header row come first; then, in
	 * sorted order, each division's name follows a blank line and precedes its contestant rows.
	 */
	static void exportText (PrintWriter outStream, Contest contest) {
		// Title row
		outStream.print (contest.getName());
		outStream.println (" Points");
		outStream.println ();
		
		// Header row
		outStream.print ("Contestant\t");
		if (contest.isFAI()) { // FAI
			outStream.print ("Number\tCountry");			
		}
		else { // NAR / ROC
			outStream.print ("NAR Number\tSection");
		}				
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
			outStream.print ('\t');
			outStream.print (contestant.getSectionNumberString());
			for (int j = 0; j < contest.getNumEvents(); j++) {
				outStream.print ('\t');
				outStream.print (contestant.getEvent(j).toPointsString());
			}
			outStream.print ('\t');
			outStream.println (contestant.toPointsString());			
		}
		outStream.println ();			
		
		// The section block is written for every non-FAI contest, HPR included, and only for
		// sections with positive points.
		if (!contest.isFAI()) {
			// Sections header row 
			outStream.println ("Sections");	
			// Generate and print section results
			for (int i = 0; i < Sections.getNumSections(); i++) {
				Section s = Sections.getByIndex (i);
				if (s.getPoints() > 0) {
					outStream.print (s.getName());
					// The space fills the NAR Number cell, so the section number lands under
					// Section, and one tab after it plus one per event puts the points under
					// Total. Example: 2 events give name, space, number, two empty cells and
					// points, matching the six header cells.
					outStream.print ("\t \t");
					outStream.print (s.getNumber());
					outStream.print ('\t');
					for (int j = 0; j < contest.getNumEvents(); j++) {
						outStream.print ('\t');
					}
					outStream.println (s.getPoints());
				}
			}
		}
	}
		
	/**
	 * Writes the same table as HTML. Each event print first closes the previous th and then opens
	 * the next one, so the label printed before the loop is closed either by the loop or by the
	 * Total cell.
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
		if (contest.isFAI()) { // FAI			
			outStream.print("<th>Number</th><th>Country"); // header row			
		}
		else { // NAR / ROC					
			outStream.print("<TH>NAR Number</th><TH>Section"); // header row			
		}				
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
			outStream.print("</td><TD>");
			// An empty section string is written as <BR/> so the cell is not left without content.
			if (contestant.getSectionNumberString().length() == 0)
				outStream.print("<BR/>");
			else
				outStream.print(contestant.getSectionNumberString());			
			for (int j = 0; j < contest.getNumEvents(); j++) {
				outStream.print("</td><TD>");
				outStream.print(contestant.getEvent(j).toPointsString());
			}
			outStream.print("</td><TD>");
			outStream.print(contestant.toPointsString());
			outStream.println("</td></TR>");					
		}					
		
		if (!contest.isFAI()) {
			// Sections header row 
			outStream.print("<Tr><th>");
			outStream.print("Sections");
			outStream.println("</th></TR>");	
			// Generate and print section results
			for (int i = 0; i < Sections.getNumSections(); i++) {
				Section s = Sections.getByIndex (i);
				if (s.getPoints() > 0) {
					outStream.print("<tr><TD>");
					outStream.print(s.getName());
					outStream.print("</td><TD>");
					// Section rows mirror the text export: a <BR/> cell under NAR Number, the
					// section number under Section, one <BR/> cell per event, and the points under
					// Total.
					outStream.print("<BR/></td><TD>");
					outStream.print(s.getNumber());
					outStream.print("</td><TD>");
					for (int j = 0; j < contest.getNumEvents(); j++) {
						outStream.print("<BR/></td><TD>");
					}
					outStream.print(s.getPoints());
					outStream.println("</td></TR>");						
				}
			}
		}
					
		outStream.println("</TABLE>"); // end table
		
		outStream.println("</BODY>");
		outStream.println("</HTML>");
	}
}
