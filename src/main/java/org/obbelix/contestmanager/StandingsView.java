/*
 * Produces contest standings in three forms: a table drawn onto a Graphics context for screen or
 * print, a tab-separated text export, and HTML, either as one document or as a page per event
 * written to the HTML folder. Every form walks the contest's events in order, writes a heading and
 * column titles picked by event id and contest flags, then sorts contestants by place for that
 * event and writes one row per contestant who has flights. The label and data methods of each form
 * must choose the same columns for a row to line up under its titles. totalString is shared by all
 * forms, and the static dimension is reset by draw and widened by drawLabels.
 */
package org.obbelix.contestmanager;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Date;

import org.obbelix.event.Constants;
import org.obbelix.event.EventData;
import org.obbelix.event.EventHeader;
import org.obbelix.event.EventInfo;
import org.obbelix.event.Flight;
import org.obbelix.event.StaticPoints;

/**
 * StandingsView is a class used to display the results of a contest in the form
 * of a table.
 * 
 */
class StandingsView
{
	/**
	 * Column widths in pixels, used to advance x in both drawLabels and drawData, so the two must
	 * add the same widths in the same order.
	 */
	static final int	BORDER			= 20;
	static final int	PLACE_WIDTH		= 50;
	static final int	LICENSE_WIDTH	= 75;
	static final int	COUNTRY_WIDTH	= 75;
	static final int	NAME_WIDTH		= 200;
	static final int	PROTOTYPE_WIDTH	= 150;
	static final int	PROJECT_WIDTH	= 500;
	static final int	ENTRY_WIDTH		= 125;
	static final int	TOTAL_WIDTH		= 75;

	/**
	 * Vertical step in pixels between drawn lines of text.
	 */
	static final int	ENTRY_HEIGHT	= 20;

	/**
	 * Draws the results of a Contest onto a graphics context.
	 * 
	 * @param g
	 *            Graphics object to draw on
	 * @param contest
	 *            Contest to draw
	 * @return dimensions of the rendered table in pixels
	 */
	static Dimension draw(Graphics g, Contest contest)
	{
		// With one event per page, each later event starts at the top of a new printed page
		// instead of after a fixed gap.
		boolean oneEventPerPage = Preferences.getOneEventPerPage();
		int y = 25;

		// dimension is shared static state, so its width is cleared here before drawLabels widens
		// it again for each event.
		dimension.width = 0;
		for (int j = 0; j < contest.getNumEvents(); j++)
		{
			// drawLabels and drawData each take the current y and return the next free y, which
			// chains the events down the drawing.
			y = drawLabels(g, contest.getEvent(j), y, contest);

			// drawLabels leaves the font bold, so rows are switched back to plain.
			g.setFont(g.getFont().deriveFont(Font.PLAIN));

			y = drawData(g, contest, j, y);

			// No gap is added after the last event, so the returned height ends at its final row.
			if (j + 1 < contest.getNumEvents())
			{
				if (oneEventPerPage)
				{
					JComponentVista vista = contest.getFrame().getVista();
					// The gap works in printed units: y*scale gives the position on paper. Example
					// with height 720 and scale 1 at y=1000: 1000%720=280, 720-280=440, so y
					// becomes 1440, the top of the next page, plus BORDER+5 gives 1465.
					double height = vista.getPageFormat().getImageableHeight();
					double scale = vista.getScaleY();

					// move on to the top of the next printed page
					y += (height - (y * scale) % height) / scale + BORDER + 5;
				}
				else
				{
					y += 50;
				}
			}
		}

		// set the dimension of the drawing
		dimension.setSize(dimension.width + BORDER, y);
		// The same Dimension object is returned on every call. Example for a non-FAI, non-HPR
		// event with two flights: x reaches 20+50+200+125+125+75+75=670, giving a width of 690.
		return dimension;
	}

	// draw the label
	static int drawLabels(Graphics g, EventInfo eventInfo, int startY,
			Contest contest)
	{
		// Returns the y just below the title underline, where drawData should begin.
		int x = BORDER;
		int y = startY;
		Date now = new Date();

		// draw the header
		g.setFont(g.getFont().deriveFont(Font.BOLD, 18f));
		// Event ids 3 and 4 show the target in metres and 19 and 20 in seconds; any other id shows
		// only its long name.
		switch (eventInfo.getEventId())
		{
			case 3:
			case 4:
				g.drawString(eventInfo.toLongString() + " ("
						+ eventInfo.getTarget() + " m)", x, y);
				break;
			case 19:
			case 20:
				g.drawString(eventInfo.toLongString() + " ("
						+ eventInfo.getTarget() + " sec)", x, y);
				break;
			default:
				g.drawString(eventInfo.toLongString(), x, y);
				break;
		}
		y += ENTRY_HEIGHT;
		g.setFont(g.getFont().deriveFont(Font.BOLD, 14f));
		// The current time stamps when the standings were drawn.
		g.drawString(now.toString(), x, y);
		y += ENTRY_HEIGHT;
		// In national contests, ESA-qualified contestants are marked with an asterisk after the name.
		if (contest.getType() == Contest.NATIONAL)
		{
			g.drawString("* denotes ESA qualified", x, y);
			y += ENTRY_HEIGHT;
		}
		y += 10;

		// draw the titles
		g.drawString("Place", x, y);
		x += PLACE_WIDTH;
		g.drawString("Contestant", x, y);
		x += NAME_WIDTH;

		// License and Country are shown only in FAI contests, matching the two extra cells
		// drawData adds for FAI.
		if (contest.isFAI())
		{
			g.drawString("License", x, y);
			x += LICENSE_WIDTH;
			g.drawString("Country", x, y);
			x += COUNTRY_WIDTH;
		}
		// Static-data events get a Prototype column plus a Static column; drawData fills Static
		// from the first of its three flight cells.
		if (EventData.getHasStaticData(eventInfo.getEventId()))
		{
			g.drawString("Prototype", x, y);
			x += PROTOTYPE_WIDTH;
			g.drawString("Static", x, y);
			x += ENTRY_WIDTH;
		}

		// Event id 34 has a single wide Project column in place of flight columns.
		if (eventInfo.getEventId() == 34)
		{
			g.drawString("Project", x, y);
			x += PROJECT_WIDTH;
		}
		else
		{
			g.drawString("Flight 1", x, y);
			x += ENTRY_WIDTH;
			g.drawString("Flight 2", x, y);
			x += ENTRY_WIDTH;
		}
		// Flight 3 appears for multiround events and event id 33, Flight 4 only for multiround,
		// and Flight 5 only for event id 45.
		if (eventInfo.isMultiround()
				|| eventInfo.getEventId() == 33)
		{
			g.drawString("Flight 3", x, y);
			x += ENTRY_WIDTH;
		}
		if (eventInfo.isMultiround())
		{
			g.drawString("Flight 4", x, y);
			x += ENTRY_WIDTH;
		}
		if (eventInfo.getEventId() == 45)
		{
			g.drawString("Flight 5", x, y);
			x += ENTRY_WIDTH;
		}

		g.drawString("Total", x, y);
		x += TOTAL_WIDTH;

		// HPR contests have no Points column, and drawData skips its points too.
		if (!contest.isHPR())
		{
			g.drawString("Points", x, y);
			x += TOTAL_WIDTH;
		}
		y += 5;
		// The underline runs from the right end of the last title back to the left border.
		g.drawLine(x, y, BORDER, y);
		y += ENTRY_HEIGHT;

		// Keeps the widest title row over all events so draw can size the whole drawing.
		dimension.width = Math.max(dimension.width, x);
		return y;
	}

	// draw the data
	static int drawData(Graphics g, Contest contest, int event, int startY)
	{
		Contestant contestant;
		EventHeader eventHeader;
		Flight flight;
		int x, y;
		// -1 marks that no division heading has been drawn yet.
		int numFlightsToPrint, currentDivision = -1;

		y = startY;
		// Rows come out in the order sortByPlace leaves the contestants, and a division heading is
		// drawn every time the division differs from the previous row.
		contest.sortByPlace(event);
		for (int i = 0; i < contest.getNumContestants(); i++)
		{
			contestant = contest.getContestant(i);
			eventHeader = contestant.getEvent(event);
			// Contestants with no flights in this event are left out entirely.
			if (eventHeader.getNumFlights() > 0)
			{
				if (contestant.getDivision() != currentDivision)
				{
					// A blank line separates division groups, but not before the first heading.
					if (currentDivision != -1) y += ENTRY_HEIGHT;
					currentDivision = contestant.getDivision();
					g.setFont(g.getFont().deriveFont(Font.BOLD));
					g.drawString(Division.getDivisionName(currentDivision,
							contest.getEvent(event).getDivisionCombo()),
							BORDER, y);
					g.setFont(g.getFont().deriveFont(Font.PLAIN));
					y += ENTRY_HEIGHT;
				}

				// place
				x = BORDER;
				g.drawString(contestant.getEvent(event).toPlaceString(), x, y);
				x += PLACE_WIDTH;

				// name
				g.drawString(contestant.toString()
						+ (contestant.isEsaQualified(event) ? " *" : ""), x, y);
				x += NAME_WIDTH;
				if (contest.isFAI())
				{
					// NAR number
					g.drawString(contestant.getNarNumber(), x, y);
					x += LICENSE_WIDTH;

					// country
					g.drawString(contestant.getSectionNumberString(), x, y);
					x += COUNTRY_WIDTH;
				}

				// prototype and static points
				if (EventData.getHasStaticData(eventHeader.getEventInfo()
						.getEventId()))
				{
					// The prototype name is taken from the first flight only when it is a
					// StaticPoints entry; otherwise the cell stays blank but x still advances.
					if (eventHeader.getNumFlights() > 0
							&& eventHeader.getFlight(0) instanceof StaticPoints)
					{
						g.drawString(eventHeader.getFlight(0).getPrototypeName(),
								x, y);
					}
					x += PROTOTYPE_WIDTH;
				}

				// flights
				numFlightsToPrint = 2;
				if (eventHeader.getEventInfo().isMultiround())
					numFlightsToPrint = 4;
				else if (EventData.getHasStaticData(eventHeader.getEventInfo()
						.getEventId())
						|| eventHeader.getEventInfo().getEventId() == 33)
					numFlightsToPrint = 3;
				if (eventHeader.getEventInfo().getEventId() == 45)
					numFlightsToPrint = 5;

				if (eventHeader.getEventInfo().getEventId() == 34)
				{
					if (eventHeader.getNumFlights() > 0)
						g.drawString(eventHeader.getFlight(0).getProjectName(), x,
								y);
					x += PROJECT_WIDTH;
				}
				else
				{
					for (int j = 0; j < numFlightsToPrint; j++)
					{
						// Flights past the recorded count leave the cell blank, except event id
						// 33, which shows "200.0" there.
						if (j < eventHeader.getNumFlights())
						{
							flight = eventHeader.getFlight(j);
							switch (eventHeader.getEventInfo().getEventId())
							{
								// flights that should be drawn using
								// toLongString()
								case 1:
								case 3:
								case 4:
								case 12:
								case 19:
								case 20:
								case 22:
								case 45:
								case 51:
									g.drawString(flight.toLongString(), x, y);
									break;
								case 58:
									g.drawString(flight.toString(), x, y);
									break;
								default:
									if (contest.isFAI() && flight.isDisqualified())
										g.drawString("0", x, y);
									else
										g.drawString(flight.toString(), x, y);
							}
						}
						else if (eventHeader.getEventInfo().getEventId() == 33)
						{
							g.drawString(Float.toString(200.0f), x,
									y);
						}
						x += ENTRY_WIDTH;
					}
				}

				// total
				g.drawString(totalString(eventHeader), x, y);
				// COUNTRY_WIDTH has the same value as TOTAL_WIDTH, so the points land under the
				// Points title.
				x += COUNTRY_WIDTH;

				// points
				if (!contest.isHPR()) g.drawString(eventHeader.toPointsString(), x, y);

				y += ENTRY_HEIGHT;
			}
		}
		return y;
	}

	// the event total as drawn and exported
	static String totalString(EventHeader eventHeader)
	{
		// Float-score events store the score scaled up. Ids in the first group divide by 10, so
		// 125 gives "12.5"; others divide by 100, so 1250 gives "12.5" while 1200 gives "12" with
		// no fraction.
		if (EventData.isFloatScore(eventHeader.getEventInfo().getEventId()))
		{
			switch (eventHeader.getEventInfo().getEventId())
			{
				case 2:
				case 3:
				case 4:
				case 18:
				case 19:
				case 20:
				case 49:
				case 50:
					return Float.toString(eventHeader.getScore() / 10f);
				default:
					if (eventHeader.getScore() % 100 == 0)
						return Integer.toString(eventHeader.getScore() / 100);
					return Float.toString(eventHeader.getScore() / 100f);
			}
		}
		else if (eventHeader.getEventInfo().getEventId() == 58
				&& eventHeader.getPointsType() == Constants.POINTS_NONE)
			return "DQ";
		// Integer-score events print the raw score, except event id 58 with no points type, which
		// prints "DQ".
		return Integer.toString(eventHeader.getScore());
	}

	/**
	 * Generates a tab-separated text export of the results for a Contest.
	 * 
	 * @param outStream
	 *            a PrintWriter to write the text to
	 * @param contest
	 *            Contest to export
	 */
	static void exportText(PrintWriter outStream, Contest contest)
	{
		EventInfo eventInfo;
		int event;

		// draw the contest title
		outStream.print(contest.getName());
		// The title line comes first, followed by a blank line, then each event's block separated
		// by another blank line.
		outStream.println(" Standings");
		outStream.println();

		for (event = 0; event < contest.getNumEvents(); event++)
		{
			eventInfo = contest.getEvent(event);
			exportTextLabels(outStream, eventInfo, contest);
			exportTextData(outStream, contest, event);
			outStream.println();
		}
	}

	// draw the label
	static void exportTextLabels(PrintWriter outStream, EventInfo eventInfo, Contest contest)
	{
		outStream.println();

		// draw the header
		switch (eventInfo.getEventId())
		{
			case 3:
			case 4:
				outStream.println(eventInfo.toLongString() + " ("
						+ eventInfo.getTarget() + " m)");
				break;
			case 19:
			case 20:
				outStream.println(eventInfo.toLongString() + " ("
						+ eventInfo.getTarget() + " sec)");
				break;
			default:
				outStream.println(eventInfo.toLongString());
				break;
		}
		if (contest.getType() == Contest.NATIONAL)
		{
			outStream.println("* denotes ESA qualified");
		}
		outStream.println();

		// draw the titles
		outStream.print("Place\tContestant\tNumber\t");

		if (EventData.getHasStaticData(eventInfo.getEventId()))
		{
			outStream.print("Prototype\t");
			outStream.print("Static\t");
		}

		if (eventInfo.getEventId() == 34)
		{
			outStream.print("Project\t");
		}
		else
		{
			outStream.print("Flight 1\tFlight 2\t");
		}

		// Flight 3 and 4 titles for multiround events, only Flight 3 for event id 33, then Flight
		// 5 for event id 45.
		if (eventInfo.isMultiround())
			outStream.print("Flight 3\tFlight 4\t");
		else if (eventInfo.getEventId() == 33)
			outStream.print("Flight 3\t");
		if (eventInfo.getEventId() == 45)
		{
			outStream.print("Flight5\t");
		}

		outStream.print("Total\t");
		if (!contest.isHPR())
		{
			// Points is the last column, so no trailing tab follows it.
			outStream.print("Points");
		}
		outStream.println();
	}

	// draw the data
	static void exportTextData(PrintWriter outStream, Contest contest, int event)
	{
		Contestant contestant;
		EventHeader eventHeader;
		Flight flight;
		int numFlightsToPrint, currentDivision = -1;

		// Rows follow sortByPlace order; a division heading line is written whenever the division
		// changes, preceded by a blank line even for the first group.
		contest.sortByPlace(event);
		for (int i = 0; i < contest.getNumContestants(); i++)
		{
			contestant = contest.getContestant(i);
			eventHeader = contestant.getEvent(event);
			if (eventHeader.getNumFlights() > 0)
			{
				if (contestant.getDivision() != currentDivision)
				{
					outStream.println();
					currentDivision = contestant.getDivision();
					// The division number is used directly as an index into Division.NAME.
					outStream.println(Division.NAME[currentDivision]);
				}

				// place
				outStream.print(contestant.getEvent(event).toPlaceString());
				outStream.print('\t');

				// name
				outStream.print(contestant
						+ (contestant.isEsaQualified(event) ? " *" : ""));
				outStream.print('\t');
				// NAR number
				outStream.print(contestant.getNarNumber());
				outStream.print('\t');

				// prototype
				if (EventData.getHasStaticData(eventHeader.getEventInfo().getEventId()))
				{
					if (eventHeader.getNumFlights() > 0
							&& eventHeader.getFlight(0) instanceof StaticPoints)
						outStream.print(eventHeader.getFlight(0).getPrototypeName());
					// Only one cell is added here, with or without a StaticPoints flight. The static
					// points go in the first flight cell, since three entries are printed for
					// static-data events.
					outStream.print('\t');
				}

				// flights
				numFlightsToPrint = 2;
				if (eventHeader.getEventInfo().isMultiround())
					numFlightsToPrint = 4;
				else if (EventData.getHasStaticData(eventHeader.getEventInfo()
						.getEventId())
						|| eventHeader.getEventInfo().getEventId() == 33)
					numFlightsToPrint = 3;
				if (eventHeader.getEventInfo().getEventId() == 45)
					numFlightsToPrint = 5;
				if (eventHeader.getEventInfo().getEventId() == 34)
				{
					if (eventHeader.getNumFlights() > 0)
						outStream.print(eventHeader.getFlight(0).getProjectName());
					outStream.print('\t');
				}
				else
				{
					// Each flight slot ends with a tab, even when empty, so the cells stay aligned
					// with the titles.
					for (int j = 0; j < numFlightsToPrint; j++)
					{
						if (j < eventHeader.getNumFlights())
						{
							flight = eventHeader.getFlight(j);
							switch (eventHeader.getEventInfo().getEventId())
							{
								// flights that should be drawn using
								// toLongString()
								case 1:
								case 3:
								case 4:
								case 12:
								case 19:
								case 20:
								case 22:
								case 51:
									outStream.print(flight.toLongString());
									break;
								// Disqualified flights in FAI contests export as 0, the rest as
								// their plain form.
								default:
									if (contest.isFAI() && flight.isDisqualified())
										outStream.print("0");
									else
										outStream.print(flight.toString());
							}
						}
						outStream.print('\t');
					}
				}

				// total and points
				outStream.print(totalString(eventHeader));
				outStream.print('\t');

				if (!contest.isHPR()) outStream.print(eventHeader.toPointsString());
				outStream.println();
			}
		}
	}

	/**
	 * Generates an HTML document of the results for a Contest.
	 * 
	 * @param outStream
	 *            a PrintWriter to write the document to
	 * @param contest
	 *            Contest to export
	 */
	static void exportHtml(PrintWriter outStream, Contest contest)
	{
		EventInfo eventInfo;
		int event;

		// draw the contest title
		outStream.println("<HTML>");
		outStream.println("<HEAD>");
		outStream.print("<TITLE>");
		// The page title uses the contest name, while the H1 heading below uses the contest's
		// string form.
		outStream.print(contest.getName());
		outStream.print(" Standings");
		outStream.println("</TITLE>");
		outStream.println("</head>");
		outStream.println("<BODY>");
		outStream.print("<H1>");
		outStream.print(contest);
		outStream.print(" Standings");
		outStream.println("</H1>");
		outStream.println("<P/>");

		for (event = 0; event < contest.getNumEvents(); event++)
		{
			outStream.print("<H3>");
			eventInfo = contest.getEvent(event);
			switch (eventInfo.getEventId())
			{
				case 3:
				case 4:
					outStream.print(eventInfo.toLongString() + " ("
							+ eventInfo.getTarget() + " m)");
					break;
				case 19:
				case 20:
					outStream.print(eventInfo.toLongString() + " ("
							+ eventInfo.getTarget() + " sec)");
					break;
				default:
					outStream.print(eventInfo.toLongString());
					break;
			}
			outStream.println("</H3>");
			if (contest.getType() == Contest.NATIONAL)
			{
				outStream.println("<p>* denotes ESA qualified</p>");
			}

			// Each event gets its own heading and table in the single document.
			exportOneEventHtml(outStream, contest, event);
			outStream.println("<P/>");
		}
		outStream.println("</BODY>");
		outStream.println("</HTML>");
	}

	/**
	 * Generates an HTML page for each event of the contest in the HTML
	 * document folder.
	 * 
	 * @param contest
	 *            Contest to export
	 */
	static void autoPublishHtml(Contest contest)
	{
		PrintWriter outStream;
		EventInfo eventInfo;
		String path;

		// Pages go to a subfolder named after the contest inside the HTML folder, one file per
		// event index, e.g. event0.html.
		path = Preferences.getHtmlDocFolder();
		if (!path.endsWith(File.separator))
			path += File.separatorChar;
		// FileOutputStream fails if this folder is missing; the exception is printed and the loop
		// goes on to the next event.
		path += contest.getName() + File.separatorChar;

		// export all of the events
		for (int event = 0; event < contest.getNumEvents(); event++)
		{
			outStream = null;
			try
			{
				String filePath = path + "event" + event + ".html";
				File f = new File(filePath);

				// skip an event without flights only if its page already
				// exists
				if (contest.getNumFlights(event) == 0 && f.exists()) continue;

				outStream = new PrintWriter(new BufferedOutputStream(
						new FileOutputStream(filePath)));

				// headers
				outStream.println("<HTML>");
				outStream.println("<HEAD>");
				outStream.println("<TITLE>");
				outStream.println(contest.getName() + " Standings - "
						+ contest.getEvent(event).toLongString());
				outStream.println("</TITLE>");
				// The refresh tag makes a browser reload the page every update interval, so the
				// published standings follow later republishing.
				outStream.println("<META http-equiv=\"Refresh\" content=\""
						+ Preferences.getUpdateInterval() + "\"/>");
				outStream.println("</HEAD>");
				outStream.println("<BODY>");
				outStream.println("<CENTER>");
				outStream.println("<B>");

				// main title
				outStream.print("<FONT SIZE=\"+3\">");
				eventInfo = contest.getEvent(event);
				switch (eventInfo.getEventId())
				{
					case 3:
					case 4:
						outStream.print(eventInfo.toLongString() + " ("
								+ eventInfo.getTarget() + " m)");
						break;
					case 19:
					case 20:
						outStream.print(eventInfo.toLongString() + " ("
								+ eventInfo.getTarget() + " sec)");
						break;
					default:
						outStream.print(eventInfo.toLongString());
						break;
				}
				outStream.println("</FONT>");
				outStream.println("</B><BR/>");

				outStream.println("<FONT SIZE=\"+1\">Preliminary Standings</FONT><BR/>");
				outStream.println("<FONT SIZE=\"+1\">Updated " + new Date()
						+ "</FONT><BR/>");

				outStream.println("</CENTER>");
				outStream.println("<P/>");
				if (contest.getType() == Contest.NATIONAL)
				{
					outStream.println("<p>* denotes ESA qualified</p>");
				}

				// results
				exportOneEventHtml(outStream, contest, event);
				outStream.println("<P/>");

				// footers
				outStream.println("<A HREF=\"index.html\">Back to "
						+ contest.getName() + "</A>");
				outStream.println("</BODY>");
				outStream.println("</HTML>");
			}
			catch (Exception e)
			{
				// A failure on one event is printed and does not stop the other events from being
				// published.
				System.out.println(e);
			}
			finally
			{
				try
				{
					// Closing in finally flushes the buffered output even when writing the page
					// failed partway.
					if (outStream != null) outStream.close();
				}
				catch (Exception e)
				{}
			}
		}
	}

	/**
	 * Generates an HTML page of the current event.
	 * 
	 * @param outStream
	 *            a PrintWriter to write the document to
	 * @param contest
	 *            Contest to export
	 * @param eventNumber
	 *            event to export
	 */
	static void exportOneEventHtml(PrintWriter outStream, Contest contest, int eventNumber)
	{
		EventInfo eventInfo = contest.getEvent(eventNumber);
		// Labels must be written before data because the labels open the table that exportHtmlData
		// closes.
		exportHtmlLabels(outStream, eventInfo, contest);
		exportHtmlData(outStream, contest, eventNumber);
	}

	// draw the labels in the table
	static void exportHtmlLabels(PrintWriter outStream, EventInfo eventInfo, Contest contest)
	{
		outStream.println();
		outStream.println("<TABLE BORDER='1'>");

		// Each title print ends with an opening TH that the next title fills, and "Total" closes
		// the last one.
		outStream.print("<tr><TH>Place</th><TH>Contestant</th><TH>Number</th><TH>");

		// draw the titles
		if (EventData.getHasStaticData(eventInfo.getEventId()))
		{
			outStream.print("Prototype</th><TH>");
			outStream.print("Static</th><TH>");
		}

		if (eventInfo.getEventId() == 34)
		{
			outStream.print("Project</th><TH>");
		}
		else
		{
			outStream.print("Flight 1</th><TH>Flight 2</th><TH>");
		}

		if (eventInfo.isMultiround())
			outStream.print("Flight 3</th><th>Flight 4</th><TH>");
		else if (eventInfo.getEventId() == 33)
			outStream.print("Flight 3</th><TH>");
		if (eventInfo.getEventId() == 45)
		{
			outStream.print("Flight 5</th><TH>");
		}

		outStream.println("Total</th>");
		// The Points header is a separate cell, added only outside HPR contests.
		if (!contest.isHPR()) outStream.println("<TH>Points</th>");

		outStream.println("</tr>");
	}

	// draw the data into the HTML table
	static void exportHtmlData(PrintWriter outStream, Contest contest, int event)
	{
		Contestant contestant;
		EventHeader eventHeader;
		Flight flight;
		int numFlightsToPrint, currentDivision = -1;

		contest.sortByPlace(event);
		for (int i = 0; i < contest.getNumContestants(); i++)
		{
			contestant = contest.getContestant(i);
			eventHeader = contestant.getEvent(event);

			if (eventHeader.getNumFlights() > 0)
			{
				outStream.print("<tr>");

				// A division change writes a one-cell heading row and then opens a new row for the
				// contestant.
				if (contestant.getDivision() != currentDivision)
				{
					outStream.print("<th>");
					currentDivision = contestant.getDivision();
					// As in the text export, the division number indexes Division.NAME directly.
					outStream.print(Division.NAME[currentDivision]);
					outStream.println("</th></tr>");
					outStream.print("<tr>");
				}

				// place
				outStream.print("<TD>");
				outStream.print(contestant.getEvent(event).toPlaceString());
				outStream.print("</td><TD>");

				// name
				outStream.print(contestant
						+ (contestant.isEsaQualified(event) ? " *" : ""));
				outStream.print("</td><TD>");
				// NAR number
				outStream.print(contestant.getNarNumber());
				outStream.print("</td><TD>");

				// prototype
				if (EventData.getHasStaticData(eventHeader.getEventInfo().getEventId()))
				{
					if (eventHeader.getNumFlights() > 0
							&& eventHeader.getFlight(0) instanceof StaticPoints)
						outStream.print(eventHeader.getFlight(0).getPrototypeName());
					outStream.print("</td><TD>");
				}

				// flights
				numFlightsToPrint = 2;
				if (eventHeader.getEventInfo().isMultiround())
					numFlightsToPrint = 4;
				else if (EventData.getHasStaticData(eventHeader.getEventInfo()
						.getEventId())
						|| eventHeader.getEventInfo().getEventId() == 33)
					numFlightsToPrint = 3;
				if (eventHeader.getEventInfo().getEventId() == 45)
					numFlightsToPrint = 5;
				if (eventHeader.getEventInfo().getEventId() == 34)
				{
					if (eventHeader.getNumFlights() > 0)
						outStream.print(eventHeader.getFlight(0).getProjectName());
					outStream.print("</td><TD>");
				}
				else
				{
					// Every slot up to numFlightsToPrint gets a cell, so rows keep the same column
					// count even with fewer recorded flights.
					for (int j = 0; j < numFlightsToPrint; j++)
					{
						String eventResults = "";
						if (j < eventHeader.getNumFlights())
						{
							flight = eventHeader.getFlight(j);
							switch (eventHeader.getEventInfo().getEventId())
							{
								// flights that should be drawn using
								// toLongString()
								case 1:
								case 3:
								case 4:
								case 12:
								case 19:
								case 20:
								case 22:
								case 51:
									eventResults = flight.toLongString();
									break;
								// Unlike the text export, HTML shows a disqualified FAI flight in
								// its plain form rather than 0.
								default:
									eventResults = flight.toString();
							}
						}
						// Empty results are written as a line break so the cell still has content.
						if (eventResults.length() == 0)
						{
							outStream.print("<BR/>");
						}
						else
						{
							outStream.print(eventResults);
						}
						outStream.print("</td><TD>");
					}
				}

				// total and points
				outStream.print(totalString(eventHeader));
				// The cell that follows Total is opened only when a Points value follows, so HPR
				// rows end right after the total.
				if (!contest.isHPR())
				{
					outStream.print("</td><TD>");
					outStream.print(eventHeader.toPointsString());
				}
				outStream.println("</td></tr>");
			}
		}
		outStream.println("</TABLE>");
	}

	/**
	 * Shared by all drawing calls: draw clears its width, drawLabels widens it, and draw sets the
	 * final size and returns this same object.
	 */
	static Dimension	dimension	= new Dimension();
}
