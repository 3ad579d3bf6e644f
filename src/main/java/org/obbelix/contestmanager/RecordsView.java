/*
 * Lays out the contest's new-record candidates three ways: drawn onto a Graphics, as tab-separated
 * text, and as an HTML table. Each output walks the contest's events and keeps those whose event
 * id Records.isRecordable accepts. For every division it calls Records.findRecords, then reads the
 * standard and R/C result lists that call leaves in Records' static fields. The next findRecords
 * call overwrites those lists, so each division's rows must be emitted before moving on. Standard
 * rows compare against the altitude slot when the event is an altitude event with a zero baseline;
 * R/C rows always compare against the R/C slot.
 */
package org.obbelix.contestmanager;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.PrintWriter;

import org.obbelix.event.EventData;
import org.obbelix.event.EventInfo;
import org.obbelix.event.Flight;

class RecordsView {
    static final int BORDER = 20;
    static final int NAME_WIDTH = 220;
    static final int ENTRY_WIDTH = 100;
    static final int ENTRY_HEIGHT = 20;
    static final int TOTAL_WIDTH = 75;


    /**
     * Draws the headings and then the rows, starting the title baseline at y 25. It returns the
     * shared Dimension d with a fixed width of 780 and a height equal to the y reached after the
     * last row. Callers get the same object on every call, so its values change when draw runs
     * again.
     */
    static Dimension draw(Graphics g, Contest contest) {
        int y = 25;
        d.setSize(780, y);
        y = drawLabels(g, contest, y);
        // drawLabels leaves the font bold at 14 points, so the style is switched back to plain
        // before the rows are drawn.
        g.setFont(g.getFont().deriveFont(Font.PLAIN));
        y = drawData(g, contest, y);
        d.height = y;
        return d;
    }


    /**
     * Draws the title and the column headings, and returns the y where the first data row goes.
     * Traced from y 25: the title is at 25, the headings at 55, the underline at 60, and the
     * result is 80.
     */
    static int drawLabels(Graphics g, Contest contest, int y) {
        int x = BORDER;

        g.setFont(g.getFont().deriveFont(Font.BOLD, 18.0f));
        g.drawString(contest.toString() + " Records", x, y);
        y += 30;

        g.setFont(g.getFont().deriveFont(Font.BOLD, 14.0f));
        g.drawString("Event", x, y);
        x += NAME_WIDTH;
        g.drawString("Division", x, y);
        x += ENTRY_WIDTH;
        g.drawString("Contestant", x, y);
        x += NAME_WIDTH;
        g.drawString("Old Record", x, y);
        x += ENTRY_WIDTH;
        g.drawString("New Record", x, y);
        x += ENTRY_WIDTH;
        y += 5;
        // x now sits at the right edge of the last column, 20+220+100+220+100+100 = 760, so the
        // underline runs from there back to the left border.
        g.drawLine(x, y, BORDER, y);
        y += BORDER;
        return y;
    }

    /**
     * Draws one row per record candidate and returns the y below the last row. The index j is the
     * event's position in the contest, which findRecords takes; isRecordable and getRecord take
     * the event id read from that position.
     */
    static int drawData(Graphics g, Contest contest, int y) {
        int x = BORDER;
        g.setFont(g.getFont().deriveFont(Font.PLAIN, 12.0f));

        for (int j = 0; j < contest.getNumEvents(); ++j) {
            EventInfo eventInfo = contest.getEvent(j);
            if (Records.isRecordable(eventInfo.getEventId())) {
                // findRecords makes the same altitude choice for its threshold, so the old record
                // shown is the one the candidates had to beat.
                boolean isAltimeter = EventData.getIsAltitude(eventInfo.getEventId()) && eventInfo.getBaseline() == 0;

                for (int division = 0; division < Division.NUM_DIVISIONS; ++division) {
                    // Refills maxContestants, maxFlights, maxRcContestants and maxRcFlights for
                    // this event and division. Contestant and flight lists are parallel by index.
                    // Each pair of lists holds every flight tied at the highest qualifying score,
                    // and a contestant appears once per such flight.
                    Records.findRecords(contest, j, division);
                    if (Records.maxContestants.size() > 0) {
                        for (int i = 0; i < Records.maxContestants.size(); ++i) {
                            Contestant contestant = Records.maxContestants.get(i);
                            Flight flight = Records.maxFlights.get(i);
                            // Each row restarts at the left border and steps by the same widths as
                            // the headings, so the values line up under them.
                            x = BORDER;
                            g.drawString(flight.getEventInfo().toLongString() + (isAltimeter ? " (altimeter)" : ""), x, y);
                            x += NAME_WIDTH;
                            g.drawString(Division.NAME[contestant.getDivision()], x, y);
                            x += ENTRY_WIDTH;
                            g.drawString(contestant.getName(), x, y);
                            x += NAME_WIDTH;
                            // getRecord returns -1 when the motor is -1, and reads FAI motor codes
                            // from their non-FAI counterparts' slots.
                            g.drawString(Integer.toString(Records.getRecord(division,
                                    eventInfo.getEventId(),
                                    eventInfo.getMotor().get(),
                                    false,
                                    isAltimeter)),
                                    x,
                                    y);
                            x += ENTRY_WIDTH;
                            g.drawString(Integer.toString(flight.getRecordScore()), x, y);
                            // More than one entry means the top qualifying score is shared. The
                            // marker is drawn just after the number by advancing x by the score's
                            // pixel width in the current font. For example, a score that measures
                            // 21 pixels puts " (tie)" 21 pixels further right.
                            if (Records.maxContestants.size() > 1) {
                                FontMetrics fm = g.getFontMetrics();
                                x += fm.stringWidth(Integer.toString(flight.getRecordScore()));
                                g.drawString(" (tie)", x, y);
                            }
                            y += ENTRY_HEIGHT;
                        }
                    }
                    // R/C rows follow the standard rows of the same division. findRecords lists an
                    // R/C flight only when it beats the old R/C record by more than 1%; an old
                    // record of 200 needs a score above 202. The lookup passes isAltimeter false,
                    // so the R/C slot is always read.
                    if (Records.maxRcContestants.size() > 0) {
                        for (int i = 0; i < Records.maxRcContestants.size(); ++i) {
                            Contestant contestant = Records.maxRcContestants.get(i);
                            Flight flight = Records.maxRcFlights.get(i);
                            x = BORDER;
                            g.drawString(flight.getEventInfo().toLongString() + " (R/C)", x, y);
                            x += NAME_WIDTH;
                            g.drawString(Division.NAME[contestant.getDivision()], x, y);
                            x += ENTRY_WIDTH;
                            g.drawString(contestant.getName(), x, y);
                            x += NAME_WIDTH;
                            g.drawString(Integer.toString(Records.getRecord(division,
                                    eventInfo.getEventId(),
                                    eventInfo.getMotor().get(),
                                    true,
                                    false)),
                                    x,
                                    y);
                            x += ENTRY_WIDTH;
                            g.drawString(Integer.toString(flight.getRecordScore()), x, y);
                            if (Records.maxRcContestants.size() > 1) {
                                FontMetrics fm = g.getFontMetrics();
                                x += fm.stringWidth(Integer.toString(flight.getRecordScore()));
                                g.drawString(" (tie)", x, y);
                            }
                            y += ENTRY_HEIGHT;
                        }
                    }
                }
            }
        }

        return y;
    }

    /**
     * Writes a title line, a blank line and a tab-separated header, then one line per candidate in
     * drawData's event, division and standard-then-R/C order.
     */
    static void exportText(PrintWriter outStream, Contest contest) {
        outStream.print(contest);
        outStream.println(" Records");
        outStream.println();
        outStream.println("Event\tDivision\tContestant\tOld Record\tNew Record");
        exportTextData(outStream, contest);
    }


    /**
     * Follows drawData's loops and calls, but the new-record field is the flight's toString text
     * rather than the bare record score. A tie adds a sixth tab-separated field.
     */
    private static void exportTextData(PrintWriter outStream, Contest contest) {
        for (int j = 0; j < contest.getNumEvents(); ++j) {
            EventInfo eventInfo = contest.getEvent(j);
            if (Records.isRecordable(eventInfo.getEventId())) {
                boolean isAltimeter = EventData.getIsAltitude(eventInfo.getEventId()) && eventInfo.getBaseline() == 0;

                for (int division = 0; division < Division.NUM_DIVISIONS; ++division) {
                    Records.findRecords(contest, j, division);
                    if (Records.maxContestants.size() > 0) {
                        for (int i = 0; i < Records.maxContestants.size(); ++i) {
                            Contestant contestant = Records.maxContestants.get(i);
                            Flight flight = Records.maxFlights.get(i);
                            outStream.print(flight.getEventInfo().toLongString() + (isAltimeter ? " (altimeter)" : ""));
                            outStream.print('\t');
                            outStream.print(Division.NAME[contestant.getDivision()]);
                            outStream.print('\t');
                            outStream.print(contestant.getName());
                            outStream.print('\t');
                            outStream.print(Integer.toString(Records.getRecord(division, eventInfo.getEventId(), eventInfo.getMotor().get(), false, isAltimeter)));
                            outStream.print('\t');
                            outStream.print(flight.toString());
                            if (Records.maxContestants.size() > 1) {
                                outStream.print("\t(tie)");
                            }
                            outStream.println();
                        }
                    }
                    if (Records.maxRcContestants.size() > 0) {
                        for (int i = 0; i < Records.maxRcContestants.size(); ++i) {
                            Contestant contestant = Records.maxRcContestants.get(i);
                            Flight flight = Records.maxRcFlights.get(i);
                            outStream.print(flight.getEventInfo().toLongString() + " (R/C)");
                            outStream.print('\t');
                            outStream.print(Division.NAME[contestant.getDivision()]);
                            outStream.print('\t');
                            outStream.print(contestant.getName());
                            outStream.print('\t');
                            outStream.print(Integer.toString(Records.getRecord(division, eventInfo.getEventId(), eventInfo.getMotor().get(), true, false)));
                            outStream.print('\t');
                            outStream.print(flight.toString());
                            if (Records.maxRcContestants.size() > 1) {
                                outStream.print("\t(tie)");
                            }
                            outStream.println();
                        }
                    }

                }
            }
        }
    }


    /**
     * The rows from exportHtmlData must be written between the header row and the closing table
     * tag, so that call stays in this position.
     */
    static void exportHtml(PrintWriter outStream, Contest contest) {
        outStream.println("<HTML>");
        outStream.println("<HEAD>");

        outStream.print("<TITLE>");
        outStream.print(contest);
        outStream.print(" Records");
        outStream.println("</TITLE>");
        outStream.println("</head>");

        outStream.println("<BODY>");

        outStream.print("<H1>");
        outStream.print(contest);
        outStream.print(" Records");
        outStream.println("</H1>");
        outStream.println("<P/>");
        outStream.println("<TABLE border='1'>");
        outStream.println("<tr><TH>Event</th><TH>Division</th><TH>Contestant</th><TH>Old Record</th><TH>New Record</th></tr>");
        exportHtmlData(outStream, contest);
        outStream.println("</TABLE>");
        outStream.println("</BODY>");
        outStream.println("</HTML>");
    }


    /**
     * Each row opens with "<tr>" on its own line and ends with "</td></tr>" without a line break.
     * Each field after the first closes the previous cell before opening its own, and a tie marker
     * goes inside the new-record cell.
     */
    private static void exportHtmlData(PrintWriter outStream, Contest contest) {
        for (int j = 0; j < contest.getNumEvents(); ++j) {
            EventInfo eventInfo = contest.getEvent(j);
            if (Records.isRecordable(eventInfo.getEventId())) {
                boolean isAltimeter = EventData.getIsAltitude(eventInfo.getEventId()) && eventInfo.getBaseline() == 0;

                for (int division = 0; division < Division.NUM_DIVISIONS; ++division) {
                    Records.findRecords(contest, j, division);
                    if (Records.maxContestants.size() > 0) {
                        for (int i = 0; i < Records.maxContestants.size(); ++i) {
                            Contestant contestant = Records.maxContestants.get(i);
                            Flight flight = Records.maxFlights.get(i);
                            outStream.println("<tr>");
                            outStream.print("<td>" + flight.getEventInfo().toLongString() + (isAltimeter ? " (altimeter)" : ""));
                            outStream.print("</td><td align='center'>" + Division.NAME[contestant.getDivision()]);
                            outStream.print("</td><td>" + contestant.getName());
                            outStream.print("</td><td align='center'>" + Integer.toString(Records.getRecord(division, eventInfo.getEventId(), eventInfo.getMotor().get(), false, isAltimeter)));
                            outStream.print("</td><td align='center'>" + flight.toString());
                            if (Records.maxContestants.size() > 1) {
                                outStream.print(" (tie)");
                            }
                            outStream.print("</td></tr>");
                        }
                    }
                    if (Records.maxRcContestants.size() > 0) {
                        for (int i = 0; i < Records.maxRcContestants.size(); ++i) {
                            Contestant contestant = Records.maxRcContestants.get(i);
                            Flight flight = Records.maxRcFlights.get(i);
                            outStream.println("<tr>");
                            outStream.print("<td>" + flight.getEventInfo().toLongString() + " (R/C)");
                            outStream.print("</td><td align='center'>" + Division.NAME[contestant.getDivision()]);
                            outStream.print("</td><td>" + contestant.getName());
                            outStream.print("</td><td align='center'>" + Integer.toString(Records.getRecord(division, eventInfo.getEventId(), eventInfo.getMotor().get(), true, false)));
                            outStream.print("</td><td align='center'>" + flight.toString());
                            if (Records.maxRcContestants.size() > 1) {
                                outStream.print(" (tie)");
                            }
                            outStream.print("</td></tr>");
                        }
                    }

                }
            }
        }
    }

    /**
     * Reused as draw's return value instead of creating a new Dimension per call.
     */
    static Dimension d = new Dimension();
}
