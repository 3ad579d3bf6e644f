/*
 * Scores a landing by its measured distance, held as a float and turned into hundredths for the
 * score. The distance is added to serialization, JSON, raw text and XML output, and to the flight
 * dialog, after the inherited fields. The class is abstract and is used through subclasses such as
 * StreamerSpotLanding.
 */
package org.obbelix.event;

import java.io.IOException;
import java.io.PrintWriter;

import org.json.JSONObject;
import org.obbelix.contestmanager.FlightDialogItems;
import org.obbelix.util.Archive;
import org.obbelix.util.NumberRangeException;
import org.obbelix.util.NumberUtils;

public abstract class SpotLanding extends Flight {
	@Override
	public void calculateScore(int flightNumber) {
		// E.g. a distance of 12.345 gives round(1234.5) = 1235, displayed as 12.35.
		score = Math.round(distance * 100);
		if (disqualified) {
			score = 0;
		}
	}

	@Override
	public String toString() {
		String result = null;
		if (getComment().get() == Comment.OFFICIAL_FLIGHT) {
			// Scores above 5000, meaning distances beyond 50, show as OVER, though the dialog
			// accepts values up to 100.
			if (score <= 5000) {
				result = Float.toString(score / 100.0f);
			} else {
				result = "OVER";
			}
		} else {
			result = getComment().toString();
		}
		return result;
	}

	@Override
	public void serialize(Archive ar) throws IOException {
		super.serialize(ar);
		// Read right after the inherited fields, so this position in the archive order matters.
		distance = ar.serialize(distance);
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = super.toJson();
		json.put("distance", distance);
		return json;
	}

	@Override
	public void exportRawText(PrintWriter outStream) throws IOException {
		super.exportRawText(outStream);
		outStream.print(distance);
		outStream.print('\t');
	}

	@Override
	public void exportXml(PrintWriter outStream) throws IOException {
		String spc = "              ";
		super.exportXml(outStream);
		outStream.println(spc + "<distance>" + distance + "</distance>");
	}

	@Override
	public void showFlightDialogItems(FlightDialogItems items, int division, EventInfo event, boolean show) {
		super.showFlightDialogItems(items, division, event, show);
		items.getDistanceLabel().setVisible(show);
		items.getDistanceText().setVisible(show);
		items.getDistanceUnitLabel().setVisible(show);
		// The proxy and RC checkboxes are hidden even when the other fields are shown.
		items.getProxyCheck().setVisible(false);
		items.getRcCheck().setVisible(false);
	}

	@Override
	public void setFlightDialogItems(FlightDialogItems items, EventInfo eventInfo) {
		super.setFlightDialogItems(items, eventInfo);
		if (isTempFlight) {
			items.getDistanceText().setText("");
		} else {
			NumberUtils.setFloatText(items.getDistanceText(), distance, 2);
		}
	}

	@Override
	public boolean getFlightDialogItems(FlightDialogItems items, EventInfo eventInfo) 
		throws NumberFormatException, NumberRangeException {

		boolean isChanged = super.getFlightDialogItems(items, eventInfo);
		// Unlike the points fields, getFloat's flag here comes from the disqualified checkbox
		// instead of a fixed true. The accepted range is 0 to 100.
		float distanceValue = NumberUtils.getFloat(items.getDistanceText(), items.getDisqualifiedCheck().isSelected(), 0, 100, "Distance");
		isChanged |= distanceValue != distance;
		distance = distanceValue;
		return isChanged;
	}

	@Override
	public boolean isEmpty(FlightDialogItems items) {
		boolean result = super.isEmpty(items);
		result &= items.getDistanceText().getText().length() == 0;
		return result;
	}

	private float distance;
}
