/*
 * Scores a flight as a sum of deviations, all in hundredths. The first part is the time outside a
 * duration window multiplied by a multiplier, and the second is the altitude difference from a
 * target multiplied by 100. calculateTime averages up to two timers into avgTime in hundredths of
 * a second, and calculateScore combines it with the altitude and the window bounds, target
 * altitude and multiplier from the event info. Weight, length and altitude are added to the
 * archive, JSON and raw text output. setFlightDialogItems recomputes the same breakdown so the
 * dialog can show each part.
 */
package org.obbelix.event;

import java.io.IOException;
import java.io.PrintWriter;

import org.json.JSONObject;
import org.obbelix.contestmanager.FlightDialogItems;
import org.obbelix.util.Archive;
import org.obbelix.util.NumberRangeException;
import org.obbelix.util.NumberUtils;

public class TARC extends Duration {

    public void calculateScore( int flightNumber ) {

        int targetAltitude = getEventHeader().getEventInfo().getTarget();

        // The score left by the base class is replaced below, so only the fields set by the call
        // are used.
        super.calculateScore(flightNumber);

        // The window bounds are scaled from seconds to hundredths so they can be compared directly
        // with avgTime.
        int targetDurationMin = getEventHeader().getEventInfo()
                .getTarcDurationTargetMin() * 100;
        int targetDurationMax = getEventHeader().getEventInfo()
                .getTarcDurationTargetMax() * 100;
        int multiplier = getEventHeader().getEventInfo()
                .getTarcDurationMultiplier();

        int timeScore = 0;

        // Only time outside the window counts. For example, with a minimum of 43 s (4300), an
        // avgTime of 4150 and a multiplier of 2, timeScore is 300. Any time inside the window
        // gives 0.
        if ( avgTime < targetDurationMin ) {
            timeScore = multiplier * ( targetDurationMin - avgTime );
        } else if ( avgTime > targetDurationMax ) {
            timeScore = multiplier * ( avgTime - targetDurationMax );
        }

        // Feet of altitude error are multiplied by 100 to reach the same hundredths scale. For
        // example, a target of 800 with an altitude of 790 adds 1000, and with the 300 above the
        // score is 1300.
        score = timeScore + ( Math.abs( targetAltitude - altitude ) * 100 );
    }


    /**
     * Averages the timers that hold a recorded time and stores the result rounded to hundredths of
     * a second.
     */
    void calculateTime() {

        float sumTime = 0;
        int numTimers = 0;

        // -99 marks a timer with no recorded time
        if ( timer[0] != MISSING_NUMBER ) {
            numTimers++;
            sumTime += timer[0];
        }

        if ( timer[1] != MISSING_NUMBER ) {
            numTimers++;
            sumTime += timer[1];
        }

        // With no timers recorded, the division is skipped, so sumTime stays 0 and avgTime becomes
        // 0.
        if ( numTimers != 0 ) {
            sumTime /= numTimers;
        }

        // For example, timers of 41.23 and 41.57 average to 41.40 and give an avgTime of 4140.
        avgTime = Math.round( sumTime * 100 );
    }


    public String toString() {

        String result = null;

        // Disqualification is checked before the comment, so DQ is shown whatever the comment is.
        if ( isDisqualified() ) {
            result = "DQ";
        } else if ( getComment().get() == Comment.OFFICIAL_FLIGHT ) {
            // The score is kept in hundredths and shown in whole units, so 1300 is shown as 13.0.
            result = Float.toString( score / 100f );
        } else if ( getComment().get() == Comment.NO_RETURN ) {
            // A no-return flight still shows its score, followed by NR.
            result = Float.toString( score / 100f ) + " NR";
        } else {
            result = getComment().toString();
        }

        return result;
    }


    public void serialize(Archive ar) throws IOException {

        super.serialize(ar);

        // These three fields come after the base data in this exact order, and loading must follow
        // the same order.
        weight = ar.serialize( weight );
        length = ar.serialize( length );
        altitude = ar.serialize( altitude );
    }


    public JSONObject toJson() {

        JSONObject json = super.toJson();

        json.put("weight", weight);
        json.put("length", length);
        json.put("altitude", altitude);

        return json;
    }


    public void exportRawText( PrintWriter outStream ) throws IOException {

        super.exportRawText(outStream);

        outStream.print( weight );
        outStream.print( '\t' );

        outStream.print( length );
        outStream.print( '\t' );

        outStream.print( altitude );
        outStream.print( '\t' );

        // Unlike toString, the score is written here in raw hundredths, or as DQ when
        // disqualified.
        outStream.print( disqualified ? "DQ" : Integer.toString( score ) );

    }


    public void showFlightDialogItems( FlightDialogItems items, int division,
            EventInfo event, boolean show ) {

        // The altitude difference label shows the event's target. It is set only when event info
        // is given; otherwise the label keeps its previous text.
        if ( event != null ) {
            int targetAltitude = event.getTarget();
            items.getTarcAltitudeDiffLabelLabel().setText(
                    "Diff from " + targetAltitude + " ft:" );
        }

        super.showFlightDialogItems( items, division, event, show );

        // The base class controls for proxy, RC and average time are hidden whatever show is,
        // because the controls below take their place.
        items.getProxyCheck().setVisible( false );
        items.getRcCheck().setVisible( false );

        items.getAvgTimeLabel().setVisible( false );
        items.getAvgTimeLabelLabel().setVisible( false );
        items.getAvgTimeUnitLabel().setVisible( false );

        items.getTarcAvgTimeLabelLabel().setVisible( show );
        items.getTarcAvgTimeLabel().setVisible( show );
        items.getTarcAvgTimeDiffLabelLabel().setVisible( show );
        items.getTarcAvgTimeDiffLabel().setVisible( show );
        items.getTarcDiffMultiplierLabelLabel().setVisible( show );
        items.getTarcDiffMultiplierLabel().setVisible( show );
        items.getTarcAltitudeLabel().setVisible( show );
        items.getTarcAltitudeText().setVisible( show );
        items.getTarcAltitudeDiffLabelLabel().setVisible( show );
        items.getTarcAltitudeDiffLabel().setVisible( show );
        items.getTarcWeightLabel().setVisible( show );
        items.getTarcWeightText().setVisible( show );
        items.getTarcLengthLabel().setVisible( show );
        items.getTarcLengthText().setVisible( show );
        items.getTarcScoreLabelLabel().setVisible( show );
        items.getTarcScoreLabel().setVisible( show );
    }


    public void setFlightDialogItems(FlightDialogItems items,
            EventInfo eventInfo) {
        
        super.setFlightDialogItems(items, eventInfo);

        // A temporary flight clears every field and result and resets the multiplier caption.
        if ( isTempFlight ) {
            items.getTarcAvgTimeLabel().setText( "" );
            items.getTarcAvgTimeDiffLabel().setText( "" );
            items.getTarcDiffMultiplierLabel().setText( "" );
            items.getTarcAltitudeDiffLabel().setText( "" );
            items.getTarcWeightText().setText( "" );
            items.getTarcLengthText().setText( "" );
            items.getTarcAltitudeText().setText( "" );
            items.getTarcScoreLabel().setText( "" );
            items.getTarcDiffMultiplierLabelLabel().setText( 
                    "Multiplier:" );

        } else {
            items.getTarcWeightText().setText( Integer.toString( weight ) );
            items.getTarcLengthText().setText( Integer.toString( length ) );
            items.getTarcAltitudeText().setText(
                    Integer.toString( altitude ) );

            // The dialog's disqualified checkbox decides whether the breakdown is shown, not the
            // flight's stored flag.
            if ( items.getDisqualifiedCheck().isSelected() ) {
                items.getTarcAvgTimeLabel().setText( "" );
                items.getTarcAvgTimeDiffLabel().setText( "" );
                items.getTarcDiffMultiplierLabel().setText( "" );
                items.getTarcAltitudeDiffLabel().setText( "" );
                items.getTarcScoreLabel().setText( "DQ" );
            } else {
                int targetAltitude = getEventHeader().getEventInfo()
                        .getTarget();

                NumberUtils.setFloatText(
                        items.getTarcAvgTimeLabel(), 
                        Math.abs( avgTime / 100f ),
                        2 );

                int timeDiff = 0;

                int targetTimeMin =
                        getEventHeader().getEventInfo()
                                .getTarcDurationTargetMin() * 100;
                int targetTimeMax =
                        getEventHeader().getEventInfo()
                                .getTarcDurationTargetMax() * 100;
                int multiplier = 
                        getEventHeader().getEventInfo()
                                .getTarcDurationMultiplier();

                // This repeats the window test from calculateScore so each part of the score can
                // be shown on its own.
                if ( avgTime < targetTimeMin ) {
                    timeDiff = targetTimeMin - avgTime;
                } else if ( avgTime > targetTimeMax ) {
                    timeDiff = avgTime - targetTimeMax;
                }

                NumberUtils.setFloatText(
                        items.getTarcAvgTimeDiffLabel(), 
                        timeDiff / 100f, 2);

                // timeScore stays 0 when avgTime is inside the window, so the multiplier result
                // below then reads 0.
                int timeScore = 0;

                if ( avgTime < targetTimeMin || avgTime > targetTimeMax ) {
                    timeScore = timeDiff * multiplier;
                    items.getTarcDiffMultiplierLabelLabel().setText( 
                            "Multiply by " + multiplier + ":" );
                } else {
                    items.getTarcDiffMultiplierLabelLabel().setText( 
                            "Multiply by 0:" );
                    items.getTarcDiffMultiplierLabel().setText( "" );
                }

                NumberUtils.setFloatText(
                        items.getTarcDiffMultiplierLabel(), 
                        timeScore / 100f, 2 );

                // The altitude difference is shown in feet, without the factor of 100 used in the
                // score.
                items.getTarcAltitudeDiffLabel().setText(
                        Integer.toString( Math.abs( targetAltitude - altitude ) ) );

                // The total is taken from the stored score, so it matches the result of the last
                // calculateScore call.
                NumberUtils.setFloatText(
                         items.getTarcScoreLabel(), 
                         score / 100f, 2);
            }
        }
    }


    public boolean getFlightDialogItems( FlightDialogItems items, 
            EventInfo eventInfo ) throws NumberFormatException,
                    NumberRangeException {

        boolean isChanged = super.getFlightDialogItems(items, eventInfo);

        // Weight must be between 0 and 1500, length between 0 and 10000, and altitude 0 or more.
        int weightValue = NumberUtils.getInt( items.getTarcWeightText(), false, 
                0, 1500, "Weight" );
        // Each field sets the change flag when it differs from the stored value, and the flag from
        // the base class is kept.
        isChanged |= weightValue != weight;
        weight = weightValue;

        int lengthValue = NumberUtils.getInt( items.getTarcLengthText(), false, 
                0, 10000, "Length" );
        isChanged |= lengthValue != length;
        length = lengthValue;

        int altitudeValue = NumberUtils.getInt( items.getTarcAltitudeText(), 
                false, 0, Integer.MAX_VALUE, "Altitude" );
        isChanged |= altitudeValue != altitude;
        altitude = altitudeValue;

        return isChanged;
    }


    public boolean isEmpty( FlightDialogItems items ) {

        boolean result = super.isEmpty(items);

        // The flight is empty only when the TARC fields are blank as well.
        result &= items.getTarcWeightText().getText().length() == 0;
        result &= items.getTarcLengthText().getText().length() == 0;
        result &= items.getTarcAltitudeText().getText().length() == 0;

        return result;
    }


    public int getAvgTime() {
        return avgTime;
    }


    public int getAltitude() {
        return altitude;
    }

    private int weight = 0;
    private int length = 0;
    private int altitude = 0;

    protected boolean isRCable = false;
}
