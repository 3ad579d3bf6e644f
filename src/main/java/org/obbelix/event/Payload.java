/*
 * Altitude event that, after the parent reads the dialog, turns an unreturned payload on a
 * still-official flight into a disqualification.
 */
package org.obbelix.event;

import org.obbelix.contestmanager.FlightDialogItems;
import org.obbelix.util.NumberRangeException;

public class Payload extends Altitude
{
  // Public

  @Override
  public boolean getFlightDialogItems(FlightDialogItems items, EventInfo eventInfo)
    throws NumberFormatException,
           NumberRangeException
  {
    // The returned flag reports only edits read from the dialog; the disqualification below does
    // not set it.
    boolean isChanged = super.getFlightDialogItems(items, eventInfo);

    // A payload that was not returned disqualifies an otherwise uncommented flight
    if (!isReturned() && !isDisqualified() && getComment().get() == Comment.OFFICIAL_FLIGHT)
    {
      disqualified = true;
      getComment().set(Comment.NO_RETURN);
    }

    return isChanged;
  }
}
