/*
 * Checks that importing one saved contest file into another merges their flights. For each of two
 * contest types, a contest with an altitude event tracked from three stations and a duration event
 * is saved and copied; one contestant's flights are entered in the copy and the other's in the
 * original, and the copy is then imported into the reopened original. The assertions read the
 * tracking setup, both contestants' merged flights, their scores and the resulting place. A second
 * test shows the import refusing a file whose event motor differs from the current one.
 */
package org.obbelix.contestmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.obbelix.event.Altitude;
import org.obbelix.event.EventHeader;
import org.obbelix.event.EventInfo;
import org.obbelix.event.Flight;
import org.obbelix.event.Motor;
import org.obbelix.event.TrackingInfo;
import org.obbelix.util.Archive;
import org.obbelix.util.ImportFileException;

class FlightDataImportTest
{
    @Test
    void importBringsInFlightsOfACopyTrackedFromThreeStations(@TempDir Path dir) throws Exception
    {
        ContestFrame frame = TestSupport.start();
        for (int type : new int[] { Contest.SECTION, Contest.NATIONAL })
        {
            // File names carry the type constant, so the second pass never opens or overwrites the
            // first pass's files.
            File original = dir.resolve("original" + type + ".nar").toFile();
            File copy = dir.resolve("copy" + type + ".nar").toFile();
            TestSupport.onEdt(() -> {
                try
                {
                    // Altitude event tracked from 3 stations, a duration event, two contestants.
                    frame.actionPerformed(new ActionEvent(new JMenuItem("New"), ActionEvent.ACTION_PERFORMED, "New"));
                    Contest contest = App.getContest();
                    contest.setName("Import Meet");
                    contest.setType(type);
                    EventInfo altitude = new EventInfo(0, Motor.MOTOR_A, 300.0f, 0, false, 0, 0, 0, 0);
                    TrackingInfo tracking = altitude.getTrackingInfo();
                    // Three stations, one named, with two baselines to station 2, give the import
                    // a tracking setup to carry over and check afterwards.
                    tracking.setRedundant(false);
                    tracking.setNumStations(3);
                    tracking.setName(2, "Tower");
                    tracking.setBaseline(0, 2, 250.0f);
                    tracking.setBaseline(1, 2, 200.0f);
                    contest.addEvent(altitude);
                    contest.addEvent(new EventInfo(9, Motor.MOTOR_A, 0.0f, 0, false, 0, 0, 0, 0));
                    for (String name : new String[] { "Able, Ann", "Baker, Bob" })
                    {
                        Contestant c = new Contestant(contest);
                        c.setName(name);
                        // The first letter of each name serves as the NAR number, so the two
                        // contestants differ in number as well as in name.
                        c.setNarNumber(name.substring(0, 1));
                        contest.addContestant(c);
                    }
                    contest.setFile(original);
                    contest.autoSave();
                    // The copy starts identical to the original, so both files hold the same
                    // events and contestants when their flights diverge.
                    Files.copy(original.toPath(), copy.toPath());

                    // Flights entered in the copy put Bob ahead of Ann, those in the original Ann.
                    frame.doOpenClick(copy.getPath());
                    contest = App.getContest();
                    contest.sortByName();
                    Contestant bob = contest.getContestant(1);
                    addDuration(bob, "90");
                    // Event 0 is the altitude event added above, so its new flight is an Altitude;
                    // it gets one azimuth and elevation per station, with azimuths 30, 60 and 90.
                    Altitude flight = (Altitude) Flight.newFlight(0);
                    flight.setEventHeader(bob.getEvent(0));
                    for (int i = 0; i < 3; i++)
                    {
                        flight.setAzimuth(i, 30.0f * (i + 1));
                        flight.setElevation(i, 45.0f);
                    }
                    bob.getEvent(0).addFlight(flight);
                    // Scores are recalculated before saving, so the copy is written with current
                    // scores.
                    contest.recalculateAll();
                    contest.autoSave();

                    frame.doOpenClick(original.getPath());
                    contest = App.getContest();
                    contest.sortByName();
                    addDuration(contest.getContestant(0), "60");
                    contest.recalculateAll();
                    // The Archive is opened for reading and closed right after the import.
                    Archive in = new Archive(copy, Archive.READ);
                    contest.importFile(in);
                    in.close();

                    tracking = contest.getEvent(0).getTrackingInfo();
                    // Baseline 2-1 is read in the opposite order from the 1-2 value that was set
                    // and must still give 200 after the import.
                    assertEquals("3 Tower 250.0 200.0", tracking.getNumStations() + " " + tracking.getName(2)
                        + " " + tracking.getBaseline(0, 2) + " " + tracking.getBaseline(2, 1));
                    contest.sortByName();
                    bob = contest.getContestant(1);
                    // Station index 2 carries azimuth 30 * 3 = 90, a value that only the copy
                    // held.
                    assertEquals(90.0f, ((Altitude) bob.getEvent(0).getFlight(0)).getAzimuth(2));
                    assertEquals(90, bob.getEvent(1).getFlight(0).getScore());
                    assertEquals(60, contest.getContestant(0).getEvent(1).getFlight(0).getScore());
                    // Bob's 90 against Ann's 60 in the duration event must put him first once both
                    // flights are in one contest.
                    assertEquals(1, bob.getEvent(1).getPlace());
                }
                catch (Exception e)
                {
                    // Wrapping with the type says which of the two passes failed, and the cause
                    // keeps the original error.
                    throw new AssertionError("contest type " + type, e);
                }
            });
        }
    }

    /** Enters a returned one-timer duration flight for the contestant's second event as the flight dialog reads it. */
    private static void addDuration(Contestant c, String seconds) throws Exception
    {
        // Event 1 is the duration event, built as event 9, so the flight is made with
        // Flight.newFlight(9) to match it.
        EventHeader header = c.getEvent(1);
        Flight flight = Flight.newFlight(9);
        flight.setEventHeader(header);
        FlightDialogItems items = new FlightDialogItems();
        // Only the first timer field is shown and filled and the returned box is ticked;
        // getFlightDialogItems then reads those controls into the flight before it is added.
        items.getTimerText(0).setVisible(true);
        items.getTimerText(0).setText(seconds);
        items.getReturnedCheck().setSelected(true);
        flight.getFlightDialogItems(items, header.getEventInfo());
        header.addFlight(flight);
    }

    @Test
    void anEventWithAnyMotorRefusesAnImportedMotorWithAMessage(@TempDir Path dir) throws Exception
    {
        Contest contest = TestSupport.newContest().getContest();
        EventInfo scale = new EventInfo(21, Motor.MOTOR_A, 0.0f, 0, false, 0, 0, 0, 0);
        contest.addEvent(scale);
        File file = dir.resolve("scale.nar").toFile();
        contest.setFile(file);
        contest.autoSave();
        // The motor changes only after the save, so the file still holds motor A while the open
        // contest's event takes any motor.
        scale.getMotor().set(Motor.MOTOR_ANY);

        Archive in = new Archive(file, Archive.READ);
        // The contest imports its own saved file, so the motor is the one difference, and the
        // exception message must name both the current and the imported motor.
        ImportFileException e = assertThrows(ImportFileException.class, () -> contest.importFile(in));
        in.close();
        assertEquals("Motors must be equal in the current and import files.\nCurrent event motor = \n"
            + "Import event motor = A", e.getMessage());
    }
}
