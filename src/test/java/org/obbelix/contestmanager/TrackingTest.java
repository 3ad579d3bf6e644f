/*
 * Builds tracked altitude flights with trackedFlight, seen at 45 degrees of azimuth and elevation
 * from each station, which the tests expect to score 71 on a 100 baseline. The tests then check
 * scores, comments and stored readings after model edits, dialog actions, and a save and reopen.
 * Dialogs are modal, so TestSupport.open shows each one from a later event-thread task and returns
 * it once it is showing. Private fields are read by reflection, and each dialog is disposed in a
 * finally block so a failure cannot leave it open. Saved contests go to a JUnit temporary folder
 * and come back through doOpenClick, after which frame.getContest() returns the reopened contest.
 */
package org.obbelix.contestmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.obbelix.event.Altitude;
import org.obbelix.event.Comment;
import org.obbelix.event.EventHeader;
import org.obbelix.event.EventInfo;
import org.obbelix.event.Flight;
import org.obbelix.event.TrackingInfo;
import org.w3c.dom.Document;

/**
 * Tracked altitude flights through Contest > Events, Setup Tracking and Flight Data.
 */
class TrackingTest
{
    @Test
    void closingEventsKeepsTheTrackingBaseline() throws Exception
    {
        ContestFrame frame = TestSupport.newContest();
        Altitude flight = trackedFlight(frame.getContest(), 100.0f);
        assertEquals(71, flight.getScore());

        // doEditEvents(0) runs later on the event thread, and open returns the dialog once it
        // shows.
        EventDialog dialog = TestSupport.open(EventDialog.class, () -> frame.doEditEvents(0));
        TestSupport.onEdt(() -> TestSupport.find(dialog, AbstractButton.class, "Close").doClick());

        // Closing without edits must keep the 100 baseline and the 71 score.
        assertEquals(100.0f, frame.getContest().getEvent(0).getBaseline());
        assertEquals(71, flight.getScore());
    }

    @Test
    void setupTrackingApplyRescoresAndSaves(@TempDir Path dir) throws Exception
    {
        ContestFrame frame = TestSupport.newContest();
        Altitude flight = trackedFlight(frame.getContest(), 100.0f);
        File file = dir.resolve("tracked.nar").toFile();
        // Giving the contest a file lets Apply save it; reopening that file below then shows that
        // the 141 score was written.
        frame.getContest().setFile(file);

        TrackingDataDialog dialog = TestSupport.open(TrackingDataDialog.class, frame::doSetupTracking);
        try
        {
            JTextField[][] baseline = TestSupport.field(dialog, "baselineText");
            // Changing the baseline field from 100 to 200 and applying raises the score from 71 to
            // 141.
            TestSupport.onEdt(() -> {
                baseline[0][1].setText("200");
                TestSupport.find(dialog, AbstractButton.class, "Apply").doClick();
            });
            assertEquals(141, flight.getScore());
        }
        finally
        {
            TestSupport.onEdt(dialog::dispose);
        }

        TestSupport.onEdt(() -> frame.doOpenClick(file.getPath()));
        assertEquals(141, frame.getContest().getContestant(0).getEvent(0).getFlight(0).getScore());
    }

    @Test
    void applyWithTwoStationsKeepsTheStoredAzimuths() throws Exception
    {
        ContestFrame frame = TestSupport.newContest();
        trackedFlight(frame.getContest(), 100.0f);
        TrackingInfo tracking = frame.getContest().getEvent(0).getTrackingInfo();
        // This azimuth is set on the model only; Apply with no edits must leave it at 30.
        tracking.setAzimuth(0, 1, 30.0f);

        TrackingDataDialog dialog = TestSupport.open(TrackingDataDialog.class, frame::doSetupTracking);
        TestSupport.onEdt(() -> TestSupport.find(dialog, AbstractButton.class, "Apply").doClick());
        TestSupport.onEdt(dialog::dispose);

        assertEquals(30.0f, tracking.getAzimuth(0, 1));
    }

    @Test
    void threeRedundantStationsScoreTwelvePairingsAndSurviveSaving(@TempDir Path dir) throws Exception
    {
        ContestFrame frame = TestSupport.newContest();
        Contest contest = frame.getContest();
        Altitude flight = trackedFlight(contest, 100.0f);
        TrackingInfo tracking = contest.getEvent(0).getTrackingInfo();
        // Three redundant stations give the six scopes that the loop below fills, plus twelve
        // altitude slots; the next lines give pairs 1-2 and 2-0 a baseline of 100.
        tracking.setNumStations(3);
        tracking.setRedundant(true);
        tracking.setBaseline(1, 2, 100.0f);
        tracking.setBaseline(2, 0, 100.0f);
        // Stations 0 and 2 turn the same way, so the pair 2-0 measures station 0 from the 0-2 line.
        tracking.setAzimuth(0, 2, 90.0f);
        for (int scope = 0; scope < 6; scope++)
        {
            flight.setAzimuth(scope, 45.0f);
            // Every scope reads 45 and 45 except scope 1, whose elevation of 46 is the one reading
            // that differs.
            flight.setElevation(scope, scope == 1 ? 46.0f : 45.0f);
        }
        contest.recalculateAll();

        // Scope 1 is station 0's second scope: slots 2 and 3 of pair 0-1, and 9 and 11 of pair 2-0.
        for (int slot = 0; slot < 12; slot++)
        {
            // With four slots to a pair, pair 0-1 holds slots 0 to 3 and pair 2-0 holds slots 8 to
            // 11. Only the slots using scope 1 may differ from slot 0's altitude, and each of them
            // must.
            boolean second = slot == 2 || slot == 3 || slot == 9 || slot == 11;
            assertEquals(!second, flight.getAltitude(slot) == flight.getAltitude(0), "slot " + slot);
            // Closure is checked as its formatted text, and no slot may show 100.0%.
            assertNotEquals("100.0%", flight.getClosure(slot));
        }
        // The score stays at 71 even though four slots use the differing scope.
        assertEquals(71, flight.getScore());

        File file = dir.resolve("redundant.nar").toFile();
        contest.setFile(file);
        // autoSave writes to the file just set, which is then reopened to compare all twelve slots
        // and the score.
        contest.autoSave();
        TestSupport.onEdt(() -> frame.doOpenClick(file.getPath()));

        Altitude reloaded = (Altitude) frame.getContest().getContestant(0).getEvent(0).getFlight(0);
        for (int slot = 0; slot < 12; slot++)
        {
            assertEquals(flight.getAltitude(slot), reloaded.getAltitude(slot), "slot " + slot);
        }
        assertEquals(71, reloaded.getScore());
    }

    @Test
    void aTrackLostOnCorrectionScoresNothing() throws Exception
    {
        Contest contest = TestSupport.newContest().getContest();
        Altitude flight = trackedFlight(contest, 100.0f);
        // Both readings of scope 1 are set to -99; after recalculating, the flight must carry
        // TRACK_LOST and score 0.
        flight.setAzimuth(1, -99.0f);
        flight.setElevation(1, -99.0f);
        contest.recalculateAll();

        assertEquals(Comment.TRACK_LOST, flight.getComment().get());
        assertEquals(0, flight.getScore());
    }

    @Test
    void aTrackCorrectedToCloseScoresItsAltitude() throws Exception
    {
        Contest contest = TestSupport.newContest().getContest();
        Altitude flight = trackedFlight(contest, 100.0f);
        // An elevation of 10 from station 1 against 45 from station 0 leaves the track unclosed.
        flight.setElevation(1, 10.0f);
        contest.recalculateAll();
        assertEquals(Comment.TRACK_NOT_CLOSED, flight.getComment().get());

        // Back at 45, the next recalculation must clear the comment to 0 and restore the 71 score,
        // so a comment from an earlier pass is not kept.
        flight.setElevation(1, 45.0f);
        contest.recalculateAll();
        assertEquals(0, flight.getComment().get());
        assertEquals(71, flight.getScore());
    }

    @Test
    void fourStationsAfterATickedRedundantBoxSaveFourScopes(@TempDir Path dir) throws Exception
    {
        ContestFrame frame = TestSupport.newContest();
        Altitude flight = trackedFlight(frame.getContest(), 100.0f);
        // Scope 3 gets a reading before the station layout changes; the reopened file must still
        // hold it.
        flight.setAzimuth(3, 45.0f);

        TrackingDataDialog dialog = TestSupport.open(TrackingDataDialog.class, frame::doSetupTracking);
        try
        {
            JComboBox<?> stations = TestSupport.field(dialog, "numStationsCombo");
            TestSupport.onEdt(() -> {
                // Ticks Redundant Tracking and applies, then picks the third station-count entry
                // and applies again, all in one event-thread task.
                TestSupport.find(dialog, AbstractButton.class, "Redundant Tracking").setSelected(true);
                TestSupport.find(dialog, AbstractButton.class, "Apply").doClick();
                stations.setSelectedIndex(2);
                TestSupport.find(dialog, AbstractButton.class, "Apply").doClick();
            });
        }
        finally
        {
            TestSupport.onEdt(dialog::dispose);
        }

        File file = dir.resolve("four.nar").toFile();
        frame.getContest().setFile(file);
        // Save goes straight to the file set above; a chooser would keep this click from
        // returning.
        TestSupport.click(frame, "Save");
        TestSupport.onEdt(() -> frame.doOpenClick(file.getPath()));
        assertEquals(45.0f, ((Altitude) frame.getContest().getContestant(0).getEvent(0).getFlight(0)).getAzimuth(3));
    }

    @Test
    void exportsWriteAllTwelveAltitudesOfThreeRedundantStations(@TempDir Path dir) throws Exception
    {
        ContestFrame frame = TestSupport.newContest();
        Contest contest = frame.getContest();
        trackedFlight(contest, 100.0f);
        contest.getEvent(0).getTrackingInfo().setNumStations(3);
        contest.getEvent(0).getTrackingInfo().setRedundant(true);
        contest.setFile(dir.resolve("redundant.nar").toFile());
        StringWriter raw = new StringWriter();
        // The batch export with .xml writes redundant.xml beside the contest file, and that file
        // is parsed below.
        TestSupport.onEdt(() -> frame.doFileExportBatch(".xml"));
        // The second line of the raw text is the single flight row, whose tab-separated fields are
        // counted below.
        frame.getPanel().exportRawText(new PrintWriter(raw));

        // Eleven flight fields, six scope readings, twelve altitudes with closures, the average.
        assertEquals(11 + 2 * 6 + 2 * 12 + 1, raw.toString().split("\n")[1].split("\t").length);
        Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(dir.resolve("redundant.xml").toFile());
        // Exactly one closure12 element shows that the twelfth closure made it into the XML.
        assertEquals(1, xml.getElementsByTagName("closure12").getLength());
    }

    @Test
    void emptyAltimeterFlightAfterATrackedOneAsksNothing() throws Exception
    {
        ContestFrame frame = TestSupport.newContest();
        Contest contest = frame.getContest();
        trackedFlight(contest, 100.0f);
        // A second event is added after the tracked one, with nothing entered for it.
        contest.addEvent(new EventInfo(0, 3, 0.0f, -99, false, 0, 0, 0, 0));
        TestSupport.clearMessages();

        FlightDialog dialog = TestSupport.open(FlightDialog.class, () -> frame.doEditFlights(0, 0));
        try
        {
            FlightDialogItems items = TestSupport.field(dialog, "items");
            // Each selection runs as its own event-thread task, so its listeners finish before the
            // next one starts; the event combo goes to the empty event and back.
            TestSupport.onEdt(() -> items.getFlightCombo().setSelectedIndex(0));
            TestSupport.onEdt(() -> items.getEventCombo().setSelectedIndex(1));
            TestSupport.onEdt(() -> items.getEventCombo().setSelectedIndex(0));

            assertEquals(0, items.getEventCombo().getSelectedIndex());
            // Staying on event 0 with no recorded message means the switch asked nothing.
            assertTrue(TestSupport.messages.isEmpty(), TestSupport.messages.toString());
        }
        finally
        {
            TestSupport.onEdt(dialog::dispose);
        }
    }

    @Test
    void preferencesReportAnEmptyUpdateIntervalAlone() throws Exception
    {
        ContestFrame frame = TestSupport.start();
        TestSupport.clearMessages();

        // The Preferences item is clicked inside open's later task, because the modal dialog keeps
        // the click from returning.
        PreferencesDialog dialog = TestSupport.open(PreferencesDialog.class, () -> TestSupport.item(frame, "Preferences...").doClick());
        try
        {
            JTextField interval = TestSupport.field(dialog, "updateIntervalText");
            TestSupport.onEdt(() -> {
                // Emptying only the interval field and pressing OK must leave this exact text as
                // the last message shown.
                interval.setText("");
                TestSupport.find(dialog, AbstractButton.class, "OK").doClick();
            });
            assertEquals("Update interval cannot be empty.", TestSupport.lastMessage());
        }
        finally
        {
            TestSupport.onEdt(dialog::dispose);
        }
    }

    @Test
    void aChangedAltitudeMethodIsAskedAboutOnNew() throws Exception
    {
        ContestFrame frame = TestSupport.newContest();
        int method = frame.getContest().getAltitudeMethod();

        PreferencesDialog dialog = TestSupport.open(PreferencesDialog.class, () -> TestSupport.item(frame, "Preferences...").doClick());
        try
        {
            // Selects the geodesic radio button when the method is 0 and the midpoint one
            // otherwise.
            AbstractButton other = TestSupport.field(dialog, method == 0 ? "geodesicRadio" : "midpointRadio");
            TestSupport.onEdt(() -> {
                other.setSelected(true);
                TestSupport.find(dialog, AbstractButton.class, "OK").doClick();
            });
        }
        finally
        {
            TestSupport.onEdt(dialog::dispose);
        }
        TestSupport.clearMessages();
        TestSupport.click(frame, "New");
        // Preferences are shared across the run, so the original method is put back once New has
        // asked.
        Preferences.setAltitudeMethod(method);

        // New now prompts to save Untitled, so the changed method left the contest modified.
        assertEquals("Save changes to Untitled?", TestSupport.lastMessage());
    }

    @Test
    void trackingCalculatorLeavesAnUnchangedContestUnchanged() throws Exception
    {
        ContestFrame frame = TestSupport.newContest();

        TrackingDialog dialog = TestSupport.open(TrackingDialog.class, () -> TestSupport.item(frame, "Tracking Calculator").doClick());
        try
        {
            // Fills all five calculator inputs with 45 and calculates; the New below must then
            // raise no prompt, so the calculator did not mark the contest modified.
            for (String name : new String[] { "azimuth1Text", "elevation1Text", "azimuth2Text", "elevation2Text", "baselineText" })
            {
                JTextField text = TestSupport.field(dialog, name);
                TestSupport.onEdt(() -> text.setText("45"));
            }
            TestSupport.onEdt(() -> TestSupport.find(dialog, AbstractButton.class, "Calculate").doClick());
        }
        finally
        {
            TestSupport.onEdt(dialog::dispose);
        }
        TestSupport.clearMessages();
        TestSupport.click(frame, "New");

        assertTrue(TestSupport.messages.isEmpty(), TestSupport.messages.toString());
    }

    /**
     * Adds an Altitude event with two stations and the given baseline, and one contestant with a
     * flight seen at 45 degrees azimuth and elevation from both stations.
     */
    private static Altitude trackedFlight(Contest contest, float baseline)
    {
        EventInfo event = new EventInfo(0, 2, baseline, -99, false, 0, 0, 0, 0);
        // Redundant tracking is switched off explicitly, whatever EventInfo starts with.
        event.getTrackingInfo().setRedundant(false);
        contest.addEvent(event);
        Contestant contestant = new Contestant(contest);
        contestant.setName("Flyer");
        contest.addContestant(contestant);
        Altitude flight = (Altitude) Flight.newFlight(0);
        EventHeader header = contestant.getEvent(0);
        // The flight and the contestant's event header are linked both ways before the readings go
        // in.
        flight.setEventHeader(header);
        header.addFlight(flight);
        for (int station = 0; station < 2; station++)
        {
            flight.setAzimuth(station, 45.0f);
            flight.setElevation(station, 45.0f);
        }
        // Recalculating here means the returned flight already carries its score.
        contest.recalculateAll();
        return flight;
    }
}
