/*
 * Holds one contestant's identity, division, section, qualification flags and per-event results
 * within a Contest, with one EventHeader per contest event. The constructor pairs event header i
 * with contest event i. serialize reads or writes the fields in a fixed order, gated on the
 * contest's file version and type, and importFile reads a record in that order, rejects it unless
 * the key fields match and then passes each event's data to its EventHeader. totalPoints sums
 * event results and clears place, so setPlace must follow. Setters share the owning Contest's
 * modified flag and may call its update and recalculate, while toJson and exportXml render the
 * same data for output.
 */
package org.obbelix.contestmanager;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.obbelix.event.EventHeader;
import org.obbelix.util.Archive;
import org.obbelix.util.ImportFileException;

public class Contestant {

    /**
     * Builds one EventHeader per event of the contest, in contest order, so events.get(i) always
     * refers to contest.getEvent(i); addEvent's id 57 rule also applies here.
     */
    public Contestant(Contest c) {
        contest = c;
        events.ensureCapacity(contest.getNumEvents());
        for (int i = 0; i < contest.getNumEvents();  i++) {
            EventHeader eh = new EventHeader(contest.getEvent(i), this);
            addEvent(eh);
        }
    }

    /**
     * Returns only the name, so anywhere this object is shown as text it appears as the
     * contestant's name.
     */
    @Override
    public String toString() {
        return name;
    }
    public String toPointsString() {
        return Integer.toString(totalPoints);
    }

    public String toPlaceString() {
        return Integer.toString(place);
    }

    /**
     * Order depends on the contest's FAI flag. For example, number "12345" with no section gives
     * "IND 12345" for FAI and "12345 - IND" otherwise, because getSectionNumberString turns an
     * empty or "0" section into "IND".
     */
    public String getNumberAndSection() {
        StringBuilder b = new StringBuilder(16);
        if (contest.isFAI()) {
            b.append(getSectionNumberString());
            b.append(" ");
            b.append(narNumber);
        } else {
            b.append(narNumber);
            b.append(" - ");
            b.append(getSectionNumberString());            
        }
        return b.toString();
    }

    /**
     * One method handles both directions: each ar.serialize call takes the current value, and its
     * result is assigned back, so the same call sequence writes on store and reads on load. The
     * call order is the file format, so any added field must be inserted under a version check at
     * the same place on both sides.
     */
    public void serialize(Archive ar) throws IOException {
        name = ar.serialize(name);
        // Contact fields exist only from VERSION_230; for older files they are skipped and keep
        // their current values, which are "" on a new contestant.
        if (contest.getVersion() >= Contest.VERSION_230) {
            address = ar.serialize(address);
            city = ar.serialize(city);
            state = ar.serialize(state);
            postalCode = ar.serialize(postalCode);
            country = ar.serialize(country);
            phone = ar.serialize(phone);
            email = ar.serialize(email);
        }
        narNumber = ar.serialize(narNumber);
        division = ar.serialize(division);
        if (contest.getVersion() >= Contest.VERSION_300) {
            competingDivision = ar.serialize(competingDivision);
        } else {
            // Files older than VERSION_300 have no competing division. Going through the setter can
            // also mark the contest modified and trigger update and recalculate.
            setCompetingDivision(Division.DIVISION_C);
        }
        
        sectionNumberString = ar.serialize(sectionNumberString);
        // Only on load is the numeric section derived from the loaded string; a non-numeric value
        // such as "IND" yields 0.
        if (!ar.isStoring()) {
            try {
                sectionNumber = Integer.parseInt(sectionNumberString);
            } catch (NumberFormatException e) {
                sectionNumber = 0;
            }
        }
        sectionName = ar.serialize(sectionName);
        
        preNaramPoints = ar.serialize(preNaramPoints);
        
        if (contest.getVersion() >= Contest.VERSION_301) {
            mentor = ar.serialize(mentor);
        } else {
            // Files older than VERSION_301 have no mentor. The setter marks the contest modified if
            // the value differs.
            setMentor("None");
        }

        // Qualification flags are stored only for National contests. Files before VERSION_270 have
        // none, so all flags are cleared. esa7Qualified is present only from VERSION_272.
        if (contest.getType() == Contest.NATIONAL) {
            if (contest.getVersion() >= Contest.VERSION_270) {
                esa1Qualified = ar.serialize(esa1Qualified);
                esa2Qualified = ar.serialize(esa2Qualified);
                esa3Qualified = ar.serialize(esa3Qualified);
                esa4Qualified = ar.serialize(esa4Qualified);
                esa5Qualified = ar.serialize(esa5Qualified);
                esa6Qualified = ar.serialize(esa6Qualified);
                if (contest.getVersion() >= Contest.VERSION_272)
                    esa7Qualified = ar.serialize(esa7Qualified);
                nationalQualified = ar.serialize(nationalQualified);
            } else {
                esa1Qualified = false;
                esa2Qualified = false;
                esa3Qualified = false;
                esa4Qualified = false;
                esa5Qualified = false;
                esa6Qualified = false;
                esa7Qualified = false;
                nationalQualified = false;
            }
        }
        
        // When storing, the event count is written as a short, followed by each EventHeader's own
        // record in list order.
        if (ar.isStoring()) {
            short numEvents = (short) getNumEvents();
            ar.serialize(numEvents);
            for (int i = 0; i < numEvents; i++) {
                getEvent(i).serialize(ar);
            }
        } else {
            // When loading, existing headers are dropped and rebuilt, pairing record i with
            // contest.getEvent(i), so the contest's events must already be loaded with at least
            // numEvents entries before this runs.
            short numEvents = ar.serialize((short) 0);
            events.clear();
            events.ensureCapacity(numEvents);
            for (int i = 0; i < numEvents; i++) {
                EventHeader eh = new EventHeader(contest.getEvent(i), this);
                eh.serialize(ar);
                addEvent(eh);
            }            
        }
    }

    /**
     * Division is written as its code. The section pair appears only when sectionNumber is
     * nonzero, so an independent or non-numeric section adds no section keys. Qualification keys
     * appear only for National contests and only when true, so a missing key means false.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("number", narNumber);
        json.put("division", Division.CODE[getDivision()]);
        if (sectionNumber != 0) {
            json.put("sectionNumber", sectionNumber);
            json.put("sectionName", sectionName);
        }
        if (contest.getType() == Contest.NATIONAL){
            if(esa1Qualified){
                json.put("esa1Qualified", esa1Qualified);
            }if(esa2Qualified){
                json.put("esa2Qualified", esa2Qualified);
            }if(esa3Qualified){
                json.put("esa3Qualified", esa3Qualified);
            }if(esa4Qualified){
                json.put("esa4Qualified", esa4Qualified);
            }if(esa5Qualified){
                json.put("esa5Qualified", esa5Qualified);
            }if(esa6Qualified){
                json.put("esa6Qualified", esa6Qualified);
            }if(esa7Qualified){
                json.put("esa7Qualified", esa7Qualified);
            }if(nationalQualified){
                json.put("nationalQualified", nationalQualified);
            }
        }
        JSONArray jsonEvents = new JSONArray();
        for(EventHeader eh : events){
            jsonEvents.put(eh.toJson());
        }
        json.put("events", jsonEvents);
        return json;
    }

    /**
     * Writes one contestant element. competingDivision appears only for division D, preNaramPoints
     * and nationalPlace only for National contests, and mentor only when not empty. Numeric fields
     * are written without escaping.
     */
    public void exportXml(PrintWriter outStream) throws IOException {
        // The name goes inside a double-quoted attribute, which is why escapeXml also escapes the
        // double quote.
        outStream.println("    <contestant name=\"" + escapeXml(getName()) + "\">");
        outStream.println("      <number>" + escapeXml(getNarNumber()) + "</number>");
        outStream.println("      <division>" + Division.CODE[getDivision()] + "</division>");
        if (getDivision() == Division.DIVISION_D) {
            outStream.println("      <competingDivision>" + Division.CODE[getCompetingDivision()] + "</competingDivision>");
        }
        // Written as the derived int, so an independent contestant shows 0 here rather than "IND".
        outStream.println("      <sectionNumber>" + getSectionNumber() + "</sectionNumber>");
        outStream.println("      <sectionName>" + escapeXml(getSectionName()) + "</sectionName>");
        if (contest.getType() == Contest.NATIONAL) {
            outStream.println("      <preNaramPoints>" + getPreNaramPoints() + "</preNaramPoints>");
        }
        // Mentor is "None" after loading a file older than VERSION_301, so it is written in that
        // case; only the default "" is skipped.
        if (!getMentor().isEmpty()) {
            outStream.println("      <mentor>" + escapeXml(getMentor()) + "</mentor>");
        }
        outStream.println("      <points>" + getTotalPoints() + "</points>");
        outStream.println("      <place>" + getPlace() + "</place>");
        if (contest.getType() == Contest.NATIONAL) {
            outStream.println("      <nationalPlace>" + getNationalPlace() + "</nationalPlace>");
        }
        outStream.println("      <events>");
        // Each EventHeader writes its own element inside the events element, in list order.
        for (int e = 0; e < getNumEvents(); e++) {
            getEvent(e).exportXml(outStream);
        }
        outStream.println("      </events>");
        outStream.println("    </contestant>");
    }

    /* Escapes characters that have a special meaning in XML text and attributes. */
    public static String escapeXml(String s) {
        // A null input is returned unchanged rather than becoming an empty string.
        if (s == null) {
            return s;
        }
        // For example, Tom & "Jo" becomes Tom &amp; &quot;Jo&quot;, which is valid inside the
        // double-quoted name attribute.
        StringBuilder b = new StringBuilder(s.length());
        for (char ch : s.toCharArray()) {
            switch (ch) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                case '\'': b.append("&apos;"); break;
                default: b.append(ch);
            }
        }
        return b.toString();
    }

    /**
     * Reads with an Archive in loading mode, passing dummy defaults and keeping the returned
     * values. Identity and setup fields must equal the current ones; the first mismatch throws
     * ImportFileException with both values and the contestant name. Contact fields, mentor and
     * qualification flags are read only to advance past them, and only event data is actually
     * taken from the import.
     */
    public void importFile(Archive ar) throws IOException, ImportFileException {
        int importInt;
        short importShort;
        boolean importBoolean;
        String importString;

        importString = ar.serialize("");
        if (importString.compareTo(name) != 0) {
            StringBuilder errorMessage = new StringBuilder();
            errorMessage.append("Contestant names must be equal in the current and import files.\n");
            errorMessage.append("Current contestant = ");
            errorMessage.append(name);
            errorMessage.append("\nImport contestant = ");
            errorMessage.append(importString);
            throw new ImportFileException(errorMessage.toString());
        }
        // These seven strings are skipped; in serialize order they are address through email. The
        // eighth read is the number compared next.
        importString = ar.serialize("");
        importString = ar.serialize("");
        importString = ar.serialize("");
        importString = ar.serialize("");
        importString = ar.serialize("");
        importString = ar.serialize("");
        importString = ar.serialize("");
        importString = ar.serialize("");
        if (importString.compareTo(narNumber) != 0) {
            StringBuilder errorMessage = new StringBuilder();
            errorMessage.append("NAR numbers must be equal in the current and import files.\n");
            errorMessage.append("Current NAR number = ");
            errorMessage.append(narNumber);
            errorMessage.append("\nImport NAR number = ");
            errorMessage.append(importString);
            errorMessage.append("\nfor contestant ");
            errorMessage.append(name);
            throw new ImportFileException(errorMessage.toString());
        }
        // The division is read as an int and compared with the current index; the message shows
        // both as Division codes.
        importInt = ar.serialize(0);
        if (importInt != division) {
            StringBuilder errorMessage = new StringBuilder();
            errorMessage.append("Contestant divisions must be equal in the current and import files.\n");
            errorMessage.append("Current division = ");
            errorMessage.append(Division.CODE[division]);
            errorMessage.append("\nImport division = ");
            errorMessage.append(Division.CODE[importInt]);
            errorMessage.append("\nfor contestant ");
            errorMessage.append(name);
            throw new ImportFileException(errorMessage.toString());
        }
        importInt = ar.serialize(importInt);
        if (importInt != competingDivision) {
            StringBuilder errorMessage = new StringBuilder();
            errorMessage.append("Contestant competition divisions must be equal in the current and import files.\n");
            errorMessage.append("Current division = ");
            errorMessage.append(Division.CODE[competingDivision]);
            errorMessage.append("\nImport division = ");
            errorMessage.append(Division.CODE[importInt]);
            errorMessage.append("\nfor contestant ");
            errorMessage.append(name);
            throw new ImportFileException(errorMessage.toString());
        }
        // Both sides map "0" to "IND" before comparing, so "0" and "IND" count as the same
        // section. For example, current "0" and import "IND" both become "IND" and pass. The
        // current sectionNumberString is rewritten to "IND" in that case.
        importString = ar.serialize("");
        if (importString.equals("0"))
            importString = "IND";
        if (sectionNumberString.equals("0"))
            sectionNumberString = "IND";            
        if (importString.compareTo(sectionNumberString) != 0) {
            StringBuilder errorMessage = new StringBuilder();
            errorMessage.append("Section numbers must be equal in the current and import files.\n");
            errorMessage.append("Current section number = ");
            errorMessage.append(sectionNumberString);
            errorMessage.append("\nImport section number = ");
            errorMessage.append(importString);
            errorMessage.append("\nfor contestant ");
            errorMessage.append(name);
            throw new ImportFileException(errorMessage.toString());
        }
        importString = ar.serialize("");
        if (importString.compareTo(sectionName) != 0) {
            StringBuilder errorMessage = new StringBuilder();
            errorMessage.append("Section names must be equal in the current and import files.\n");
            errorMessage.append("Current section name = ");
            errorMessage.append(sectionName);
            errorMessage.append("\nImport section name = ");
            errorMessage.append(importString);
            errorMessage.append("\nfor contestant ");
            errorMessage.append(name);
            throw new ImportFileException(errorMessage.toString());
        }
        importInt = ar.serialize(importInt);
        if (importInt != preNaramPoints) {
            StringBuilder errorMessage = new StringBuilder();
            errorMessage.append("Contestant pre-NARAM points must be equal in the current and import files.\n");
            errorMessage.append("Current points = ");
            errorMessage.append(preNaramPoints);
            errorMessage.append("\nImport points = ");
            errorMessage.append(importInt);
            errorMessage.append("\nfor contestant ");
            errorMessage.append(name);
            throw new ImportFileException(errorMessage.toString());
        }
        // Mentor is read and discarded. For National contests from VERSION_270, seven flags
        // follow, plus an eighth from VERSION_272, matching the count serialize writes for those
        // versions.
        importString = ar.serialize("");
        if ((contest.getType() == Contest.NATIONAL) && (contest.getVersion() >= Contest.VERSION_270)) {
            importBoolean = ar.serialize(false);
            importBoolean = ar.serialize(false);
            importBoolean = ar.serialize(false);
            importBoolean = ar.serialize(false);
            importBoolean = ar.serialize(false);
            importBoolean = ar.serialize(false);
            importBoolean = ar.serialize(false);
            if (contest.getVersion() >= Contest.VERSION_272) {
                importBoolean = ar.serialize(false);
            }
        }
        // The event count must equal the current one, because each imported event record is
        // applied to the EventHeader at the same index.
        importShort = ar.serialize((short) 0);
        if (importShort != getNumEvents()) {
            StringBuilder errorMessage = new StringBuilder();
            errorMessage.append("Number of events must be equal in the current and import files.\n");
            errorMessage.append("Current number of events = ");
            errorMessage.append(getNumEvents());
            errorMessage.append("\nImport number of events = ");
            errorMessage.append(importShort);
            errorMessage.append("\nfor contestant ");
            errorMessage.append(name);
            throw new ImportFileException(errorMessage.toString());
        }
        for (int i = 0; i < importShort; i++) {
            getEvent(i).importFile(ar, this);
        }
        
    }

    /**
     * Clears scoring on every event by delegating to each EventHeader; totals and place are not
     * touched until totalPoints runs.
     */
    public void zeroPoints() {
        for (int i = 0; i < getNumEvents(); i++) {
            getEvent(i).zeroPoints();
        }
    }

    public int getDivision() {
        return division;
    }

    public int getCompetingDivision() {
        return competingDivision;
    }

    /* Events are numbered zero to numEvents() - 1 */
    public int getNumEvents() {
        return events.size();
    }

    /**
     * Only the last entry is checked. Appending two id 57 headers in a row leaves one, but an id
     * 57 header followed by another event stays when a second id 57 header is added.
     */
    public void addEvent(EventHeader e) {
        if (e.getEventInfo().getEventId() == 57) {
            /* If the event has id 57, delete a pre-existing one at the end of the list,
             * so that only one will exist.
             */
            if (getNumEvents() > 0 && getEvent(getNumEvents() - 1).getEventInfo().getEventId() == 57) {
                removeEvent(getNumEvents() - 1);
            }
        }
        events.add(e);
    }

    /**
     * The header's removeAll runs before it leaves the list, so its own contents are cleared.
     * Headers after n shift down one index.
     */
    public void removeEvent(int n) {
        EventHeader eh = getEvent(n);
        eh.removeAll();
        eh = null;
        events.remove(n);
    }

    /**
     * Removes from the end so each removal leaves the indexes still to be visited unchanged.
     */
    public void removeAll() {
        for (int i = getNumEvents() - 1; i >= 0; i--) {
            removeEvent(i);
        }
    }

    public EventHeader getEvent(int n) {
        return events.get(n);
    }

    /**
     * Also resets place to 0, so places must be assigned again after totals change. TEAM_AMERICA
     * contests total raw scores; other types total NAR points.
     */
    public void totalPoints() {
        totalPoints = 0;
        place = 0;

        // The type is taken from App.getContest(), not from this contestant's contest field. For
        // example, event values 10, 20 and 5 give a total of 35 under either branch, summing
        // scores for TEAM_AMERICA and NAR points otherwise.
        if ( App.getContest().getType() == Contest.TEAM_AMERICA ){
            for (int i = 0; i < getNumEvents(); i++) {
                totalPoints += getEvent(i).getScore();
            }
        } else {
            for (int i = 0; i < getNumEvents(); i++) {
                totalPoints += getEvent(i).getNarPoints();
            }

        }
    }

    /**
     * Counts events in which this contestant finished at place p. For example, event places 1, 3
     * and 1 with p = 1 give 2.
     */
    public int getNumPlaces(int p) {
        int numPlaces = 0;

        for (int i = 0; i < getNumEvents(); i++) {
            if (getEvent(i).getPlace() == p) {
                numPlaces++;
            }
        }
        return numPlaces;
    }

    /* Accessors */
    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getCountry() {
        return country;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }
    public String getNarNumber() {
        return narNumber;
    }

    public int getSectionNumber(){
        return sectionNumber;
    }

    /**
     * Sets only the numeric form; sectionNumberString and the modified flag are unchanged, so the
     * two forms can differ until the next setSectionNumberString or load.
     */
    public void setSectionNumber(int number){
        sectionNumber = number;        
    }

    /**
     * Only "" and "0" map to "IND"; any other string, numeric or not, is returned as stored.
     */
    public String getSectionNumberString(){
        if (sectionNumberString.equals("0") || sectionNumberString.length() == 0) {
            return "IND";
        } else {
            return sectionNumberString;
        }
    }

    public String getSectionName(){
        return sectionName;
    }

    public int getPreNaramPoints() {
        return preNaramPoints;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public int getPlace() {
        return place;
    }

    public int getNationalPlace() {
        return nationalPlace;
    }
    
    public String getMentor() {
        return mentor;
    }

    public boolean isEsa1Qualified() {
        return esa1Qualified;
    }

    public boolean isEsa2Qualified() {
        return esa2Qualified;
    }

    public boolean isEsa3Qualified() {
        return esa3Qualified;
    }

    public boolean isEsa4Qualified() {
        return esa4Qualified;
    }

    public boolean isEsa5Qualified() {
        return esa5Qualified;
    }

    public boolean isEsa6Qualified() {
        return esa6Qualified;
    }

    public boolean isEsa7Qualified() {
        return esa7Qualified;
    }

    public boolean isNationalQualified() {
        return nationalQualified;
    }

    /**
     * The index is zero based: 0 maps to esa1Qualified through 6 to esa7Qualified, and any other
     * value gives false.
     */
    public boolean isEsaQualified(int esaIndex) {
        switch (esaIndex) {
            case 0:
                return esa1Qualified;
            case 1:
                return esa2Qualified;
            case 2:
                return esa3Qualified;
            case 3:
                return esa4Qualified;
            case 4:
                return esa5Qualified;
            case 5:
                return esa6Qualified;
            case 6:
                return esa7Qualified;
            default:
                return false;
        }
    }

    /**
     * Does not mark the contest modified. totalPoints resets place to 0, so this must be called
     * after totals are recomputed.
     */
    public void setPlace(int p) {
        place = p;
    }

    public void setNationalPlace(int np) {
        nationalPlace = np;
    }
    /* Modifiers */

    public void setName(String n) {
        // Shared setter pattern: changed compares the new value with the old, and setModified is
        // called only while the contest is unmodified, so these setters can set the flag but
        // cannot clear it. contest.update runs only on a real change. The argument must be
        // non-null, since equals is called on it.
        boolean changed = !n.equals(name);
        if (!contest.isModified())
            contest.setModified(changed);
        name = n;
        if (changed)
            contest.update();
    }

    public void setAddress(String s) {
        boolean changed = !s.equals(address);
        if (!contest.isModified())
            contest.setModified(changed);
        address = s;
        if (changed)
            contest.update();
    }

    public void setCity(String s) {
        boolean changed = !s.equals(city);
        if (!contest.isModified())
            contest.setModified(changed);
        city = s;
        if (changed)
            contest.update();
    }

    public void setState(String s) {
        boolean changed = !s.equals(state);
        if (!contest.isModified())
            contest.setModified(changed);
        state = s;
        if (changed)
            contest.update();
    }

    public void setPostalCode(String s) {
        boolean changed = !s.equals(postalCode);
        if (!contest.isModified())
            contest.setModified(changed);
        postalCode = s;
        if (changed)
            contest.update();
    }

    public void setCountry(String s) {
        boolean changed = !s.equals(country);
        if (!contest.isModified())
            contest.setModified(changed);
        country = s;
        if (changed)
            contest.update();
    }

    public void setPhone(String p) {
        boolean changed = !p.equals(phone);
        if (!contest.isModified())
            contest.setModified(changed);
        phone = p;
        if (changed)
            contest.update();
    }

    public void setEmail(String s) {
        boolean changed = !s.equals(email);
        if (!contest.isModified())
            contest.setModified(changed);
        email = s;
        if (changed)
            contest.update();
    }

    public void setNarNumber(String numStr) {
        boolean changed = !numStr.equals(narNumber);
        if (!contest.isModified())
            contest.setModified(changed);
        narNumber = numStr;
        if (changed)
            contest.update();
    }

    /**
     * A division change triggers contest.recalculate after update, in addition to the usual
     * modified marking.
     */
    public void setDivision(int d) {
        boolean changed = d != division;
        if (!contest.isModified())
            contest.setModified(changed);
        division = d;
        if (changed) {
            contest.update();
            contest.recalculate();
        }
    }

    /**
     * Unless the division is D, competingDivision is first reset to the division, so a change is
     * judged against the division. For example, with division 1 and competing division 2, setting
     * 1 counts as no change.
     */
    public void setCompetingDivision(int d) {
        // Unless the division is D, start from the contestant's own division.
        if (division != Division.DIVISION_D) {
            competingDivision = division;
        }

        boolean changed = d != competingDivision;
        if (!contest.isModified())
            contest.setModified(changed);
        competingDivision = d;
        if (changed) {
            contest.update();
            contest.recalculate();
        }
    }

    /**
     * The change check uses the old string, but sectionNumber is re-derived on every call, for
     * example "IND" gives 0 and "7" gives 7, so it is resynchronised even when nothing changed.
     */
    public void setSectionNumberString(String str) {
        boolean changed = !str.equals(sectionNumberString);
        if (!contest.isModified())
            contest.setModified(changed);
        sectionNumberString = str;
        try {
            sectionNumber = Integer.parseInt(sectionNumberString);
        } catch (NumberFormatException e) {
            sectionNumber = 0;
        }
        if (changed) {
            contest.update();
        }
    }

    /**
     * Unlike the contact setters, this one and the remaining setters below only mark the contest
     * modified and store the value; they do not call contest.update.
     */
    public void setSectionName(String name){
        if (!contest.isModified()) {
            contest.setModified(!name.equals(sectionName));
        }
        sectionName = name;
    }

    public void setPreNaramPoints(int p) {
        if (!contest.isModified()) {
            contest.setModified(p != preNaramPoints);
        }
        preNaramPoints = p;
    }

    public void setMentor(String m) {
        if (!contest.isModified()) {
            contest.setModified(!m.equals(mentor));
        }
        mentor = m;
    }

    public void setEsa1Qualified(boolean q) {
        if (!contest.isModified()) {
            contest.setModified(q != esa1Qualified);
        }
        esa1Qualified = q;
    }

    public void setEsa2Qualified(boolean q) {
        if (!contest.isModified()) {
            contest.setModified(q != esa2Qualified);
        }
        esa2Qualified = q;
    }

    public void setEsa3Qualified(boolean q) {
        if (!contest.isModified()) {
            contest.setModified(q != esa3Qualified);
        }
        esa3Qualified = q;
    }

    public void setEsa4Qualified(boolean q) {
        if (!contest.isModified()) {
            contest.setModified(q != esa4Qualified);
        }
        esa4Qualified = q;
    }

    public void setEsa5Qualified(boolean q) {
        if (!contest.isModified()) {
            contest.setModified(q != esa5Qualified);
        }
        esa5Qualified = q;
    }

    public void setEsa6Qualified(boolean q) {
        if (!contest.isModified()) {
            contest.setModified(q != esa6Qualified);
        }
        esa6Qualified = q;
    }

    public void setEsa7Qualified(boolean q) {
        if (!contest.isModified()) {
            contest.setModified(q != esa7Qualified);
        }
        esa7Qualified = q;
    }

    public void setNationalQualified(boolean q) {
        if (!contest.isModified()) {
            contest.setModified(q != nationalQualified);
        }
        nationalQualified = q;
    }

    /* Private data */
    private String name = "";
    private String address = "";
    private String city = "";
    private String state = "";
    private String postalCode = "";
    private String country = "";
    private String phone = "";
    private String email = "";
    private String narNumber = "";
    /**
     * Index into Division.CODE, used for JSON and XML output and for the import messages.
     */
    private int division = 0;
    /**
     * Compared with division in setCompetingDivision; it is exported to XML only when division is
     * DIVISION_D.
     */
    private int competingDivision = 0;
    /**
     * Stored and serialized form of the section; sectionNumber below is derived from it and is 0
     * when the string is not numeric.
     */
    private String sectionNumberString = "";
    private int sectionNumber = 0;
    private String sectionName = "";
    /**
     * Set only by totalPoints(); it is not serialized, so it must be recomputed after loading.
     */
    private int totalPoints = 0;
    private int preNaramPoints = 0;
    /**
     * Cleared by totalPoints() and assigned through setPlace; it is not serialized.
     */
    private int place = 0;
    private int nationalPlace = 0;
    private String mentor = "";
    private boolean esa1Qualified = false;
    private boolean esa2Qualified = false;
    private boolean esa3Qualified = false;
    private boolean esa4Qualified = false;
    private boolean esa5Qualified = false;
    private boolean esa6Qualified = false;
    private boolean esa7Qualified = false;
    private boolean nationalQualified = false;
    /**
     * Not serialized or exported; it is set and read only through setDisplayRow and getDisplayRow.
     */
    private int displayRow;
    /**
     * Header i corresponds to contest event i; the constructor, serialize and importFile all keep
     * this index pairing.
     */
    private ArrayList<EventHeader> events = new ArrayList<>(3);
    /**
     * Owning contest, supplying the file version, type and FAI flag, and receiving modified,
     * update and recalculate calls from the setters.
     */
    private Contest contest;

    public void setDisplayRow(int displayRow){
        this.displayRow=displayRow;
    }
    public int getDisplayRow(){
        return displayRow;
    }
}
