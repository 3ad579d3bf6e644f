/*
 * Scores a duration flight with a measured distance by adding a time score and a distance score
 * into rawScore. It then scales rawScore against the maximum the contest reports for the event and
 * flight group, so a flight equal to that maximum earns 1000. Distance and flight group are
 * archived and exported after the base fields. timeScore, distanceScore and rawScore are not
 * stored and hold only what the last calculateScore produced.
 */
package org.obbelix.event;

import java.io.IOException;
import java.io.PrintWriter;

import org.json.JSONObject;
import org.obbelix.contestmanager.App;
import org.obbelix.contestmanager.FlightDialogItems;
import org.obbelix.util.Archive;
import org.obbelix.util.NumberRangeException;
import org.obbelix.util.NumberUtils;

public class S8EP extends S8 {

    private float distance;

    @Override
    public void calculateScore(int flightNumber) {
        // The inherited calculation runs first so avgTime is current. Time then earns one point
        // per unit up to 360 and loses one per unit beyond, so avgTime 380 gives 340.
        super.calculateScore(flightNumber);
        
        int maxScore;
        
        // Calculate Score
        if (avgTime <= 360)
            timeScore = avgTime;
        else
            timeScore = 360 - (avgTime - 360);
            
        // Distance costs ten points per unit, truncated, then clamped to 0..100. Distance 2.35
        // gives 100 - 23 = 77, and distance 12 gives 0.
        distanceScore = 100 - (int)(10.0f * distance);
        if (distanceScore < 0)
            distanceScore = 0;
        else if (distanceScore > 100)
            distanceScore = 100;

        // At avgTime 390 or more the distance score is dropped, leaving only the time score.
        if (avgTime >= 390)
            distanceScore = 0;
            
        // A disqualified flight keeps its time and distance parts, but its raw score is 0.
        if (disqualified)
            rawScore = 0;
        else
            rawScore = timeScore + distanceScore;
            
        // If this flight beats the reported maximum, its own raw score becomes the maximum, so the
        // factor stays at or below 1 for a positive raw score.
        maxScore = App.getContest().getMaxS8Score(getEventInfo(), flightGroup);
        if (rawScore > maxScore)
            maxScore = rawScore;
            
        // The score is scaled to 1000 and truncated: raw 400 against a maximum of 450 gives 888. A
        // zero maximum yields 0 instead of dividing by zero.
        if (maxScore != 0) {
            float factor = (float)rawScore / maxScore;
            score = (int)(1000.0f * factor);
        }
        else
            score = 0;
            
    }
    
    @Override
    public String toString()
    {
        String result = null;
    
        if (getComment().get() == Comment.OFFICIAL_FLIGHT)
            result = Integer.toString(score);
        else
            result = getComment().toString();
    
        return result;
    }

    @Override
	public String toLongString() {
	    String result = toString();
	    if (!flightGroup.isEmpty()) {
	        result += " (" + flightGroup + ")";
	    }
	    return result;
	}

	@Override
    public void serialize(Archive ar) throws IOException
    {
        // Distance and then flightGroup follow the base fields in the archive.
        super.serialize(ar);
        distance = ar.serialize(distance);
        flightGroup = ar.serialize(flightGroup);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        json.put("distance", distance);
        json.put("flightGroup", flightGroup);
        return json;
    }

    
    @Override
    public void exportRawText(PrintWriter outStream) throws IOException
    {
        super.exportRawText(outStream);
        outStream.print(distance);
        outStream.print('\t');
    }


    @Override
    public void showFlightDialogItems(FlightDialogItems items, int division, EventInfo event, boolean show)
    {
        
        super.showFlightDialogItems(items, division, event, show);
        
        // Overwrite distance
        items.getDistanceLabel().setVisible(show);
        items.getDistanceText().setVisible(show);
        items.getDistanceUnitLabel().setVisible(show);
        
        // New results show
        items.getS8TimeLabelLabel().setVisible(show);
        items.getS8TimeLabel().setVisible(show);
        
        items.getS8DistanceLabelLabel().setVisible(show);
        items.getS8DistanceLabel().setVisible(show);
        
        items.getS8RawScoreLabelLabel().setVisible(show);
        items.getS8RawScoreLabel().setVisible(show);

        items.getS8FinalScoreLabelLabel().setVisible(show);
        items.getS8FinalScoreLabel().setVisible(show);
        
        // Flight Group
        items.getS8FlightGroupText().setVisible(show);
        items.getS8FlightGroupTextLabel().setVisible(show);
        
    }
    
    @Override
    public void setFlightDialogItems(FlightDialogItems items, EventInfo eventInfo)
    {
        
        super.setFlightDialogItems(items, eventInfo);

        if (isTempFlight) {

            items.getDistanceText().setText("");

            items.getS8TimeLabel().setText("");
            items.getS8DistanceLabel().setText("");
            items.getS8RawScoreLabel().setText("");
            items.getS8FinalScoreLabel().setText("");
            items.getS8FlightGroupText().setText("");
        
        }
        else {

            NumberUtils.setFloatText(items.getDistanceText(), distance, 2);
            
            items.getS8FlightGroupText().setText(flightGroup);
            
            // A disqualified flight shows only DQ and blanks the breakdown labels. Otherwise the
            // labels show values kept from the last calculateScore call on this object.
            if (disqualified) {
                items.getS8TimeLabel().setText("");
                items.getS8DistanceLabel().setText("");
                items.getS8RawScoreLabel().setText("");
                items.getS8FinalScoreLabel().setText("DQ");
            }
            else {
                items.getS8TimeLabel().setText(Integer.toString(timeScore));
                items.getS8DistanceLabel().setText(Integer.toString(distanceScore));
                items.getS8RawScoreLabel().setText(Integer.toString(rawScore));
                items.getS8FinalScoreLabel().setText(Integer.toString(score));
            }
            
        }
        
    }
    
    @Override
    public boolean getFlightDialogItems(FlightDialogItems items, EventInfo eventInfo) throws NumberFormatException, NumberRangeException
    {
        
        boolean isChanged = super.getFlightDialogItems(items, eventInfo);
        
        // Get distance
        float distanceValue = NumberUtils.getFloat(items.getDistanceText(), items.getDisqualifiedCheck().isSelected(), 0.0f, 100.0f, "Distance");
        // Distance must parse between 0 and 100, with the disqualified box passed to the parser.
        // It is stored before the group check, so a missing group still leaves the new distance.
        isChanged |= distanceValue != distance;
        distance = distanceValue;
        
        // Get S8FlightGroup
        String flightGroupValue = items.getS8FlightGroupText().getText();
        // Empty group text is rejected with NumberRangeException, so every accepted entry has a
        // group; text of only spaces passes this check.
        if (flightGroupValue.length() == 0) {
            throw new NumberRangeException("Flight group is required.") ;
        }
        isChanged |= !flightGroupValue.equals(flightGroup);
        flightGroup = flightGroupValue;
        
        return isChanged;
        
    }
    
    @Override
    public boolean isEmpty(FlightDialogItems items) {
        boolean result = super.isEmpty(items);
        result &= items.getDistanceText().getText().length() == 0;
        result &= items.getS8FlightGroupText().getText().length() == 0;
        return result;
    }

    // getter
    
    public String getFlightGroup() { return flightGroup; }
    
    public int getRawScore() { return rawScore; }

    // Variables
    
    private String flightGroup = "";
    
    /**
     * These breakdown values come from the last calculateScore call and are shown in the dialog;
     * none of the three is archived.
     */
    private int timeScore;
    private int distanceScore;
    private int rawScore;
    
}
