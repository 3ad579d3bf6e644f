/*
 * Defines two flight-score categories on top of the craftsmanship base: mission up to 200 and
 * general flight up to 100. Labels and limits share the same index, and any index outside 0 and 1
 * yields an empty label and a zero limit.
 */
package org.obbelix.event;

public class Scale extends Craftsmanship {

    @Override
    protected String getLabel(int i)
    {
        switch (i)
        {
            case 0:
                return "Mission (200 max):";
            case 1:
                return "General Flight (100 max):";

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
                return 200;
            case 1:
                return 100;

            default:
                return 0;
        }
    }

}
