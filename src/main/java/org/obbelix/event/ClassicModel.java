package org.obbelix.event;

/**
 * Flight in Classic Model event.
 */
public class ClassicModel extends Craftsmanship {


   /**
    * Get the flight points label.
    * @param which Flight points index.
    * @return Flight points label.
    */
   @Override
   protected String getLabel(int which) {
      String label = "";
      // Indexes other than 0 and 1 get an empty label, which keeps that points field hidden in
      // Craftsmanship.
      switch (which) {
      case 0: label = "Mission (max 100):";      break;
      case 1: label = "General Flight (max 200):";        break;
      }
      
      return label;
   }
   
   
   
   /**
    * Get the maximum possible points.
    * @param which The flight points index.
    * @return Maximum possible points.
    */
   @Override
   protected int getMaxPoints(int which) {
      int max = 0;
      // These caps must match the maxima printed in the labels above.
      switch (which) {
      case 0: max = 100;      break;
      case 1: max = 200;       break;
      }
      
      return max;
   }
   
};
