/*
 * Extends the altitude flight with an egg id, two timer readings and their averaged time. It
 * scores how far the flight ends from 300 in altitude and 60 in time. calculateScore lets the base
 * class set avgAltitude before it derives avgTime with calculateTime. These fields pass through
 * the archive, JSON, raw text and XML exports after the base fields, and through the dialog
 * controls. A broken-egg comment shows DQ in place of the score.
 */
package org.obbelix.event;

import java.io.IOException;
import java.io.PrintWriter;

import org.json.JSONObject;
import org.obbelix.contestmanager.Contestant;
import org.obbelix.contestmanager.FlightDialogItems;
import org.obbelix.util.Archive;
import org.obbelix.util.NumberRangeException;
import org.obbelix.util.NumberUtils;

public class S2P extends Altitude {

    private String eggId;

    @Override
    public void calculateScore(int flightNumber)
    {
        super.calculateScore(flightNumber);
        
        calculateTime();
        // The altitude miss counts once and the time miss counts three times. For avgAltitude 280
        // and avgTime 55 the score is 20 + 3 × 5 = 35.
        score = Math.abs(avgAltitude - 300) + 3 * Math.abs(avgTime - 60);
        
        // A disqualified flight, or one whose averaged altitude is 0, gets a flat 100 that
        // overrides the computed value.
        if (disqualified || avgAltitude == 0)
            score = 100;
            
    }
    
    // calculateTime:
    //    - set average time based on average of two timer scores.

    void calculateTime()
    {
        // Only timers not marked MISSING_NUMBER count toward the mean. If neither is present the
        // sum stays 0, so avgTime becomes 0.
        float sumTime = 0f;
        int numTimers = 0;
        
        if (timer[0] != MISSING_NUMBER) {
            numTimers++;
            sumTime += timer[0];
        }

        if (timer[1] != MISSING_NUMBER) {
            numTimers++;
            sumTime += timer[1];
        }

        if (numTimers != 0)
            sumTime /= numTimers;
            
        // The mean is floored to a whole number: timers 58.4 and 61.9 average 60.15 and give 60,
        // and a lone 57.8 gives 57.
        avgTime = (int) Math.floor(sumTime);
        
    }
    
    @Override
    public String toString()
    {
        // A broken-egg comment shows DQ whatever score holds.
        if (getComment().get() == Comment.BROKEN_EGG)
            return "DQ";
        return Integer.toString(score);
    }

	@Override
    public void serialize(Archive ar) throws IOException
    {

        super.serialize(ar);
        
	    // After the base fields come egg id, first timer, second timer, then avgTime; reordering
	    // would misalign existing archives.
	    eggId = ar.serialize(eggId);
	    timer[0] = ar.serialize(timer[0]);
	    timer[1] = ar.serialize(timer[1]);
	    
		avgTime = ar.serialize(avgTime);
		
    }
    
    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        if (timer[0] != MISSING_NUMBER)
            json.put("timer1", timer[0]);
        if (timer[1] != MISSING_NUMBER)
            json.put("timer2", timer[1]);
        json.put("avgTime", avgTime);
        return json;
    }


    @Override
    public void exportRawText(PrintWriter outStream) throws IOException
    {

        super.exportRawText(outStream);
        
        outStream.print(eggId);
	    outStream.print('\t');
	    
	    // Timers print as stored, so a missing one appears as the MISSING_NUMBER value itself
	    // rather than as a blank column.
	    outStream.print(timer[0]);
	    outStream.print('\t');
	    outStream.print(timer[1]);
	    outStream.print('\t');
	    
	    outStream.print(avgTime);
	    outStream.print('\t');
	    
    }

    @Override
    public void exportXml(PrintWriter outStream) throws IOException
    {

        String spc = "              ";

        super.exportXml(outStream);
        
        // eggId must be non-null here. An empty id writes an empty element, and so do missing
        // timers below.
        if (eggId.length() != 0)
            outStream.println(spc + "<eggId>" + Contestant.escapeXml(eggId) + "</eggId>");
        else
            outStream.println(spc + "<eggId/>");
        
        if (timer[0] != MISSING_NUMBER)
            outStream.println(spc + "<timer1>" + timer[0] + "</timer1>");
        else
            outStream.println(spc + "<timer1/>");
            
        if (timer[1] != MISSING_NUMBER)
            outStream.println(spc + "<timer2>" + timer[1] + "</timer2>");
        else
            outStream.println(spc + "<timer2/>");
        
        outStream.println(spc + "<avgTime>" + avgTime + "</avgTime>");
        
    }

    @Override
    public void showFlightDialogItems(FlightDialogItems items, int division, EventInfo event, boolean show)
    {

        super.showFlightDialogItems(items, division, event, show);
        
        items.getEggIdLabel().setVisible(show);
        items.getEggIdText1().setVisible(show);
        
        items.getTimerLabel(0).setVisible(show);
        items.getTimerText(0).setVisible(show);
        items.getTimerUnitLabel(0).setVisible(show);
        items.getTimerLabel(1).setVisible(show);
        items.getTimerText(1).setVisible(show);
        items.getTimerUnitLabel(1).setVisible(show);
        
        items.getAvgTimeLabelLabel().setVisible(show);
        items.getAvgTimeLabel().setVisible(show);
        items.getAvgTimeUnitLabel().setVisible(show);
        items.getScoreLabelLabel().setVisible(show);
        items.getScoreLabel().setVisible(show);
        items.getRcCheck().setVisible(false);
        
    }

    @Override
    public void setFlightDialogItems(FlightDialogItems items, EventInfo eventInfo)
    {
        
        super.setFlightDialogItems(items, eventInfo);
        
        if (isTempFlight) {

            items.getEggIdText1().setText("");
            
            items.getTimerText(0).setText("");
            items.getTimerText(1).setText("");
            items.getAvgTimeLabel().setText("");
            items.getScoreLabel().setText("");

        }
        else {

            items.getEggIdText1().setText(eggId);
            
            if (timer[0] == MISSING_NUMBER) {
                items.getTimerText(0).setText("");
            }
            else {
                // Timers show with two decimals, and a MISSING_NUMBER timer shows as blank.
                NumberUtils.setFloatText(items.getTimerText(0), timer[0], 2);
            }
            
            if (timer[1] == MISSING_NUMBER) {
                items.getTimerText(1).setText("");
            }
            else {
                NumberUtils.setFloatText(items.getTimerText(1), timer[1], 2);
            }
            
            // avgTime and score are labels holding the last calculateScore result;
            // getFlightDialogItems never reads them back.
            items.getAvgTimeLabel().setText(Integer.toString(avgTime));
            
            if (getComment().get() == Comment.BROKEN_EGG)
                items.getScoreLabel().setText("DQ");
            else
                items.getScoreLabel().setText(Integer.toString(score));
            
        }
                
    }

    @Override
    public boolean getFlightDialogItems(FlightDialogItems items, EventInfo eventInfo) throws NumberFormatException, NumberRangeException
    {

        boolean isChanged = super.getFlightDialogItems(items, eventInfo);
            
        // Get egg id.
        
        String text = items.getEggIdText1().getText();
        // The egg id is stored before the timers are parsed, so a timer error still leaves the new
        // id in place.
        isChanged |= !text.equals(eggId);
        eggId = text;
        
        // Get timers.
        
        float timer1 = NumberUtils.getTimeFloat(items.getTimerText(0), 0.0f, Float.MAX_VALUE, "Timer");
        // Each timer must parse as a time from 0 up to Float.MAX_VALUE; avgTime and score are not
        // recomputed by this method.
        isChanged |= timer1 != timer[0];
        timer[0] = timer1;

        float timer2 = NumberUtils.getTimeFloat(items.getTimerText(1), 0.0f, Float.MAX_VALUE, "Timer");
        isChanged |= timer2 != timer[1];
        timer[1] = timer2;
        
        return isChanged;
        
    }
    
    @Override
    public boolean isEmpty(FlightDialogItems items) {
        boolean result = super.isEmpty(items);
        result &= items.getEggIdText1().getText().length() == 0;
        result &= items.getTimerText(0).getText().length() == 0;
        result &= items.getTimerText(1).getText().length() == 0;
        return result;
    }

    // Attributes.
    
    private float timer[] = new float[2];
    
    /**
     * Floored mean of the present timers, written by calculateTime and archived after the timers.
     */
    private int avgTime;
}
