package org.obbelix.event;

import java.awt.Dialog;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.json.JSONArray;
import org.json.JSONObject;
import org.obbelix.contestmanager.App;
import org.obbelix.contestmanager.Contest;
import org.obbelix.contestmanager.Contestant;
import org.obbelix.util.Archive;
import org.obbelix.util.ImportFileException;

/**  Consolidates all of the Flights for an Event into a single object and
     provides methods to retrieve the final scores for that event.
*/
public class EventHeader {

    /**  Construct an empty EventHeader
    */
    public EventHeader(EventInfo eventInfo, Contestant contestant) {
        this.eventInfo = eventInfo;
        this.contestant = contestant;
    }

    /** Return the Contestant
     *  @return Contestant
     */
    public Contestant getContestant() {
        return contestant;
    }

    /**  Return the EventInfo
    *    @return EventInfo
    */
    public EventInfo getEventInfo() {return eventInfo;}
    
    /**  Return the score for the event
    *    @return score
    */
    public int getScore() {return score;}
    
    /**  Return placement for this event
    *    @return place
    */
    public int getPlace() {return place;}
    
    /** Return the points calculation type:
    *     <ul>
    *       <li>0 - zero points
    *       <li>1 - first place points
    *       <li>2 - other contestant placement points
    *     </ul>
    */
    public int getPointsType() {return pointsType;}
    
    /**  Return NAR points for the event, based on the placement for the event.
    *    @return NAR points
    */
    public int getNarPoints() {return narPoints;}

    /**  Set the place for the event
    *    @param place
    */
    public void setPlace(int place) {this.place = place;}
    
    /**  Set the points calculation type:
    *    <ul>
    *      <li>0 - zero points
    *      <li>1 - first place points
    *      <li>2 - other contestant placement points
    *    </ul>
    */
    public void setPointsType(int pointsType) {this.pointsType = pointsType;}

    /**  Return the raw score for the event.  For events with multiple flights,
    *    this will include all flights separated by slashes (/)
    *    @return raw text score
    */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(32);

        for (int i = 0; i < flights.size(); i++) {
            if (i != 0) {
                result.append(" / ");
            }

            result.append(getFlight(i).toString());
        }

        return result.toString();
    }

    /**  Return the Level 1 or 2 (TARC Duration) score for the event.  The TARC
    *    duration is the sum of 2 flights
    *    @return Level 2 TARC Duration
    */
    public String toTarcString() {
        // Without top-20 status only the first flight is shown. With it, the first two flight
        // scores are summed and divided by 100, e.g. 4500 + 5200 gives "97.0"; setTarcTop only
        // sets the flag when exactly two flights exist.
        if (!tarcTop) {
            return getFlight(0).toString();
        }

        return Float.toString((getFlight(0).getScore() + 
                getFlight(1).getScore()) / 100.0f);
    }

    /**  Return the points for the event.
    *    @return the points for the event
    */
    public String toPointsString() {
        return Integer.toString(narPoints);
    }

    /**  Return the place for the event.
    *    @return the place for the event
    */
    public String toPlaceString() {
        // Integer.MAX_VALUE marks a contestant left unplaced by zeroPoints.
        if (place != Integer.MAX_VALUE) {
            return Integer.toString(place);
        }

        return "--";
    }

    /**  Test if the return is required.
    *    @return Test to see if a return is required.
    *    @see Flight#getReturnRequired
    */
    public boolean isReturnRequired() {
        if (flights.size() == 0) {
            return false;
        }

        int eventId = getEventInfo().getEventId();

        // Egg lofting needs a return on the last flight entered, regardless of the checks below.
        if (eventId == 54 || eventId == 55 || eventId == 56) { // Egg Lofting
            return !flights.get(flights.size() - 1).isReturned();
        }

        // No return is needed when the event does not require one, is multiround, already has a
        // return, or has every flight disqualified.
        if (!getFlight(0).getReturnRequired() || getEventInfo().isMultiround() ||
                getNumReturns() > 0 || flights.size() - getNumDisqualified() == 0) {
            return false;
        }

        // In contest type 11 only events 7, 13 and 6 still require a return.
        if (App.getContest().getType() == Contest.NAR_NRC) {
            if (eventId != 7 && eventId != 13 && eventId != 6) {
                return false;
            }
        }

        return true;
    }

    /**  Get the number of flights for this event which have returns.
    *    @return number of returned flights
    */
    public int getNumReturns() {
        int result = 0;

        for (int i = 0; i < flights.size(); i++) {
            if (getFlight(i).isReturned()) {
                result++;
            }
        }

        return result;
    }
    
    private int getNumDisqualified() {
        int result = 0;

        for (int i = 0; i < flights.size(); i++) {
            if (getFlight(i).isDisqualified()) {
                result++;
            }
        }

        return result;
    }
    
    /**  Get the number of flights which can be considered qualified
    */
    public int getNumQualifiedFlights() {
        int result = 0;
        
        for (int i = 0; i < flights.size(); i++) {
            Flight f = getFlight(i);
            
            // StaticPoints entries hold static data rather than a flight, so they never count as
            // qualified.
            if (!(f instanceof StaticPoints) && 
                    !f.isDisqualified()) {
                result++;
            }
        }
        
        return result;        
    }

    /**  Get the number of official flights of this event.
    *    @return number of official flights.
    */
    public int getNumOfficialFlights(int numFlightsAllowed) {
        // Flights with comments 7, 19 and 20 count only while the total fits the limit. With 2
        // allowed, 1 official plus 2 such flights returns 1, while 1 plus 1 returns 2. Unofficial
        // flights never count.
        int official = 0, possiblyOfficial = 0;

        for (int i = 0; i < flights.size(); i++) {
            switch (getFlight(i).getComment().get()) {
            case Comment.CATO: // Unofficial
                break;
            case Comment.LOST_BY_TIMERS: // CD
            case Comment.TRACK_LOST: // Too high
            case Comment.TRACK_NOT_CLOSED: // Too long
                possiblyOfficial++; // Not disqualified
                break;
            default:
                official++;
                break;
            }
        }
        if (official + possiblyOfficial > numFlightsAllowed) {
            return official;
        }
        return official + possiblyOfficial;
    }
    
    /**  Calculate the flight score for the event based on the placement
    *    of the contestant for that event and set pointType.
    */
    public void calculateScore() {
        // For TARC only the first flight is scored. The fixed values keep an entry with no flights
        // apart from one whose first flight is disqualified.
        if (App.getContest().getType() == Contest.TEAM_AMERICA) { // Tarc
            place = 0; // Place is meaningless
            pointsType = Constants.POINTS_PLACE; // So that it gets points (if going for one)

            if (getNumFlights() == 0) {
                score = 2000000;
            } else if (getFlight(0).isDisqualified()) {
                score = 1000000;
            } else {
                score = getFlight(0).getScore();
            }

            return;
        }

        // Event 57 always gets one flight, so the empty-event branch below is never taken for it.
        if ((getNumFlights() == 0) && 
           (getEventInfo().getEventId() == 57)) { // No Performance
            Flight f = Flight.newFlight(57); // Force 1 flight
            
            f.setEventHeader(this);
            addFlight(f);
            f.calculateScore(0);
        }
        
        // An event with no flights scores nothing and earns no points.
        if (flights.size() == 0) {
            score = 0;
            place = 0;
            pointsType = Constants.POINTS_NONE;

            return;
        }

        Flight flightInfo = getFlight(0);

        // Winner 0 means the largest score wins, so the search starts at 0; otherwise the smallest
        // wins and it starts at MAX_VALUE. If no flight qualifies, pointsType stays 0 and the
        // score is reset to 0 after the switch.
        if (flightInfo.getWinner() == Constants.WINNER_MAX) {
            score = 0;
        } else {
            score = Integer.MAX_VALUE;
        }

        pointsType = Constants.POINTS_NONE;

        switch (getFlight(0).getScoringMethod()) {
        case Constants.ONE_FLIGHT:
        case Constants.BEST_FLIGHT:
            // When static data is present, flight 0 holds it. It is skipped here and added to the
            // best flight score afterwards.
            for (int i = (flightInfo.getHasStaticData())? 1 : 0; i < flights.size();
                    i++) {
                if (getFlight(i).isDisqualified()) {
                    continue;
                }
                
                if (getFlight(i).getComment().get() == Comment.CATO) { // Unofficial
                    continue;
                }

                // Any flight that is neither disqualified nor unofficial makes the event earn
                // points.
                pointsType = Constants.POINTS_FLIGHT;

                if (flightInfo.getWinner() == Constants.WINNER_MAX) { // Winner if largest #
                    if ((getFlight(i).getScore() > score) && 
                            (getFlight(i).isReturned() || 
                            !flightInfo.getReturnRequired())) {
                        // Returned flights are best
                        // If return is not required, any flight is OK
                        score = getFlight(i).getScore();
                    }
                } else if ((getFlight(i).getComment().get() == Comment.LOST_BY_TIMERS) && 
                        ((getEventInfo().getEventId() == 19) ||
                         (getEventInfo().getEventId() ==  20) ||
                         (getEventInfo().getEventId() == 18))) {
                    // A CD comment in events 19, 20 or 18 forces the score to zero.
                    score = 0;
                } else if (((getFlight(i).getComment().get() == Comment.TRACK_LOST) || // Too High
                        (getFlight(i).getComment().get() == Comment.TRACK_NOT_CLOSED)) &&
                        ((getEventInfo().getEventId() == 3) ||
                         (getEventInfo().getEventId() == 4) ||
                         (getEventInfo().getEventId() == 2))) {
                    // A too-high or too-long comment in events 3, 4 or 2 forces the score to zero.
                    score = 0;
                } else if ((getFlight(i).getScore() < score) && 
                        (getFlight(i).isReturned() ||
                         !flightInfo.getReturnRequired())) {
                    // Choose return as best altitude
                    // If return is not required, any flight is OK
                    score = getFlight(i).getScore();

                    // A zero score returns at once with pointsType 2. This skips the static-data
                    // addition and every adjustment after the switch.
                    if (score == 0) { // If a score of zero is encountered, then
                        pointsType = Constants.POINTS_PLACE; // points require placement calculation

                        return;
                    }
                }
            }

            // Get score for static flights, if present
            if (flightInfo.getHasStaticData() && (flights.size() > 1)) {
                score += getFlight(0).getScore();
            }

            break;

        case Constants.SUM_OF_FLIGHTS: // Total of multiple flights
            // Exactly three flights are totalled and any beyond the third are ignored. Each
            // missing flight adds 2000, e.g. flights of 1500 and 1800 total 5300. Any disqualified
            // flight removes points.
            if (getEventInfo().getEventId() == 33) { // Scale Altitude
                // Max 3 flights - 2000 flat for missing flights
                score = 0;
                pointsType = Constants.POINTS_FLIGHT;

                for (int i = 0; i < 3; i++) {
                    if (i < flights.size()) {
                        score += getFlight(i).getScore();

                        if (getFlight(i).isDisqualified()) {
                            pointsType = Constants.POINTS_NONE;
                        }
                    } else {
                        score += 2000;
                    }
                }

                break;
            } else if (getEventInfo().getEventId() == 58) { // Scale Duration
                // Max 3 flights - 100 flat for missing flights
                score = 0;
                pointsType = Constants.POINTS_FLIGHT;

                // Same rule with 100 per missing flight, but only a disqualification with comment
                // 1 removes points.
                for (int i = 0; i < 3; i++) {
                    if (i < flights.size()) {
                        score += getFlight(i).getScore();

                        if (getFlight(i).isDisqualified()) {
                            if (getFlight(i).getComment().get() == Comment.BROKEN_EGG) {
                                pointsType = Constants.POINTS_NONE;
                            }
                        }
                    } else {
                        score += 100;
                    }
                }

                break;
            }

            // Other totalling events sum every flight that is not unofficial, disqualified ones
            // included. Points need at least one flight that is not disqualified.
            score = 0;

            for (int i = 0; i < flights.size(); i++) {
                if (getFlight(i).getComment().get() == Comment.CATO) { // Unofficial
                    continue;
                }

                score += getFlight(i).getScore();

                if (!getFlight(i).isDisqualified()) {
                    pointsType = Constants.POINTS_FLIGHT; // Add points if flight is not disqualified
                }
            }

            // With returns required, outside contest type 11 and multiround events, the total
            // drops to 0 unless all flights, or all but one, were returned; e.g. 3 flights need at
            // least 2 returns. pointsType is left unchanged.
            if (flightInfo.getReturnRequired() && 
                    (App.getContest().getType() != Contest.NAR_NRC) && 
                    !getEventInfo().isMultiround() && (flights.size() > 0) && 
                    ((getNumReturns() == 0) || (getNumReturns() < flights.size() - 1))) {
                score = 0;
            }

            break;
        }

        if (pointsType == Constants.POINTS_NONE) {
            score = 0;
        }

        // A nonzero score earns placement points (2). pointsType 1 survives only with a zero
        // score, which calculateNarPoints turns into a flat 1 point.
        if ((score != 0) && (pointsType == Constants.POINTS_FLIGHT)) {
            pointsType = Constants.POINTS_PLACE;
        }

        switch (getEventInfo().getEventId()) {
        case 5:
        case 6:
        case 7:
        case 8:
        case 13:
        case 14:
            // These events lose all points while isReturnRequired still reports a missing return.
            if (isReturnRequired()) {
                pointsType = Constants.POINTS_NONE; // Return is required for these events
            }
            break;

        case 29:
        case 30:
        case 31:
            // Events 29 to 31 get the flat point instead of placement points once the score
            // exceeds 5000.
            if (score > 5000 && pointsType == Constants.POINTS_PLACE) {
                pointsType = Constants.POINTS_FLIGHT;
            }
            break;
        }
    }
    
    public void checkNumFlights(Dialog parent) {
        int numFlightsAllowed;

        // Requires at least one flight, since flight 0's scoring method sets the limit.
        if (getFlight(0).getScoringMethod() == Constants.ONE_FLIGHT) { // Single flight
            numFlightsAllowed = 1;
        } else if (getEventInfo().isMultiround()) {
            numFlightsAllowed = Integer.MAX_VALUE;
        } else if (getEventInfo().getEventId() == 33) { // Scale Altitude
            numFlightsAllowed = 3; // Permit 3
        } else {
            numFlightsAllowed = 2;
        }
        
        int numOfficialFlights = getNumOfficialFlights(numFlightsAllowed);
        
        if (EventData.getHasStaticData(getEventInfo().getEventId())) {
            // The static-data entry is among the flights counted above, so it is taken off before
            // comparing.
            numOfficialFlights--; // Static data doesn't count toward this
        }
        
        // Only a warning; the flight stays in the list and is scored.
        if (numOfficialFlights > numFlightsAllowed) {
            StringBuilder b = new StringBuilder(150);
            
            b.append("Only ")
             .append(numFlightsAllowed)
             .append(" flight");
            
            if (numFlightsAllowed > 1) {
                b.append("s are");
            } else {
                b.append(" is");
            }
            
            b.append(" allowed for this event. ")
             .append("The flight has been added and will be scored.\n")
             .append("Unofficial flights should be removed or they are ")
             .append("assumed to be offical.");
            
            JOptionPane.showMessageDialog(parent, b.toString(), 
                    "Too Many Flights Error", JOptionPane.ERROR_MESSAGE);            
        }                
    }

    /**  Add a Flight
    *    @param f
    */
    public void addFlight(Flight f) {
        flights.add(f);
    }

    /**  Remove the flight at the specified index
    *    @param index
    */
    public void removeFlight(int index) {
        flights.remove(index);
    }
    
    /** Remove all of the flights
    */
    public void removeAll() {
        // Removing from the end keeps the remaining indexes valid while the loop runs.
        for (int i = getNumFlights() - 1; i >= 0; i--) {
            removeFlight(i);
        }
    }

    /**  Get the flight at the specified index
    *    return Flight
    */
    public Flight getFlight(int index) {
        return flights.get(index);
    }

    /**  Get the number of flights for this event
    *    return number of flights
    */
    public int getNumFlights() {
        return flights.size();
    }

    /**  Zero event points and set place to infinity
    */
    public void zeroPoints() {
        narPoints = 0;
        place = Integer.MAX_VALUE;
    }

    /**  Serializes EventHeader to an Archive file
    *    @param ar
    *    @throws IOException
    *    @see java.io.IOException
    */
    public void serialize(Archive ar) throws IOException {
        // Archive layout is score, flight count, then each flight. Place, pointsType and points
        // are never stored.
        score = ar.serialize(score);

        if (ar.isStoring()) {
            int numFlights = flights.size();

            ar.serialize(numFlights);

            for (int i = 0; i < numFlights; i++) {
                getFlight(i).serialize(ar);
            }
        } else {
            int numFlights = ar.serialize(0);

            flights.clear();
            flights.ensureCapacity(numFlights);
            
            int staticFlight = 0;

            // The static-data entry always comes first in the list. Version 0 archives hold none,
            // so it is created with defaults, and all numFlights archive entries are read as
            // ordinary flights, giving numFlights + 1 in the list.
            if (numFlights > 0 && EventData.getHasStaticData(eventInfo.getEventId())) {
                Flight temp = Flight.newStaticFlight(eventInfo.getEventId());

                temp.setEventHeader(this);
                
                // Early revisions lacked static data, so not present in archives
                
                if (App.getContest().getVersion() != Contest.VERSION_100) {
                    staticFlight = 1;
                    temp.serialize(ar);
                }

                temp.calculateScore(0);
                flights.add(temp);
            }

            for (int i = staticFlight; i < numFlights; i++) {
                Flight temp = Flight.newFlight(eventInfo.getEventId());

                temp.setEventHeader(this);
                temp.serialize(ar);
                // Each flight is scored with its position i in the archive.
                temp.calculateScore(i);
                flights.add(temp);
            }

            // This may also add the forced flight for event 57 when none was stored.
            calculateScore(); // place and pointsType are not stored - recalc
        }
    }
    
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        
        json.put("score", score / EventData.getScoreMultiplier(
                getEventInfo().getEventId()));

        // Unplaced contestants get no place key.
        if (place != Integer.MAX_VALUE) {
            json.put("place", place);
        }
        
        json.put("points", narPoints);
        
        if (getNumFlights() > 0) {
            JSONArray jsonFlights = new JSONArray();
            for (Flight flight : flights) {
                jsonFlights.put(flight.toJson());
            }
            json.put("flights", jsonFlights);
        }
        
        return json;
    }
    
    /** Export data to an XML file
     * @param outStream
     * @throws IOException
     */
    public void exportXml(PrintWriter outStream) throws IOException {
        outStream.println("        <event name=\"" +
                            getEventInfo().toString() + "\">");
        outStream.println("          <score>" + getScore() + "</score>");
        outStream.println("          <place>" + getPlace() + "</place>");
        outStream.println("          <points>" + getNarPoints() + "</points>");
        if (getNumFlights() > 0) {
            outStream.println("          <flights>");
            for (int i = 0; i < getNumFlights(); i++) {
                outStream.println("            <flight>");
                getFlight(i).exportXml(outStream);
                outStream.println("            </flight>");
            }
            outStream.println("          </flights>");
        } else {
            outStream.println("          <flights/>");            
        }
        outStream.println("        </event>");               
    }    
    
    /**  Import an EventHeader from an Archive file
    *    @param ar
    *    @throws IOException, ImportFileException
    *    @see java.io.IOException
    *    @see org.obbelix.util.ImportFileException
    */
    public void importFile(Archive ar, Contestant contestant) throws IOException,
            ImportFileException {
        // The score must still be read to reach the flight count.
        ar.serialize(0); // Score is not imported, but field required
        int numFlights = ar.serialize(0);

        // Flights are imported only when this event has none. An import with no flights leaves
        // existing data unchanged, and flight data on both sides is rejected.
        if ((getNumFlights() == 0) && (numFlights > 0)) {
            flights.clear();
            flights.ensureCapacity(numFlights);
            
            int staticFlight = 0;

            if (numFlights > 0 && EventData.getHasStaticData(eventInfo.getEventId())) {
                Flight temp = Flight.newStaticFlight(eventInfo.getEventId());

                temp.setEventHeader(this);

                // Early revisions lacked static data, so not present in archives
                
                if (App.getContest().getVersion() != Contest.VERSION_100) {
                    staticFlight = 1;
                    temp.serialize(ar);
                }

                temp.calculateScore(0);
                flights.add(temp);
            }

            for (int i = staticFlight; i < numFlights; i++) {
                Flight temp = Flight.newFlight(eventInfo.getEventId());

                temp.setEventHeader(this);
                temp.serialize(ar);
                temp.calculateScore(i);
                flights.add(temp);
            }

            calculateScore();
        } else if ((getNumFlights() > 0) && (numFlights > 0)) {
            StringBuilder errorMessage = new StringBuilder();            
            errorMessage.append("Current and import files cannot both ")
                        .append("contain flight data\n")
                        .append("for the same contestant and event. ")
                        .append("Duplicate data found\n")
                        .append("for contestant ")
                        .append(contestant.getName());
                 
            throw new ImportFileException(errorMessage.toString());
        }
    }

    /**  Calculate NAR points for this event. Zero, or first place points (1)
    *    are assigned here.
    */
    public void calculateNarPoints(double contestFactor) {
        // pointsType 1 always earns exactly 1 point, whatever the place.
        if (pointsType == Constants.POINTS_FLIGHT) {
            narPoints = 1;
        } else {
            switch (place) {
            case 0: // No flights, no points
            case Integer.MAX_VALUE: // Also no flights
                narPoints = 0;

                break;
            case 1:
                narPoints = 25;

                break;
            case 2:
                narPoints = 20;

                break;
            case 3:
                narPoints = 17;

                break;
            case 4:
                narPoints = 14;

                break;
            case 5:
                narPoints = 12;

                break;
            case 6:
                narPoints = 10;

                break;
            case 7:
                narPoints = 8;

                break;
            case 8:
                narPoints = 6;

                break;
            case 9:
                narPoints = 4;

                break;
            case 10:
                narPoints = 2;

                break;
            // Places beyond 10 earn 1 point.
            default:
                narPoints = 1;

                break;
            }
        }
    }

    /**  Calculate FAI points for this event from the winner's score, the
    *    number of competitors and the ranking factor.
    */
    public void calculateFaiPoints(int winnerScore, int numCompetitors, 
            double rankingFactor) {
        // Points are K * (X / Y + (log10 A - log10 N) / 10) * 100, truncated. With K 1.0, a score
        // equal to the winner's, 10 competitors and place 1, this gives 1.0 * (1 + 0.1) * 100 =
        // 110. For a lowest-wins event X and Y swap, so first place gets the most points.
        double K = rankingFactor, X = score, Y = winnerScore, A = numCompetitors, 
               N = place;
        if (EventData.getWinner(getEventInfo().getEventId()) != Constants.WINNER_MAX) {
            X = winnerScore;
            Y = score;
        }

        if (pointsType == Constants.POINTS_NONE) {
            narPoints = 0;
        } else {
            narPoints = (int)(K * ((X / Y) + ((Math.log10(A) - Math.log10(N)) / 
                10.0)) * 100.0);
        }
    }

    /** TARC Duration needs to know if it is in top 20 
     * @return Returns the tarcTop.
     */
    public boolean getTarcTop() {
        return tarcTop;
    }

    public void resetTarcTop() {
        tarcTop = false;
    }

    /**  Determine if TARC Duration is in the top 20. This must be called
    *    after the event's placements have been found.
     */
    public void setTarcTop() {
        // Must run after placements, since it reads place. Top 20 also needs exactly two flights
        // with the second not disqualified, which toTarcString relies on to sum two flights.
        if ((place <= 20) && (getNumFlights() == 2)
                && !getFlight(1).isDisqualified()) {
            tarcTop = true;
        } else {
            tarcTop = false;
        }
    }

    private boolean tarcTop = false;
    private EventInfo eventInfo;
    private Contestant contestant;
    private int narPoints;
    /**
     * Integer.MAX_VALUE means unplaced. toPlaceString shows "--", toJson omits the place and
     * calculateNarPoints gives 0.
     */
    private int place;
    private int pointsType;
    private int score;
    private ArrayList<Flight> flights = new ArrayList<Flight>(2);
}
