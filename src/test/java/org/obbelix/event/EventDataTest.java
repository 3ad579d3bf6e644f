/*
 * Walks every event id in the EventData tables and checks them against the Flight classes, the
 * scoring constants, the motor rules and the contest weighting limits. It also checks that ids
 * outside the table give neutral values and that every record in the shipped Records.dat maps to a
 * recordable event.
 */
package org.obbelix.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.obbelix.contestmanager.Contest;
import org.obbelix.contestmanager.Division;
import org.obbelix.contestmanager.Records;

class EventDataTest {

	/**
	 * Ids 0 to 58 make up the table, so the id 59 used below is the first outside it.
	 */
	private static final int NUM_EVENTS = 59;

	/** The static and altitude sets fix the file layout, so they must follow the flight classes. */
	@Test
	void staticAndAltitudeSetsMatchFlightClasses() {
		for (int id = 0; id < NUM_EVENTS; id++) {
			// An event counts as static exactly when Flight.newStaticFlight returns a flight for
			// it.
			assertEquals(Flight.newStaticFlight(id) != null, EventData.getHasStaticData(id), "static " + id);
			assertEquals(Flight.newFlight(id) instanceof Altitude, EventData.getIsAltitude(id), "altitude " + id);
		}
	}

	/** Values that calculateScore, the JSON export and the event names build on. */
	@Test
	void everyEventHasUsableScoringAndNames() {
		Set<String> names = new HashSet<String>();
		Set<String> codes = new HashSet<String>();
		for (int id = 0; id < NUM_EVENTS; id++) {
			int method = EventData.getScoringMethod(id);
			// The scoring method must lie in the range from ONE_FLIGHT to SUM_OF_FLIGHTS
			// inclusive.
			assertTrue(method >= Constants.ONE_FLIGHT && method <= Constants.SUM_OF_FLIGHTS, "scoring " + id);
			assertNotEquals(0.0, EventData.getScoreMultiplier(id), "multiplier " + id);
			// Set.add returns false on a repeat, so any duplicate name or code fails at the id
			// that repeats it.
			assertTrue(names.add(EventData.getEventName(id)), "unique name " + id);
			assertTrue(codes.add(EventData.getEventCode(id)), "unique code " + id);
			if (EventData.isFAI(id)) {
				// toLongString cuts code length + 4 characters off the name.
				assertTrue(EventData.getEventName(id).startsWith("FAI " + EventData.getEventCode(id) + " "), "FAI name " + id);
			}
			// Multiround caps rounds and sums them.
			assertEquals(EventData.getCanMultiround(id), EventData.getMultiroundMax(id, -1) > 0, "multiround max " + id);
			if (EventData.getCanMultiround(id)) {
				assertEquals(Constants.SUM_OF_FLIGHTS, method, "multiround scoring " + id);
			}
		}
		// Super-Roc indexes its length tables with the motor, which hold 1/4A to G and 1/8A only.
		for (int id : new int[] { 1, 12 }) {
			assertTrue(EventData.isMotorAllowed(id, Motor.MOTOR_A));
			// Every motor id from 10 up to NUM_MOTORS - 1 must be refused.
			for (int motor = 10; motor < Motor.NUM_MOTORS; motor++) {
				assertFalse(EventData.isMotorAllowed(id, motor), "Super-Roc motor " + motor);
			}
		}
	}

	/** Callers pass -1 and ids read from import files. */
	@Test
	void idsOutsideTheTableAreNeutral() {
		// The ids are just outside the table on both sides, plus both int extremes, so lookups
		// must neither throw nor index out of range.
		for (int id : new int[] { -1, NUM_EVENTS, Integer.MIN_VALUE, Integer.MAX_VALUE }) {
			assertFalse(EventData.getEventName(id).isEmpty());
			assertEquals("", EventData.getEventCode(id));
			assertFalse(EventData.isFAI(id) || EventData.getIsAltitude(id) || EventData.getHasStaticData(id));
			assertEquals(0, EventData.getWeightingFactor(null, id, -1));
			assertEquals(0, EventData.getMultiroundMax(id, -1));
			assertNotEquals(0.0, EventData.getScoreMultiplier(id));
			assertFalse(EventData.isMotorAllowed(id, Motor.MOTOR_A));
		}
		// None of these rule numbers maps to an event, and each gives -1.
		for (int rule : new int[] { -1, 0, 99, 1000 }) {
			assertEquals(-1, EventData.getEventIdByRule(rule), "rule " + rule);
		}
	}

	/** The sums that EventDialog.update compares with Contest.MAX_WEIGHTING_FACTOR. */
	@Test
	void weightingFactorsFitTheContestLimits() {
		// Event 57 has a weighting factor of 0, which is why the loop below skips it.
		assertEquals(0, EventData.getWeightingFactor(null, 57, -1));
		int round = EventData.getWeightingFactor(null, 36, -1);
		int limit = Contest.MAX_WEIGHTING_FACTOR[Contest.TEAM_AMERICA];
		// If a round's factor is r, then 2r must fit within the Team America limit but 3r must
		// not, so a third round is rejected.
		assertTrue(2 * round <= limit && 3 * round > limit, "Team America holds exactly two rounds");
		for (int id = 0; id < NUM_EVENTS; id++) {
			if (id == 57) {
				continue;
			}
			boolean anyMotor = false;
			for (int motor = 0; motor < Motor.NUM_MOTORS; motor++) {
				if (EventData.isMotorAllowed(id, motor)) {
					anyMotor = true;
					int wf = EventData.getWeightingFactor(null, id, motor);
					// Every allowed motor's factor must be positive and no larger than the SECTION
					// limit.
					assertTrue(wf > 0 && wf <= Contest.MAX_WEIGHTING_FACTOR[Contest.SECTION], id + "/" + motor);
				}
			}
			if (!anyMotor) {
				// An event that allows no motor must still carry a positive factor with no motor
				// given.
				assertTrue(EventData.getWeightingFactor(null, id, -1) > 0, "no-motor event " + id);
			}
		}
	}

	/** Every record shipped in Records.dat is read into a recordable event through its rule number. */
	@Test
	void shippedRecordsReachRecordableEvents(@TempDir Path dir) throws Exception {
		// The relative path assumes the tests run from the project root.
		Path shipped = Paths.get("src", "main", "dist", "Records.dat");
		// A fresh copy is newer than a month, so init reads it without downloading.
		Files.copy(shipped, dir.resolve("Records.dat"));
		Records.init(dir.toString());
		int lines = 0;
		for (String line : Files.readAllLines(shipped)) {
			// Blank lines and lines starting with '#', a space or '*' carry no record.
			if (line.isEmpty() || line.charAt(0) == '#' || line.charAt(0) == ' ' || line.charAt(0) == '*') {
				continue;
			}
			String[] field = line.split("\t");
			// The rule field may end in /rc or /alt; the suffix is stripped before parsing the
			// number and read again below as flags.
			String rule = field[0].contains("/") ? field[0].substring(0, field[0].indexOf('/')) : field[0];
			int id = EventData.getEventIdByRule(Integer.parseInt(rule));
			assertTrue(Records.isRecordable(id), line);
			int division = Division.getDivisionByLetter(field[1].charAt(0));
			int motor = Motor.getMotorIdByCode(field[2].trim());
			// The score is the text of the fourth field up to its first space.
			int score = Integer.parseInt(field[3].substring(0, field[3].indexOf(' ')));
			boolean rc = field[0].endsWith("/rc");
			boolean altimeter = field[0].endsWith("/alt");
			assertTrue(!altimeter || EventData.getIsAltitude(id), line);
			assertTrue(EventData.isMotorAllowed(id, motor), line);
			assertEquals(score, Records.getRecord(division, id, motor, rc, altimeter), line);
			lines++;
		}
		// Requiring at least six records stops an empty or all-comment file from passing without
		// checking anything.
		assertTrue(lines >= 6, "records in Records.dat");
	}
}
