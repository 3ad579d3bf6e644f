package org.obbelix.event;

import org.obbelix.contestmanager.Contest;

/**
 * Static table of the 59 contest events. The event id (0 to 58) is the index into every array and
 * the index of the event combo in EventDialog; Flight.newFlight maps the same ids to the flight
 * classes. Ids outside 0 to 58 (callers pass -1 and ids read from import files) get neutral values:
 * false, "Unknown", "", 0, or a score multiplier of 1.
 */
public class EventData {


	/**
	 * Number of events, which is the length of every per-event array.
	 */
	private static final int NUM_EVENTS = 59;


	/**
	 * Event names in id order. FAI names start with "FAI " and the event code, because
	 * EventInfo.toLongString drops the first (code length + 4) characters of the name.
	 */
	private static final String[] NAME = {
		"Altitude",   // 0
		"Super-Roc Altitude",   // 1
		"Predicted Altitude",   // 2
		"Set Altitude",   // 3
		"Random Altitude",   // 4
		"Cluster Altitude",   // 5
		"Payload Altitude",   // 6
		"Egg Lofting Altitude",   // 7
		"Dual Egg Lofting Altitude",   // 8
		"Parachute Duration",   // 9
		"Streamer Duration",   // 10
		"Helicopter Duration",   // 11
		"Super-Roc Duration",   // 12
		"Egg Lofting Duration",   // 13
		"Dual Egg Lofting Duration",   // 14
		"Boost Glider Duration",   // 15
		"Rocket Glider Duration",   // 16
		"Flex-Wing Boost Glider Duration",   // 17
		"Predicted Duration",   // 18
		"Set Duration",   // 19
		"Random Duration",   // 20
		"Scale",   // 21
		"Scale Altitude",   // 22
		"Super Scale",   // 23
		"Sport Scale",   // 24
		"Giant Sport Scale",   // 25
		"Peanut Sport Scale",   // 26
		"Space Systems",   // 27
		"Plastic Model Conversion",   // 28
		"Parachute Spot Landing",   // 29
		"Streamer Spot Landing",   // 30
		"Open Spot Landing",   // 31
		"Drag Race",   // 32
		"R/C Rocket Glider Duration",   // 33
		"Research and Development",   // 34
		"Concept Sport Scale",   // 35
		"Team America Rocketry Challenge",   // 36
		"FAI S1 Altitude",   // 37
		"FAI S2 Payload Altitude",   // 38
		"FAI S3 Parachute Duration",   // 39
		"FAI S4 Boost Glider Duration",   // 40
		"FAI S5 Scale Altitude",   // 41
		"FAI S6 Streamer Duration",   // 42
		"FAI S7 Scale",   // 43
		"FAI S8 R/C Rocket Glider Duration",   // 44
		"FAI S8E/P R/C Rocket Glider Duration and Precision Landing",   // 45
		"FAI S9 Gyrocopter Duration",   // 46
		"FAI S10 Flexible Wing Duration",   // 47
		"HPR Altitude",   // 48
		"HPR Predicted Altitude",   // 49
		"HPR Set Altitude",   // 50
		"HPR Timed Recovery",   // 51
		"HPR Egg Lofting Altitude",   // 52
		"Classic Model",   // 53
		"Standard Precision Payload",   // 54
		"Fragile Precision Payload",   // 55
		"Dual Fragile Precision Payload",   // 56
		"Mentorship",   // 57
		"FAI S2/P Precision Payload Altitude and Duration"   // 58
	};


	/**
	 * Short event codes, without motor class. FAI codes are the FAI class labels, and the motor
	 * name is appended to them with no space (S3 and A give S3A). Research and Development uses
	 * "RD", since the code is written unescaped into XML attributes.
	 */
	private static final String[] CODE = {
		"ALT", "SRA", "PRA", "SETA", "RNDA", "CA", "PL", "ELA", "DELA", "PD",   // 0-9
		"SD", "HD", "SRD", "ELD", "DELD", "BG", "RG", "FWBG", "PRD", "SETD",   // 10-19
		"RNDD", "Sc", "ScA", "SSc", "SpSc", "GSpSc", "PSpSc", "SpSys", "PMC", "PSL",   // 20-29
		"SSL", "OSL", "DR", "RCRG", "RD", "CSpSc", "TARC", "S1", "S2", "S3",   // 30-39
		"S4", "S5", "S6", "S7", "S8", "S8E/P", "S9", "S10", "HPRA", "HPRPA",   // 40-49
		"HPRSA", "HPRTR", "HPRELA", "CM", "SPP", "FPP", "DFPP", "MENT", "S2/P"   // 50-58
	};


	/**
	 * Rule number of each event in the US model rocket sporting code: 2x altitude, 3x duration,
	 * 4x craftsmanship, 5x precision, 6x spot landing, drag race and R&amp;D. -1 for events outside
	 * that code (TARC, FAI, high power, mentorship). Records.dat uses the same numbers.
	 */
	private static final int[] RULE = {
		20, 21, 50, 51, 52, 25, 24, 22, 23, 30,   // 0-9
		31, 34, 35, 36, 37, 32, 33, 38, 53, 54,   // 10-19
		55, 40, 26, 42, 41, 43, 44, 45, 46, 60,   // 20-29
		61, 62, 63, 39, 64, 47, -1, -1, -1, -1,   // 30-39
		-1, -1, -1, -1, -1, -1, -1, -1, -1, -1,   // 40-49
		-1, -1, -1, 48, 56, 57, 58, -1, -1   // 50-58
	};


	/**
	 * Weighting factor by motor class for the class-divided events; 0 means the class is not flown
	 * in that event. Columns follow Motor.NAME:
	 * 1/4A, 1/2A, A, B, C, D, E, F, G, 1/8A, FAI A, FAI B, H, I, J, K, L, M, N, O, FAI 1/2A.
	 * A row of zeros means the event has no motor class, and EVENT_WF applies.
	 */
	private static final int[][] MOTOR_WF = {
		{  4,  4,  6,  6,  8,  8, 10, 10, 12,  4,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   //  0 Altitude
		{  8,  8, 10, 10, 12, 12, 14, 14, 16,  8,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   //  1 Super-Roc Altitude
		{  0,  8,  8, 10, 10, 12, 12, 14, 14,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   //  2 Predicted Altitude
		{  0,  8,  8, 10, 10, 12,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   //  3 Set Altitude
		{  0,  8,  8, 10, 10, 12,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   //  4 Random Altitude
		{  0,  8,  8, 10, 10, 12, 12, 14, 14,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   //  5 Cluster Altitude
		{  0,  8,  8, 10, 10, 12, 12, 14, 14,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   //  6 Payload Altitude
		{  0,  0, 12, 12, 14, 14, 16, 16, 18,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   //  7 Egg Lofting Altitude
		{  0,  0,  0, 16, 16, 18, 18, 20, 20,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   //  8 Dual Egg Lofting Altitude
		{  4,  4,  6,  6,  8,  8, 10, 10, 12,  4,  6,  6,  0,  0,  0,  0,  0,  0,  0,  0,  4 },   //  9 Parachute Duration
		{  6,  6,  8,  8, 10, 10, 12, 12, 14,  6,  8,  8,  0,  0,  0,  0,  0,  0,  0,  0,  6 },   // 10 Streamer Duration
		{ 10, 10, 12, 12, 14, 14, 16, 16, 18, 10, 12, 12,  0,  0,  0,  0,  0,  0,  0,  0, 10 },   // 11 Helicopter Duration
		{  8,  8, 10, 10, 12, 12, 14, 14, 16,  8,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 12 Super-Roc Duration
		{  0,  0, 12, 12, 14, 14, 16, 16, 18,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 13 Egg Lofting Duration
		{  0,  0,  0, 16, 16, 18, 18, 20, 20,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 14 Dual Egg Lofting Duration
		{ 10, 10, 12, 12, 14, 14, 16, 16, 18, 10, 12, 12,  0,  0,  0,  0,  0,  0,  0,  0, 10 },   // 15 Boost Glider Duration
		{ 12, 12, 14, 14, 16, 16, 18, 18, 20, 12,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 16 Rocket Glider Duration
		{ 10, 10, 12, 12, 14, 14, 16, 16, 18, 10, 12, 12,  0,  0,  0,  0,  0,  0,  0,  0, 10 },   // 17 Flex-Wing Boost Glider Duration
		{  6,  6,  8,  8, 10, 10,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 18 Predicted Duration
		{  0,  6,  6,  8,  8,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 19 Set Duration
		{  0,  6,  6,  8,  8,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 20 Random Duration
		{  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 21 Scale
		{  0,  0, 12, 12, 14, 14, 16, 16, 18,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 22 Scale Altitude
		{  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 23 Super Scale
		{  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 24 Sport Scale
		{  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 25 Giant Sport Scale
		{  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 26 Peanut Sport Scale
		{  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 27 Space Systems
		{  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 28 Plastic Model Conversion
		{  4,  4,  4,  6,  6,  8,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 29 Parachute Spot Landing
		{  4,  4,  4,  6,  6,  8,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 30 Streamer Spot Landing
		{  4,  4,  4,  6,  6,  8,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 31 Open Spot Landing
		{  0,  6,  6,  8,  8, 10, 10, 12, 12,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 32 Drag Race
		{  0, 14, 16, 16, 18, 18, 20, 20, 22,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 33 R/C Rocket Glider Duration
		{  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 34 Research and Development
		{  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 35 Concept Sport Scale
		{  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 36 Team America Rocketry Challenge
		{  0,  0,  6,  6,  8,  8, 10, 10,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 37 FAI S1 Altitude
		{  0,  0,  8,  8, 10, 10, 12, 12,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 38 FAI S2 Payload Altitude
		{  0,  0,  6,  6,  8,  8, 10, 10,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 39 FAI S3 Parachute Duration
		{  0,  0, 12, 12, 14, 14, 16, 16,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 40 FAI S4 Boost Glider Duration
		{  0,  0, 14, 14, 16, 16, 18, 18,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 41 FAI S5 Scale Altitude
		{  0,  0,  8,  8, 10, 10, 12, 12,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 42 FAI S6 Streamer Duration
		{  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 43 FAI S7 Scale
		{  0,  0, 16, 16, 18, 18, 20, 20,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 44 FAI S8 R/C Rocket Glider Duration
		{  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 45 FAI S8E/P R/C Rocket Glider Duration and Precision Landing
		{  0,  0, 10, 10, 12, 12, 14, 14,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 46 FAI S9 Gyrocopter Duration
		{  0,  0, 10, 10, 12, 12, 14, 14,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 47 FAI S10 Flexible Wing Duration
		{  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  8,  8, 10, 10, 12, 12, 14, 14,  0 },   // 48 HPR Altitude
		{  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  8,  8, 10, 10, 12, 12, 14, 14,  0 },   // 49 HPR Predicted Altitude
		{  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  8,  8, 10, 10, 12, 12, 14, 14,  0 },   // 50 HPR Set Altitude
		{  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  8,  8, 10, 10, 12, 12, 14, 14,  0 },   // 51 HPR Timed Recovery
		{  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0, 12, 12, 14, 14, 16, 16, 18, 18,  0 },   // 52 HPR Egg Lofting Altitude
		{  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 53 Classic Model
		{  0,  0, 10, 10, 12,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 54 Standard Precision Payload
		{  0,  0,  0, 12, 12, 14, 14,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 55 Fragile Precision Payload
		{  0,  0,  0,  0, 14, 14, 16, 16, 18,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 56 Dual Fragile Precision Payload
		{  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 },   // 57 Mentorship
		{  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 }    // 58 FAI S2/P Precision Payload Altitude and Duration
	};


	/**
	 * Weighting factor of the events flown without a motor class; 0 for class-divided events.
	 * A Team America round counts 1, so a Team America contest (limit 2) holds its two rounds.
	 * Mentorship counts 0.
	 */
	private static final int[] EVENT_WF = {
		 0,  0,  0,  0,  0,  0,  0,  0,  0,  0,   // 0-9
		 0,  0,  0,  0,  0,  0,  0,  0,  0,  0,   // 10-19
		 0, 20,  0, 24, 16, 20, 12, 20, 16,  0,   // 20-29
		 0,  0,  0,  0, 30, 16,  1,  0,  0,  0,   // 30-39
		 0,  0,  0, 20,  0, 20,  0,  0,  0,  0,   // 40-49
		 0,  0,  0, 16,  0,  0,  0,  0, 10   // 50-58
	};


	/**
	 * Factor the flight class stores its score in: 10 for tenths, 100 for hundredths, 1 for whole
	 * numbers. Never 0, since the JSON export divides by it.
	 */
	private static final double[] SCORE_MULTIPLIER = {
		  1,   1,  10,  10,  10,   1,   1,   1,   1,   1,   // 0-9
		  1,   1,   1,   1,   1,   1,   1,   1,  10,  10,   // 10-19
		 10, 100, 100, 100, 100, 100, 100, 100, 100, 100,   // 20-29
		100, 100,   1, 100,   1, 100, 100,   1,   1,   1,   // 30-39
		  1, 100,   1, 100,   1,   1,   1,   1,   1,  10,   // 40-49
		 10,   1,   1, 100,   1,   1,   1,   1,   1   // 50-58
	};


	/**
	 * Maximum per round in seconds for the multiround events with motor classes up to A (and FAI
	 * 1/2A, FAI A); B and C classes add 60 s, D to G add 120 s. 0 where multiround is not possible.
	 */
	private static final int[] MULTIROUND_MAX = {
		  0,   0,   0,   0,   0,   0,   0,   0,   0, 180,   // 0-9
		120, 180,   0,   0,   0, 180, 180, 180,   0,   0,   // 10-19
		  0,   0,   0,   0,   0,   0,   0,   0,   0,   0,   // 20-29
		  0,   0,   0,   0,   0,   0,   0,   0,   0, 300,   // 30-39
		180,   0, 180,   0, 300, 360, 180, 180,   0,   0,   // 40-49
		  0,   0,   0,   0,   0,   0,   0,   0,   0   // 50-58
	};


	/**
	 * Constants.ONE_FLIGHT, BEST_FLIGHT or SUM_OF_FLIGHTS for each event.
	 */
	private static final int[] SCORING_METHOD = {
		1, 1, 1, 1, 1, 1, 1, 1, 1, 2,   // 0-9
		2, 2, 2, 1, 1, 2, 2, 2, 1, 1,   // 10-19
		1, 1, 1, 1, 1, 1, 1, 1, 1, 1,   // 20-29
		1, 1, 0, 2, 0, 1, 1, 1, 1, 2,   // 30-39
		2, 1, 2, 1, 2, 2, 2, 2, 1, 1,   // 40-49
		1, 1, 1, 1, 1, 1, 1, 0, 2   // 50-58
	};


	/**
	 * Events whose flight class extends Altitude; they get tracking information.
	 */
	private static final int[] ALTITUDE_EVENTS =
		{ 0, 1, 2, 3, 4, 5, 6, 7, 8, 22, 37, 38, 41, 48, 49, 50, 51, 52, 54, 55, 56, 58 };


	/**
	 * Events with a static judging entry (Flight.newStaticFlight).
	 */
	private static final int[] STATIC_EVENTS = { 21, 22, 23, 24, 25, 26, 27, 28, 35, 41, 43, 53 };


	/**
	 * FAI space-model classes.
	 */
	private static final int[] FAI_EVENTS = { 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 58 };


	/**
	 * Duration events that may be flown multiround. The FAI ones are always multiround.
	 */
	private static final int[] MULTIROUND_EVENTS = { 9, 10, 11, 15, 16, 17, 39, 40, 42, 44, 45, 46, 47 };


	/**
	 * Events where the lower score wins (precision, spot landing, drag race, R/C rocket glider,
	 * R&amp;D, TARC, S2/P).
	 */
	private static final int[] MIN_WINNER_EVENTS =
		{ 2, 3, 4, 18, 19, 20, 29, 30, 31, 32, 33, 34, 36, 49, 50, 58 };


	/**
	 * Events where a flight only qualifies when the model is returned.
	 */
	private static final int[] RETURN_EVENTS =
		{ 0, 1, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 48, 51, 52, 54, 55, 56 };


	public static String getEventName(int eventId) {
		return isEvent(eventId) ? NAME[eventId] : "Unknown";
	}


	public static String getEventCode(int eventId) {
		return isEvent(eventId) ? CODE[eventId] : "";
	}


	/**
	 * Maps a rule number (the first column of Records.dat) to the event id, or -1 if no event has
	 * that rule.
	 */
	public static int getEventIdByRule(int ruleNumber) {
		for (int i = 0; i < NUM_EVENTS; i++) {
			if (RULE[i] != -1 && RULE[i] == ruleNumber) {
				return i;
			}
		}
		return -1;
	}


	/**
	 * True if the event is flown in the motor class (a Motor.NAME index). False for every motor of
	 * the events without a motor class, which EventDialog then saves with motor -1.
	 */
	public static boolean isMotorAllowed(int eventId, int motorId) {
		return isEvent(eventId) && motorId >= 0 && motorId < Motor.NUM_MOTORS && MOTOR_WF[eventId][motorId] > 0;
	}


	/**
	 * Weighting factor before the multiround bonus. The factors do not depend on the contest type,
	 * so contest may be null. A motor of -1, or a class the event does not fly, gives the factor of
	 * the event without a class (0 for the class-divided events). Mentorship is always 0.
	 */
	public static int getWeightingFactor(Contest contest, int eventId, int motorId) {
		if (!isEvent(eventId) || eventId == 57) {
			return 0;
		}
		if (isMotorAllowed(eventId, motorId)) {
			return MOTOR_WF[eventId][motorId];
		}
		return EVENT_WF[eventId];
	}


	public static boolean getIsAltitude(int eventId) {
		return contains(ALTITUDE_EVENTS, eventId);
	}


	public static boolean getHasStaticData(int eventId) {
		return contains(STATIC_EVENTS, eventId);
	}


	public static boolean isFAI(int eventId) {
		return contains(FAI_EVENTS, eventId);
	}


	public static boolean getCanMultiround(int eventId) {
		return contains(MULTIROUND_EVENTS, eventId);
	}


	/**
	 * Maximum seconds per round of a multiround event, or 0 if the event cannot be multiround.
	 */
	public static int getMultiroundMax(int eventId, int motorId) {
		if (!getCanMultiround(eventId)) {
			return 0;
		}
		switch (motorId) {
		case Motor.MOTOR_B:
		case Motor.MOTOR_C:
		case Motor.MOTOR_FAI_B:
			return MULTIROUND_MAX[eventId] + 60;
		case Motor.MOTOR_D:
		case Motor.MOTOR_E:
		case Motor.MOTOR_F:
		case Motor.MOTOR_G:
			return MULTIROUND_MAX[eventId] + 120;
		default:
			return MULTIROUND_MAX[eventId];
		}
	}


	/**
	 * Constants.WINNER_MAX or Constants.WINNER_MIN.
	 */
	public static int getWinner(int eventId) {
		return contains(MIN_WINNER_EVENTS, eventId) ? Constants.WINNER_MIN : Constants.WINNER_MAX;
	}


	/**
	 * Constants.ONE_FLIGHT, BEST_FLIGHT or SUM_OF_FLIGHTS.
	 */
	public static int getScoringMethod(int eventId) {
		return isEvent(eventId) ? SCORING_METHOD[eventId] : Constants.ONE_FLIGHT;
	}


	public static double getScoreMultiplier(int eventId) {
		return isEvent(eventId) ? SCORE_MULTIPLIER[eventId] : 1.0;
	}


	/**
	 * True if the score is stored in tenths or hundredths.
	 */
	public static boolean isFloatScore(int eventId) {
		return getScoreMultiplier(eventId) != 1.0;
	}


	public static boolean getReturnRequired(int eventId) {
		return contains(RETURN_EVENTS, eventId);
	}


	private static boolean isEvent(int eventId) {
		return eventId >= 0 && eventId < NUM_EVENTS;
	}


	private static boolean contains(int[] events, int eventId) {
		for (int event : events) {
			if (event == eventId) {
				return true;
			}
		}
		return false;
	}

}
