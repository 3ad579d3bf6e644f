package org.obbelix.event;

import java.io.IOException;
import java.io.PrintWriter;

import org.json.JSONObject;
import org.obbelix.contestmanager.App;
import org.obbelix.contestmanager.Contest;
import org.obbelix.contestmanager.FlightDialogItems;
import org.obbelix.util.Archive;
import org.obbelix.util.NumberRangeException;
import org.obbelix.util.NumberUtils;

/**
 * Flight in craftsmanship event or a generic craftsmanship-based class.
 */
public class Craftsmanship extends Flight {
   
   /**
    * Get the flight points label.
    * @param which Flight points index.
    * @return Flight points label.
    */
   protected String getLabel(int which) {
      return "";
   }
   
   
   
   /**
    * Get the maximum possible points.
    * @param which The flight points index.
    * @return Maximum possible points.
    */
   protected int getMaxPoints(int which) {
      return 0;
   }
   
   /**
    * Compute score. The score is kept in hundredths of a point.
    */
   @Override
   public void calculateScore(int flightNumber) {

      // The score is the sum of the points in hundredths, and -99 marks an unset slot that is
      // skipped. For example, 85.5 and 150 give 23550. Each float product is rounded to the
      // nearest hundredth.
      score = 0;
      for (int i = 0; i < NUMBER_OF_FLIGHT_POINTS; i++) {
         if (flightPoints[i] != MISSING_NUMBER)
            score += Math.round(flightPoints[i] * 100);
      }
      // Disqualification is applied after summing, so it always forces 0.
      if (disqualified)
    	  score = 0;
   }
   
   @Override
   public String toString() {
      String result;
      
      // An official flight shows whole points without decimals: 23500 gives "235" and 23550 gives
      // "235.5". Any other comment shows its code instead.
      if (getComment().get() == Comment.OFFICIAL_FLIGHT) {
         if (score % 100 == 0)
            result = Integer.toString(score / 100);
         else
            result = Float.toString(score / 100.0F);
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
      // Version 0 files have no points slots, so the second slot takes the score and the first
      // slot is left unchanged.
      if (App.getContest().getVersion() == Contest.VERSION_100) {
         flightPoints[1] = score;
      }
      else if (App.getContest().getVersion() < Contest.VERSION_300) {
         // Versions 1 to 6 pass 0 to the archive for each slot and keep what it returns.
         int fp = 0;
         flightPoints[0] =  ar.serialize(fp);
         flightPoints[1] =  ar.serialize(fp);
      }
      else {
          // From version 7 on, both slots are stored in order: slot 0 first, then slot 1.
          flightPoints[0] =  ar.serialize(flightPoints[0]);
          flightPoints[1] =  ar.serialize(flightPoints[1]);
      }
   }
   
   
   /**
    * Read the flight data to a JSON object file.
    * @return JSON data.
    */
   @Override
   public JSONObject toJson() {
      JSONObject json = super.toJson();
      for (int i = 0; i < NUMBER_OF_FLIGHT_POINTS; i++) {
         // Unset slots (-99) are left out of the JSON.
         if (flightPoints[i] != MISSING_NUMBER)
               json.put("flightPoints" + (i + 1), flightPoints[i]);
      }
      return json;
   }
   
   
   /**
    * Write the flight data to a raw text file for debugging.
    * @param outStream Output stream.
    */
   @Override
   public void exportRawText(PrintWriter outStream) throws IOException {
      super.exportRawText(outStream);
      // Raw text writes both slots as they are, including -99.
      outStream.print(flightPoints[0]);
      outStream.print('\t');
      outStream.print(flightPoints[1]);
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
      if (flightPoints[0] != MISSING_NUMBER)
         outStream.println(spc + "<flightPoints1>" + flightPoints[0] + "</flightPoints1>");
      if (flightPoints[1] != MISSING_NUMBER)
         outStream.println(spc + "<flightPoints2>" + flightPoints[1] + "</flightPoints2>");
   }
   
   
   /**
    * Set the flight dialog items.
    * @param items The flight dialog items.
    */
   @Override
   public void setFlightDialogItems(FlightDialogItems items, EventInfo eventInfo) {
      super.setFlightDialogItems(items, eventInfo);
      
      // A temporary flight always starts with blank points fields.
      if (isTempFlight) {
         items.getFlightPointsText(0).setText("");
         items.getFlightPointsText(1).setText("");
      } else {
         if (flightPoints[0] == MISSING_NUMBER)
            items.getFlightPointsText(0).setText("");
         else 
            NumberUtils.setFloatText(items.getFlightPointsText(0), flightPoints[0], 2);
   
         if (flightPoints[1] == MISSING_NUMBER)
            items.getFlightPointsText(1).setText("");
         else
            NumberUtils.setFloatText(items.getFlightPointsText(1), flightPoints[1], 2);
      }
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
      
      // The label text is always set, but visibility changes only for non-empty labels. Unused
      // slots keep whatever visibility they had.
      for (int i = 0; i < NUMBER_OF_FLIGHT_POINTS; i++) {
         items.getFlightPointsLabel(i).setText(getLabel(i));
         if (getLabel(i).length() > 0) {
            items.getFlightPointsLabel(i).setVisible(show);
            items.getFlightPointsText(i).setVisible(show);
         }
      }
   }
   
   
   /**
    * Read in the flight dialog items.
    * @param items The flight dialog items.
    */
   @Override
   public boolean getFlightDialogItems(FlightDialogItems items, EventInfo eventInfo)  throws NumberFormatException, NumberRangeException {
      
      boolean isChanged = super.getFlightDialogItems(items, eventInfo);

      for (int i = 0; i < NUMBER_OF_FLIGHT_POINTS; i++) {
         // Only visible fields are read, each limited to the range 0 to getMaxPoints(i). A -99
         // result is stored as 0, so points read from the dialog are never -99.
         if (items.getFlightPointsText(i).isVisible()) {
            float flightPointsValue = NumberUtils.getFloat(items.getFlightPointsText(i), true, 0, getMaxPoints(i), "Flight Points");
            if (flightPointsValue == MISSING_NUMBER)
               flightPointsValue = 0;
            isChanged |= flightPointsValue != flightPoints[i];
            flightPoints[i] = flightPointsValue;
         }
      }
      
      return isChanged;
   }
   
   
   /**
    * See if all the flight points items are empty.
    * @param items The flight dialog items.
    * @return True if all the items are empty; false if not.
    */
   @Override
   public boolean isEmpty(FlightDialogItems items) {
      
      boolean result = super.isEmpty(items);
      // Checks exactly the two slots given by NUMBER_OF_FLIGHT_POINTS.
      result &= items.getFlightPointsText(0).getText().length() == 0;
      result &= items.getFlightPointsText(1).getText().length() == 0;
      
      return result;
   }
   

   /**
    * Constants
    */
   protected static final int NUMBER_OF_FLIGHT_POINTS = 2;
   /**
    * A new array is zero-filled, so the slots read as 0, not -99, until they are set.
    */
   protected float[] flightPoints = new float[NUMBER_OF_FLIGHT_POINTS];
};
