/*
 * Scores a high-power egg lofting flight as its averaged altitude raised by a multiplier tied to
 * the egg count. That count is added to the dialog, the archive and the raw text after the
 * inherited fields.
 */
package org.obbelix.event;

import java.io.IOException;
import java.io.PrintWriter;

import org.obbelix.contestmanager.FlightDialogItems;
import org.obbelix.util.Archive;
import org.obbelix.util.NumberRangeException;
import org.obbelix.util.NumberUtils;

public class HPREggLoftingAltitude extends EggLoftingAltitude {
	//Score = 1.05 with 2 eggs
	//1.1 with 3
	//1.15 with 4
	//1.2 with 5
	//1.3 with 6

	@Override
	public void calculateScore(int flightNumber) {
		// calculateAltitude runs first so avgAltitude is current before the egg bonus is applied.
		calculateAltitude();
		// Example: an average of 400 gives round(440.0) = 440 with 3 eggs and 520 with 6; any
		// other count, such as 0 on a new flight, keeps the plain average.
		switch (numEggs) {
		case 2: score = (int)Math.round(avgAltitude*1.05); break;
		case 3: score = (int)Math.round(avgAltitude*1.1); break;
		case 4: score = (int)Math.round(avgAltitude*1.15); break;
		case 5: score = (int)Math.round(avgAltitude*1.2); break;
		case 6: score = (int)Math.round(avgAltitude*1.3); break;
		default: score = avgAltitude; break;
		}
		// Must stay after the switch so disqualification overrides the bonus.
		if (disqualified) {
			score = 0;
		}
	}

	@Override
	public void serialize(Archive ar) throws IOException {
		super.serialize(ar);
		// numEggs follows the inherited fields with no version check, so every file must carry it
		// at this position.
		numEggs = ar.serialize(numEggs);
	}
	
	@Override
	public void exportRawText(PrintWriter outStream) throws IOException {
		super.exportRawText(outStream);
		outStream.print(numEggs);
		outStream.print('\t');
	}

	@Override
	public void showFlightDialogItems(FlightDialogItems items, int division, EventInfo event, boolean show) {
		super.showFlightDialogItems(items, division, event, show);
		items.getNumEggsLabel().setVisible(show);
		items.getNumEggsText().setVisible(show);
	}

	@Override
	public void setFlightDialogItems(FlightDialogItems items, EventInfo eventInfo) {
		super.setFlightDialogItems(items, eventInfo);
		// A temporary flight shows a blank egg count rather than the stored default of 0.
		if (isTempFlight) {
			items.getNumEggsText().setText("");
		} else {
			items.getNumEggsText().setText(Integer.toString(numEggs));
		}
	}

	@Override
	public boolean getFlightDialogItems(FlightDialogItems items, EventInfo eventInfo) throws NumberFormatException, NumberRangeException {
		boolean isChanged = super.getFlightDialogItems(items, eventInfo);

		// The bounds 2 and 6 passed here match the multiplier cases in calculateScore.
		int numEggsValue = NumberUtils.getInt(items.getNumEggsText(), false, 2, 6, "Number of Eggs");
		isChanged |= numEggsValue != numEggs;
		numEggs = numEggsValue;

		return isChanged;
	}

	@Override
	public boolean isEmpty(FlightDialogItems items) {
		boolean result = super.isEmpty(items);
		// The flight counts as empty only when the base fields and the egg count are all blank.
		result &= items.getNumEggsText().getText().length() == 0;
		return result;
	}

	private int numEggs;
}
