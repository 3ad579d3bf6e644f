/*
 * Scores a high-power flight as its averaged altitude minus a recovery time penalty. The dialog
 * supplies launch and return times as text. getFlightDialogItems parses them and stores both the
 * text and their difference. calculateScore then weights that difference by the event's difficulty
 * and subtracts it. The times and the difference are saved after the inherited fields and shown
 * back in the dialog next to the last weighted time.
 */
package org.obbelix.event;

import java.io.IOException;
import java.io.PrintWriter;

import org.obbelix.contestmanager.FlightDialogItems;
import org.obbelix.util.Archive;
import org.obbelix.util.NumberRangeException;
import org.obbelix.util.NumberUtils;

public class HPRTimedRecovery extends HPRAltitude {
	//Inputs:
	//launch time
	//return time

	public static final int DIFFICULTY_X1 = 0;
	/**
	 * Difficulty codes from the event info: calculateScore multiplies the recovery time by 1, 2,
	 * 5, 10 or by itself, and any other code leaves it unweighted.
	 */
	public static final int DIFFICULTY_X2 = 1;
	public static final int DIFFICULTY_X5 = 2;
	public static final int DIFFICULTY_X10 = 3;
	public static final int DIFFICULTY_SQUARED = 4;

	//Score is the altitude minus the recovery time weighted by difficulty
	@Override
	public void calculateScore(int flightNumber) {
		// calculateAltitude runs first so avgAltitude is current before the penalty is taken off.
		calculateAltitude();
		// Example: a difference of 12 becomes 60 at DIFFICULTY_X5 and 144 at DIFFICULTY_SQUARED;
		// from an average of 1500 these score 1440 and 1356.
		weightedTime = timeInMinutes;
		switch (getEventInfo().getDifficulty()) {
		case DIFFICULTY_X1: break;
		case DIFFICULTY_X2: weightedTime *= 2; break;
		case DIFFICULTY_X5: weightedTime *= 5; break;
		case DIFFICULTY_X10: weightedTime *= 10; break;
		case DIFFICULTY_SQUARED: weightedTime *= timeInMinutes; break;
		}

		score = (avgAltitude - weightedTime);

		// A weighted time larger than the altitude, or an unknown recovery time (-1), gives 0,
		// never a negative score.
		if (score < 0 || timeInMinutes == -1) {
			score = 0;
		}
		// Disqualification, including the automatic one for an unreturned flight, overrides any
		// computed score.
		if (disqualified) {
			score = 0;
		}
	}

	@Override
	public void serialize(Archive ar) throws IOException {
		super.serialize(ar);
		launchTime = ar.serialize(launchTime);
		returnTime = ar.serialize(returnTime);
		// These three fields follow the inherited ones in this order with no version check.
		// weightedTime is not stored, so it is valid only after calculateScore has run.
		timeInMinutes = ar.serialize(timeInMinutes);
	}
	
	@Override
	public void exportRawText(PrintWriter outStream) throws IOException {
		super.exportRawText(outStream);
		outStream.print(launchTime);
		outStream.print('\t');
		outStream.print(returnTime);
		outStream.print('\t');
		outStream.print(timeInMinutes);
		outStream.print('\t');
	}

	@Override
	public void showFlightDialogItems(FlightDialogItems items, int division, EventInfo event, boolean show) {
		super.showFlightDialogItems(items, division, event, show);
		items.getLaunchTimeLabel().setVisible(show);
		items.getLaunchTimeText().setVisible(show);
		items.getLaunchTimeTextLabel().setVisible(show);
		items.getReturnTimeLabel().setVisible(show);
		items.getReturnTimeText().setVisible(show);
		items.getReturnTimeTextLabel().setVisible(show);
		items.getRecoveryTimeLabelLabel().setVisible(show);
		items.getRecoveryTimeLabel().setVisible(show);
		items.getWeightedTimeLabelLabel().setVisible(show);
		items.getWeightedTimeLabel().setVisible(show);
	}

	@Override
	public void setFlightDialogItems(FlightDialogItems items, EventInfo eventInfo) {
		super.setFlightDialogItems(items, eventInfo);
		// A temporary flight shows blank times and results instead of stored values.
		if (isTempFlight) {
			items.getLaunchTimeText().setText("");
			items.getReturnTimeText().setText("");
			items.getRecoveryTimeLabel().setText("");
			items.getWeightedTimeLabel().setText("");
		} else {
			items.getLaunchTimeText().setText(launchTime);
			items.getReturnTimeText().setText(returnTime);
			// -1 marks an unknown recovery time and is shown blank; otherwise weightedTime from
			// the last calculateScore is shown beside it.
			if (timeInMinutes != -1) {
				items.getRecoveryTimeLabel().setText(Integer.toString(timeInMinutes));
				items.getWeightedTimeLabel().setText(Integer.toString(weightedTime));
			} else {
				items.getRecoveryTimeLabel().setText("");
				items.getWeightedTimeLabel().setText("");
			}
		}
	}

	@Override
	public boolean getFlightDialogItems(FlightDialogItems items, EventInfo eventInfo) throws NumberFormatException, NumberRangeException {
		boolean isChanged = super.getFlightDialogItems(items, eventInfo);

		// A parsed time of 0 counts as not entered; both the order check and the difference need
		// both times to be non-zero.
		int launchTimeInt = NumberUtils.getTime(items.getLaunchTimeText(),  "Launch time");
		int returnTimeInt = NumberUtils.getTime(items.getReturnTimeText(), "Return time");
		// Throws after super has already stored the base fields, but before any time field
		// changes.
		if ((launchTimeInt != 0) && (returnTimeInt != 0) && (returnTimeInt < launchTimeInt)) {
			throw new NumberRangeException("Return time must be after launch time");
		}
		// Change is judged on the raw text, not on the parsed times.
		isChanged |= !items.getLaunchTimeText().getText().equals(launchTime);
		isChanged |= !items.getReturnTimeText().getText().equals(returnTime);
		launchTime = items.getLaunchTimeText().getText();
		returnTime = items.getReturnTimeText().getText();

		if ((launchTimeInt != 0) && (returnTimeInt != 0)) {
			// Example: parsed times of 600 and 612 give 12; if either time is 0 the difference
			// becomes -1.
			timeInMinutes = returnTimeInt - launchTimeInt;
		} else {
			timeInMinutes = -1;
		}

		// Runs after super has copied the returned check and the comment, so an unreturned
		// official flight entered just now is disqualified and marked NO_RETURN.
		if (!isReturned() && !isDisqualified() && (getComment().get() == Comment.OFFICIAL_FLIGHT)) {
			disqualified = true;
			getComment().set(Comment.NO_RETURN);
		}

		return isChanged;
	}

	@Override
	public boolean isEmpty(FlightDialogItems items) {
		boolean result = super.isEmpty(items);
		// The flight counts as empty only when the base fields and both time texts are blank.
		result &= (items.getLaunchTimeText().getText().length() == 0);
		result &= (items.getReturnTimeText().getText().length() == 0);
		return result;
	}

	/**
	 * Last penalty computed by calculateScore, kept only for display.
	 */
	private int weightedTime;
	private String launchTime;
	private String returnTime;
	private int timeInMinutes;
}
