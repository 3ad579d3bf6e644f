package org.obbelix.event;

import org.obbelix.contestmanager.FlightDialogItems;
import org.obbelix.util.NumberRangeException;

/**
 * Flight in Cluster Altitude event.
 */
public class ClusterAltitude extends Altitude {

   
   /**
    * Read in the flight dialog items to a flight object.
    * @param items The flight dialog items.
    */
   @Override
   public boolean getFlightDialogItems(FlightDialogItems items, EventInfo eventInfo) throws NumberFormatException, NumberRangeException {
      // The base read must run first, because the no-return check below relies on the state it
      // leaves.
      boolean isChanged = super.getFlightDialogItems(items, eventInfo);

      // An otherwise official flight that was not returned is disqualified as "No Return"
      if (!isReturned() && !isDisqualified() && getComment().get() == Comment.OFFICIAL_FLIGHT) {
         disqualified = true;
         // A flight that already has another comment keeps it.
         getComment().set(Comment.NO_RETURN);
      }
      
      return isChanged;
   }

};
