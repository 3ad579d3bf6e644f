/*
 * Scores an altitude flight by how far the average altitude misses a stored prediction, in tenths
 * of a percent. The prediction is added to archive, JSON and raw-text output after the parent's
 * fields. The dialog code shows the score fields, hides the RC check and fills in the prediction.
 * Reading the prediction back is left to subclasses, because getFlightDialogItems and isEmpty here
 * only delegate.
 */
package org.obbelix.event;

import java.io.IOException;
import java.io.PrintWriter;

import org.json.JSONObject;
import org.obbelix.contestmanager.FlightDialogItems;
import org.obbelix.util.Archive;
import org.obbelix.util.NumberRangeException;

public class PrecisionAltitude extends Altitude
{
  @Override
  public void calculateScore(int flightNumber)
  {
    super.calculateScore(flightNumber);

    // Per-mille ratio of average to prediction: avgAltitude 230 against prediction 200 gives 1150,
    // so the score is 150, which toString shows as 15.0%. Undershooting by the same ratio scores
    // the same as overshooting.
    int ratioPerMille = (int) Math.round(((double) avgAltitude / prediction) * 1000);
    score = Math.abs(ratioPerMille - 1000);
  }

  // Serializable

  @Override
  public String toString()
  {
    String result = null;

    // Only official flights show a score; other flights show their comment text.
    if (getComment().get() == Comment.OFFICIAL_FLIGHT)
    {
      result = Float.toString(score / 10f) + '%';
      result += " (" + Integer.toString(avgAltitude) + " m)";
    }
    else
    {
      result = getComment().toString();
    }

    return result;
  }

  @Override
  public String toLongString()
  {
    return toString();
  }

  @Override
  public void serialize(Archive ar)
    throws IOException
  {
    super.serialize(ar);

    // Comes after the parent's fields, so archives depend on this order.
    prediction = ar.serialize(prediction);
  }

  @Override
  public JSONObject toJson()
  {
    JSONObject json = super.toJson();

    // Added to the parent's JSON object under the key "prediction".
    json.put("prediction", prediction);

    return json;
  }

  @Override
  public void exportRawText(PrintWriter outStream)
    throws IOException
  {
    super.exportRawText(outStream);

    // Tab-separated like the parent's columns, so the prediction is the last column written here.
    outStream.print(prediction);
    outStream.print('\t');
  }

  @Override
  public void showFlightDialogItems(FlightDialogItems items, int division, EventInfo event, boolean show)
  {
    super.showFlightDialogItems(items, division, event, show);

    // The score fields follow show, but the RC check is hidden in every case.
    items.getScoreLabel().setVisible(show);
    items.getScoreLabelLabel().setVisible(show);

    items.getRcCheck().setVisible(false);
  }

  @Override
  public void setFlightDialogItems(FlightDialogItems items, EventInfo eventInfo)
  {
    super.setFlightDialogItems(items, eventInfo);

    // A temporary flight gets blank prediction and score fields instead of the stored values.
    if (isTempFlight)
    {
      items.getPredictionText().setText("");

      items.getScoreLabel().setText("");
    }
    else
    {
      items.getPredictionText().setText(Integer.toString(prediction));

      if (getComment().get() == Comment.OFFICIAL_FLIGHT)
      {
        items.getScoreLabel().setText(Float.toString(score / 10f) + '%');
      }
      else
      {
        items.getScoreLabel().setText("");
      }
    }
  }

  @Override
  public boolean getFlightDialogItems(FlightDialogItems items, EventInfo eventInfo)
    throws NumberFormatException,
           NumberRangeException
  {
    return super.getFlightDialogItems(items, eventInfo);
  }

  @Override
  public boolean isEmpty(FlightDialogItems items)
  {
    return super.isEmpty(items);
  }

  // Protected

  protected int prediction;
}
