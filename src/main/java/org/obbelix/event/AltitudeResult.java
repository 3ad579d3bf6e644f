package org.obbelix.event;

/**
 * Container class for altimeter closure result.
 */
class AltitudeResult {
   
   /**
    * Altitude (ft).
    */
   float altitude = 0.0F;
   
   
   /**
    * Closure
    */
   float closure = 100.0F;
   
   
   /**
    * Default constructor.
    */
   public AltitudeResult() {}
   
   
   /**
    * Get the altitude method.
    * @return Return the altitude (ft).
    */
   float getAltitude() {
      // Returns 0 until setAltitude is called.
      return altitude;
   }
   
   
   /**
    * Get the closure method.
    * @return Return the closure.
    */
   float getClosure() {
      // Returns 100 until setClosure is called, because the closure field starts at 100, not 0.
      return closure;
   }
   
   
   /**
    * Set the altitude method.
    * @param altitude Altitude (ft).
    */
   void setAltitude(float altitude) {
      this.altitude = altitude;
   }
   
   
   /**
    * Set the closure method.
    * @param closure closure.
    */
   void setClosure(float closure) {
      // No range check, so any float is stored as given.
      this.closure = closure;
   }
   
}
