package org.obbelix.event;

import java.io.IOException;
import java.io.PrintWriter;

import org.json.JSONObject;
import org.obbelix.contestmanager.FlightDialogItems;
import org.obbelix.util.Archive;
import org.obbelix.util.NumberRangeException;
import org.obbelix.util.NumberUtils;

/**
 * Duration flight. 
 */
public class Duration extends Flight {

   
   /**
    * Calculate the score after the flight.
    */
   @Override
   public void calculateScore(int flight) {
      // The average is recomputed from the timers before every scoring, so edited timers take
      // effect here.
      calculateTime();
      score = avgTime;
      // Multiround cap: only official flights with index below 3, outside event 45, that reach the
      // maximum are marked MAXIMUM_TIME (8) and capped.
      if (getEventInfo().isMultiround() && comment.get() == Comment.OFFICIAL_FLIGHT && getEventInfo().getEventId() != 45 && score >= getMultiroundMax() && flight < 3) {
         getComment().set(Comment.MAXIMUM_TIME);
         score = getMultiroundMax();
      }
      // Any multiround flight already marked 8, including one set by hand, is capped at the
      // maximum.
      if (getEventInfo().isMultiround() && getComment().get() == Comment.MAXIMUM_TIME) {
         score = getMultiroundMax();
      }
      // Disqualification is applied last, so it overrides the cap.
      if (disqualified)
         score = 0;
   }
   
   
   /**
    * Return the type of score for making records.
    * @return Type of score for making records.
   */
   @Override
   public int getRecordScore() {
       // Records use the raw average, unaffected by the cap or by disqualification.
       return avgTime;
   }
 
   
   /**
    * Compute the average of the timers that hold a value.
    */
   void calculateTime() {

      // -99 marks an empty timer, and only timers holding a value are averaged. With none, the
      // average is 0.
      float sumTime = 0;
      int numTimers = 0;
      if (timer[0] != MISSING_NUMBER) {
         numTimers++;
         sumTime += timer[0];
      }
      if (timer[1] != MISSING_NUMBER) {
         numTimers++;
         sumTime += timer[1];
      }
      
      if (numTimers != 0)
         sumTime /= numTimers;
      
      // Rounds half up: 45.3 and 46.1 average 45.7, which becomes 46, and 45.5 becomes 46.
      avgTime = Math.round(sumTime);
    }
   

   /**
    * Convert the flight to a string.
    * @return Flight string.
    */
   @Override
   public String toString() {
      String result = null;
      if (getComment().get() == Comment.OFFICIAL_FLIGHT) {
         result = Integer.toString(score);
         // An official flight that requires return but was not returned shows, for example, "62
         // NR".
         if (getEventHeader().isReturnRequired() && !isReturned())
            result += " NR";
      }
      else if (getComment().get() == Comment.NO_RETURN) {
         // A no-return flight still shows its measured time, for example "NR (62 sec)".
         result = getComment().toString() + " (" + Integer.toString(avgTime) + " sec)";
      }
      else
         result = getComment().toString();
      
      return result;
   }
   
   
   /**
    * Read/write the data to/from a text file.
    * @param ar Archive input/output object.
    */
   @Override
   public void serialize(Archive ar) throws IOException {
      super.serialize(ar);
      // The order timer1, timer2, avgTime must stay fixed, because the same sequence is used to
      // read and write.
      timer[0] =  ar.serialize(timer[0]);
      timer[1] =  ar.serialize(timer[1]);
      avgTime =  ar.serialize(avgTime);
   }
   
   
   /**
    * Read the flight data to a JSON object file.
    * @return JSON data.
    */
   @Override
   public JSONObject toJson() {
      JSONObject json = super.toJson();
      if (timer[0] != MISSING_NUMBER)
         json.put("timer1", timer[0]);
      if (timer[1] != MISSING_NUMBER)
         json.put("timer2", timer[1]);
      // avgTime is always written, while unset timers are left out.
      json.put("avgTime", avgTime);
      return json;
   }
   
   
   /**
    * Write the flight data to a raw text file for debugging.
    * @param outStream Output stream.
    */
   @Override
   public void exportRawText(PrintWriter outStream) throws IOException {
      super.exportRawText(outStream);
      outStream.print(timer[0]);
      outStream.print('\t');
      outStream.print(timer[1]);
      outStream.print('\t');
      outStream.print(avgTime);
      outStream.print('\t');
   }
   
   
   /**
    * Export the flight data to an XML file.
    * @param outStream Output stream.
    */
   @Override
   public void exportXml(PrintWriter outStream) throws IOException {
      String spc = "              ";
      super.exportXml(outStream);
      // An empty timer is written as an empty element rather than -99.
      if (timer[0] != MISSING_NUMBER)
         outStream.println(spc + "<timer1>" + timer[0] + "</timer1>");
      else
         outStream.println(spc + "<timer1/>");
      if (timer[1] != MISSING_NUMBER)
         outStream.println(spc + "<timer2>" + timer[1] + "</timer2>");
      else
         outStream.println(spc + "<timer2/>");
      outStream.println(spc + "<avgTime>" + avgTime + "</avgTime>");
   }
   
   
   /**
    * Show or hide the event-specific items in the flight dialog.
    * @param items The flight dialog items.
    * @param division Division.
    * @param event Event information.
    * @param show Indicates if items should be shown or hidden.
    */
   @Override
   public void showFlightDialogItems(FlightDialogItems items, int division, EventInfo event, boolean show) {
      super.showFlightDialogItems(items, division, event, show);
      items.getTimerLabel(0).setVisible(show);
      items.getTimerText(0).setVisible(show);
      items.getTimerUnitLabel(0).setVisible(show);
      items.getTimerLabel(1).setVisible(show);
      items.getTimerText(1).setVisible(show);
      items.getTimerUnitLabel(1).setVisible(show);
      items.getAvgTimeLabelLabel().setVisible(show);
      items.getAvgTimeLabel().setVisible(show);
      items.getAvgTimeUnitLabel().setVisible(show);
   }
   
   
   /**
    * Set the flight dialog items.
    * @param items The flight dialog items.
    */
   @Override
   public void setFlightDialogItems(FlightDialogItems items, EventInfo eventInfo) {
      
      super.setFlightDialogItems(items, eventInfo);

      // A temporary flight always starts with blank timer and average fields.
      if (isTempFlight) {
         items.getTimerText(0).setText("");
         items.getTimerText(1).setText("");
         items.getAvgTimeLabel().setText("");
      }
      else {
         if (timer[0] == MISSING_NUMBER)
            items.getTimerText(0).setText("");
         else
            NumberUtils.setFloatText(items.getTimerText(0), timer[0], 2);

         if (timer[1] == MISSING_NUMBER)
            items.getTimerText(1).setText("");
         else
            NumberUtils.setFloatText(items.getTimerText(1), timer[1], 2);
         // Shows the stored average, which is not recomputed until calculateScore runs.
         items.getAvgTimeLabel().setText(Integer.toString(avgTime));
      }
   }
   
   
   /**
    * Read in the flight dialog items to a flight object.
    * @param items The flight dialog items.
    */
   @Override
   public boolean getFlightDialogItems(FlightDialogItems items, EventInfo eventInfo)  throws NumberFormatException, NumberRangeException {
      
      boolean isChanged = super.getFlightDialogItems(items, eventInfo);

      float timer1Value;
      // Timers are limited to the range 0 to Float.MAX_VALUE. The average is not updated here.
      isChanged |= (timer1Value = NumberUtils.getTimeFloat(items.getTimerText(0), 0, Float.MAX_VALUE, "Timer")) != timer[0];
      timer[0] = timer1Value;
      
      float timer2Value;
      isChanged |= (timer2Value = NumberUtils.getTimeFloat(items.getTimerText(1), 0, Float.MAX_VALUE, "Timer")) != timer[1];
      timer[1] = timer2Value;

      return isChanged;
   }
  
   
   /**
    * See if all the flight dialog items are empty.
    * @param items The flight dialog items.
    * @return True if all the items are empty; false if not.
    */
   @Override
   public boolean isEmpty(FlightDialogItems items) {
      boolean result = super.isEmpty(items);
      // Only the two timer fields are added to the base emptiness test.
      result &= items.getTimerText(0).getText().length() == 0;
      result &= items.getTimerText(1).getText().length() == 0;
      return result;
   }
   
   
   /**
    * Timers.
    */
   protected float timer[] = new float[2];
   
   
   /**
    * Average time.
    */
   protected int avgTime;

};
