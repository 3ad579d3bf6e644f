/*
 * Holds up to seven judged static scores and a prototype name for a model; subclasses supply each
 * slot's label and maximum. Only slots with a nonempty label get dialog fields, and with the
 * defaults here none do. calculateScore sums the present slots in hundredths, and toString drops
 * the decimals when the total is whole. serialize, toJson, exportRawText and exportXml each write
 * the prototype name and then the slots in index order.
 */
package org.obbelix.event;

import java.io.IOException;
import java.io.PrintWriter;

import org.json.JSONObject;
import org.obbelix.contestmanager.App;
import org.obbelix.contestmanager.Contest;
import org.obbelix.contestmanager.Contestant;
import org.obbelix.contestmanager.FlightDialogItems;
import org.obbelix.util.Archive;
import org.obbelix.util.NumberRangeException;
import org.obbelix.util.NumberUtils;

public class StaticPoints extends Flight {
	@Override public void calculateScore(int flight) {
		// Total is kept in hundredths, each entry rounded to the hundredth, e.g. 45.5 adds 4550.
		score = 0;
		for (int i = 0; i < 7; i++) {
			if (staticPoints[i] != MISSING_NUMBER) {
				score += Math.round(staticPoints[i] * 100);
			}
		}
	}

	@Override
	public void serialize(Archive ar) throws IOException {
		super.serialize(ar);
		// The prototype name comes before the seven slots in the archive.
		prototypeName = ar.serialize(prototypeName);
		// Before version 300 each slot goes through the archive as an int starting at 0, not as
		// the stored float.
		if (App.getContest().getVersion() < Contest.VERSION_300) {
			int fp = 0;
			for (int i = 0; i < 7; i++) {
				staticPoints[i] = ar.serialize(fp);
			}
		} else {
			for (int i = 0; i < 7; i++) {
				staticPoints[i] = ar.serialize(staticPoints[i]);
			}
		}
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = super.toJson();
		json.put("prototype", prototypeName);
		for (int i = 0; i < 7; i++) {
			// Missing slots are left out, and the keys run from staticPoints1 to staticPoints7.
			if (staticPoints[i] != MISSING_NUMBER) {
				json.put("staticPoints" + (i+1), staticPoints[i]);
			}
		}
		return json;
	}

	@Override public void exportRawText(PrintWriter outStream) throws IOException {
		super.exportRawText(outStream);
		outStream.print(prototypeName);
		outStream.print('\t');
		// Every slot is printed, missing ones included, so each row keeps the same seven columns.
		for (int i = 0; i < 7; i++) {
			outStream.print(staticPoints[i]);
			outStream.print('\t');
		}
	}

	@Override
	public void exportXml(PrintWriter outStream) throws IOException {
		String spc = "              ";
		super.exportXml(outStream);
		outStream.println(spc + "<prototype>" + Contestant.escapeXml(prototypeName) + "</prototype>");
		for (int i = 0; i < 7; i++) {
			if (staticPoints[i] != MISSING_NUMBER) {
				outStream.println(spc + "<staticPoints" + (i+1) + ">" + staticPoints[i] + "</staticPoints" + (i+1) + ">");
			}
		}
	}

	@Override
	public String getPrototypeName() {
		return prototypeName;
	}

	@Override
	public String toString() {
		// Whole totals print without decimals, e.g. 12000 gives 120 while 4550 gives 45.5. The
		// flight comment is not consulted here.
		if (score % 100 == 0) {
			return Integer.toString(score / 100);
		}
		return Float.toString(score / 100.0f);
	}

	/**
	 * Defaults for a bare StaticPoints: empty labels, so no points fields are shown, and a maximum
	 * of 0.
	 */
	protected String getLabel(int index) { return ""; }
	protected int getMaxPoints(int index) { return 0; }

	@Override
	public void showFlightDialogItems(FlightDialogItems items, int division, EventInfo event, boolean show) {
		super.showFlightDialogItems(items, division, event, show);

		for (int i = 0; i < 7; i++) {
			items.getStaticPointsLabel(i).setText(getLabel(i));
			// Slots with empty labels keep whatever visibility their fields already had.
			if (getLabel(i).length() > 0) {
				items.getStaticPointsLabel(i).setVisible(show);
				items.getStaticPointsText(i).setVisible(show);
			}
		}

		// Flight-only controls are hidden whatever the value of show, while the prototype and
		// total controls follow it.
		items.getProxyCheck().setVisible(false);
		items.getRcCheck().setVisible(false);
		items.getReturnedCheck().setVisible(false);
		items.getDisqualifiedCheck().setVisible(false);
		items.getMotorLabel().setVisible(false);
		items.getMotorText().setVisible(false);
		items.getCommentLabel().setVisible(false);
		items.getCommentCombo().setVisible(false);
		items.getPrototypeLabel().setVisible(show);
		items.getPrototypeText().setVisible(show);
		items.getStaticTotalLabelLabel().setVisible(show);
		items.getStaticTotalLabel().setVisible(show);
	}

	@Override
	public void setFlightDialogItems(FlightDialogItems items, EventInfo eventInfo) {
		super.setFlightDialogItems(items, eventInfo);

		if (isTempFlight) {
			items.getPrototypeText().setText("");
			for (int i = 0; i < 7; i++) {
				items.getStaticPointsText(i).setText("");
			}
			items.getStaticTotalLabel().setText("");
		} else {
			items.getPrototypeText().setText(prototypeName);

			// Uses the same hundredths rounding as calculateScore, so for stored values the label
			// matches the score. It prints through Float.toString, e.g. 120.0 rather than 120.
			int staticTotal = 0;

			for (int i = 0; i < 7; i++) {
				if (staticPoints[i] == MISSING_NUMBER) {
					items.getStaticPointsText(i).setText("");
				} else {
					NumberUtils.setFloatText(items.getStaticPointsText(i), staticPoints[i], 2);
					staticTotal += Math.round(staticPoints[i] * 100);
				}
			}

			items.getStaticTotalLabel().setText(Float.toString(staticTotal / 100.0f));
		}
	}

	@Override
	public boolean getFlightDialogItems(FlightDialogItems items, EventInfo eventInfo) 
		throws NumberFormatException, NumberRangeException {

		boolean isChanged = super.getFlightDialogItems(items, eventInfo);

		for (int i = 0; i < 7; i++) {
			// Only visible fields are read, each bounded by getMaxPoints. A MISSING_NUMBER result
			// is stored as 0.
			if (items.getStaticPointsText(i).isVisible()) {
				float staticPointsValue = NumberUtils.getFloat(items.getStaticPointsText(i), true, 0, getMaxPoints(i), "Static Points");
				if (staticPointsValue == MISSING_NUMBER) {
					staticPointsValue = 0;
				}
				isChanged |= staticPointsValue != staticPoints[i];
				staticPoints[i] = staticPointsValue;
			}
		}

		String text = items.getPrototypeText().getText();
		// The prototype text is taken as typed, with no trimming, and any difference counts as a
		// change.
		isChanged |= !text.equals(prototypeName);
		prototypeName = text;

		return isChanged;
	}

	@Override
	public boolean isEmpty(FlightDialogItems items) {
		boolean result = super.isEmpty(items);
		// This loop checks only the points fields; the prototype field is not checked here.
		for (int i = 0; i < 7; i++) {
			result &= items.getStaticPointsText(i).getText().length() == 0;
		}
		return result;
	}

	private String prototypeName = "";
	/**
	 * Seven slots, indexed as in getLabel. MISSING_NUMBER marks an absent entry, and unset entries
	 * start at the array default of 0.
	 */
	protected float[] staticPoints = new float[7];
}
