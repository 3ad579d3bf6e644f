/*
 * Supplies two StaticPoints categories by index: craftsmanship, capped at 500, and degree of
 * difficulty, capped at 300.
 */
package org.obbelix.event;

public class PlasticModelConversionStatic extends StaticPoints
{
  @Override 
  protected String getLabel(int i)
  {
    String result = "";
    switch (i)
    {
    case 0:  result = "Craftsmanship (500 max):";          break;
    case 1:  result = "Degree of Difficulty (300 max):";   break;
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
    case 0:  result = 500;      break;
    case 1:  result = 300;      break;
    default: break;
    }
    return result;
  }
}
