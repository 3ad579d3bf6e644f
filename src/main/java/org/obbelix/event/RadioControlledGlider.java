/*
 * Scores an RC glider flight as the PrecisionDuration gap plus a landing-distance term, shown by
 * toString divided by 100. A distance is stored and exported after the parent's prediction. The
 * dialog shows distance and prediction fields and hides the proxy check. The prediction is read
 * with bounds 30 and 480 and must be a multiple of 30, and the distance with bounds 0 and 100.
 */
package org.obbelix.event;

import java.io.IOException;
import java.io.PrintWriter;

import org.json.JSONObject;
import org.obbelix.contestmanager.FlightDialogItems;
import org.obbelix.util.Archive;
import org.obbelix.util.NumberRangeException;
import org.obbelix.util.NumberUtils;

public class RadioControlledGlider extends PrecisionDuration
{
  @Override
  public void calculateScore(int flightNumber)
  {
    super.calculateScore(flightNumber);

    // Distances over 50 add a flat 10000; otherwise the distance times 100 is added. Example:
    // prediction 120 and avgTime 114 give 50, distance 3.25 adds 325, and the total of 375 is
    // shown as 3.75.
    if (distance > 50.0f)
    {
      score += 10000;
    }
    else
    {
      score += Math.round(distance * 100f);
    }

    // Disqualification overrides both the time and distance terms with 0.
    if (disqualified)
    {
      score = 0;
    }
  }

  // Serializable

  @Override
  public String toString()
  {
    String result = null;

    if (getComment().get() == Comment.OFFICIAL_FLIGHT)
    {
      // Shown divided by 100, with no percent sign and no time, unlike the parent.
      result = Float.toString(score / 100f);
    }
    else
    {
      result = getComment().toString();
    }

    return result;
  }

  @Override
  public void serialize(Archive ar)
    throws IOException
  {
    super.serialize(ar);
    // Comes after the parent's prediction, so archives depend on this order.
    distance = ar.serialize(distance);
  }

  @Override
  public JSONObject toJson()
  {
    JSONObject json = super.toJson();

    json.put("distance", distance);

    return json;
  }

  @Override
  public void exportRawText(PrintWriter outStream)
    throws IOException
  {
    super.exportRawText(outStream);

    outStream.print(distance);
    outStream.print('\t');
  }

  @Override
  public void exportXml(PrintWriter outStream)
    throws IOException
  {
    String spc = "              ";    // 14 spaces

    super.exportXml(outStream);

    // The parent's elements, ending with the prediction, come first.
    outStream.println(spc + "<distance>" + distance + "</distance>");
  }

  @Override
  public void showFlightDialogItems(FlightDialogItems items, int division, EventInfo event, boolean show)
  {
    super.showFlightDialogItems(items, division, event, show);

    // RC Glider specific items
    items.getDistanceLabel().setVisible(show);
    items.getDistanceText().setVisible(show);
    items.getDistanceUnitLabel().setVisible(show);

    // Precision Duration specific items - with different units
    items.getPredictionUnitLabel().setText(" sec");
    items.getPredictionLabel().setVisible(show);
    items.getPredictionText().setVisible(show);
    items.getPredictionUnitLabel().setVisible(show);

    // Items not used by this event
    items.getProxyCheck().setVisible(false);
  }

  @Override
  public void setFlightDialogItems(FlightDialogItems items, EventInfo eventInfo)
  {
    super.setFlightDialogItems(items, eventInfo);

    // A temporary flight gets a blank distance field instead of the stored value.
    if (isTempFlight)
    {
      items.getDistanceText().setText("");
    }
    else
    {
      NumberUtils.setFloatText(items.getDistanceText(), distance, 2);
    }
  }

  @Override
  public boolean getFlightDialogItems(FlightDialogItems items, EventInfo eventInfo)
    throws NumberFormatException,
           NumberRangeException
  {
    boolean isChanged = super.getFlightDialogItems(items, eventInfo);

    // The upper bound is 480 here, not PredictedDuration's 120. prediction is assigned before the
    // multiple-of-30 check, so a value such as 45 remains in prediction when the exception is
    // thrown.
    int predictionValue = NumberUtils.getTimeInt(items.getPredictionText(), false, 30, 480.0f, "Prediction");
    isChanged |= predictionValue != prediction;
    prediction = predictionValue;
    
    if (prediction % 30 != 0)    // Prediction must be a multiple of 30 seconds.
    {
      throw new NumberRangeException("Prediction must be a multiple of 30 seconds.");
    }
    
    // Read only once the prediction has passed its checks, so a rejected prediction leaves
    // distance unchanged; the disqualified checkbox state is passed to the read.
    float distanceValue = NumberUtils.getFloat(items.getDistanceText(), items.getDisqualifiedCheck().isSelected(),
                                               0.0f, 100.0f, "Distance");
    isChanged |= distanceValue != distance;
    distance = distanceValue;

    return isChanged;
  }

  @Override
  public boolean isEmpty(FlightDialogItems items)
  {
    boolean result = super.isEmpty(items);

    // The flight counts as empty only if the distance field is also blank.
    result &= items.getDistanceText().getText().length() == 0;

    return result;
  }

  // Private

  private float distance;
}
