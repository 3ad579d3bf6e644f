/*
 * Craftsmanship event judged in two categories: Mission, up to 200, and General Flight, up to 100.
 */
package org.obbelix.event;

public class SportScale extends Craftsmanship {
	@Override protected String getLabel(int index) {
		switch (index) {
			case 0: return "Mission (max 200):";
			case 1: return "General Flight (max 100):";
		}
		return "";
	}

	@Override protected int getMaxPoints(int index) {
		switch (index) {
			case 0: return 200;
			case 1: return 100;
		}
		return 0;
	}
}
