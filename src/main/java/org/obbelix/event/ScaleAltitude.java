/*
 * Scores an altitude flight that also earns judged points in two slots, Mission and General
 * Flight. calculateScore takes the altitude score from Altitude, scales it to hundredths and adds
 * each present slot; toString divides back for display. The dialog methods fill, show and read the
 * two points fields, with getLabel deciding which fields appear and getMaxPoints bounding the
 * input. serialize handles the two slots differently by contest file version, after the inherited
 * fields.
 */
package org.obbelix.event;

import java.io.IOException;
import java.io.PrintWriter;

import org.obbelix.contestmanager.App;
import org.obbelix.contestmanager.Contest;
import org.obbelix.contestmanager.FlightDialogItems;
import org.obbelix.util.Archive;
import org.obbelix.util.NumberRangeException;
import org.obbelix.util.NumberUtils;

public class ScaleAltitude extends Altitude {
	/**
	 * An empty label marks an unused slot, and showFlightDialogItems leaves that field's
	 * visibility alone.
	 */
	protected String getLabel(int index) {
		switch (index) {
			case 0: return "Mission (200 max):";
			case 1: return "General Flight (100 max):";
		}
		return "";
	}

	/**
	 * Upper bound for the slot's input in getFlightDialogItems; any index other than 0 or 1
	 * returns 0.
	 */
	protected int getMaxPoints(int index) {
		switch (index) {
			case 0: return 200;
			case 1: return 100;
		}
		return 0;
	}

	@Override
	public void calculateScore(int flightNumber) {
		super.calculateScore(flightNumber);
		// The inherited score is in whole units and the points are added in hundredths, e.g. 150
		// with points 180.5 and 90 gives 15000 + 18050 + 9000 = 42050, shown as 420.5.
		score *= 100;
		for (int i = 0; i < 2; i++) {
			if (flightPoints[i] != MISSING_NUMBER) {
				score += Math.round(flightPoints[i] * 100);
			}
		}
		if (disqualified) {
			score = 0;
		}
	}

	@Override
	public String toString() {
		String result = null;
		// Track-lost flights still show a numeric score; every other non-official comment shows
		// its own text.
		if ((getComment().get() == Comment.OFFICIAL_FLIGHT) || (getComment().get() == Comment.TRACK_LOST)) {
			result = Float.toString(score / 100.0f);
		} else {
			result = getComment().toString();
		}
		return result;
	}

	@Override
	public String toLongString() {
		StringBuilder result = new StringBuilder(32);
		result.append(toString());
		if (getComment().get() == Comment.OFFICIAL_FLIGHT) {
			result.append(" (");
			result.append(avgAltitude);
			result.append(" m)");
		} else if (getComment().get() == Comment.TRACK_LOST) {
			result.append(" (TL)");
		}
		return result.toString();
	}

	@Override
	public void serialize(Archive ar) throws IOException {
		super.serialize(ar);
		// Version 100 archives read no points: the second slot is derived from the score minus the
		// average altitude after calculateAltitude, and the first slot keeps its current value.
		if (App.getContest().getVersion() == Contest.VERSION_100) {
			calculateAltitude();
			flightPoints[1] = score - avgAltitude;
		} else if (App.getContest().getVersion() < Contest.VERSION_300) {
			int fp = 0;
			flightPoints[0] = ar.serialize(fp);
			flightPoints[1] = ar.serialize(fp);
		} else {
			flightPoints[0] = ar.serialize(flightPoints[0]);
			flightPoints[1] = ar.serialize(flightPoints[1]);
		}
	}

	@Override
	public void exportXml(PrintWriter outStream) throws IOException {
		String spc = "              ";
		super.exportXml(outStream);
		// Missing slots are left out, so flightPoints1 and flightPoints2 appear only for entered
		// values.
		if (flightPoints[0] != MISSING_NUMBER) {
			outStream.println(spc + "<flightPoints1>" + flightPoints[0] + "</flightPoints1>");
		}
		if (flightPoints[1] != MISSING_NUMBER) {
			outStream.println(spc + "<flightPoints2>" + flightPoints[1] + "</flightPoints2>");
		}
	}

	@Override
	public void showFlightDialogItems(FlightDialogItems items, int division, EventInfo event, boolean show) {
		super.showFlightDialogItems(items, division, event, show);
		for (int i = 0; i < 2; i++) {
			items.getFlightPointsLabel(i).setText(getLabel(i));
			if (getLabel(i).length() > 0) {
				items.getFlightPointsLabel(i).setVisible(show);
				items.getFlightPointsText(i).setVisible(show);
			}
		}
	}

	@Override
	public void setFlightDialogItems(FlightDialogItems items, EventInfo eventInfo) {
		super.setFlightDialogItems(items, eventInfo);
		// A temporary flight shows blank fields instead of its stored points.
		if (isTempFlight) {
			items.getFlightPointsText(0).setText("");
			items.getFlightPointsText(1).setText("");
		} else {
			if (flightPoints[0] == MISSING_NUMBER) {
				items.getFlightPointsText(0).setText("");
			} else {
				NumberUtils.setFloatText(items.getFlightPointsText(0), flightPoints[0], 2);
			}
			if (flightPoints[1] == MISSING_NUMBER) {
				items.getFlightPointsText(1).setText("");
			} else {
				NumberUtils.setFloatText(items.getFlightPointsText(1), flightPoints[1], 2);
			}
		}
	}

	@Override
	public boolean getFlightDialogItems(FlightDialogItems items, EventInfo eventInfo) 
		throws NumberFormatException, NumberRangeException {

		boolean isChanged = super.getFlightDialogItems(items, eventInfo);

		for (int i = 0; i < 2; i++) {
			// Hidden fields are skipped and keep their stored value. A MISSING_NUMBER result is
			// stored as 0, so a slot read here is never missing afterwards.
			if (items.getFlightPointsText(i).isVisible()) {

				float flightPointsValue = NumberUtils.getFloat(items.getFlightPointsText(i), true, 0, getMaxPoints(i), "Flight Points");
				if (flightPointsValue == MISSING_NUMBER) {
					flightPointsValue = 0;
				}
				isChanged |= flightPointsValue != flightPoints[i];
				flightPoints[i] = flightPointsValue;
			}
		}

		return isChanged;
	}

	@Override
	public boolean isEmpty(FlightDialogItems items) {
		boolean result = super.isEmpty(items);
		result &= items.getFlightPointsText(0).getText().length() == 0;
		result &= items.getFlightPointsText(1).getText().length() == 0;
		return result;
	}

	/**
	 * Two slots, indexed as in getLabel. MISSING_NUMBER marks an absent entry, and entries count
	 * in hundredths toward the score.
	 */
	protected float[] flightPoints = new float[2];
}
