package org.obbelix.event;

import org.obbelix.contestmanager.FlightDialogItems;
import org.obbelix.util.NumberRangeException;

/**
 *
 * Random Altitude reuses the Precision Altitude event with the prediction
 * automatically set to the event's target altitude when scoring the flight.
 */
public class RandomAltitude extends PrecisionAltitude {

    @Override
    public void calculateScore(int flightNumber) {
        // The target must be copied into prediction before the base scoring runs, because that
        // scoring reads prediction.
        prediction = getEventHeader().getEventInfo().getTarget();
        super.calculateScore(flightNumber);
    }

    @Override
    public boolean getFlightDialogItems(FlightDialogItems items, EventInfo eventInfo) throws NumberFormatException, NumberRangeException {
        boolean isChanged = super.getFlightDialogItems(items, eventInfo);
        // Whatever prediction the base dialog read is overwritten with the event target. The
        // change flag reflects only the base fields.
        prediction = eventInfo.getTarget();
        return isChanged;
    }
    
}
