/*
 * Defines one craftsmanship item, index 0, labelled as operation and worth up to 200 points. Any
 * other index gives an empty label and zero points.
 */
package org.obbelix.event;

public class SuperScale extends Craftsmanship {
    
    protected String getLabel( int i ) {
        String label = "";

        switch ( i ) {
            case 0:
                label = "Operation (max 200):";
                break;
        }

        return label;
    }

    
    protected int getMaxPoints( int i ) {
        int points = 0;

        switch ( i ) {
            case 0:
                points = 200;
                break;
        }

        return points;
    }
}
