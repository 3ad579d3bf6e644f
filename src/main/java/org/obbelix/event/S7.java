/*
 * Replaces Scale's two categories with one flight-characteristics category capped at 250. Index 1,
 * which Scale scores up to 100, now gets an empty label and a zero limit.
 */
package org.obbelix.event;

public class S7 extends Scale {

    @Override
    protected String getLabel(int i)
    {
        switch (i)
        {
            case 0:
                return "Flight characteristics (max 250):";

            default:
                return "";
        }
    }

    @Override
    protected int getMaxPoints(int i)
    {
        switch (i)
        {
            case 0:
                return 250;

            default:
                return 0;
        }
    }

}
