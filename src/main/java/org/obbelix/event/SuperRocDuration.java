/*
 * Scores a duration flight by multiplying the duration score from the base class by a length, and
 * carries that length through the archive, JSON, raw text, XML and the flight dialog. In the
 * dialog, the length the user enters is checked against a minimum for the event's motor, capped at
 * a maximum for that motor, and stored. calculateScore then scales the base score by it. Each
 * override calls the base class first and then handles the length, so the length comes after the
 * base data in every output.
 */
package org.obbelix.event;

import java.io.IOException;
import java.io.PrintWriter;

import org.json.JSONObject;
import org.obbelix.contestmanager.FlightDialogItems;
import org.obbelix.util.Archive;
import org.obbelix.util.NumberRangeException;
import org.obbelix.util.NumberUtils;

public class SuperRocDuration extends Duration {
    
    /**
     * Both tables are indexed by eventInfo.getMotor().get(), so the two arrays must stay the same
     * length and in the same order. For example, index 1 allows lengths from 50 up to 100.
     */
    public static final float[] MIN_LENGTH = { 25f, 50f, 75f, 100f, 125f, 150f,
            175f, 200f, 225f, 12.5f };

    public static final int[] MAX_LENGTH = { 50, 100, 150, 200, 250, 300, 350,
            400, 450, 25 };

    
    public void calculateScore ( int flightNumber ) {
        
        super.calculateScore(flightNumber);
        // The base class score is multiplied by the stored length and rounded. For example, a
        // score of 30 with a length of 75.5 gives 2265.
        score = Math.round(score * length);
    }
    

    public String toString() {

        String result = null;

        if ( getComment().get() == Comment.OFFICIAL_FLIGHT ) {
            result = Integer.toString(score, 10);
            // The NR suffix is added only when the event header requires a return and this flight
            // was not returned.
            if ( getEventHeader().isReturnRequired()
                    && isReturned() == false ) {
                result += " NR";
            }
        } else {
            result = getComment().toString();
        }

        return result;
    }


    public String toLongString() {

        StringBuilder result = new StringBuilder(32);

        result.append(toString());

        if ( getComment().get() == Comment.OFFICIAL_FLIGHT ) {
            result.append(" (");
            // avgTime is appended exactly as stored, with no scaling.
            result.append(avgTime);
            result.append(" s)");
        }

        return result.toString();
    }

    public int getRecordScore() {
        // The record score is built from avgTime instead of the stored score, using the same
        // multiply and round.
        return Math.round(avgTime * length);
    }

    public void serialize(Archive ar) throws IOException {

        super.serialize(ar);

        // The length is read or written after all base class fields, so loading must follow the
        // same order as saving.
        length = ar.serialize(length);
    }


    public JSONObject toJson() {

        JSONObject json = super.toJson();

        json.put("length", length);

        return json;
    }


    public void exportRawText(PrintWriter outStream) throws IOException {

        super.exportRawText(outStream);

        outStream.print(length);
        outStream.print('\t');
    }
    
    public void exportXml(PrintWriter outStream) throws IOException {

        final String spc = "              ";
        
        super.exportXml(outStream);
 
        outStream.println(spc + "<length>" + length + "</length>");
    }
    

    public void showFlightDialogItems( FlightDialogItems items, 
            int division, EventInfo event, boolean show ) {

        super.showFlightDialogItems(items, division, event, show);
        
        items.getLengthLabel().setVisible(show);
        items.getLengthText().setVisible(show);
        items.getLengthUnitLabel().setVisible(show);
        items.getScoreLabel().setVisible(show);
        items.getScoreLabelLabel().setVisible(show);
    }

    
    public void setFlightDialogItems( FlightDialogItems items, 
            EventInfo eventInfo ) {
        
        super.setFlightDialogItems(items, eventInfo);
        
        if ( isTempFlight ) {
            items.getLengthText().setText("");
            items.getScoreLabel().setText("");
        } else {
            // The length is shown with one decimal place.
            NumberUtils.setFloatText( items.getLengthText(), length, 1 );
            
            if ( getComment().get() == Comment.OFFICIAL_FLIGHT ) {
                items.getScoreLabel().setText( Integer.toString(score) );
            } else {
                items.getScoreLabel().setText("");
            }
        }
    }


    public boolean getFlightDialogItems( FlightDialogItems items,
            EventInfo eventInfo ) 
                    throws NumberFormatException, NumberRangeException {

        boolean isChanged = super.getFlightDialogItems(items, eventInfo);
        
        // Both tables are read with the same motor value, which must be a valid index into both
        // arrays.
        float min = MIN_LENGTH[eventInfo.getMotor().get()];
        int max = MAX_LENGTH[eventInfo.getMotor().get()];

        // The motor minimum is passed as the lower bound, and Float.MAX_VALUE as the upper bound.
        // Large entries are therefore limited only by the check below.
        float lengthValue = NumberUtils.getFloat(items.getLengthText(), false, 
                min, Float.MAX_VALUE, "Length");
        
        // Values above the motor maximum are cut to that maximum, and the field is rewritten to
        // match. For example, with motor index 0, an entry of 60 is stored and shown as 50.
        if ( lengthValue > max ) {
            lengthValue = max;
            items.getLengthText().setText(Integer.toString(max));
        }
        
        // The change flag from the base class is kept and set as well if the length differs.
        isChanged |= lengthValue != length;
        length = lengthValue;
 
        return isChanged;
    }


    public boolean isEmpty( FlightDialogItems items ) {

        boolean result = super.isEmpty(items);

        // The flight counts as empty only when the base fields are empty and the length field is
        // blank too.
        result &= items.getLengthText().getText().length() == 0;

        return result;
    }

    
    private float length;
}
