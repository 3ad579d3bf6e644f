/*
 * Scores an altitude flight by multiplying the inherited altitude score by the rocket's length.
 * The length is read from the dialog with bounds from two parallel tables indexed by the event's
 * motor value and clamped to the upper bound. It is then stored, serialized and exported after the
 * inherited fields. toString shows the whole-number product for official flights.
 */
package org.obbelix.event;

import java.io.IOException;
import java.io.PrintWriter;

import org.json.JSONObject;
import org.obbelix.contestmanager.FlightDialogItems;
import org.obbelix.util.Archive;
import org.obbelix.util.NumberRangeException;
import org.obbelix.util.NumberUtils;

public class SuperRocAltitude extends Altitude {
	/**
	 * Parallel to MAX_LENGTH: each minimum is half the maximum at the same index, e.g. 25 and 50
	 * at index 0 or 12.5 and 25 at index 9.
	 */
	public static final float[] MIN_LENGTH = { 25, 50, 75, 100, 125, 150, 175, 200, 225, 12.5f };
	public static final int[] MAX_LENGTH = { 50, 100, 150, 200, 250, 300, 350, 400, 450, 25 };

	@Override
	public void calculateScore(int flightNumber) {
		super.calculateScore(flightNumber);
		// E.g. an inherited score of 300 with a length of 62.5 gives 18750.
		score = Math.round(score * length);
	}

	@Override
	public String toString() {
		String result = null;
		if (getComment().get() == Comment.OFFICIAL_FLIGHT) {
			result = Integer.toString(score);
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
		}
		return result.toString();
	}

	@Override
	public void serialize(Archive ar) throws IOException {
		super.serialize(ar);
		// Follows the inherited fields in the archive, so this order matters.
		length = ar.serialize(length);
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = super.toJson();
		json.put("length", length);
		return json;
	}

	@Override
	public void exportRawText(PrintWriter outStream) throws IOException {
		super.exportRawText(outStream);
		outStream.print(length);
		outStream.print('\t');
	}

	@Override
	public void exportXml(PrintWriter outStream) throws IOException {
		String spc = "              ";
		super.exportXml(outStream);
		outStream.println(spc + "<length>" + length + "</length>");
	}

	@Override
	public void showFlightDialogItems(FlightDialogItems items, int division, EventInfo event, boolean show) {
		super.showFlightDialogItems(items, division, event, show);
		items.getLengthLabel().setVisible(show);
		items.getLengthText().setVisible(show);
		items.getLengthUnitLabel().setVisible(show);
		items.getScoreLabel().setVisible(show);
		items.getScoreLabelLabel().setVisible(show);
	}

	@Override
	public void setFlightDialogItems(FlightDialogItems items, EventInfo eventInfo) {
		super.setFlightDialogItems(items, eventInfo);

		if (isTempFlight) {
			items.getLengthText().setText("");
			items.getScoreLabel().setText("");
		} else {
			// The score label shows the score stored by the last calculateScore, and stays blank
			// unless the flight is official.
			NumberUtils.setFloatText(items.getLengthText(), length, 1);
			if (getComment().get() == Comment.OFFICIAL_FLIGHT) {
				items.getScoreLabel().setText(Integer.toString(score));
			} else {
				items.getScoreLabel().setText("");
			}
		}
	}

	@Override
	public boolean getFlightDialogItems(FlightDialogItems items, EventInfo eventInfo) 
		throws NumberFormatException, NumberRangeException {

		boolean isChanged = super.getFlightDialogItems(items, eventInfo);
		float min = MIN_LENGTH[eventInfo.getMotor().get()];
		int max = MAX_LENGTH[eventInfo.getMotor().get()];

		// getFloat enforces only the minimum. A value above the motor's maximum is clamped and the
		// field rewritten, e.g. 120 at index 1 becomes 100.
		float lengthValue = NumberUtils.getFloat(items.getLengthText(), false, min, Float.MAX_VALUE, "Length");
		if (lengthValue > max) {
			lengthValue = max;
			items.getLengthText().setText(Integer.toString(max));
		}

		isChanged |= lengthValue != length;
		length = lengthValue;

		return isChanged;
	}

	@Override
	public boolean isEmpty(FlightDialogItems items) {
		boolean result = super.isEmpty(items);
		result &= items.getLengthText().getText().length() == 0;
		return result;
	}

	private float length;
}
