/*
 * Shows each contestant's per-event results as a grid grouped by division, either drawn onto a
 * Graphics or written as tab-separated text or an HTML table. draw first rules and sizes the grid
 * from the contest's row and column counts, then writes the headings and rows over it. Every
 * output sorts contestants by division and prints a heading whenever the division differs from the
 * previous contestant's. The division starts at -1, so the first contestant always gets a heading.
 */
package org.obbelix.contestmanager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.io.PrintWriter;

import org.obbelix.util.DrawUtils;

class ResultsView {
    static final int BORDER = 5;
    static final int NAME_WIDTH = 200;
    static final int ENTRY_WIDTH = 125;
    static final int ENTRY_HEIGHT = 20;

    /**
     * The returned size is the one drawLines computed from the row and column counts; drawLabels
     * and drawData leave it unchanged.
     */
    static Dimension draw(Graphics g, Contest c) {
        d = drawLines(g, c);
        drawLabels(g, c);
        drawData(g, c);
        return d;
    }

    static Dimension drawLines(Graphics g, Contest contest) {
        d.setSize(BORDER, BORDER);

        int numRows = contest.getNumRows();
        int numCols = contest.getNumCols();
        int maxWidth = 2 * BORDER + NAME_WIDTH + ENTRY_WIDTH * numCols;
        int maxHeight = 2 * BORDER + ENTRY_HEIGHT * numRows;

        for (int i = 0; i <= numRows; ++i) {
            g.drawLine(BORDER, d.height, maxWidth - BORDER, d.height);
            d.height += ENTRY_HEIGHT;
        }

        g.drawLine(d.width, BORDER, d.width, maxHeight - BORDER);
        d.width += NAME_WIDTH;

        for (int j = 0; j <= numCols; ++j) {
            g.drawLine(d.width, BORDER, d.width, maxHeight - BORDER);
            d.width += ENTRY_WIDTH;
        }

        // The running coordinates overshoot the grid, ending at 830 by 85 in the example above, so
        // the size is reset to the computed totals.
        d.setSize(maxWidth, maxHeight);
        return d;
    }

    /**
     * Labels sit on y 25, each given its cell's width and height. The Number column follows the
     * name column, then one column per event in contest order.
     */
    static void drawLabels(Graphics g, Contest contest) {
        int x = BORDER;
        int y = 25;

        g.setFont(g.getFont().deriveFont(Font.BOLD));
        DrawUtils.drawStringCenter(g, "Contestant", x, y, NAME_WIDTH, ENTRY_HEIGHT);
        x += NAME_WIDTH;
        DrawUtils.drawStringCenter(g, "Number", x, y, ENTRY_WIDTH, ENTRY_HEIGHT);

        for (int i = 0; i < contest.getNumEvents(); ++i) {
            x += ENTRY_WIDTH;
            DrawUtils.drawStringCenter(g, contest.getEvent(i).toString(), x, y, ENTRY_WIDTH, ENTRY_HEIGHT);
        }

        g.setFont(g.getFont().deriveFont(Font.PLAIN));
    }


    static void drawData(Graphics g, Contest contest) {
        int x = BORDER;
        int y = 45;
        int currentDivision = -1;

        // The heading check compares only with the previous contestant, so each division's
        // contestants must be adjacent.
        contest.sortByDivision();
        for (int i = 0; i < contest.getNumContestants(); ++i) {

            x = BORDER;
            Contestant contestant = contest.getContestant(i);
            if (contestant.getDivision() != currentDivision) {
                // Every group after the first is preceded by one empty row.
                if (currentDivision != -1) {
                    y += ENTRY_HEIGHT;
                }
                currentDivision = contestant.getDivision();

                g.setFont(g.getFont().deriveFont(Font.BOLD));
                DrawUtils.drawStringLeft(g, Division.NAME[currentDivision], BORDER, y, ENTRY_HEIGHT);
                g.setFont(g.getFont().deriveFont(Font.PLAIN));
                y += ENTRY_HEIGHT;
            }

            DrawUtils.drawStringLeft(g, contestant.toString(), x, y, ENTRY_HEIGHT);
            x += NAME_WIDTH;
            DrawUtils.drawStringCenter(g, contestant.getNarNumber(), x , y, ENTRY_WIDTH, ENTRY_HEIGHT);
            for(int j = 0; j < contest.getNumEvents(); ++j) {
                x += ENTRY_WIDTH;
                // Results still needing a return are drawn in red. The color is reset to black
                // after each cell so it does not carry into the next one.
                if (contestant.getEvent(j).isReturnRequired()) {
                    g.setColor(Color.red);
                }
                DrawUtils.drawStringCenter(g, contestant.getEvent(j).toString(), x, y, ENTRY_WIDTH, ENTRY_HEIGHT);
                g.setColor(Color.black);
            }
            y += ENTRY_HEIGHT;
        }
    }


    static void exportText(PrintWriter outStream, Contest contest) {
        outStream.print(contest.getName());
        outStream.println(" Results");
        outStream.println();

        outStream.print("Contestant\t");
        outStream.print("Number");
        for (int j = 0; j < contest.getNumEvents(); ++j) {
            outStream.print('\t');
            outStream.print(contest.getEvent(j));
        }
        outStream.println();

        int currentDivision = -1;
        contest.sortByDivision();
        for (int i = 0; i < contest.getNumContestants(); ++i) {
            Contestant contestant = contest.getContestant(i);
            if (contestant.getDivision() != currentDivision) {
                currentDivision = contestant.getDivision();
                // Each division heading is preceded by a blank line.
                outStream.println();
                outStream.println(Division.NAME[currentDivision]);
            }
            outStream.print(contestant.getName());
            outStream.print('\t');
            outStream.print(contestant.getNarNumber());
            for(int j = 0; j < contest.getNumEvents(); ++j) {
                outStream.print('\t');
                outStream.print(contestant.getEvent(j));
            }
            outStream.println();
        }
    }


    static void exportHtml(PrintWriter outStream, Contest contest) {
        outStream.println("<HTML>");
        outStream.println("<HEAD>");

        outStream.print("<TITLE>");
        outStream.print(contest);
        outStream.print(" Results");
        outStream.println("</TITLE>");
        outStream.println("</head>");

        outStream.println("<BODY>");

        outStream.print("<H1>");
        outStream.print(contest);
        outStream.print(" Results");
        outStream.println("</H1>");
        outStream.println("<P/>");
        outStream.println("<TABLE BORDER='1'>");
        outStream.print("<TH>Contestant</th>");
        outStream.print("<th>Number");
        // Each event header first closes the previous cell, so the final "</th>" closes the last
        // one.
        for (int j = 0; j < contest.getNumEvents(); ++j) {
            outStream.print("</th><TH>");
            outStream.print(contest.getEvent(j));
        }
        outStream.println("</th>");

        int currentDivision = -1;
        contest.sortByDivision();
        for (int i = 0; i < contest.getNumContestants(); ++i) {
            Contestant contestant = contest.getContestant(i);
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
            for(int j = 0; j < contest.getNumEvents(); ++j) {
                outStream.print("</td><TD>");
                String eventResults = contestant.getEvent(j).toString();
                // An empty result is written as a line break so the cell is not left empty.
                if(eventResults.length() == 0) {
                    outStream.print("<BR/>");
                }
                else {
                    outStream.print(eventResults);
                }
            }
            outStream.println("</td></TR>");
        }
        outStream.println("</TABLE>");
        outStream.println("</BODY>");
        outStream.println("</HTML>");
    }

    static Dimension d = new Dimension();

}
