/*
 * Static judging form with four categories totalling at most 80 points. Label and maximum must
 * match for each index.
 */
package org.obbelix.event;

public class SpaceSystemsStatic extends StaticPoints {
	@Override protected String getLabel(int index) {
		switch (index) {
			case 0: return "Similarity of Outline (20 max):";
			case 1: return "Finish, Color, and Markings (20 max):";
			case 2: return "Degree of Difficulty (10 max):";
			case 3: return "Craftsmanship (30 max):";
		}
		return "";
	}

	@Override protected int getMaxPoints(int index) {
		switch (index) {
			case 0: return 20;
			case 1: return 20;
			case 2: return 10;
			case 3: return 30;
		}
		return 0;
	}
}
