/*
 * Scores a scale altitude flight with a single flight-points category worth up to 250, sets a
 * disqualified flight to zero, and prints the score in hundredths. serialize fills the two
 * flightPoints entries differently depending on the archive version.
 */
package org.obbelix.event;

import java.io.IOException;

import org.obbelix.contestmanager.App;
import org.obbelix.contestmanager.Contest;
import org.obbelix.util.Archive;

public class S5 extends ScaleAltitude {

    @Override
    protected String getLabel(int i)
    {
        switch (i)
        {
            case 0:
                return "Flight characteristics (250 max):";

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

    @Override
    public void calculateScore(int flightNumber)
    {
        super.calculateScore(flightNumber);

        // This runs after the base calculation, so a disqualified flight ends at 0 whatever the
        // base computed.
        if (disqualified)
            score = 0;

    }

    @Override
    public String toString()
    {
        String result = null;
    
        // Official flights print score divided by 100, so 12345 prints as 123.45; other flights
        // print the comment text.
        if (getComment().get() == Comment.OFFICIAL_FLIGHT)
            result = Float.toString(score / 100f);
        else
            result = getComment().toString();
    
        return result;
    }

    @Override
	public String toLongString()
	{
	    String result = toString();
        result += " (" + avgAltitude + " m)";

	    return result;
        
	}
	
   @Override
    public void serialize(Archive ar) throws IOException {

        super.serialize(ar);
        
        // VERSION_100 archives hold no flight points, so the altitude is recalculated and the
        // second entry becomes score minus avgAltitude (400 and 150 give 250). Below VERSION_300 a
        // local 0 is passed for each entry and the returned value kept. From VERSION_300 on, the
        // current values are passed through.
        if (App.getContest().getVersion() == Contest.VERSION_100) {

            calculateAltitude();
            flightPoints[1] = score - avgAltitude;

        }
        else if (App.getContest().getVersion() < Contest.VERSION_300) {
            int fp = 0;
            flightPoints[0] = ar.serialize(fp);
            flightPoints[1] = ar.serialize(fp);
        }
        else {
            flightPoints[0] = ar.serialize(flightPoints[0]);
            flightPoints[1] = ar.serialize(flightPoints[1]);
        }
        
    }
    
}
