/*
 * Defines six static judging items, indexed 0 to 5. Each label states the same maximum that
 * getMaxPoints returns for that index, and the maxima add up to 900.
 */
package org.obbelix.event;

public class SuperScaleStatic extends StaticPoints {

    
    protected String getLabel( int i ) {

        String label = "";

        // Any index outside 0 to 5 gives an empty label.
        switch ( i ) {
            case 0:
                label = "Scale Data (50 max):";
                break;
            case 1:
                label = "Accuracy of Major Dimensions (200 max):";
                break;
            case 2:
                label = "Accuracy of Color and Markings (100 max):";
                break;
            case 3:
                label = "Accuracy of Details (50 max):";
                break;
            case 4:
                label = "Craftsmanship (300 max):";
                break;
            case 5:
                label = "Degree of Difficulty (200 max):";
                break;
        }

        return label;
    }

    
    protected int getMaxPoints( int i ) {

        int points = 0;

        // Any index outside 0 to 5 gives 0 points. This switch must list the same indexes as
        // getLabel so each label matches its points.
        switch ( i ) {
            case 0:
                points = 50;
                break;
            case 1:
                points = 200;
                break;
            case 2:
                points = 100;
                break;
            case 3:
                points = 50;
                break;
            case 4:
                points = 300;
                break;
            case 5:
                points = 200;
                break;
        }

        return points;
    }

}
