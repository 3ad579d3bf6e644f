package org.obbelix.event;

import org.obbelix.contestmanager.FlightDialogItems;
import org.obbelix.util.NumberRangeException;
import org.obbelix.util.NumberUtils;

/**
 * Flight in Drag Race event
 */
public class DragRace extends Flight {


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
      items.getPlaceLabel().setVisible(show);
      items.getPlaceText().setVisible(show);
      // The proxy checkbox stays hidden even when show is true.
      items.getProxyCheck().setVisible(false);
   }
   
   
   /**
    * Set the flight dialog items.
    * @param items The flight dialog items.
    */
   @Override
   public void setFlightDialogItems(FlightDialogItems items, EventInfo eventInfo) {
      super.setFlightDialogItems(items, eventInfo);
      // In this event the score field holds the finishing place, and a temporary flight shows it
      // blank.
      if (isTempFlight)
         items.getPlaceText().setText("");
      else
         items.getPlaceText().setText(Integer.toString(score));
   }
   
   
   /**
    * Read in the flight dialog items to a flight object.
    * @param items The flight dialog items.
    */
   @Override
   public boolean getFlightDialogItems(FlightDialogItems items, EventInfo eventInfo)  throws NumberFormatException, NumberRangeException {
      boolean isChanged = super.getFlightDialogItems(items, eventInfo);

      int scoreValue;
      // The place must lie between 0 and 100. The disqualified checkbox state is passed as
      // getInt's second argument. The value read becomes the score directly, with no separate
      // calculation here.
      isChanged |= (scoreValue = NumberUtils.getInt(items.getPlaceText(), items.getDisqualifiedCheck().isSelected(), 0, 100, "Place")) != score;
      score = scoreValue;

      return isChanged;
   }
   
   
   /**
    * See if the place item is empty.
    * @param items The flight dialog items.
    * @return True if all the items are empty; false if not.
    */
   @Override
   public boolean isEmpty(FlightDialogItems items) {
      boolean result = super.isEmpty(items);
      // Only the place field is added to the base emptiness test.
      result &= items.getPlaceText().getText().length() == 0;
      return result;
   }
   

};
