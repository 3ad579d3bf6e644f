package org.obbelix.event;

import java.io.IOException;

import org.obbelix.util.Archive;

/**
 * Container class for a flight comment.
 */
public class Comment {
   
   /**
    * Official flight.
    */
   public static final int OFFICIAL_FLIGHT = 0;
   
   
   /**
    * Broken egg.
    */
   public static final int BROKEN_EGG = 1;
   
   
   /**
    * Catastrophic failure
    */
   public static final int CATO = 2;
   
   
   /**
    * Crimped body tube
    */
   public static final int CRIMPED_BODY = 3;

   
   /**
    * Disqualified
    */
   public static final int DISQUALIFIED = 4;

   
   /**
    * Ejected motor.
    */
   public static final int EJECTED_MOTOR = 5;

   
   /**
    * Loop under boost
    */
   public static final int LOOP_UNDER_BOOST = 6;

   
   /**
    * Lost by timer.
    */
   public static final int LOST_BY_TIMERS = 7;

   
   /**
    * Max time.
    */
   public static final int MAXIMUM_TIME = 8;

   
   /**
    * No deployment.
    */
   public static final int NO_DEPLOYMENT = 9;

   
   /**
    * No ejection.
    */
   public static final int NO_EJECTION = 10;

   
   /**
    * No glide
    */
   public static final int NO_GLIDE = 11;

   
   /**
    * No rotation.
    */
   public static final int NO_ROTATION = 12;

   
   /**
    * Non-vertical boost.
    */
   public static final int NON_VERTICAL_BOOST = 13;

   
   /**
    * Prang under power.
    */
   public static final int PRANG_UNDER_POWER = 14;

   
   /**
    * Red Baron.
    */
   public static final int RED_BARON = 15;

   
   /**
    * Separation.
    */
   public static final int SEPARATION = 16;

   
   /**
    * Shred.
    */
   public static final int SHRED = 17;

   
   /**
    * Stripped chute/streamer.
    */
   public static final int STRIPPED_CHUTE_OR_STREAMER = 18;

   
   /**
    * Track lost.
    */
   public static final int TRACK_LOST = 19;

   
   /**
    * Track not closed.
    */
   public static final int TRACK_NOT_CLOSED = 20;

   
   /**
    * Unsafe.
    */
   public static final int UNSAFE = 21;

   
   /**
    * No return.
    */
   public static final int NO_RETURN = 22;

   
   /**
    * No data.
    */
   public static final int NO_DATA = 23;
   
   
   /**
    * Total number of comments.
    */
   public static final int NUM_COMMENTS = 24;

   
   /**
    * Comment codes
    */
   public static final String[] CODE = { "OFF", "EGG", "CAT", "CR", "DQ" , "EJ", "LOP", "LST", "MAX", "NDP", "NEJ", "NG",
      "ROT", "NVB", "PRG", "RB", "SEP", "SHR", "STR", "TL", "NC", "UNS", "NR", "ND" };
   
   
   /**
    * Comment names.
    */
   public static final String[] NAME = {
      "Official Flight", "Broken Egg", "Catastrophic Failure", "Crimped Body", "Disqualified",
      "Ejected Motor", "Loop under Boost", "Lost by Timers", "Maximum Time", "No Deployment",
      "No Ejection", "No Glide", "No Rotation", "Non-Vertical Boost", "Prang under Power", "Red Baron",
      "Separation", "Shred", "Stripped Chute/Streamer", "Track Lost", "Track Not Closed",
      "Unsafe", "No Return", "No Data"
   };
   
   
   /**
    * Indicate if a comment is "disqualifiable".
    */
   public static final boolean[] DQABLE = {
      false, true, false, true, true, true, true, false, false, true, true, true, true, true, true, 
      true, true, true, true, false, false, true, true, false
   };
   
   
   /**
    * Get the comment.
    * @return The comment.
    */
   public int get() {
      // 0 means an official flight.
      return number;
   }
   
   
   /**
    * Set the comment.
    * @param number The comment.
    */
   public void set(int number) {
      // No range check here. An out-of-range number is stored as given and only fails later, in
      // toString.
      this.number = number;
   }
   
   
   /**
    * Convert the comment to a string.
    * @return Comment string.
    */
   @Override
   public String toString() {
      // CODE, NAME and DQABLE are parallel arrays indexed by this number, so all three must keep
      // the same order and hold NUM_COMMENTS entries. A new comment has to be appended to all
      // three and NUM_COMMENTS raised. A number outside 0 to 23 throws
      // ArrayIndexOutOfBoundsException here.
      return CODE[number];
   }
   
   
   
   /**
    * Read/write the comment to/from a text file.
    * @param ar Archive input/output object.
    */
   public void serialize(Archive ar) throws IOException {
      // The value from the archive replaces the number without a check, so a stored code of 24 or
      // more makes toString fail.
      number = ar.serialize(number);
   }
   
   
   /**
    * Comment number.
    */
   private int number;
   
}
