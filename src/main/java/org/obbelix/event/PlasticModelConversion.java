/*
 * Supplies two Craftsmanship categories by index: mission, at most 200 points, and general flight,
 * at most 100.
 */
package org.obbelix.event;

public class PlasticModelConversion extends Craftsmanship
{
  @Override 
  protected String getLabel(int i)
  {
    String result = "";
    switch (i)
    {
    case 0:  result = "Mission (max 200):";              break;
    case 1:  result = "General Flight (max 100):";       break;
    default: break;
    }
    return result;
  }

  @Override 
  protected int getMaxPoints(int i)
  {
    int result = 0;
    // Any index other than 0 or 1 gets a zero maximum, matching the empty label.
    switch (i)
    {
    case 0:  result = 200;      break;
    case 1:  result = 100;      break;
    default: break;
    }
    return result;
  }
}
