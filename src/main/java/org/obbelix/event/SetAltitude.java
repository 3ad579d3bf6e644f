/*
 * Precision altitude event scored against the event's fixed target. The prediction is overwritten
 * with that target before scoring and after each dialog read.
 */
package org.obbelix.event;

import org.obbelix.contestmanager.FlightDialogItems;
import org.obbelix.util.NumberRangeException;

public class SetAltitude extends PrecisionAltitude {
	@Override
	public void calculateScore(int flightNumber) {
		prediction = getEventHeader().getEventInfo().getTarget();
		super.calculateScore(flightNumber);
	}

	@Override
	public boolean getFlightDialogItems(FlightDialogItems items, EventInfo eventInfo) 
		throws NumberFormatException, NumberRangeException {

		boolean isChanged = super.getFlightDialogItems(items, eventInfo);
		// This is set after the superclass read so the target replaces whatever that read left.
		prediction = eventInfo.getTarget();
		return isChanged;
	}
}
