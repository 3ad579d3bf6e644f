/*
 * Craftsmanship event with one judged category, Flight Simulation, worth at most 200 points.
 */
package org.obbelix.event;

public class SpaceSystems extends Craftsmanship {
	@Override protected String getLabel(int index) {
		switch (index) {
			case 0: return "Flight Simulation (max 200):";
		}
		return "";
	}

	@Override protected int getMaxPoints(int index) {
		switch (index) {
			case 0: return 200;
		}
		return 0;
	}
}
