/*
 * Supplies four static-points categories, each with a label and a limit at the same index.
 * Technical data is worth 50, scale adherence 250, workmanship 350 and difficulty 200, for a
 * combined ceiling of 850. Any index outside 0 to 3 gets an empty label and a zero limit.
 */
package org.obbelix.event;

public class S5Static extends StaticPoints {

    @Override
    protected String getLabel(int i)
    {
        switch (i)
        {
            case 0:
                return "Technical data (50 max): ";
            case 1:
                return "Adherence to scale (250 max): ";
            case 2:
                return "Workmanship (350 max): ";
            case 3:
                return "Degree of difficulty (200 max): ";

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
                return 50;
            case 1:
                return 250;
            case 2:
                return 350;
            case 3:
                return 200;

            default:
                return 0;
        }
    }

}
