/*
 * Holds the tracking station setup for an event. This covers the station count, a
 * redundant-tracker flag, station names, clockwise flags, and square baseline and azimuth tables
 * for up to six stations. Defaults come from the current contest and the event's baseline, and
 * serialize either applies those defaults or reads and writes the values, depending on the contest
 * version. Setters mark the contest as modified only when a value actually changes. The baseline
 * between stations 0 and 1 is also copied back to the event info. getNumScopes and getNumAltitudes
 * work out counts from the station count and the redundant flag.
 */
package org.obbelix.event;

import java.io.IOException;

import org.obbelix.contestmanager.App;
import org.obbelix.contestmanager.Contest;
import org.obbelix.util.Archive;

public class TrackingInfo {

    public static final int MAX_STATIONS = 6;
    public static final int MAX_LOCATIONS = 4;
    public static final int MAX_SCOPES = 6;
    public static final int MAX_ALTITUDES = 12;

    
    public TrackingInfo( EventInfo eventInfo ) {
        this.eventInfo = eventInfo;
        
        // Every station gets a numbered name such as "Station 1" and a clockwise flag that is true
        // at even indexes. loadDefault then replaces the first two names.
        for ( int i = 0; i < MAX_STATIONS; i ++ ) {
            stationName[i] = "Station " + Integer.toString(i+1);
            clockwise[i] = (i % 2) == 0;
        }
        
        loadDefault();
    }

    
    private void loadDefault() {
        // set default station names and baseline
        Contest contest = App.getContest();

        // The default setup has two stations, and the event baseline is written to both [0][1] and
        // [1][0] so the table stays symmetric.
        numStations = 2;
        redundant = contest.getUseRedundantTrackers();
        stationName[0] = contest.getTrackingStation1();
        stationName[1] = contest.getTrackingStation2();
        baseline[0][1] = eventInfo.getBaseline();
        baseline[1][0] = eventInfo.getBaseline();
    }


    public void serialize ( Archive ar ) throws IOException {

        Contest contest = App.getContest();
        
        // Before VERSION_210, nothing is read from the archive and the defaults are loaded
        // instead.
        if ( contest.getVersion() < Contest.VERSION_210 ) {
            loadDefault();
        } else {
            numStations = ar.serialize(numStations);
            redundant = ar.serialize(redundant);
            // At exactly VERSION_210, the redundant flag is read to keep the layout in step but is
            // then forced to false.
            if ( contest.getVersion() == Contest.VERSION_210 ) {
                redundant =  false;
            }
            // Only numStations by numStations entries are stored. The count read first sets how
            // far the loops go and must not exceed MAX_STATIONS.
            for ( int i = 0; i < numStations; i ++ ) {
                stationName[i] = ar.serialize(stationName[i]);
                clockwise[i] = ar.serialize(clockwise[i]);
                for ( int j = 0; j < numStations; j ++ ) {
                    baseline[i][j] = ar.serialize(baseline[i][j]);
                    azimuth[i][j] = ar.serialize(azimuth[i][j]);
                }
            }
        }
    }

    
    /**
     * Follows the serialize layout, with 0 in place of the redundant flag and the clockwise flags.
     * Only the station count read is used, to step through the block; other values are not stored.
     */
    public void importFile ( Archive ar ) throws IOException {

        // This local variable hides the field, so the count read here only controls the loops
        // below, and the stored count is left as it is.
        int numStations = ar.serialize( this.numStations );
        ar.serialize( 0 );

        for ( int i = 0; i < numStations; i ++ ) {
            ar.serialize( stationName[i] );
            ar.serialize( 0 );
            for ( int j = 0; j < numStations; j ++ ) {
                ar.serialize( baseline[i][j] );
                ar.serialize( azimuth[i][j] );
            }
        }
    }


    public EventInfo getEventInfo() {
        return eventInfo;
    }


    public int getNumStations() {
        return numStations;
    }
    
    
    public boolean getRedundant() {
        return redundant;
    }
    
    
    public String getName( int stationNumber ) {
        return stationName[stationNumber];
    }

    
    public float getBaseline( int station1, int station2 ) {
        return baseline[station1][station2];
    }
    
    
    public float getAzimuth( int station1, int station2 ) {
        return azimuth[station1][station2];
    }
    
    
    public boolean isClockwise( int station ) {
    	return clockwise[station];
    }


    /**
     * Redundant trackers double the scope count, so 3 stations with the redundant flag set give 6.
     */
    public int getNumScopes() {
        return numStations * ( redundant ? 2 : 1 );
    }


    /**
     * Only 2, 3 and 4 stations have a count. Redundancy matters only for 2 and 3 stations, and any
     * other station count gives 0.
     */
    public int getNumAltitudes() {
        
        switch ( numStations ) {
        case 2: 
            if ( redundant ) {
                return 4;
            } else {
                return 1;
            }
            
        case 3: 
            if ( redundant ) {
                return 12;
            } else {
                return 3;
            }
            
        case 4:
            return 6;
        }
        
        return 0;
    }
    

    public void setNumStations( int numStations ) {
        
        // The contest is marked modified only when the value actually changes. The other setters
        // that mark the contest follow the same rule.
        if ( this.numStations != numStations ) {
            App.getContest().setModified(true);
        }
        
        this.numStations = numStations;
    }

    
    public void setRedundant( boolean redundant ) {
        
        if ( this.redundant != redundant ) {
            App.getContest().setModified(true);
        }
        this.redundant = redundant;
    }
    
    
    public void setName( int stationNumber, String name ) {
        
        if ( stationName[stationNumber].equals(name) == false ) {
            App.getContest().setModified(true);
        }
        
        this.stationName[stationNumber] = name;
    }

    
    public void setBaseline ( int station1, int station2, float baseline ) {
        
        // Only the [station1][station2] entry is compared, but both mirrored entries are written,
        // so the table stays symmetric.
        if ( this.baseline[station1][station2] != baseline ) {
            App.getContest().setModified(true);
        }
        
        this.baseline[station1][station2] = baseline;
        this.baseline[station2][station1] = baseline;
        // Only a call with station1 = 0 and station2 = 1, in that order, updates the event info's
        // baseline.
        if ( station1 == 0 && station2 == 1 
        		&& getEventInfo().getBaseline() != baseline ) {
            eventInfo.setBaseline( baseline );
        }
    }
    
    
    public void setAzimuth( int station1, int station2, float azimuth ) {
        
        if ( this.azimuth[station1][station2] != azimuth ) {
            App.getContest().setModified(true);
        }
        
        // Azimuth is written only for the given direction; the reverse entry is not changed.
        this.azimuth[station1][station2] = azimuth;
    }
    
    
    public void setClockwise( int station, boolean clockwise ) {
        this.clockwise[station] = clockwise;
    }

    
    /**
     * Collects each nonzero baseline above the diagonal among the first MAX_LOCATIONS stations.
     * The text starts with a space and a space follows each value, so baselines of 100 for (0,1)
     * and 150 for (0,2) give " 100.0 150.0 ".
     */
    public String getBaselineText() {
        
        String result = " ";
        
        for ( int i = 0; i < MAX_LOCATIONS; i ++ ) {
            for ( int j = 0; j < MAX_LOCATIONS; j ++ ) {
                if ( i < j && baseline[i][j] != 0 ) {
                    result += Float.toString(baseline[i][j]) + " ";
                }
            }
        }
        
        return result;
    }

    
    private EventInfo eventInfo;
    private int numStations;
    private boolean redundant;
    private String[] stationName = new String[MAX_STATIONS];
    private float[][] baseline = new float[MAX_STATIONS][MAX_STATIONS];
    private float[][] azimuth = new float[MAX_STATIONS][MAX_STATIONS];
    private boolean[] clockwise = new boolean[MAX_STATIONS]; 
}
