/*
 * Static judging form with four categories worth 100, 200, 200 and 300, so 800 points at most.
 * StaticPoints shows only the indices that have labels.
 */
package org.obbelix.event;

public class SportScaleStatic extends StaticPoints {
	@Override protected String getLabel(int index) {
		switch (index) {
			case 0: return "Similarity of Outline (100 max): ";
			case 1: return "Finish, Color, and Markings (200 max): ";
			case 2: return "Degree of Difficulty (200 max): ";
			case 3: return "Craftsmanship (300 max): ";
		}
		return "";
	}

	@Override protected int getMaxPoints(int index) {
		switch (index) {
			case 0: return 100;
			case 1: return 200;
			case 2: return 200;
			case 3: return 300;
		}
		return 0;
	}
}
