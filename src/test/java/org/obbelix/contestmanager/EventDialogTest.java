/*
 * Opens the Events dialog through the frame and works its controls, read by field name through
 * TestSupport.field, to check the event list, which selections show the motor and multiround
 * controls, and how Add keeps to each contest type's weighting-factor limit. The second test
 * reopens a stored TARC event, narrows its duration window and checks that closing the dialog
 * marks the contest modified and rescores an existing flight. Selections and clicks run on the
 * event thread, while the assertions read the contest model directly.
 */
package org.obbelix.contestmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * Contest > Events: the event list, motor classes, multiround box and weighting-factor limit.
 */
class EventDialogTest
{
    @Test
    void eventsOfferTheirMotorsAndMultiroundAndKeepTheWeightingLimit() throws Exception
    {
        Contest contest = TestSupport.newContest().getContest();
        contest.setType(Contest.SECTION);
        EventDialog dialog = TestSupport.open(EventDialog.class, () -> contest.getFrame().doEditEvents(-1));
        try
        {
            JComboBox<String> events = TestSupport.field(dialog, "eventCombo");
            JComboBox<String> motors = TestSupport.field(dialog, "motorCombo");
            JCheckBox multiround = TestSupport.field(dialog, "multiroundCheck");
            JButton add = TestSupport.field(dialog, "addButton");
            // The 59 count pins the list, so the fixed indexes used in this test keep naming the
            // same events.
            assertEquals(59, events.getItemCount());
            assertEquals("Parachute Duration", events.getItemAt(9));

            TestSupport.onEdt(() -> events.setSelectedIndex(9));
            assertTrue(motors.isVisible() && multiround.isVisible());
            TestSupport.onEdt(() -> events.setSelectedIndex(23));   // Super Scale: no motor, 24
            // Selecting Super Scale hides both controls, so the event added next is stored without
            // a motor choice.
            assertFalse(motors.isVisible() || multiround.isVisible());
            TestSupport.onEdt(add::doClick);
            assertEquals(24, contest.getTotalWeightingFactors());

            // Scale (20) would bring the Section contest to 44, past its limit of 40
            TestSupport.clearMessages();
            TestSupport.onEdt(() -> events.setSelectedIndex(21));
            TestSupport.onEdt(add::doClick);
            // The count stays at 1 because the Scale event is refused, not added.
            assertEquals(1, contest.getNumEvents());
            assertEquals("Maximum weighting factors exceeded for selected contest type.", TestSupport.lastMessage());

            // a Team America contest (limit 2) holds two rounds, and then no more
            contest.removeEvent(0);
            contest.setType(Contest.TEAM_AMERICA);
            for (int round = 0; round < 2; round++)
            {
                // TARC is selected again on each pass and all four target fields are filled before
                // Add, which must be enabled for the round to be added.
                TestSupport.onEdt(() -> events.setSelectedIndex(36));
                for (String[] value : new String[][] { { "tarcAltitudeTargetText", "800" },
                    { "tarcDurationTargetMinText", "41" }, { "tarcDurationTargetMaxText", "44" },
                    { "tarcDurationMultiplierText", "4" } })
                {
                    JTextField text = TestSupport.field(dialog, value[0]);
                    text.setText(value[1]);
                }
                assertTrue(add.isEnabled());
                TestSupport.onEdt(add::doClick);
            }
            assertEquals(2, contest.getNumEvents());
            TestSupport.onEdt(() -> events.setSelectedIndex(36));
            // With two rounds stored the limit is reached, and Add stays disabled even with TARC
            // selected.
            assertFalse(add.isEnabled());
        }
        finally
        {
            TestSupport.onEdt(dialog::dispose);
        }
    }

    @Test
    void aChangedTarcDurationWindowRescoresTheFlights() throws Exception
    {
        Contest contest = ViewColumnsTest.tarcContest(1);
        // the Events dialog stores TARC, which takes no motor, with motor -1
        contest.getEvent(0).getMotor().set(-1);
        org.obbelix.event.Flight flight = contest.getContestant(0).getEvent(0).getFlight(0);
        int score = flight.getScore();
        // Clearing the flag first means the later isModified check can pass only through the edit
        // made in the dialog.
        contest.setModified(false);
        EventDialog dialog = TestSupport.open(EventDialog.class, () -> contest.getFrame().doEditEvents(0));
        JTextField max = TestSupport.field(dialog, "tarcDurationTargetMaxText");
        TestSupport.onEdt(() -> {
            max.setText("36");
            // Clicking Close, after the maximum is typed and within the same event-thread task, is
            // what applies the narrowed window, as the assertions after it show.
            TestSupport.find(dialog, JButton.class, "Close").doClick();
        });

        assertTrue(contest.isModified());
        // The same Flight object is rescored in place, so comparing it with the score captured
        // before the dialog opened shows the new window took effect.
        assertNotEquals(score, flight.getScore());
    }
}
