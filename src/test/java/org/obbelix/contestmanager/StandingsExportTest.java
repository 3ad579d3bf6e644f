package org.obbelix.contestmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;
import org.obbelix.event.EventInfo;
import org.obbelix.event.Flight;

/**
 * View > Standings, File > Export Current View as text and HTML.
 */
class StandingsExportTest
{
    /**
     * File > New, then one spot landing event (scores kept in hundredths) and Alice Able with one
     * flight of 12.34 entered as the flight dialog enters it.
     */
    static Contest spotLandingContest(ContestFrame frame, String motor) throws Exception
    {
        TestSupport.newContest();
        Contest contest = frame.getContest();
        EventInfo event = new EventInfo(29, 0, 0f, 0, false, 0, 0, 0, 0);
        contest.addEvent(event);
        Contestant alice = new Contestant(contest);
        alice.setName("Alice Able");
        alice.setNarNumber("1001");
        contest.addContestant(alice);

        Flight flight = Flight.newFlight(29);
        FlightDialogItems items = new FlightDialogItems();
        flight.showFlightDialogItems(items, alice.getDivision(), event, true);
        items.getMotorText().setText(motor);
        items.getDistanceText().setText("12.34");
        flight.getFlightDialogItems(items, event);
        flight.setEventHeader(alice.getEvent(0));
        alice.getEvent(0).addFlight(flight);
        flight.calculateScore(0);
        contest.recalculateAll();
        TestSupport.clearMessages();
        return contest;
    }

    @Test
    void textAndHtmlShowTheTotalAsTheScreen() throws Exception
    {
        ContestFrame frame = TestSupport.start();
        spotLandingContest(frame, "");
        frame.getPanel().setView(ContestPanel.STANDINGS);

        StringWriter text = new StringWriter();
        frame.getPanel().exportText(new PrintWriter(text, true));
        StringWriter html = new StringWriter();
        frame.getPanel().exportHtml(new PrintWriter(html, true));

        String[] cells = line(text.toString(), "Alice Able").split("\t", -1);
        assertEquals("12.34", cells[cells.length - 2]);
        cells = line(html.toString(), "Alice Able").split("<TD>");
        assertEquals("12.34</td>", cells[cells.length - 2]);
    }

    static String line(String text, String part)
    {
        for (String line : text.split("\\R"))
        {
            if (line.contains(part))
            {
                return line;
            }
        }
        throw new AssertionError(part + " not in\n" + text);
    }
}
