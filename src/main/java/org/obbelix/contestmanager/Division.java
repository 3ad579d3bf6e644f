/*
 * Maps division letters and codes to integer division indexes, names divisions for display, and
 * fills a per-division mapping array saying which division each of the A to D divisions is scored
 * with. combine writes that array in place (index is a division, value is the division it merges
 * into) and getDivisionName reads the same array back, so a name shows a merge only if the array
 * passed to it was filled first. The index constants double as positions into CODE and NAME, so
 * those arrays must keep the same order as the constants.
 */
package org.obbelix.contestmanager;

public class Division {
	/**
	 * Values 0 to 3 are the divisions that combine can merge; 4 to 6 sit at or above
	 * NUM_NAR_DIVISIONS, and combine only ever sets them to themselves, in FAI contests.
	 */
	public static final int DIVISION_A = 0;
	public static final int DIVISION_B = 1;
	public static final int DIVISION_C = 2;
	public static final int DIVISION_D = 3;
	public static final int DIVISION_JR = 4;
	public static final int DIVISION_SR = 5;
	/**
	 * Neither lookup method returns this value; getDivisionByString maps "JR" and "SR" but not
	 * "JR/SR".
	 */
	public static final int DIVISION_JRSR = 6;
	public static final int NUM_DIVISIONS = 7;
	/**
	 * Equals 4, so indexes below it are A to D; getDivisionName and combine both rely on JR, SR
	 * and JR/SR coming after them.
	 */
	public static final int NUM_NAR_DIVISIONS = NUM_DIVISIONS - 3;

	/**
	 * Indexed by the division constants, so CODE[DIVISION_JR] is "JR"; the first four codes are
	 * one character each, which getDivisionName needs when it treats a joined code longer than one
	 * character as a combined division.
	 */
	public static final String[] CODE = {"A", "B", "C", "D", "JR", "SR", "JR/SR"};
	/**
	 * Holds codes for indexes 0 to 2 only, so reading it with DIVISION_D or a higher index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final String[] COMP_CODE = {"A", "B", "C"};

	/**
	 * Display names in the same order as the constants; getDivisionName returns these for
	 * divisions not sharing a target with another.
	 */
	public static final String[] NAME = {
		"A Division",
		"B Division",
		"C Division",
		"D Division",
		"Junior Division",
		"Senior Division",
		"Combined Junior/Senior Division",
	};

	/**
	 * Maps a single division letter case-insensitively; T or t also gives DIVISION_D, and any
	 * other character gives -1, so callers must check for -1 before using the result as an array
	 * index.
	 */
	public static int getDivisionByLetter(char cDivision) {
		switch (cDivision) {
		case 'A':
		case 'a':
			return DIVISION_A;
		case 'B':
		case 'b':
			return DIVISION_B;
		case 'C':
		case 'c':
			return DIVISION_C;
		case 'D':
		case 'd':
		case 'T':
		case 't':
			return DIVISION_D;
		}

		return -1;
	}

	/**
	 * String form of getDivisionByLetter that also knows JR and SR, but only in upper case; "jr",
	 * "JR/SR" and any other text give -1, and a null argument makes the string switch throw
	 * NullPointerException.
	 */
	public static int getDivisionByString(String strDivision) {
		switch (strDivision) {
		case "A":
		case "a":
			return DIVISION_A;
		case "B":
		case "b":
			return DIVISION_B;
		case "C":
		case "c":
			return DIVISION_C;
		case "D":
		case "d":
		case "T":
		case "t":

			return DIVISION_D;
		case "JR":
			return DIVISION_JR;
		case "SR":
			return DIVISION_SR;
		}

		return -1;
	}

	/**
	 * Builds a display name from a combine mapping that has at least NUM_NAR_DIVISIONS entries.
	 * For example, with the mapping {0, 0, 1, 2} and iDivision 1, A and B share target 0, so the
	 * codes join to "AB" and the result is "Combined AB Division (B)"; with iDivision 2 only C
	 * maps to 1 and the result is "C Division".
	 */
	public static String getDivisionName(int iDivision, int alDivisionCombo[]) {
		// Out-of-range indexes, including the -1 the lookup methods return, give an empty string
		// instead of an exception.
		if (iDivision < 0 || iDivision >= NUM_DIVISIONS) return ("");

		// JR, SR and JR/SR return their fixed name without reading the mapping array.
		if (iDivision >= NUM_NAR_DIVISIONS) return (NAME[iDivision]);

		String strDivision = "";

		// Collects, in A-to-D order, the code of every division that maps to the same target as
		// iDivision; iDivision always matches itself, so at least one code is added.
		for (int i = 0; i < NUM_NAR_DIVISIONS; ++i) {
			if (alDivisionCombo[i] == alDivisionCombo[iDivision]) {
				strDivision = strDivision.concat(CODE[i]);
			}
		}

		// More than one character means at least one other division shares the target, because
		// each code for A to D is a single letter.
		if (strDivision.length() > 1) {
			return ("Combined " + strDivision + " Division (" + CODE[iDivision] + ")");
		}

		return (NAME[iDivision]);
	}

	/**
	 * Fills alDivisionCombo in place with, for B, C and D, the division each is merged into, and
	 * for FAI contests also sets the three junior/senior entries to themselves. The branch taken
	 * depends on iCombineFactor, and inside a branch on the team competition division for iEvent
	 * and on sums of the per-division entry counts compared against each other or against two.
	 */
	public static boolean combine(Contest contest, int iEvent, int[] alDivisionCombo) {
		// Entry counts per division; nothing fills them here, so all stay zero
		final int[] alNumEntries = new int[Division.NUM_DIVISIONS];
		// Read once; the branches that test it treat C and B specially and send any other value, A
		// included, to their final else.
		int iTeamCompetitionDivision = contest.getTeamCompetitionDivision(iEvent);
		int iCombineFactor = 0;

		// The FAI branch writes index 6, so the array must then hold at least NUM_DIVISIONS
		// entries; for other contests the junior/senior entries keep whatever the caller stored.
		if (contest.isFAI()) {
			iCombineFactor = 0;
			alDivisionCombo[Division.DIVISION_JR] = Division.DIVISION_JR;
			alDivisionCombo[Division.DIVISION_SR] = Division.DIVISION_SR;
			alDivisionCombo[Division.DIVISION_JRSR] = Division.DIVISION_JRSR;
		}

		// Fill alDivisionCombo with the result of the combine operation
		alDivisionCombo[Division.DIVISION_A] = Division.DIVISION_A;

		// A always maps to itself, and checked branch by branch every case maps B, C and D to
		// themselves or to a lower index; a value with no matching label leaves the B, C and D
		// entries as the caller set them, as there is no default.
		switch (iCombineFactor) {
		case 0:
			// Divisions not combined
			alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_B;
			alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_C;
			alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_D;
			break;
		// Only D moves: to C or B when that is the team competition division, and to A for any
		// other value.
		case 1:
			alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_B;
			alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_C;

			if (iTeamCompetitionDivision == Division.DIVISION_C) {
				// Put all D-division flyers in the C division
				alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_C;
			}
			else if (iTeamCompetitionDivision == Division.DIVISION_B) {
				// Put all D-division flyers in the B division
				alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_B;
			}
			else {
				// Put all D-division flyers in the A division
				alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_A;
			}

			break;
		// D always joins C; the <= test sends C to B when B has no more entries than D, so equal
		// counts, zero against zero included, take the first branch.
		case 10:
			alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_B;
			alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_C;

			if (alNumEntries[Division.DIVISION_B] <= alNumEntries[Division.DIVISION_D]) {
				// Put all C-division flyers in the B division
				alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_B;
			}
			else {
				// Keep all C-division flyers in the C division
				alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_C;
			}

			break;
		// B stays; for a C team competition, C and D stay in C only with at least two entries
		// between them and otherwise both go to B; a B team competition sends both to B, and any
		// other value sends C to B and D to A.
		case 11:
			alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_B;

			if (iTeamCompetitionDivision == Division.DIVISION_C) {
				if (alNumEntries[Division.DIVISION_C] + alNumEntries[Division.DIVISION_D] >= 2) {
					alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_C;
					alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_C;
				}
				else {
					alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_B;
					alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_B;
				}
			}
			else if (iTeamCompetitionDivision == Division.DIVISION_B) {
				alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_B;
				alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_B;
			}
			else {
				alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_B;
				alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_A;
			}

			break;

		// D joins C; the <= test sends B to A and C to B when A has no more entries than C, so a
		// tie takes the first branch.
		case 100:
			alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_C;

			if (alNumEntries[Division.DIVISION_A] <= alNumEntries[Division.DIVISION_C]) {
				// Put B-division flyers in the A division, C-division flyers in the B division
				alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;
				alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_B;
			}
			else {
				// Put all B and C-division flyers in the B division
				alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_B;
				alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_B;
			}

			break;
		// Each team competition value has its own merge: for C, D joins B and the A count against
		// C plus D decides where B and C go; for any value other than B or C, D joins A and A plus
		// D is weighed against C the same way.
		case 101:

			if (iTeamCompetitionDivision == Division.DIVISION_C) {
				// Put all D-division flyers in the B division
				alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_B;

				if (alNumEntries[Division.DIVISION_A] <= alNumEntries[Division.DIVISION_C] + alNumEntries[Division.DIVISION_D]) {
					// Put B-division flyers in the A division, C-division flyers in the B division
					alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;
					alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_B;
				}
				else {
					// Put all B and C-division flyers in the B division
					alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_B;
					alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_B;
				}
			}
			else if (iTeamCompetitionDivision == Division.DIVISION_B) {
				// With B plus D at two or more, B and C keep their own divisions and D joins B;
				// fewer falls to the A-against-C comparison.
				if (alNumEntries[Division.DIVISION_B] + alNumEntries[Division.DIVISION_D] >= 2) {
					alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_B;
					alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_C;
					alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_B;
				}
				else if (alNumEntries[Division.DIVISION_A] <= alNumEntries[Division.DIVISION_C]) {
					alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;
					alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_B;
					alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_A;
				}
				else {
					alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_B;
					alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_B;
					alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_B;
				}
			}
			else {
				alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_A;

				if (alNumEntries[Division.DIVISION_A] + alNumEntries[Division.DIVISION_D] <= alNumEntries[Division.DIVISION_C]) {
					// Put B-division flyers in the A division, C-division flyers in the B division
					alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;
					alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_B;
				}
				else {
					// Put all B and C-division flyers in the B division
					alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_B;
					alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_B;
				}
			}

			break;
		// Three outcomes in order: B plus C at two or more merges C into B and D into C; otherwise
		// A at most D sends B and C to A and D to B; otherwise B, C and D all go to B.
		case 110:
			if (alNumEntries[Division.DIVISION_B] + alNumEntries[Division.DIVISION_C] >= 2) {
				alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_B;
				alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_B;
				alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_C;
			}
			else if (alNumEntries[Division.DIVISION_A] <= alNumEntries[Division.DIVISION_D]) {
				alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;
				alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_A;
				alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_B;
			}
			else {
				alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_B;
				alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_B;
				alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_B;
			}

			break;

		// In each team competition branch, the last else sends B, C and D all to A, so a B
		// division remains only when the tested count reaches two.
		case 111:

			if (iTeamCompetitionDivision == Division.DIVISION_C) {
				// C Division
				if (alNumEntries[Division.DIVISION_C] + alNumEntries[Division.DIVISION_D] >= 2) {
					// With C plus D at two or more, the A count against C plus D picks between
					// moving B into A and keeping B; a tie moves B into A.
					if (alNumEntries[Division.DIVISION_A] <= alNumEntries[Division.DIVISION_C] + alNumEntries[Division.DIVISION_D]) {
						// Put B-division flyers in the A division, C and D-division flyers in the B division
						alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;
						alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_B;
						alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_B;
					}
					else {
						// Put all B, C and D-division flyers in the B Division
						alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_B;
						alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_B;
						alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_B;
					}
				}
				else if (alNumEntries[Division.DIVISION_B] + alNumEntries[Division.DIVISION_C] + alNumEntries[Division.DIVISION_D] >= 2) {
					// Put all B, C and D-division flyers in the B Division
					alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_B;
					alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_B;
					alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_B;
				}
				else {
					// Put all B, C and D-division flyers in the A Division
					alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;
					alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_A;
					alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_A;
				}
			}
			else if (iTeamCompetitionDivision == Division.DIVISION_B) {
				// B Division
				if (alNumEntries[Division.DIVISION_B] + alNumEntries[Division.DIVISION_C] + alNumEntries[Division.DIVISION_D] >= 2) {
					// Put all B, C and D-division flyers in the B Division
					alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_B;
					alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_B;
					alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_B;
				}
				else {
					// Put all B, C and D-division flyers in the A Division
					alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;
					alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_A;
					alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_A;
				}
			}
			else {
				// A Division
				if (alNumEntries[Division.DIVISION_B] + alNumEntries[Division.DIVISION_C] >= 2) {
					// Put B and C-division flyers in the B division, D-division flyers in the A division
					alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_B;
					alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_B;
					alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_A;
				}
				else {
					// Put all B, C and D-division flyers in the A division
					alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;
					alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_A;
					alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_A;
				}
			}

			break;
		// Fixed shift with no count or team test: B into A, C into B, D into C.
		case 1000:
			alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;
			alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_B;
			alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_C;
			break;
		// A C team competition puts C and D in B; a B team competition puts C in B and D in A;
		// otherwise A plus D at two or more keeps B and C on their own with D in A, and fewer
		// gives B and D to A and C to B.
		case 1001:
			if (iTeamCompetitionDivision == Division.DIVISION_C) {
				alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;
				alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_B;
				alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_B;
			}
			else if (iTeamCompetitionDivision == Division.DIVISION_B) {
				alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;
				alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_B;
				alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_A;
			}
			else if (alNumEntries[Division.DIVISION_A] + alNumEntries[Division.DIVISION_D] >= 2) {
				alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_B;
				alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_C;
				alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_A;
			}
			else {
				alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;
				alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_B;
				alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_A;
			}

			break;
		// B ends in A on every path; the <= test of A plus B against D only decides whether C
		// joins A with D in B, or C and D both go to B.
		case 1010:
			alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;

			if (alNumEntries[Division.DIVISION_A] + alNumEntries[Division.DIVISION_B] <= alNumEntries[Division.DIVISION_D]) {
				alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;
				alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_A;
				alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_B;
			}
			else {
				alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;
				alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_B;
				alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_B;
			}

			break;
		// For a C team competition, C plus D at two or more gives B to A and C, D to B, else all
		// three go to A; a B team competition always sends all three to A; otherwise A plus D at
		// two or more sends B and C to B and D to A, else all go to A.
		case 1011:
			if (iTeamCompetitionDivision == Division.DIVISION_C) {
				if (alNumEntries[Division.DIVISION_C] + alNumEntries[Division.DIVISION_D] >= 2) {
					alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;
					alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_B;
					alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_B;
				}
				else {
					alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;
					alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_A;
					alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_A;
				}
			}
			else if (iTeamCompetitionDivision == Division.DIVISION_B) {
				alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;
				alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_A;
				alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_A;
			}
			else if (alNumEntries[Division.DIVISION_A] + alNumEntries[Division.DIVISION_D] >= 2) {
				alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_B;
				alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_B;
				alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_A;
			}
			else {
				alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;
				alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_A;
				alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_A;
			}

			break;
		// A plus B at two or more moves each of B, C and D down one index; otherwise B and C both
		// join A and D joins B.
		case 1100:
			if (alNumEntries[Division.DIVISION_A] + alNumEntries[Division.DIVISION_B] >= 2) {
				alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;
				alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_B;
				alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_C;
			}
			else {
				alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;
				alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_A;
				alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_B;
			}

			break;
		// A C team competition needs A plus B at two or more to keep C and D in B; a B team
		// competition and any other value need at least two entries among A, B and D to give B and
		// D to A and C to B; below that all three go to A.
		case 1101:
			if (iTeamCompetitionDivision == Division.DIVISION_C) {
				// C Division
				if (alNumEntries[Division.DIVISION_A] + alNumEntries[Division.DIVISION_B] >= 2) {
					alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;
					alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_B;
					alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_B;
				}
				else {
					alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;
					alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_A;
					alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_A;
				}
			}
			else if (iTeamCompetitionDivision == Division.DIVISION_B) {
				// B Division
				if (alNumEntries[Division.DIVISION_A] + alNumEntries[Division.DIVISION_B] + alNumEntries[Division.DIVISION_D] >= 2) {
					alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;
					alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_B;
					alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_A;
				}
				else {
					alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;
					alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_A;
					alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_A;
				}
			}
			else {
				if (alNumEntries[Division.DIVISION_A] + alNumEntries[Division.DIVISION_D] >= 2) {
					alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;
					alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_B;
					alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_A;
				}
				else if (alNumEntries[Division.DIVISION_A] + alNumEntries[Division.DIVISION_B] + alNumEntries[Division.DIVISION_D] >= 2) {
					alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;
					alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_B;
					alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_A;
				}
				else {
					alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;
					alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_A;
					alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_A;
				}
			}

			break;
		// A plus B at two or more gives B to A and C, D to B; otherwise A plus B plus C at two or
		// more gives B and C to A and D to B; below that all three go to A.
		case 1110:
			if (alNumEntries[Division.DIVISION_A] + alNumEntries[Division.DIVISION_B] >= 2) {
				alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;
				alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_B;
				alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_B;
			}
			else if (alNumEntries[Division.DIVISION_A] + alNumEntries[Division.DIVISION_B] + alNumEntries[Division.DIVISION_C] >= 2) {
				alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;
				alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_A;
				alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_B;
			}
			else {
				// Put all B, C and D-division flyers in the A Division
				alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;
				alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_A;
				alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_A;
			}

			break;
		// A C team competition keeps a B division only when both A plus B and C plus D reach two;
		// a B team competition always sends B, C and D to A; otherwise both A plus D and B plus C
		// must reach two to keep B and C in B with D in A.
		case 1111:

			if (iTeamCompetitionDivision == Division.DIVISION_C) {
				// C Division
				if (alNumEntries[Division.DIVISION_A] + alNumEntries[Division.DIVISION_B] >= 2
				        && alNumEntries[Division.DIVISION_C] + alNumEntries[Division.DIVISION_D] >= 2) {
					alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;
					alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_B;
					alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_B;
				}
				else {
					alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;
					alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_A;
					alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_A;
				}
			}
			else if (iTeamCompetitionDivision == Division.DIVISION_B) {
				// B Division
				alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;
				alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_A;
				alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_A;
			}
			else {
				// A Division
				if (alNumEntries[Division.DIVISION_A] + alNumEntries[Division.DIVISION_D] >= 2
				         && alNumEntries[Division.DIVISION_B] + alNumEntries[Division.DIVISION_C] >= 2) {
					// Put B and C-division flyers in the B division, D-division flyers in the A division
					alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_B;
					alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_B;
					alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_A;
				}
				else {
					// Put all B, C and D-division flyers in the A division
					alDivisionCombo[Division.DIVISION_B] = Division.DIVISION_A;
					alDivisionCombo[Division.DIVISION_C] = Division.DIVISION_A;
					alDivisionCombo[Division.DIVISION_D] = Division.DIVISION_A;
				}
			}

			break;
		}

		// Every path ends here, so callers get true whichever branch ran.
		return (true);
	}
}
