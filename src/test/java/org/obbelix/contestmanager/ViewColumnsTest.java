/*
 * Builds small contests through the FlightDataScoringTest helpers and checks that each exported
 * view keeps every value under its own heading. Text and HTML exports go to a string and are split
 * into cells, so rows can be compared with whole arrays. Rows are found by contestant name,
 * because the Place column depends on ranking. The last test paints the standings onto an
 * offscreen image instead, recording the x position of each drawn string so that a heading and its
 * value can be compared.
 */
package org.obbelix.contestmanager;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.obbelix.contestmanager.FlightDataScoringTest.addContestant;
import static org.obbelix.contestmanager.FlightDataScoringTest.enter;
import static org.obbelix.contestmanager.FlightDataScoringTest.newContest;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DebugGraphics;

import org.junit.jupiter.api.Test;
import org.obbelix.event.EventInfo;
import org.obbelix.event.Flight;

/**
 * Export Current View and the drawn headings put each value under its heading.
 */
class ViewColumnsTest
{
	static String export(Contest contest, int view, boolean html)
	{
		// The view must be set before exporting, since both export calls write whatever view the
		// panel currently shows.
		ContestPanel panel = contest.getFrame().getPanel();
		panel.setView(view);
		StringWriter text = new StringWriter();
		PrintWriter out = new PrintWriter(text);
		if (html)
			panel.exportHtml(out);
		else
			panel.exportText(out);
		// Flushing before reading makes sure any output still held by the PrintWriter reaches the
		// StringWriter.
		out.flush();
		return text.toString();
	}

	/** Tab-separated lines holding more than one cell: the heading first, then the rows. */
	static List<String[]> rows(String text)
	{
		List<String[]> rows = new ArrayList<String[]>();
		// Accepts both \n and \r\n endings; lines without a tab, such as titles or blank lines,
		// are dropped, so index 0 is the heading row.
		for (String line : text.split("\r?\n"))
			if (line.contains("\t"))
				rows.add(line.split("\t", -1));
		return rows;
	}

	static Contest tarcContest(int rounds) throws Exception
	{
		// Every round uses the same EventInfo, so the rounds differ only in which flights are
		// entered. Alpha flies round 1, and round 2 as well when there are two rounds; Bravo flies
		// only round 2, so with one round Bravo has no flight at all.
		Contest contest = newContest(Contest.TEAM_AMERICA);
		for (int i = 0; i < rounds; i++)
			contest.addEvent(new EventInfo(36, 0, 0f, 800, false, 0, 36, 38, 4));
		Contestant alpha = addContestant(contest, "Alpha", "11");
		Contestant bravo = addContestant(contest, "Bravo", "12");
		// 20 ft off the target: 20.0. In round 2, 2 s over the window times 4: 8.0.
		tarcFlight(contest, alpha, 0, "37", "820");
		if (rounds > 1)
		{
			tarcFlight(contest, alpha, 1, "40", "800");
			tarcFlight(contest, bravo, 1, "40", "800");
		}
		return contest;
	}

	static void tarcFlight(Contest contest, Contestant c, int event, String time, String altitude) throws Exception
	{
		// Both timers get the same time, and the flight is marked returned, so it is scored.
		enter(contest, c, event, Flight.newFlight(36), items -> {
			items.getTimerText(0).setText(time);
			items.getTimerText(1).setText(time);
			items.getTarcWeightText().setText("50");
			items.getTarcLengthText().setText("600");
			items.getTarcAltitudeText().setText(altitude);
			items.getReturnedCheck().setSelected(true);
		});
	}

	/** The cells after Place of the team's row; rows follow the contest's order, not the place. */
	static String[] team(List<String[]> rows, String name)
	{
		// Cell 1 holds the name because cell 0 is Place, and the copy drops Place so the expected
		// arrays need not know the ranking. A missing name returns null, which makes
		// assertArrayEquals fail.
		for (String[] row : rows)
			if (row.length > 1 && row[1].equals(name))
				return Arrays.copyOfRange(row, 1, row.length);
		return null;
	}

	@Test
	void resultsTextPutsEachEventUnderItsHeading() throws Exception
	{
		Contest contest = newContest(Contest.NAR_NRC);
		contest.addEvent(new EventInfo(9, 0, 0f, 0, false, 0, 0, 0, 0));
		Contestant c = addContestant(contest, "Ann", "1001");
		c.setSectionNumberString("123");
		enter(contest, c, 0, Flight.newFlight(9), items -> {
			items.getTimerText(0).setText("45");
			items.getReturnedCheck().setSelected(true);
		});

		// In this results view the heading is Contestant, Number, then one column per event, and
		// each cell uses the event's toString.
		List<String[]> rows = rows(export(contest, ContestPanel.RESULTS, false));
		assertArrayEquals(new String[] {"Contestant", "Number", contest.getEvent(0).toString()}, rows.get(0));
		assertArrayEquals(new String[] {"Ann", "1001", c.getEvent(0).toString()}, rows.get(1));
	}

	@Test
	void tarcStandingsTextHasACellPerHeading() throws Exception
	{
		// The same six headings are expected with one round and with two, so the Round 2 column is
		// present even when only one round exists.
		String[] heading = {"Place", "School", "Team Number", "Round 1", "Round 2", "Final Score"};

		List<String[]> rows = rows(export(tarcContest(1), ContestPanel.TARC_STANDINGS, false));
		assertArrayEquals(heading, rows.get(0));
		// Alpha's one flight scores 20.0 in round 1, Round 2 is blank and the final score is 20.0.
		assertArrayEquals(new String[] {"Alpha", "11", "20.0", "", "20.0"}, team(rows, "Alpha"));
		// A team with no round-1 flight gets no placeholder score.
		assertArrayEquals(new String[] {"Bravo", "12", "", "", "0.0"}, team(rows, "Bravo"));

		rows = rows(export(tarcContest(2), ContestPanel.TARC_STANDINGS, false));
		assertArrayEquals(heading, rows.get(0));
		// The final score is the sum of the rounds: 20.0 + 8.0 = 28.0. Bravo's blank round 1 adds
		// nothing, leaving 8.0.
		assertArrayEquals(new String[] {"Alpha", "11", "20.0", "8.0", "28.0"}, team(rows, "Alpha"));
		assertArrayEquals(new String[] {"Bravo", "12", "", "8.0", "8.0"}, team(rows, "Bravo"));
	}

	@Test
	void tarcTeamsWithOneFlightInDifferentRoundsAreRanked() throws Exception
	{
		// Bravo flies round 2 only, Charlie round 1 only.
		Contest contest = tarcContest(2);
		tarcFlight(contest, addContestant(contest, "Charlie", "13"), 0, "37", "820");
		// The TARC results view is exported first and its output ignored, so the standings are
		// read after that view has been shown.
		export(contest, ContestPanel.TARC_RESULTS, false);
		List<String[]> rows = rows(export(contest, ContestPanel.TARC_STANDINGS, false));
		// Each team's only round becomes its final score, whether that round is round 1 (Charlie)
		// or round 2 (Bravo).
		assertArrayEquals(new String[] {"Charlie", "13", "20.0", "", "20.0"}, team(rows, "Charlie"));
		assertArrayEquals(new String[] {"Bravo", "12", "", "8.0", "8.0"}, team(rows, "Bravo"));
	}

	@Test
	void tarcStandingsHtmlShowsBothRoundsAndTheFinalScore() throws Exception
	{
		String html = export(tarcContest(2), ContestPanel.TARC_STANDINGS, true);
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : html.split("\r?\n"))
		{
			// Only table rows are kept; each row is expected to sit on one line.
			if (!line.startsWith("<tr>"))
				continue;
			List<String> cells = new ArrayList<String>();
			// The reluctant group captures each th or td cell separately, so a heading row and a
			// data row parse the same way.
			Matcher m = Pattern.compile("<t[hd][^>]*>(.*?)</t[hd]>").matcher(line);
			while (m.find())
				cells.add(m.group(1));
			rows.add(cells.toArray(new String[0]));
		}
		assertArrayEquals(new String[] {"Place", "School", "Team Number", "Round 1", "Round 2", "Final Score"}, rows.get(0));
		assertArrayEquals(new String[] {"Alpha", "11", "20.0", "8.0", "28.0"}, team(rows, "Alpha"));
		assertArrayEquals(new String[] {"Bravo", "12", "", "8.0", "8.0"}, team(rows, "Bravo"));
	}

	@Test
	void hprPredictedAltitudeStandingsTotalIsThePercentage() throws Exception
	{
		Contest contest = newContest(Contest.HPR);
		contest.addEvent(new EventInfo(49, 0, 0f, 0, false, 0, 0, 0, 0));
		Contestant c = addContestant(contest, "Ann", "1001");
		// A 400 prediction against a 410 altimeter reading is 10 off, and 10 / 400 * 100 = 2.5
		// percent.
		enter(contest, c, 0, Flight.newFlight(49), items -> {
			items.getPredictionText().setText("400");
			items.getAltimeterText().setText("410");
			items.getReturnedCheck().setSelected(true);
		});

		String[] ann = team(rows(export(contest, ContestPanel.STANDINGS, false)), "Ann");
		// The second-to-last cell holds the total, and it must equal that percentage.
		assertEquals("2.5", ann[ann.length - 2]);
	}

	@Test
	void faiStandingsHeadingsSitOverTheirValues() throws Exception
	{
		Contest contest = newContest(Contest.FAI_WORLDCHAMP);
		contest.addEvent(new EventInfo(41, 0, 0f, 0, false, 0, 0, 0, 0));
		Contestant c = addContestant(contest, "Ann", "1001");
		c.setSectionNumberString("USA");
		enter(contest, c, 0, Flight.newStaticFlight(41), items -> items.getPrototypeText().setText("Saturn"));

		// Maps each drawn string to the x of its last drawing; a string drawn twice keeps only its
		// later position.
		Map<String, Integer> x = new HashMap<String, Integer>();
		BufferedImage image = new BufferedImage(1500, 500, BufferedImage.TYPE_INT_RGB);
		// DebugGraphics wraps the image's Graphics, so overriding drawString records positions
		// while still drawing normally.
		Graphics g = new DebugGraphics(image.getGraphics()) {
			@Override
			public void drawString(String s, int sx, int sy)
			{
				x.put(s, sx);
				super.drawString(s, sx, sy);
			}
		};
		ContestPanel panel = contest.getFrame().getPanel();
		// Setting the view and painting run on the event dispatch thread, as Swing components
		// require.
		TestSupport.onEdt(() -> {
			panel.setView(ContestPanel.STANDINGS);
			panel.paintComponent(g);
		});
		// Equal x positions mean each value starts exactly under its heading.
		assertEquals(x.get("License"), x.get("1001"));
		assertEquals(x.get("Country"), x.get("USA"));
		assertEquals(x.get("Prototype"), x.get("Saturn"));
	}
}
