/*
 * Scores a duration flight by the gap between the average time and a stored prediction, in tenths
 * of a percent. The prediction is written after the parent's fields in archive, JSON, raw-text and
 * XML output. The dialog code shows the score and hides the RC check. After the parent reads the
 * dialog, an official flight with both timers empty is marked lost by timers.
 */
package org.obbelix.event;

import java.io.IOException;
import java.io.PrintWriter;

import org.json.JSONObject;
import org.obbelix.contestmanager.FlightDialogItems;
import org.obbelix.util.Archive;
import org.obbelix.util.NumberRangeException;

public class PrecisionDuration extends Duration
{
  @Override
  public void calculateScore(int flightNumber)
  {
    super.calculateScore(flightNumber);

    // Same per-mille gap as for altitude: avgTime 54 against prediction 60 gives 900, so the score
    // is 100, shown as 10.0%.
    int ratioPerMille = (int) Math.round(((float) avgTime / prediction) * 1000.0);
    score = Math.abs(ratioPerMille - 1000);
  }

  // Serializable

  @Override
  public String toString()
  {
    String result = null;

    // Official flights show the percentage and the average seconds; other flights show only their
    // comment.
    if (getComment().get() == Comment.OFFICIAL_FLIGHT)
    {
      result = Float.toString(score / 10f) + '%';
      result += " (" + Integer.toString(avgTime) + " s)";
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

    json.put("prediction", prediction);

    return json;
  }

  @Override
  public void exportRawText(PrintWriter outStream)
    throws IOException
  {
    super.exportRawText(outStream);

    outStream.print(prediction);
    outStream.print('\t');
  }

  @Override
  public void exportXml(PrintWriter outStream)
    throws IOException
  {
    String spc = "              ";    // 14 spaces

    // The parent's elements come first, so the prediction element follows them at the same indent.
    super.exportXml(outStream);

    outStream.println(spc + "<prediction>" + prediction + "</prediction>");
  }

  @Override
  public void showFlightDialogItems(FlightDialogItems items, int division, EventInfo event, boolean show)
  {
    super.showFlightDialogItems(items, division, event, show);

    items.getScoreLabel().setVisible(show);
    items.getScoreLabelLabel().setVisible(show);

    // The RC check stays hidden whatever show is.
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
    // The comment change below does not affect the returned change flag.
    boolean result = super.getFlightDialogItems(items, eventInfo);

    // Both timers empty and no comment yet: mark the flight with a comment
    if (timer[0] == MISSING_NUMBER && timer[1] == MISSING_NUMBER
                           && getComment().get() == Comment.OFFICIAL_FLIGHT)
    {
      getComment().set(Comment.LOST_BY_TIMERS);
    }

    return result;
  }

  @Override
  public boolean isEmpty(FlightDialogItems items)
  {
    return super.isEmpty(items);
  }

  // Protected

  protected int prediction;
}
