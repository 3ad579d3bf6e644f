/*
 * Completes PrecisionDuration with the prediction field. It shows the field in seconds and reads
 * it back through a time parser with bounds 30 and 120. A flight counts as empty only while that
 * field is also blank.
 */
package org.obbelix.event;

import org.obbelix.contestmanager.FlightDialogItems;
import org.obbelix.util.NumberRangeException;
import org.obbelix.util.NumberUtils;

public class PredictedDuration extends PrecisionDuration
{
  @Override
  public void showFlightDialogItems(FlightDialogItems items, int division, EventInfo event, boolean show)
  {
    super.showFlightDialogItems(items, division, event, show);

    // The unit text is set whatever show is; only the visibility follows show.
    items.getPredictionUnitLabel().setText(" sec");
    items.getPredictionLabel().setVisible(show);
    items.getPredictionText().setVisible(show);
    items.getPredictionUnitLabel().setVisible(show);
  }

  @Override
  public boolean getFlightDialogItems(FlightDialogItems items, EventInfo eventInfo)
    throws NumberFormatException,
           NumberRangeException
  {
    boolean isChanged = super.getFlightDialogItems(items, eventInfo);

    // The value replaces prediction in any case; the flag only records whether it differed from
    // the stored one.
    int predictionValue = NumberUtils.getTimeInt(items.getPredictionText(), false, 30, 120.0f, "Prediction");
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
