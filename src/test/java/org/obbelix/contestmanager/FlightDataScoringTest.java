/*
 * Enters flights through FlightDialogItems, the way the flight dialog moves values between its
 * controls and a Flight, and checks the resulting scores, text forms and places for several events
 * and contest types. The enter helper fixes the order of that exchange and recalculates the whole
 * contest after each flight, so earlier flights can be rescored by later ones. Other tests open
 * the real Flight Data dialog to remove an entry with a scripted answer to its prompt, check which
 * TARC fields show and when a partly typed entry counts as empty, and read an event's JSON. The
 * static helpers are also called from other test classes.
 */
package org.obbelix.contestmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.obbelix.event.EventInfo;
import org.obbelix.event.Flight;
import org.obbelix.event.HPRTimedRecovery;
import org.obbelix.util.Archive;

/**
 * Entering flights as Contest > Flight Data does and reading back their scores.
 */
class FlightDataScoringTest
{
	/**
	 * JUnit supplies a fresh temporary directory through this field for each test.
	 */
	@TempDir
	File dir;

	/** File > New, then the given contest type. */
	static Contest newContest(int type) throws Exception
	{
		// TestSupport.newContest performs File > New, so the returned contest is the application's
		// current one.
		Contest contest = TestSupport.newContest().getContest();
		contest.setType(type);
		return contest;
	}

	static Contestant addContestant(Contest contest, String name, String number)
	{
		Contestant c = new Contestant(contest);
		// The contestant is added to the contest before its name and number are set.
		contest.addContestant(c);
		c.setName(name);
		c.setNarNumber(number);
		return c;
	}

	/** Shows the flight's items, types into them and adds the flight, as FlightDialog does. */
	static Flight enter(Contest contest, Contestant c, int event, Flight flight,
			Consumer<FlightDialogItems> typing) throws Exception
	{
		EventInfo info = contest.getEvent(event);
		FlightDialogItems items = new FlightDialogItems();
		// The flight stays temporary while its items are shown and filled and is cleared just
		// before it is added; typing happens between setFlightDialogItems, which loads the
		// controls from the flight, and getFlightDialogItems, which reads them back after the
		// typing.
		flight.setTempFlight(true);
		flight.showFlightDialogItems(items, c.getDivision(), info, true);
		flight.setFlightDialogItems(items, info);
		typing.accept(items);
		flight.getFlightDialogItems(items, info);
		// The event header is attached after the values are read and before the flight joins that
		// contestant's event.
		flight.setEventHeader(c.getEvent(event));
		flight.setTempFlight(false);
		c.getEvent(event).addFlight(flight);
		// Recalculating the whole contest rescores every flight, not only this one.
		contest.recalculateAll();
		return flight;
	}

	@Test
	void hprSetAltitudeScoresAgainstItsTargetAlsoAfterReload() throws Exception
	{
		Contest contest = newContest(Contest.HPR);
		contest.addEvent(new EventInfo(50, 0, 0f, 500, false, 0, 0, 0, 0));
		Contestant c = addContestant(contest, "Ann", "1001");
		Flight f = enter(contest, c, 0, Flight.newFlight(50), items -> {
			items.getAltimeterText().setText("480");
			items.getReturnedCheck().setSelected(true);
		});
		assertEquals(500, contest.getEvent(0).getTarget());
		// The target of 500 comes from the EventInfo's fourth argument, as the assertion above
		// shows; 480 m misses it by 20, and 20 / 500 = 4.0%.
		assertEquals("4.0% (480 m)", f.toString());

		File file = new File(dir, "hpr.nar");
		// The contest is written with serialize into its own archive instead of autoSave and then
		// reopened through the frame.
		Archive out = new Archive(file, 1);
		contest.serialize(out);
		out.close();
		contest.setModified(false);
		// Reopening makes a new current contest, so the assertions below read it through
		// App.getContest and check that the target and the flight text survived.
		TestSupport.onEdt(() -> contest.getFrame().doOpenClick(file.getPath()));
		Contest loaded = App.getContest();
		assertEquals(500, loaded.getEvent(0).getTarget());
		assertEquals("4.0% (480 m)", loaded.getContestant(0).getEvent(0).getFlight(0).toString());
	}

	@Test
	void hprEggLoftingAndTimedRecoveryScoreFromTheEnteredAltitude() throws Exception
	{
		Contest contest = newContest(Contest.HPR);
		contest.addEvent(new EventInfo(52, 0, 0f, 0, false, 0, 0, 0, 0));
		contest.addEvent(new EventInfo(51, 0, 0f, 0, false, HPRTimedRecovery.DIFFICULTY_X5, 0, 0, 0));
		Contestant c = addContestant(contest, "Ann", "1001");
		Flight eggs = enter(contest, c, 0, Flight.newFlight(52), items -> {
			items.getAltimeterText().setText("1000");
			items.getNumEggsText().setText("4");
			items.getReturnedCheck().setSelected(true);
		});
		assertEquals(1150, eggs.getScore());

		// 12 minutes at X5 weigh 60.
		Flight timed = enter(contest, c, 1, Flight.newFlight(51), items -> {
			items.getAltimeterText().setText("800");
			items.getLaunchTimeText().setText("10:00");
			items.getReturnTimeText().setText("10:12");
			items.getReturnedCheck().setSelected(true);
		});
		assertEquals(740, timed.getScore());
	}

	@Test
	void s5CountsItsFlightPointsOnce() throws Exception
	{
		Contest contest = newContest(Contest.FAI_WORLDCHAMP);
		contest.addEvent(new EventInfo(41, 0, 0f, 0, false, 0, 0, 0, 0));
		Contestant c = addContestant(contest, "Ann", "1001");
		// A static entry with a prototype name goes in before the flight, so the event already
		// holds one entry when the flight is scored.
		enter(contest, c, 0, Flight.newStaticFlight(41), items -> items.getPrototypeText().setText("Saturn"));
		Flight f = enter(contest, c, 0, Flight.newFlight(41), items -> {
			items.getAltimeterText().setText("300");
			items.getFlightPointsText(0).setText("200");
			items.getReturnedCheck().setSelected(true);
		});
		// 500.0 equals the entered 300 plus the 200 flight points counted a single time; the long
		// form adds the altitude in metres.
		assertEquals("500.0", f.toString());
		assertEquals("500.0 (300 m)", f.toLongString());
	}

	@Test
	void s8epScoresAgainstTheCurrentGroupMaximum() throws Exception
	{
		Contest contest = newContest(Contest.FAI_WORLDCHAMP);
		contest.addEvent(new EventInfo(45, 0, 0f, 0, true, 0, 0, 0, 0));
		// Raw scores 425, 395 and, added last, the group's best 431.
		String[] times = {"340", "310", "346"};
		// Each flight shows 1000 times its raw score over the group's best: 425 * 1000 / 431 =
		// 986.08 shown as 986, 395 * 1000 / 431 = 916.47 shown as 916, and 431 itself as 1000.
		Flight[] flights = new Flight[3];
		for (int i = 0; i < 3; i++)
		{
			// The time is copied into a local so the lambda captures a fixed value for this pass.
			String time = times[i];
			// Each flight goes to a new contestant, all in flight group 1, so the three share one
			// group maximum.
			flights[i] = enter(contest, addContestant(contest, "Ann" + i, "100" + i), 0, Flight.newFlight(45), items -> {
				items.getTimerText(0).setText(time);
				items.getDistanceText().setText("1.5");
				items.getS8FlightGroupText().setText("1");
			});
		}
		// The first two flights are read after the third was entered, so their values come from
		// the rescoring recalculateAll did once 431 became the group maximum.
		assertEquals("986", flights[0].toString());
		assertEquals("916", flights[1].toString());
		assertEquals("1000", flights[2].toString());
	}

	@Test
	void s2pWinnerGetsTheMostFaiPoints() throws Exception
	{
		Contest contest = newContest(Contest.FAI_WORLDCHAMP);
		contest.addEvent(new EventInfo(58, 0, 0f, 0, false, 0, 0, 0, 0));
		Contestant anna = addContestant(contest, "Anna", "1001");
		Contestant boris = addContestant(contest, "Boris", "1002");
		enter(contest, anna, 0, Flight.newFlight(58), items -> {
			items.getAltimeterText().setText("310");
			items.getTimerText(0).setText("58");
		});
		enter(contest, boris, 0, Flight.newFlight(58), items -> {
			items.getAltimeterText().setText("340");
			items.getTimerText(0).setText("55");
		});
		// Anna flew lower (310 m against 340) and timed longer (58 s against 55), and the test
		// expects her to place first with more NAR points.
		assertEquals(1, anna.getEvent(0).getPlace());
		assertTrue(anna.getEvent(0).getNarPoints() > boris.getEvent(0).getNarPoints());
	}

	@Test
	void mentorGetsNoPointsFromAMenteeWhoHasNotFlown() throws Exception
	{
		Contest contest = newContest(Contest.NAR_NRC);
		contest.addEvent(new EventInfo(57, 0, 0f, 0, false, 0, 0, 0, 0));
		Contestant ann = addContestant(contest, "Ann", "1001");
		// Bob is added with Ann as his mentor, but no flight is ever entered for him.
		addContestant(contest, "Bob", "1002").setMentor("Ann");
		// With no flights in the contest, any point Ann received could only have come through the
		// mentor link.
		contest.recalculateAll();
		assertEquals(0, ann.getEvent(0).getNarPoints());
	}

	/** Flight Data on the first contestant's first entry, Remove, and the given answer to its prompt. */
	static void removeFirstEntry(Contest contest, int answer) throws Exception
	{
		// Opens Flight Data on contestant 0, event 0 through the frame and returns the dialog.
		FlightDialog dialog = TestSupport.open(FlightDialog.class, () -> contest.getFrame().doEditFlights(0, 0));
		// The scripted answer is set before Remove is clicked, so the confirmation prompt raised
		// by Remove receives it.
		TestSupport.answer = answer;
		try
		{
			FlightDialogItems items = TestSupport.field(dialog, "items");
			// Index 0 selects the first entry, which Remove then acts on.
			TestSupport.onEdt(() -> items.getFlightCombo().setSelectedIndex(0));
			TestSupport.onEdt(() -> TestSupport.find(dialog, AbstractButton.class, "Remove").doClick());
		}
		finally
		{
			// Resetting to NO_OPTION in finally keeps later prompts, in this test class or others,
			// from getting this test's answer.
			TestSupport.answer = JOptionPane.NO_OPTION;
			TestSupport.onEdt(dialog::dispose);
		}
	}

	@Test
	void removeLeavesTheStaticEntryWhileAFlightFollowsIt() throws Exception
	{
		Contest contest = newContest(Contest.LOCAL);
		contest.addEvent(new EventInfo(24, 0, 0f, 0, false, 0, 0, 0, 0));
		Contestant c = addContestant(contest, "Ann", "1001");
		// The static entry (90 points) goes in first and the flight (60) after it, so the first
		// entry, which removeFirstEntry targets, is the static one.
		enter(contest, c, 0, Flight.newStaticFlight(24), items -> items.getStaticPointsText(0).setText("90"));
		enter(contest, c, 0, Flight.newFlight(24), items -> items.getFlightPointsText(0).setText("60"));
		int score = c.getEvent(0).getScore();

		removeFirstEntry(contest, JOptionPane.YES_OPTION);

		// Both entries remain and the score is unchanged, even though the prompt was answered yes.
		assertEquals(2, c.getEvent(0).getNumFlights());
		assertEquals(score, c.getEvent(0).getScore());
	}

	@Test
	void closingTheRemovePromptKeepsTheFlight() throws Exception
	{
		Contest contest = newContest(Contest.LOCAL);
		contest.addEvent(new EventInfo(9, 0, 0f, 0, false, 0, 0, 0, 0));
		Contestant c = addContestant(contest, "Ann", "1001");
		enter(contest, c, 0, Flight.newFlight(9), items -> items.getTimerText(0).setText("45"));

		// CLOSED_OPTION is the answer given when the prompt is closed without a choice.
		removeFirstEntry(contest, JOptionPane.CLOSED_OPTION);

		assertEquals(1, c.getEvent(0).getNumFlights());
	}

	@Test
	void tarcFieldsHideOnLeavingAndAPartEntryIsNotEmpty() throws Exception
	{
		Contest contest = newContest(Contest.TEAM_AMERICA);
		// The 800 and the first 36 are read back as target altitude and minimum duration in the
		// JSON test below.
		contest.addEvent(new EventInfo(36, 0, 0f, 800, false, 0, 36, 38, 4));
		contest.addEvent(new EventInfo(9, 0, 0f, 0, false, 0, 0, 0, 0));
		FlightDialogItems items = new FlightDialogItems();
		Flight tarc = Flight.newFlight(36);
		tarc.setTempFlight(true);
		// The true flag shows the TARC items for this event; the later call with false and no
		// event hides them again.
		tarc.showFlightDialogItems(items, 0, contest.getEvent(0), true);
		assertTrue(items.getTarcWeightText().isVisible());

		// A typed flight with the altitude still blank must not count as empty.
		assertTrue(tarc.isEmpty(items));
		items.getTimerText(0).setText("37");
		items.getTarcWeightText().setText("50");
		items.getTarcLengthText().setText("600");
		assertFalse(tarc.isEmpty(items));

		// Hiding the TARC items first and then showing a flight for the second event must leave
		// every TARC-only control hidden.
		tarc.showFlightDialogItems(items, 0, null, false);
		Flight other = Flight.newFlight(9);
		other.showFlightDialogItems(items, 0, contest.getEvent(1), true);
		assertFalse(items.getTarcWeightText().isVisible());
		assertFalse(items.getTarcAltitudeText().isVisible());
		assertFalse(items.getTarcScoreLabel().isVisible());
	}

	@Test
	void tarcEventJsonHoldsTheTargetAltitude() throws Exception
	{
		// Called only to make a Team America contest current; the returned contest is not used.
		newContest(Contest.TEAM_AMERICA);
		JSONObject json = new EventInfo(36, 0, 0f, 800, false, 0, 36, 38, 4).toJson();
		assertEquals(800, json.getInt("targetAltitude"));
		assertEquals(36, json.getInt("targetDurationMin"));
	}

	@Test
	void hprTimedRecoveryWithABlankReturnTimeScoresNothing() throws Exception
	{
		Contest contest = newContest(Contest.HPR);
		// The same setup as the earlier timed-recovery flight but with the return time left blank,
		// for which the expected score is 0 instead of 740.
		contest.addEvent(new EventInfo(51, 0, 0f, 0, false, HPRTimedRecovery.DIFFICULTY_X5, 0, 0, 0));
		Flight timed = enter(contest, addContestant(contest, "Ann", "1001"), 0, Flight.newFlight(51), items -> {
			items.getAltimeterText().setText("800");
			items.getLaunchTimeText().setText("10:00");
			items.getReturnedCheck().setSelected(true);
		});
		assertEquals(0, timed.getScore());
	}

	@Test
	void s7TakesTheFlightPointsItsLabelAllows() throws Exception
	{
		Contest contest = newContest(Contest.FAI_WORLDCHAMP);
		contest.addEvent(new EventInfo(43, -1, 0f, 0, false, 0, 0, 0, 0));
		// The flight points text gets its own label with every non-digit stripped by replaceAll,
		// so the number typed is whatever number the label shows, which must score 250.
		Flight f = enter(contest, addContestant(contest, "Ann", "1001"), 0, Flight.newFlight(43), items ->
			items.getFlightPointsText(0).setText(items.getFlightPointsLabel(0).getText().replaceAll("\\D", "")));
		assertEquals("250", f.toString());
	}
}
