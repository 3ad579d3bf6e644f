/*
 * Renders the meet champions standings for a contest. After sorting contestants by points, each
 * contestant with a non-zero place is listed under a heading for their division, with place, name,
 * number and total points. draw paints a title, column headers and the rows onto a Graphics and
 * returns the space used. exportText and exportHtml write the same rows as tab-separated text or
 * an HTML table. drawSections ranks sections by points in the same columns. All methods are
 * static, and the returned size is held in one shared field.
 */
package org.obbelix.contestmanager;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.io.PrintWriter;

import org.obbelix.util.DrawUtils;

/**
 *
 * Display meet champions data.
 *
 */
class MeetChampionsView
{
    /**
     * These are pixel widths of the four columns; with the two borders the view is 20*2 + 50 + 250
     * + 200 + 80 = 620 wide.
     */
    static final int BORDER = 20;
    static final int PLACE_WIDTH = 50;
    static final int NAME_WIDTH = 250;
    static final int ENTRY_WIDTH = 200;
    static final int ENTRY_HEIGHT = 20;
    static final int TOTAL_WIDTH = 80;

    static Dimension draw(Graphics g, Contest contest)
    {
        // Baseline of the title.
        int y = 25;
        size.setSize(BORDER * 2 + PLACE_WIDTH + NAME_WIDTH + ENTRY_WIDTH + TOTAL_WIDTH, y);

        y = drawLabels(g, contest, y);

        // drawLabels leaves the font bold at 14 points; this keeps the size and drops the bold for
        // the rows.
        g.setFont(g.getFont().deriveFont(Font.PLAIN));

        // A division heading is drawn each time the division differs from the previous listed row.
        // Each division therefore gets a single heading only if the sort keeps its contestants
        // adjacent.
        contest.sortByPoints();

        y = drawData(g, contest, y);

        // The height is the final baseline. With two divisions of two rows each, the headers leave
        // y at 80, the rows end at 220, and 220 is the height returned.
        size.height = y;

        return size;
    }

    static int drawLabels(Graphics g, Contest contest, int y)
    {
        int x = BORDER;

        g.setFont(g.getFont().deriveFont(Font.BOLD, 18f));
        g.drawString(contest.toString() + " Meet Champions", x, y);

        // With the title at 25, the headers land at 55 and the rule at 60, so the first data row
        // starts at 80.
        y += 30;

        g.setFont(g.getFont().deriveFont(Font.BOLD, 14f));
        g.drawString("Place", x, y);
        x += PLACE_WIDTH;
        g.drawString("Contestant", x, y);
        x += NAME_WIDTH;
        g.drawString("Number", x, y);
        x += ENTRY_WIDTH;
        g.drawString("Total Points", x, y);
        x += TOTAL_WIDTH;

        y += 5;
        // By now x has advanced to 600, the right edge of the last column, so the rule runs from
        // there back to the left border.
        g.drawLine(x, y, BORDER, y);
        y += ENTRY_HEIGHT;

        return y;
    }

    static int drawData(Graphics g, Contest contest, int y)
    {
        int x = BORDER;
        // -1 matches no division, so the first placed contestant always starts a heading.
        int division = -1;

        for ( int i = 0; i < contest.getNumContestants(); i++) {

            Contestant contestant = contest.getContestant(i);

            // Contestants with place 0 are left out of every output.
            if ( contestant.getPlace() != 0) {

                if ( contestant.getDivision() != division) {

                    // A blank row separates divisions, but none comes before the first heading.
                    if ( division != -1)
                        y += ENTRY_HEIGHT;

                    division = contestant.getDivision();

                    g.setFont(g.getFont().deriveFont(Font.BOLD));
                    // The division number indexes Division.NAME directly.
                    g.drawString(Division.NAME[division], BORDER, y);
                    g.setFont(g.getFont().deriveFont(Font.PLAIN));

                    y += ENTRY_HEIGHT;
                }

                x = BORDER;
                g.drawString(contestant.toPlaceString(), x, y);
                x += PLACE_WIDTH;
                g.drawString(contestant.toString(), x, y);
                x += NAME_WIDTH;
                g.drawString(contestant.getNarNumber(), x, y);
                x += ENTRY_WIDTH;
                g.drawString(contestant.toPointsString(), x, y);

                y += ENTRY_HEIGHT;
            }
        }

        return y;
    }

    static int drawSections(Graphics g, Contest contest, int y)
    {
        int x = BORDER;

        Sections.sortByPoints();

        y += ENTRY_HEIGHT;

        g.setFont(g.getFont().deriveFont(Font.BOLD));
        g.drawString("Sections", x, y);
        g.setFont(g.getFont().deriveFont(Font.PLAIN));

        y += ENTRY_HEIGHT;

        // Uses standard competition ranking: points 50, 50, 30 give places 1, 1, 3. This works
        // because nextPlace advances for every listed section, while place moves only when the
        // points change. Sections with 0 points are skipped and do not use up a place.
        int lastPoints = -1;
        int place = 0;
        int nextPlace = 1;

        for ( int i = 0; i < Sections.getNumSections(); i++) {

            Section section = Sections.getByIndex(i);

            if ( section.getPoints() > 0) {

                if ( section.getPoints() != lastPoints) {

                    lastPoints = section.getPoints();
                    place = nextPlace;
                }

                nextPlace++;

                x = BORDER;
                g.drawString(Integer.toString(place), x, y);
                x += PLACE_WIDTH;
                g.drawString(section.getName(), x, y);
                x += NAME_WIDTH;
                g.drawString(Integer.toString(section.getNumber()), x, y);
                x += ENTRY_WIDTH;
                // Passes the column start and TOTAL_WIDTH so the value is placed within the points
                // column.
                DrawUtils.drawStringRight(g, Integer.toString(section.getPoints()), x, y, TOTAL_WIDTH);

                y += ENTRY_HEIGHT;
            }
        }

        return y;
    }

    static void exportText(PrintWriter out, Contest contest)
    {
        out.print(contest);
        out.println(" Meet Champions");
        out.println();
        out.println("Place\tContestant\tNumber\tTotal Points");

        // Each new division writes a blank line, its name and another blank line before its rows.
        int division = -1;

        contest.sortByPoints();

        for ( int i = 0; i < contest.getNumContestants(); i++) {

            Contestant contestant = contest.getContestant(i);

            if ( contestant.getPlace() != 0) {

                if ( contestant.getDivision() != division) {

                    out.println();
                    division = contestant.getDivision();
                    out.println(Division.NAME[division]);
                    out.println();
                }

                out.print(contestant.toPlaceString());
                out.print('\t');
                out.print(contestant);
                out.print('\t');
                out.print(contestant.getNarNumber());
                out.print('\t');
                out.println(contestant.toPointsString());
            }
        }
    }

    static void exportHtml(PrintWriter out, Contest contest)
    {
        out.println("<HTML>");
        out.println("<HEAD>");
        out.print("<TITLE>");
        out.print(contest);
        out.print(" Meet Champions");
        out.println("</TITLE>");
        out.println("</head>");
        out.println("<BODY>");
        out.print("<H1>");
        out.print(contest);
        out.print(" Meet Champions");
        out.println("</H1>");
        out.println("<P/>");
        out.println("<TABLE BORDER='1'>");
        out.println("<tr><TH>Place</th><TH>Contestant</th><TH>Number</th><TH>Total Points</th></tr>");

        int division = -1;

        contest.sortByPoints();

        for ( int i = 0; i < contest.getNumContestants(); i++) {

            Contestant contestant = contest.getContestant(i);

            if ( contestant.getPlace() != 0) {

                if ( contestant.getDivision() != division) {

                    // A division heading is a table row holding only its name in a header cell.
                    out.print("<tr><th>");
                    division = contestant.getDivision();
                    out.print(Division.NAME[division]);
                    out.println("</th></TR>");
                }

                out.print("<tr><TD>");
                out.print(contestant.toPlaceString());
                out.print("</td><TD>");
                out.print(contestant);
                out.print("</td><TD>");
                out.print(contestant.getNarNumber());
                out.print("</td><TD>");
                out.print(contestant.toPointsString());
                out.println("</td></TR>");
            }
        }

        out.println("</TABLE>");
        out.println("</BODY>");
        out.println("</HTML>");
    }

    /**
     * Every draw call returns this same object, so a caller that keeps it sees it change on the
     * next draw.
     */
    static Dimension size = new Dimension();
}
