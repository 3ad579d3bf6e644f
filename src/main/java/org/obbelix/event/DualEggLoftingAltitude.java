package org.obbelix.event;

import java.io.IOException;

import org.json.JSONObject;
import org.obbelix.contestmanager.App;
import org.obbelix.contestmanager.Contest;
import org.obbelix.contestmanager.FlightDialogItems;
import org.obbelix.util.Archive;
import org.obbelix.util.NumberRangeException;

/**
 * Flight in Altitude category for Dual Egg Lofting event.
 */
public class DualEggLoftingAltitude extends Altitude {

   
   /**
    * Read/write the data to/from a text file.
    * @param ar Archive object.
    */
   @Override
   public void serialize(Archive ar) throws IOException {
      super.serialize(ar);
      // Files before version 7 have no egg IDs. Both are cleared, and nothing is read or written
      // for them.
      if (App.getContest().getVersion() < Contest.VERSION_300) {
    	  eggId1 = "";
    	  eggId2 = "";
      }
      else {
          eggId1 =  ar.serialize(eggId1);
          eggId2 =  ar.serialize(eggId2);
      }
   }
   
   /**
    * Read the flight data to a JSON object file.
    * @return JSON data.
    */
   @Override
   public JSONObject toJson() {
      JSONObject json = super.toJson();
      // Empty IDs are left out of the JSON.
      if (!eggId1.isEmpty())
         json.put("eggId1", eggId1);
      if (!eggId2.isEmpty())
          json.put("eggId2", eggId2);
       return json;
   }
   
   
   /**
    * Read in the flight dialog items to a flight object.
    * @param items The flight dialog items.
    */
   @Override
   public boolean getFlightDialogItems(FlightDialogItems items, EventInfo eventInfo) throws NumberFormatException, NumberRangeException {
         boolean isChanged = super.getFlightDialogItems(items, eventInfo);
   
         // An otherwise official flight that was not returned is disqualified as "No Return"
         if (!isReturned() && !isDisqualified() && getComment().get() == Comment.OFFICIAL_FLIGHT) {
            disqualified = true;
            // The rule applies only to official flights that are not
            // already disqualified, and it runs after the base read.
            getComment().set(Comment.NO_RETURN);
         }
   
         String text;
         // IDs are compared and stored exactly as typed, with no trimming. Any edit, even
         // whitespace, counts as a change. They are read whether or not the fields are visible.
         isChanged |= !(text = items.getEggIdText1().getText()).equals(eggId1);
         eggId1 = text;
         isChanged |= !(text = items.getEggIdText2().getText()).equals(eggId2);
         eggId2 = text;
         
         return isChanged;
   }
   
   
   /**
    * Set the flight dialog items.
    * @param items The flight dialog items.
    */
   @Override
   public void setFlightDialogItems(FlightDialogItems items, EventInfo eventInfo) {
      super.setFlightDialogItems(items, eventInfo);
      
      // A temporary flight always starts with blank egg ID fields.
      if (isTempFlight) {
    	  items.getEggIdText1().setText("");
    	  items.getEggIdText2().setText("");
    	}
      else {
    	  items.getEggIdText1().setText(eggId1);
    	  items.getEggIdText2().setText(eggId2);
      }
   }
   
   
   /**
    * See if all the flight dialog items are empty.
    * @param items The flight dialog items.
    * @return True if all the items are empty; false if not.
    */
   @Override
   public boolean isEmpty(FlightDialogItems items) {
      
      boolean result = super.isEmpty(items);
      // Both egg ID fields must be blank for the flight to count as empty.
      result &= items.getEggIdText1().getText().length() == 0;
      result &= items.getEggIdText2().getText().length() == 0;
      
      return result;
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
      // One label serves both ID fields.
      items.getEggIdLabel().setVisible(show);
      items.getEggIdText1().setVisible(show);
      items.getEggIdText2().setVisible(show);
   }
   
   
   /**
    * Egg ID #1.
    */
   private String eggId1 = "";
   
   
   /**
    * Egg ID #2.
    */
   private String eggId2 = "";
   
}
