/*
 * Keeps one motor class as an int index into the NAME table. It looks up a code's index, moves the
 * index through an Archive, and on import throws ImportFileException when the imported index
 * differs from the current one. A new Motor holds MOTOR_ANY until it is set or serialized.
 */
package org.obbelix.event;

import java.io.IOException;

import org.obbelix.util.Archive;
import org.obbelix.util.ImportFileException;

public final class Motor
{
  /**
   * MOTOR_NONE and MOTOR_ANY are negative, so neither has an entry in NAME; only 0 to NUM_MOTORS -
   * 1 do.
   */
  public static final int MOTOR_NONE     = -3;
  public static final int MOTOR_ANY      = -1;
  public static final int MOTOR_14A      = 0;
  public static final int MOTOR_12A      = 1;
  public static final int MOTOR_A      = 2;
  public static final int MOTOR_B      = 3;
  public static final int MOTOR_C      = 4;
  public static final int MOTOR_D      = 5;
  public static final int MOTOR_E      = 6;
  public static final int MOTOR_F      = 7;
  public static final int MOTOR_G      = 8;
  public static final int MOTOR_18A      = 9;
  public static final int MOTOR_FAI_A      = 10;
  public static final int MOTOR_FAI_B      = 11;
  public static final int MOTOR_H      = 12;
  public static final int MOTOR_I      = 13;
  public static final int MOTOR_J      = 14;
  public static final int MOTOR_K      = 15;
  public static final int MOTOR_L      = 16;
  public static final int MOTOR_M      = 17;
  public static final int MOTOR_N      = 18;
  public static final int MOTOR_O      = 19;
  public static final int MOTOR_FAI_12A = 20;
  
  /**
   * Equals NAME.length; getMotorIdByCode loops up to it while indexing NAME.
   */
  public static final int NUM_MOTORS = 21;

  /**
   * Each MOTOR_ constant is its own position here, e.g. NAME[MOTOR_18A], index 9, is "1/8A".
   */
  public static final String[] NAME =
  { "1/4A", "1/2A", "A", "B", "C", "D", "E", "F", "G", "1/8A", "FAI A", "FAI B", "H", "I", "J", "K","L", "M", "N", "O", "FAI 1/2A"};

  /**
   * Exact, case-sensitive scan of NAME: "FAI B" returns 11, and an unknown code returns -1, the
   * same value as MOTOR_ANY. A null code throws NullPointerException from compareTo.
   */
  public static int getMotorIdByCode(String code)
  {
      for (int i = 0; i < NUM_MOTORS; i++)
      {
          if (code.compareTo(NAME[i]) == 0)
          {
              return i;
          }
      }
      
      return -1;
  }
  
  /**
   * The index must lie in 0 to NUM_MOTORS - 1, otherwise the array access throws.
   */
  public static String getName(int index) 
  {
    return NAME[index];
  }
  
  public Motor()
  {
  }
  
  public Motor(int motor)
  {
    this.motor = motor;
  }
  
  @Override
  public String toString()
  {
    // MOTOR_ANY has no NAME entry, so it prints as empty text.
    if (motor != MOTOR_ANY)
    {
      return NAME[motor];
    }
    else
    {
      return "";
    }
  }

  public int get()
  {
    return motor;
  }

  public void set(int motor)
  {
    this.motor = motor;
  }

  public void serialize(Archive ar)
    throws IOException
  {
    motor = ar.serialize(motor);
  }

  /**
   * Reads the import file's motor only to compare it; this object is never changed. Both values
   * are named as toString names them, so MOTOR_ANY shows as empty.
   */
  public void importFile(Archive ar)
    throws IOException,
           ImportFileException
  {
    int importInt = 0;
    // Raw indices are compared; the names appear only in the error message.
    importInt = ar.serialize(importInt);
    if (importInt != motor)
    {
      StringBuilder errorMessage = new StringBuilder();
      errorMessage.append("Motors must be equal in the current and import files.\n");
      errorMessage.append("Current event motor = ");
      errorMessage.append(this);
      errorMessage.append("\n");
      errorMessage.append("Import event motor = ");
      // A temporary Motor names the imported index through the same toString.
      errorMessage.append(new Motor(importInt));
      throw new ImportFileException(errorMessage.toString());
    }
  }

  // Private

  private int motor = MOTOR_ANY;
}
