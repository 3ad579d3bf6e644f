/*
 * Scores a payload flight against a target altitude and a target duration given by each subclass.
 * From 1000 it takes one point per metre and three per second off target. Two timer readings and
 * their average time are added to the stored and exported data after PrecisionAltitude's fields.
 * In the dialog, the percent score fields are swapped for timer, average-time and payload-score
 * fields. calculateScore recomputes avgTime from the timers as they stand, so it uses whatever
 * getFlightDialogItems last read.
 */
package org.obbelix.event;

import java.io.IOException;
import java.io.PrintWriter;

import org.obbelix.contestmanager.FlightDialogItems;
import org.obbelix.util.Archive;
import org.obbelix.util.NumberRangeException;
import org.obbelix.util.NumberUtils;

public abstract class PrecisionPayload extends PrecisionAltitude
{
  /**
   * Each concrete event supplies the targets; calculateScore measures avgAltitude and avgTime
   * against them.
   */
  abstract int getTargetAltitude();
  abstract int getTargetDuration();

  // Serializable

  @Override
  public String toString()
  {
    String result = null;

    // The score here is in plain points, not the tenths of a percent used by PrecisionAltitude.
    if (getComment().get() == Comment.OFFICIAL_FLIGHT)
    {
      result = Integer.toString(score);

      // NR is appended only when the event requires a return and the payload did not come back;
      // the score itself is left unchanged.
      if (getEventHeader().isReturnRequired() && !isReturned())
      {
        result += " NR";
      }
    }
    else
    {
      result = getComment().toString();
    }

    return result;
  }

  @Override
  public void calculateScore(int flightNumber)
  {
    // The parent's percent score is replaced below; only avgAltitude, as the parent leaves it,
    // feeds the new score.
    super.calculateScore(flightNumber);

    calculateTime();

    int diffAltitude = Math.abs(getTargetAltitude() - avgAltitude);
    int diffTime     = Math.abs(getTargetDuration() - avgTime);
    
    // Example: targets of 200 m and 48 s, with avgAltitude 190 and avgTime 50, give 1000 - 10 - 3
    // * 2 = 984. Nothing clamps the result, so large misses go below zero.
    score = 1000 - diffAltitude - 3 * diffTime;
      
    // Disqualification overrides both terms with 0.
    if (disqualified)
    {
      score = 0;
    }
  }

  /**
   * Averages only the timers that are not MISSING_NUMBER, e.g. 47.6 and 48.3 give 47.95, rounded
   * to 48. A single timer is used as is.
   */
  void calculateTime()
  {
    float sumTime = 0;
    int numTimers = 0;

    if (timer[0] != MISSING_NUMBER)
    {
      numTimers++;
      sumTime += timer[0];
    }

    if (timer[1] != MISSING_NUMBER)
    {
      numTimers++;
      sumTime += timer[1];
    }

    // Skips the division when no timer was entered, so sumTime stays 0 and avgTime becomes 0.
    if (numTimers != 0)
    {
      sumTime /= numTimers;
    }

    avgTime = Math.round(sumTime);
  }

  @Override
  public void serialize(Archive ar)
    throws IOException
  {
    super.serialize(ar);

    // The two timers and the average follow PrecisionAltitude's fields; this order is part of the
    // archive layout.
    timer[0] = ar.serialize(timer[0]);

    timer[1] = ar.serialize(timer[1]);

    // The average is archived alongside the timers rather than left only to calculateTime.
    avgTime = ar.serialize(avgTime);
  }

  @Override
  public void exportRawText(PrintWriter outStream)
    throws IOException
  {
    super.exportRawText(outStream);

    outStream.print(timer[0]);
    outStream.print('\t');

    outStream.print(timer[1]);
    outStream.print('\t');

    outStream.print(avgTime);
    outStream.print('\t');
  }

  @Override
  public void exportXml(PrintWriter outStream)
    throws IOException
  {
    String spc = "              ";    // 14 spaces

    super.exportXml(outStream);

    // A missing timer is written as an empty element rather than as its sentinel number.
    if (timer[0] != MISSING_NUMBER)
    {
      outStream.println(spc + "<timer1>" + timer[0] + "</timer1>");
    }
    else
    {
      outStream.println(spc + "<timer1/>");
    }

    if (timer[1] != MISSING_NUMBER)
    {
      outStream.println(spc + "<timer2>" + timer[1] + "</timer2>");
    }
    else
    {
      outStream.println(spc + "<timer2/>");
    }

    outStream.println(spc + "<avgTime>" + avgTime + "</avgTime>");
  }

  @Override
  public void showFlightDialogItems(FlightDialogItems items, int division, EventInfo event, boolean show)
  {
    super.showFlightDialogItems(items, division, event, show);

    // The percent score fields set up by PrecisionAltitude are hidden whatever show is; the
    // payload score label takes their place.
    items.getScoreLabel().setVisible(false);
    items.getScoreLabelLabel().setVisible(false);

    items.getPayloadTimerLabel(0).setVisible(show);
    items.getPayloadTimerText(0).setVisible(show);
    items.getPayloadTimerUnitLabel(0).setVisible(show);

    items.getPayloadTimerLabel(1).setVisible(show);
    items.getPayloadTimerText(1).setVisible(show);
    items.getPayloadTimerUnitLabel(1).setVisible(show);

    items.getPayloadAvgTimeLabelLabel().setVisible(show);
    items.getPayloadAvgTimeLabel().setVisible(show);
    items.getPayloadAvgTimeUnitLabel().setVisible(show);

    items.getPayloadScoreLabelLabel().setVisible(show);
    items.getPayloadScoreLabel().setVisible(show);
    
  }

  @Override
  public void setFlightDialogItems(FlightDialogItems items, EventInfo eventInfo)
  {
    super.setFlightDialogItems(items, eventInfo);

    if (isTempFlight)
    {
      items.getPayloadTimerText(0).setText("");
      items.getPayloadTimerText(1).setText("");

      items.getPayloadAvgTimeLabel().setText("");

      items.getPayloadScoreLabel().setText("");
    }
    else
    {
      // MISSING_NUMBER is shown as an empty field rather than as a number.
      if (timer[0] == MISSING_NUMBER)
      {
        items.getPayloadTimerText(0).setText("");
      }
      else
      {
        NumberUtils.setFloatText(items.getPayloadTimerText(0), timer[0], 2);
      }

      if (timer[1] == MISSING_NUMBER)
      {
        items.getPayloadTimerText(1).setText("");
      }
      else
      {
        NumberUtils.setFloatText(items.getPayloadTimerText(1), timer[1], 2);
      }

      // The average and the score are shown as whole numbers from the last calculateScore.
      items.getPayloadAvgTimeLabel().setText(Integer.toString(avgTime));

      items.getPayloadScoreLabel().setText(Integer.toString(score));
    }
  }

  @Override
  public boolean getFlightDialogItems(FlightDialogItems items, EventInfo eventInfo)
    throws NumberFormatException,
           NumberRangeException
  {
    boolean isChanged = super.getFlightDialogItems(items, eventInfo);

    // Each timer is read with a floor of 0 and no practical ceiling; any difference from the
    // stored value sets the change flag.
    float timer1Value = NumberUtils.getTimeFloat(items.getPayloadTimerText(0), 0.0F, Float.MAX_VALUE, "Timer");
    isChanged |= timer1Value != timer[0];
    timer[0] = timer1Value;

    float timer2Value = NumberUtils.getTimeFloat(items.getPayloadTimerText(1), 0.0F, Float.MAX_VALUE, "Timer");
    isChanged |= timer2Value != timer[1];
    timer[1] = timer2Value;

    return isChanged;
  }

  @Override
  public boolean isEmpty(FlightDialogItems items)
  {
    boolean result = super.isEmpty(items);

    // The flight counts as empty only if the parent's fields and both timer fields are blank.
    result &= items.getPayloadTimerText(0).getText().length() == 0;

    result &= items.getPayloadTimerText(1).getText().length() == 0;

    return result;
  }

  // Protected

  protected float[] timer = new float[2];
  /**
   * Whole seconds, rounded from the timer average in calculateTime and compared with
   * getTargetDuration.
   */
  protected int avgTime;
}
