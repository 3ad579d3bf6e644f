package org.obbelix.event;

import java.io.IOException;
import java.io.PrintWriter;

import org.json.JSONObject;
import org.obbelix.contestmanager.App;
import org.obbelix.contestmanager.Contest;
import org.obbelix.util.Archive;
import org.obbelix.util.ImportFileException;

/**
 * Holds information about a contest event: the event ID, motor, weighting factor,
 * baseline, target and related settings.
 */
public class EventInfo {

    // Constructor
    /**
     * Constructor, taking only the ID of the event.
     *
     * @param   eventId   the flight's event ID
     *
     * @see org.obbelix.event.EventData
     */
    public EventInfo (int eventId) {
        // Every other field keeps its default: baseline and target are 0, the motor is unset and
        // trackingInfo is null.
        this.eventId = eventId;
    }

    /**
     * Constructor, taking the ID of the event, the motor ID, the baseline altitude,
     * the target, whether or not the event is a multiround event, the difficulty
     * and the TARC duration settings.
     * <br>
     * The target is only kept for events 3, 4, 19, 20, 36 and 50; for all other
     * events it is set to -99. The baseline is only kept for altitude events;
     * for all other events it is set to -99.
     *
     * @param   eventId   the flight's event ID
     * @param   motorId    the motor number
     * @param   baseline   the baseline altitude of the flight
     * @param   target     the target of the flight
     * @param   multiround whether or not the event is a multiround
     * @param   difficulty the difficulty setting (event 51)
     * @param   tarcDurationTargetMin the minimum TARC duration target
     * @param   tarcDurationTargetMax the maximum TARC duration target
     * @param   tarcDurationMultiplier the TARC duration multiplier
     */
    public EventInfo (int eventId, int motorId, float baseline, int target, boolean multiround, int difficulty, int tarcDurationTargetMin, int tarcDurationTargetMax, int tarcDurationMultiplier) {
        this.eventId = eventId;
        motor.set(motorId);
        // Uses the motorId argument, not the motor field, so the order relative to motor.set does
        // not matter. A non-FAI multiround event with a table factor of 10 ends up with 14.
        setWeightingFactor(eventId, motorId, multiround);
        this.baseline = baseline;
        // checkBaseline and checkTarget run after assignment and depend on eventId being set
        // first. They overwrite values that do not apply to the event with the -99 sentinel.
        checkBaseline();
        this.target = target;
        checkTarget();
        this.tarcDurationTargetMin = tarcDurationTargetMin;
        this.tarcDurationTargetMax = tarcDurationTargetMax;
        this.tarcDurationMultiplier = tarcDurationMultiplier;
        this.multiround = multiround;
        // Only altitude events get tracking information; for all others it stays null.
        if (EventData.getIsAltitude(this.eventId))
            trackingInfo = new TrackingInfo(this);
        this.difficulty = difficulty;
    }
    
    /**
     * Set the weightingFactor of the EventInfo object.
     * Non-FAI multiround events get 4 added to the weighting factor.
     * @param eventId The eventId for the event.
     * @param motorId The motor designation
     * @param multiround Whether the flight is multiround or not
     */
    public void setWeightingFactor(int eventId, int motorId, boolean multiround) {
        weightingFactor = EventData.getWeightingFactor(App.getContest(), eventId, motorId);
        if (multiround && !EventData.isFAI(eventId)) weightingFactor += 4;
    }
    
    /**
     * Gets the short event name. For FAI events this is the event code followed
     * by the motor (except for event 45); for other events it is the motor, a space,
     * the event code and " MR" for multiround events.
     * 
     * @return the event name
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(32);
        if (EventData.isFAI(this.getEventId())) {
            result.append(EventData.getEventCode(this.getEventId()));
            if (eventId != 45 ) result.append(this.getMotor().toString());
        }
        else {
            result.append(this.getMotor().toString());
            // The space is added only when the motor text is non-empty, so an event without a
            // motor has no leading space.
            if (result.length() != 0)
                result.append(" ");
            result.append(EventData.getEventCode(this.getEventId()));
            if (multiround)
                result.append(" MR");
        }
        return result.toString();
    }

    /**
     * Gets the long event name. For FAI events this is the short name followed
     * by the event name without its leading code; for other events it is the motor,
     * a space, the event name and " Multiround" for multiround events.
     *
     * @return the event name
     */
    public String toLongString() {
        StringBuilder result = new StringBuilder(64);
        if (EventData.isFAI(this.getEventId())) {
            result.append(this.toString());
            // Drops the first (code length + 4) characters of the event name; for a 3-character
            // code that is 7 characters. A name shorter than that throws
            // StringIndexOutOfBoundsException.
            result.append(EventData.getEventName(this.getEventId()).substring(EventData.getEventCode(this.getEventId()).length() + 4));
        }
        else {
            result.append(this.getMotor().toString());
            if (result.length() != 0)
              result.append(" ");
            result.append(EventData.getEventName(this.getEventId()));
            if(multiround)
                result.append(" Multiround");
        }
        return result.toString();
    }
    
    /**
     * Gets the full event name, which is the long event name, followed by the
     * target ("m Target" for events 3 and 4, "s Target" for events 19 and 20,
     * altitude and duration settings for TARC), the time factor for event 51,
     * and the baseline if one is set.
     *
     * @return the full event name
     */
    public String toFullString() {
        StringBuilder result = new StringBuilder(64);
        result.append(this.toLongString());
        switch (this.eventId) {
              case 3:
              case 4:
                  result.append(", ");
                  result.append(target);
                  result.append(" m Target");
                  break;
              case 19:
              case 20:
                  result.append(", ");
                  result.append(target);
                  result.append(" s Target");
                  break;
              case 36:
                  result.append(", ");
                  result.append(target);
                  result.append(" ft, ");
                  result.append(tarcDurationTargetMin);
                  result.append("-");
                  result.append(tarcDurationTargetMax);
                  result.append(" sec x");
                  result.append(tarcDurationMultiplier);
                  break;
              case 51:
                  // Difficulty values other than 1 to 4 add nothing to the name.
                  if (difficulty == HPRTimedRecovery.DIFFICULTY_X2)
                  {
                      result.append(", Time x2");
                  }
                  else if (difficulty == HPRTimedRecovery.DIFFICULTY_X5)
                  {
                      result.append(", Time x5");
                  }
                  else if(difficulty == HPRTimedRecovery.DIFFICULTY_X10)
                  {
                      result.append(", Time x10");
                  }
                  else if(difficulty == HPRTimedRecovery.DIFFICULTY_SQUARED)
                  {
                      result.append(", Time Squared");
                  }
                  break;
            }
        // Baseline is shown only when positive, so the -99 sentinel and 0 never appear.
        if (baseline > 0.0) {
            result.append(", ");
            result.append(baseline);
            result.append(" Baseline");
        }
      return result.toString();
    }

    /**
     * Serializes the flight event: event ID, weighting factor, motor,
     * baseline, target, TARC duration settings, multiround flag and maximum,
     * tracking information for altitude events and difficulty for event 51.
     *
     * @param   ar Archive to store the Event Information
     * @exception IOException From serialization
     */
    public void serialize (Archive ar) throws IOException {
        // The field order here is the archive format and must match importFile. eventId comes
        // first so that checkBaseline, checkTarget and the event-specific branches below act on
        // the loaded ID rather than the previous one.
        eventId = ar.serialize (eventId);
        weightingFactor = ar.serialize(weightingFactor);
        motor.serialize(ar);
        baseline = ar.serialize(baseline);
        this.checkBaseline();
        target = ar.serialize(target);
        this.checkTarget();
        // Files older than version 11 hold one duration value for event 36 where newer files hold
        // three settings. On loading, min and max both take the value just read into target, the
        // multiplier defaults to 4, and the next stored int becomes the target. The else pairs
        // with the version check, so other events read none of these fields.
        if(eventId == 36)
            if(App.getContest().getVersion() < Contest.VERSION_272){
                tarcDurationTargetMin = target;
                tarcDurationTargetMax = target;
                tarcDurationMultiplier = 4;
                target = ar.serialize(target);
            }
            else {
                tarcDurationTargetMin = ar.serialize(tarcDurationTargetMin);
                tarcDurationTargetMax = ar.serialize(tarcDurationTargetMax);
                tarcDurationMultiplier = ar.serialize(tarcDurationMultiplier);
            }
        multiround = ar.serialize(multiround);
        // The multiround maximum is derived from the event and motor and only fills a slot in the
        // archive; a loaded value is never kept.
        int multiroundMax = EventData.getMultiroundMax(eventId, motor.get());
        multiroundMax = ar.serialize(multiroundMax);
        if (EventData.getIsAltitude(eventId)) {
            // When storing, trackingInfo must already exist; the nine-argument constructor creates
            // it for altitude events. When loading, a fresh one is built so it is tied to this
            // event before reading.
            if (!ar.isStoring())
                trackingInfo = new TrackingInfo(this);
            trackingInfo.serialize(ar);
        }
        if(eventId == 51)
        {
            difficulty = ar.serialize(difficulty);
        }
    }
    
    /**
     * Exports the Event to JSON
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // -99 means "not set"; a target key stays out of the JSON while its value is still -99.
        int targetAltitude = Flight.MISSING_NUMBER, targetDuration = Flight.MISSING_NUMBER;
        json.put("id", eventId);
        json.put("name", this.toString());
        json.put("fullName", this.toFullString());
        json.put("code", EventData.getEventCode(eventId));
        // A motor value of -1 means no motor, and the key is left out.
        if (motor.get() != Motor.MOTOR_ANY)
            json.put("motor", motor);
        if (multiround)
            json.put("multiround", multiround);
        
        switch(this.getEventId()) {
            case 3: case 4:
                targetAltitude = target; break;
            case 19: case 20:
            // Event 33 maps to a duration, but checkTarget resets its target to -99. A value
            // therefore reaches the JSON only through setTarget.
            case 33:
                targetDuration = target; break;
            case 36:
                targetAltitude = target; break;
        }
        // For event 36 the altitude target and the duration settings are written.
        if( this.getEventId() == 36 ) {
            json.put("targetAltitude", targetAltitude);
            json.put("targetDurationMin", tarcDurationTargetMin);
            json.put("targetDurationMax", tarcDurationTargetMax);
            json.put("durationMultiplier", tarcDurationMultiplier);
        } else {
            if (targetDuration != Flight.MISSING_NUMBER)
                json.put("targetDuration", targetDuration);
            if (targetAltitude != Flight.MISSING_NUMBER)
                json.put("targetAltitude", targetAltitude);
        }
        return json;
    }
    
    /**
     * Writes the event information as XML.
     * @param outStream The {@code PrintWriter} with the open file.
     */
    public void exportXml( PrintWriter outStream ) {
        outStream.println("    <event name=\"" + toString() + "\">");
        // Export the baseline information
        if (EventData.getIsAltitude(this.getEventId())) {
            // Uses the tracking baseline at index (0, 1), not the baseline field. Zero is written
            // as an empty altimeter element instead of a baseline value.
            if (trackingInfo.getBaseline(0, 1) == 0)
                outStream.println("      <altimeter/>");
            else
                outStream.println("      <baseline>" + trackingInfo.getBaseline(0, 1) +"</baseline>");
        }
        if (target != Flight.MISSING_NUMBER) 
            outStream.println("      <target>" + target + "</target>");
        outStream.println("    </event>");
    }
    
    /**
     * Reads event information from an import file and checks that it
     * matches this event.
     * @param ar Archive to read the import data from
     * @throws java.io.IOException From deserialization
     * @throws org.obbelix.util.ImportFileException If the imported event does not match this one
     */
    public void importFile(Archive ar) throws IOException, ImportFileException {
        int importInt = 0;
        float importFloat = 0.0f;
        importInt = ar.serialize(importInt);
        if (importInt != this.eventId) {
            StringBuilder errorMessage = new StringBuilder();
            errorMessage.append("Events must be equal in the current and import files.\nCurrent event = ");
            errorMessage.append(EventData.getEventName(this.eventId));
            errorMessage.append("\nImport event = ");
            errorMessage.append(EventData.getEventName(importInt));
            throw new ImportFileException(errorMessage.toString());
        }
        // Reads fields in the same order serialize writes them. The first mismatch throws, so
        // later fields stay unread.
        importInt = ar.serialize(importInt);
        if (importInt != this.weightingFactor) {
            StringBuilder errorMessage = new StringBuilder();
            errorMessage.append("Weighting factors must be equal in the current and import files.\nCurrent event weighting factor = ");
            errorMessage.append(this.weightingFactor);
            errorMessage.append("\nImport event weighting factor = ");
            errorMessage.append(importInt);
            throw new ImportFileException(errorMessage.toString());
        }
        motor.importFile(ar);
        importFloat = ar.serialize(importFloat);
        // Baselines are compared only when both sides are positive, so a -99 or 0 on either side
        // never causes a mismatch. Differences of up to 0.1 are accepted.
        if (importFloat > 0.0f && this.baseline > 0.0f && Math.abs(importFloat - this.baseline) > 0.1) {
            StringBuilder errorMessage = new StringBuilder();
            errorMessage.append("Baselines must be equal in the current and import files.\nCurrent event baseline = ");
            errorMessage.append(this.baseline);
            errorMessage.append("\nImport event baseline = ");
            errorMessage.append(importFloat);
            throw new ImportFileException(errorMessage.toString());
        }
        importInt = ar.serialize(importInt);
        // Ints differ by at least 1, so the 0.1 tolerance rejects any difference. A value of zero
        // or less on either side skips the check.
        if (importInt > 0 && this.target > 0 && Math.abs(importInt - this.target) > 0.1) {
            StringBuilder errorMessage = new StringBuilder();
            errorMessage.append("Targets must be equal in the current and import files.\nCurrent event target = ");
            errorMessage.append(this.target);
            errorMessage.append("\nImport event target = ");
            errorMessage.append(importInt);
            throw new ImportFileException(errorMessage.toString());
        }
        if (this.eventId == 36) {
            importInt = ar.serialize(importInt);
            if (importInt > 0 && this.tarcDurationTargetMin > 0 && Math.abs(importInt - this.tarcDurationTargetMin) > 0.1) {
                StringBuilder errorMessage = new StringBuilder();
                errorMessage.append("TARC duration target min must be equal in the current and import files.\nCurrent event duration target min = ");
                errorMessage.append(this.tarcDurationTargetMin);
                errorMessage.append("\nImport event duration target min = ");
                errorMessage.append(importInt);
                throw new ImportFileException(errorMessage.toString());
            }
            importInt = ar.serialize(importInt);
            if (importInt > 0 && this.tarcDurationTargetMax > 0 && Math.abs(importInt - this.tarcDurationTargetMax) > 0.1) {
                StringBuilder errorMessage = new StringBuilder();
                errorMessage.append("TARC duration target max must be equal in the current and import files.\nCurrent event duration target max = ");
                errorMessage.append(this.tarcDurationTargetMax);
                errorMessage.append("\nImport event duration target max = ");
                errorMessage.append(importInt);
                throw new ImportFileException(errorMessage.toString());
            }
            importInt = ar.serialize(importInt);
            if (importInt > 0 && this.tarcDurationMultiplier > 0 && Math.abs(importInt - this.tarcDurationMultiplier) > 0.1) {
                StringBuilder errorMessage = new StringBuilder();
                errorMessage.append("TARC duration multiplier must be equal in the current and import files.\nCurrent event duration multiplier = ");
                errorMessage.append(this.tarcDurationMultiplier);
                errorMessage.append("\nImport event duration multiplier = ");
                errorMessage.append(importInt);
                throw new ImportFileException(errorMessage.toString());
            }
        }
        importInt = ar.serialize(importInt);
        // Multiround is stored as an int here; any nonzero value means true.
        if ((importInt != 0) != this.multiround) {
            StringBuilder errorMessage = new StringBuilder();
            errorMessage.append("Multiround must be equal in the current and import files.\nCurrent event multiround = ");
            errorMessage.append(this.multiround);
            errorMessage.append("\nImport event multiround = ");
            errorMessage.append(importInt != 0);
            throw new ImportFileException(errorMessage.toString());
        }
        // This reads the multiround maximum slot, keeping the stream aligned with serialize; the
        // value is ignored.
        importInt = ar.serialize(importInt);
        if (EventData.getIsAltitude(eventId)) {
            // The tracking block is read past; this event keeps its own tracking information.
            trackingInfo.importFile(ar);
        }
        if (eventId == 51) {
            this.difficulty = ar.serialize(difficulty);
        }
    }
    
    /**
     * Sets the baseline to -99 if this is not an altitude-based event.
     */
    private void checkBaseline() {
        if (!EventData.getIsAltitude(this.eventId))
            baseline = Flight.MISSING_NUMBER;
    }

    /**
     * Sets the target to -99 unless this is event 3, 4, 19, 20, 36 or 50.
     */
    private void checkTarget() {
        // Only these six events keep a target; every other event gets -99, which the JSON and XML
        // output treat as absent.
        if (eventId != 3 && eventId != 4 && eventId != 19 && eventId != 20 && eventId != 36 && eventId != 50)
            target = Flight.MISSING_NUMBER;
    }

    // Accessors.

    /**
     * Returns the event ID.
     *
     * @return int event ID
     *
     * @see org.obbelix.event.EventData
     */
    public int getEventId () { return eventId; }

    /**
     * Returns the baseline altitude.
     *
     * @return float baseline altitude
     */
    public float getBaseline () { return baseline; }

    /**
    * Returns whether this is a Multiround Event
    * 
    * @return true if this is a multiround event.
    * @see org.obbelix.event.EventData
    */
    public boolean isMultiround () { return multiround; }

    /**
     * Returns the event motor.
     *
     * @return Motor the motor
     * @see org.obbelix.event.EventData
     */
    public Motor getMotor () { return motor; }

    /**
     * Returns the event weighting factor.
     *
     * @return int weighting factor
     * @see org.obbelix.event.EventData
     */
    public int getWeightingFactor () { return weightingFactor; }

    /**
     * Returns the target, or -99 if the event has none.
     *
     * @return int target
     */
    public int getTarget () { return target; }
    
    /**
     * Returns the minimum flight duration target. 
     * TARC Only. (Event 36)
     *
     * @return int tarcDurationTargetMin
     */
    public int getTarcDurationTargetMin () { return tarcDurationTargetMin; }
    
    /**
     * Returns the maximum flight duration target. 
     * TARC Only. (Event 36)
     *
     * @return int tarcDurationTargetMax
     */
    public int getTarcDurationTargetMax () { return tarcDurationTargetMax; }
    
    /**
     * Returns the flight duration multiplier. 
     * TARC Only. (Event 36)
     *
     * @return int tarcDurationMultiplier
     */
    public int getTarcDurationMultiplier () { return tarcDurationMultiplier; }
    
    /**
     * Return the class containing the barometer information for an event.
     * @return the tracking information, or null if there is none.
     */
    public TrackingInfo getTrackingInfo () { return trackingInfo; }
    
    /**
     * Return the difficulty setting for event 51.
     * @return 1=time x2, 2=time x5, 3=time x10, 4=time squared
     */
    public int getDifficulty () { return difficulty; }

    /**
     * Sets the baseline altitude and updates the tracking information
     * if it holds a different baseline.
     *
     * @param   baseline   the baseline altitude
     * @see org.obbelix.event.EventData
     */
    public void setBaseline (float baseline) {
        this.baseline = baseline;
        // Keeps the tracking information's baseline at (0, 1) in step with this field. It writes
        // only when the two differ.
        if (getTrackingInfo() != null && getTrackingInfo().getBaseline(0, 1) != baseline)
            getTrackingInfo().setBaseline(0, 1, baseline);
    }

    /**
     * Sets the target.
     *
     * @param   target   the target
     * @see org.obbelix.event.EventData
     */
    public void setTarget(int target) {
        // Unlike the constructors and serialize, this does not apply checkTarget, so any event can
        // be given a target here.
        this.target = target;
    }
    
    /**
     * Sets the minimum target duration. 
     * TARC Only (Event 36). 
     * @param target the Minimum Duration in seconds.
     */
    public void setTarcDurationTargetMin (int target) {
        this.tarcDurationTargetMin = target;
    }
    
    /**
     * Sets the maximum target duration. 
     * TARC Only (Event 36). 
     * @param target the Maximum Duration in seconds.
     */
    public void setTarcDurationTargetMax (int target) {
        this.tarcDurationTargetMax = target;
    }
    
    /**
     * Sets the duration multiplier in TARC. 
     * TARC Only (Event 36). 
     * @param multiplier The multiplier to use for scoring durations.
     */
    public void setTarcDurationMultiplier (int multiplier) {
        this.tarcDurationMultiplier = multiplier;
    }
    
    /**
     * Sets the Event to a multiround event.
     * @param multiround true if this is a multiround event.
     */
    public void setMultiround(boolean multiround) {
        this.multiround = multiround;
    }
    
    /**
     * Sets the difficulty for event 51.
     * 1=time x2, 2=time x5, 3=time x10, 4=time squared
     * @param difficulty the difficulty setting
     */
    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }
    
    /**
     * Sets the division combo array from the first 4 elements
     * of the given array.
     * @param divisionCombo the array to copy from.
     */
    public void setDivisionCombo(int[] divisionCombo) {
        // Only the first four entries are copied; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        this.divisionCombo[0] = divisionCombo[0];
        this.divisionCombo[1] = divisionCombo[1];
        this.divisionCombo[2] = divisionCombo[2];
        this.divisionCombo[3] = divisionCombo[3];
    }

    /**
     * Returns a copy of the first 4 division combo entries.
     * @return The division combo array
     */
    public int[] getDivisionCombo() {
        // The result has 7 slots to match the field, but only the first four are filled. The rest
        // are always 0, and callers never get the internal array.
        int[] result = new int[7];
        result[0] = divisionCombo[0];
        result[1] = divisionCombo[1];
        result[2] = divisionCombo[2];
        result[3] = divisionCombo[3];
        return result;
    }
    // Member variables.
    private int eventId;
    /**
     * Never null, so the accessors and serialize can call it without checks.
     */
    private Motor motor = new Motor();
    private int weightingFactor; 
    private float baseline;
    private int target;
    private int tarcDurationTargetMin;
    private int tarcDurationTargetMax;
    private int tarcDurationMultiplier;
    private boolean multiround;
    private TrackingInfo trackingInfo;
    private int difficulty;
    /**
     * Sized 7, though the accessors only ever read or write indices 0 to 3.
     */
    private int[] divisionCombo = new int[7];

};
