package org.obbelix.contestmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;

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
    static Contest spotLandingContest(String motor) throws Exception
    {
        Contest contest = FlightDataScoringTest.newContest(Contest.NAR_NRC);
        contest.addEvent(new EventInfo(29, 0, 0f, 0, false, 0, 0, 0, 0));
        Contestant alice = FlightDataScoringTest.addContestant(contest, "Alice Able", "1001");
        FlightDataScoringTest.enter(contest, alice, 0, Flight.newFlight(29), items -> {
            items.getMotorText().setText(motor);
            items.getDistanceText().setText("12.34");
        });
        TestSupport.clearMessages();
        return contest;
    }

    @Test
    void textAndHtmlShowTheTotalAsTheScreen() throws Exception
    {
        Contest contest = spotLandingContest("");
        String text = ViewColumnsTest.export(contest, ContestPanel.STANDINGS, false);
        String html = ViewColumnsTest.export(contest, ContestPanel.STANDINGS, true);

        String[] cells = line(text, "Alice Able").split("\t", -1);
        assertEquals("12.34", cells[cells.length - 2]);
        cells = line(html, "Alice Able").split("<TD>");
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
