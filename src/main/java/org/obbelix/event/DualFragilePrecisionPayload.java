package org.obbelix.event;

/**
 * Dual Fragile Precision Payload event.
 */
public class DualFragilePrecisionPayload extends PrecisionPayload {

   
   /**
    * Get target altitude.
    * @return Target Altitude.
    */
   @Override
   int getTargetAltitude() {
      // Fixed target for this event, overriding the PrecisionPayload value.
      return 500;
   }
   
   
   /**
    * Get target duration.
    * @return Target Duration.
    */
   @Override
   int getTargetDuration() {
      // Fixed target for this event, overriding the PrecisionPayload value.
      return 90;
   }

}
