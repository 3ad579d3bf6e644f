/*
 * Completes PrecisionAltitude with the prediction field. It shows the field with a meters unit and
 * reads it back as an int of at least 100. A flight counts as empty only while that field is also
 * blank.
 */
package org.obbelix.event;

import org.obbelix.contestmanager.FlightDialogItems;
import org.obbelix.util.NumberRangeException;
import org.obbelix.util.NumberUtils;

public class PredictedAltitude extends PrecisionAltitude
{
  @Override
  public void showFlightDialogItems(FlightDialogItems items, int division, EventInfo event, boolean show)
  {
    super.showFlightDialogItems(items, division, event, show);

    items.getPredictionLabel().setVisible(show);
    items.getPredictionText().setVisible(show);
    // The unit text is set whatever show is; only the visibility follows show.
    items.getPredictionUnitLabel().setText(" meters");
    items.getPredictionUnitLabel().setVisible(show);
  }

  @Override
  public boolean getFlightDialogItems(FlightDialogItems items, EventInfo eventInfo)
    throws NumberFormatException,
           NumberRangeException
  {
    boolean isChanged = super.getFlightDialogItems(items, eventInfo);

    // Range-checked from 100 upward; the value replaces prediction in any case, and the flag only
    // records whether it differed.
    int predictionValue = NumberUtils.getInt(items.getPredictionText(), false, 100, Integer.MAX_VALUE, "Altitude");
    isChanged |= predictionValue != prediction;
    prediction = predictionValue;

    return isChanged;
  }

  @Override
  public boolean isEmpty(FlightDialogItems items)
  {
    boolean result = super.isEmpty(items);

    // A typed prediction alone makes the flight non-empty.
    result &= items.getPredictionText().getText().length() == 0;

    return result;
  }
}
