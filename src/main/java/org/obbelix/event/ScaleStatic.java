/*
 * Static judging form with six scored categories, the same as the altitude static form. Label and
 * maximum must match for each index.
 */
package org.obbelix.event;

public class ScaleStatic extends StaticPoints {
	@Override protected String getLabel(int index) {
		switch (index) {
			case 0: return "Scale Data (50 max):";
			case 1: return "Accuracy of Major Dimensions (200 max):";
			case 2: return "Accuracy of Color and Markings (100 max):";
			case 3: return "Accuracy of Details (50 max):";
			case 4: return "Craftsmanship (300 max):";
			case 5: return "Degree of Difficulty (200 max):";
		}
		return "";
	}

	/**
	 * Indices without a category return 0, and their empty labels keep those fields hidden.
	 */
	@Override protected int getMaxPoints(int index) {
		switch (index) {
			case 0: return 50;
			case 1: return 200;
			case 2: return 100;
			case 3: return 50;
			case 4: return 300;
			case 5: return 200;
		}
		return 0;
	}
}
