package org.obbelix.contestmanager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.obbelix.event.EventData;
import org.obbelix.event.EventHeader;
import org.obbelix.event.EventInfo;
import org.obbelix.event.Flight;
import org.obbelix.event.Motor;

/**
 * Record lookups for the contest views. Data is held in static state: the records table is filled
 * by init, and the four max* lists are refilled by each findRecords call.
 */
public class Records {
    /**
     * Initialize the record-information data from Records.dat in the install directory. The file is downloaded again
     * when it is missing or more than a month old. Lines that are blank or begin with a space, '#' or '*' are skipped.
     * Every other line holds tab-separated fields:
     *
     * <code>
     *    Event Number   is the rule number; a "/rc" or "/alt" suffix marks an R/C or altitude record
     *    Division       is the division letter
     *    Motor          is the motor code, followed by a space
     *    Score          is the record score, followed by a space and its error class
     *    Remaining      is information, not used
     * </code>
     * @param parentPath the installation path
     */
    public static void init(String parentPath) {
        // Declared outside the try so finally can close the reader and the parse-error dialog can
        // show the line that failed.
        BufferedReader in = null;
        String line = "";
        try {
            File file = new File(parentPath + File.separatorChar + "Records.dat");
            // 1000*60*60*24*30 = 2,592,000,000 ms, which is above Integer.MAX_VALUE
            // (2,147,483,647). The L suffixes keep the product from overflowing int.
            long oneMonth = 1000L * 60L * 60L * 24L * 30L;

            if (!file.exists() || file.lastModified() + oneMonth < System.currentTimeMillis()) {
                try {
                    System.out.println("get records");
                    // Connect and read timeouts are 5000 ms each. If the download fails, the
                    // existing file is read as it is. If there was no file, FileReader below
                    // throws FileNotFoundException.
                    FileUtils.copyURLToFile(
                            new URL("https://records.example/wp-content/uploads/2018/01/Records.dat"),
                            file,
                            5000,
                            5000
                    );
                }
                catch(Exception e) {
                    // Swallowed on purpose so that a stale local copy is still used.
                    System.out.println("Error updating Records.dat");
                }
            }
            in = new BufferedReader(new FileReader(file));

            while (((line = in.readLine()) != null)) {
                // charAt(0) is reached only after the length check, so empty lines never index
                // past the end.
                if (line.length() > 0  &&  line.charAt(0) != ' '  &&  line.charAt(0) != '#' && line.charAt(0) != '*') {
                    // Not blank or comment, tokenize it
                    StringTokenizer st = new StringTokenizer(line,"\t");

                    // Get event number, and division
                    String eventIdStr = st.nextToken().trim();
                    // The "/rc" or "/alt" suffix is removed before parsing, e.g. "12/rc" becomes
                    // "12". The suffix is examined again at the store step.
                    if (eventIdStr.indexOf('/') != -1) {
                        eventIdStr = eventIdStr.substring(0, eventIdStr.indexOf('/'));
                    }
                    // Ids of -1 are not rejected here. They are filtered together with the
                    // division and motor ids before storing, so unknown entries are skipped
                    // instead of aborting the parse.
                    int eventId = EventData.getEventIdByRule(Integer.parseInt(eventIdStr));
                    int divisionId = Division.getDivisionByLetter(st.nextToken().charAt(0));

                    // Get motor
                    String motorStr = st.nextToken();
                    // The motor field must contain a space. Without one, indexOf gives -1,
                    // substring throws, and the general Exception handler abandons the whole file.
                    int motorId = Motor.getMotorIdByCode(motorStr.substring(0, motorStr.indexOf(' ')));

                    // Score. Lop off error class
                    String recordStr = st.nextToken();
                    // Keeps only the leading integer, e.g. "245 B" gives 245. A missing space or a
                    // non-integer score fails the same way as the motor field.
                    int record = Integer.parseInt(recordStr.substring(0, recordStr.indexOf(' ')));

                    // Now store the records
                    if (eventId != -1 && divisionId != -1 && motorId != -1) {
                        // Suffix detection starts right after the rule number of the raw line.
                        // An unmatched suffix falls through to the standard slot.
                        if (line.substring(eventIdStr.length()).startsWith("/rc")) {
                            records[divisionId][eventId][motorId][1] = record;
                        }
                        else if (line.substring(eventIdStr.length()).startsWith("/alt")) {
                            records[divisionId][eventId][motorId][2] = record;
                        }
                        else {
                            records[divisionId][eventId][motorId][0] = record;
                        }
                    }
                }
            }
        }
        catch (FileNotFoundException ex) {
            // After any failure, records already loaded from earlier lines in slots 0 and 1 are
            // overwritten by zeroRecords.
            JOptionPane.showMessageDialog(null,
                    "Could not find Records.dat in " + parentPath + ".\nNew records will not be flagged.",
                    "Warning",
                    JOptionPane.WARNING_MESSAGE);
            zeroRecords();
        }
        catch (IOException ex) {
            JOptionPane.showMessageDialog(null,
                    "An error occurred while reading Records.dat.\nNew records will not be flagged.",
                    "Warning",
                    JOptionPane.WARNING_MESSAGE);
            zeroRecords();
        }
        catch (Exception ex) {
            // Catches parse failures such as NumberFormatException, NoSuchElementException from a
            // short line, and StringIndexOutOfBoundsException.
            JOptionPane.showMessageDialog(null,
                    "An error occurred while parsing Records.dat.\nNew records will not be flagged.\n\nError line:\n" + line,
                    "Warning",
                    JOptionPane.WARNING_MESSAGE);
            zeroRecords();
        }
        finally {
            try {
                if (in != null) in.close();
            }
            catch (IOException ignore) {}
        }
    }


    /**
     * Reset the standard and R/C records: 0 for recordable events, -1 for all others.
     */
    private static void zeroRecords() {
        // The loop bounds match the first three dimensions of records. Only slots 0 and 1 are
        // written, so slot 2 keeps whatever it already held.
        for (int division = 0; division < Division.NUM_DIVISIONS; ++division) {
            for (int event = 0; event < 59; ++event) {
                for (int motor = 0; motor < Motor.NUM_MOTORS; ++motor) {
                    for (int i = 0; i < 2; ++i) {
                        records[division][event][motor][i] = isRecordable(event) ? 0 : -1;
                    }
                }
            }
        }
    }

    /**
     * Takes an event id (the value from EventInfo.getEventId()), not a contest event index.
     */
    public static boolean isRecordable(int event) {
        switch(event) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 14:
            case 15:
            case 16:
            case 17:
                return true;
        }
        return false;
    }

    /**
     * Returns the record score, or -1 for an unknown motor. Altitude takes precedence over rc when
     * both flags are set. The division, event and mapped motor must be within the records
     * dimensions.
     */
    public static int getRecord(int division, int event, int motor, boolean rc, boolean isAltimeter) {
        if (motor == -1) {
            return -1;
        }
        // Some motor types share the records of another motor type
        int modMotor = motor;
        if (motor == Motor.MOTOR_FAI_12A) {
            modMotor = Motor.MOTOR_12A;
        }
        if (motor == Motor.MOTOR_FAI_A) {
            modMotor = Motor.MOTOR_A;
        }
        if (motor == Motor.MOTOR_FAI_B) {
            modMotor = Motor.MOTOR_B;
        }
        if (isAltimeter) {
            return records[division][event][modMotor][2];
        }
        else if (rc) {
            return records[division][event][modMotor][1];
        }
        return records[division][event][modMotor][0];
    }

    /**
     * event is the contest's event index, while record lookup uses its event id. Winners are left
     * in maxContestants/maxFlights (standard) and maxRcContestants/maxRcFlights (R/C). These are
     * parallel lists: entry i of each belongs together. Every call clears them, so callers must
     * read them before calling again.
     */
    public static void findRecords(Contest contest, int event, int division) {
        EventInfo eventInfo = contest.getEvent(event);
        // Only altitude events with a baseline of 0 compare against the altitude slot. Other
        // altitude events use the standard slot.
        boolean isAltimeter = EventData.getIsAltitude(eventInfo.getEventId()) && eventInfo.getBaseline() == 0;
        int oldRecord = getRecord(division, eventInfo.getEventId(), eventInfo.getMotor().get(), false, isAltimeter);
        // The R/C comparison always uses the R/C slot, even for altimeter events.
        int oldRcRecord = getRecord(division, eventInfo.getEventId(), eventInfo.getMotor().get(), true, false);
        int currentScore = 0;
        int currentRcScore = 0;

        maxContestants.clear();
        maxRcContestants.clear();
        maxFlights.clear();
        maxRcFlights.clear();

        for (int i = 0; i < contest.getNumContestants(); ++i) {
            Contestant contestant = contest.getContestant(i);
            if (contestant.getDivision() == division) {
                EventHeader eventHeader = contestant.getEvent(event);
                for (int k = 0; k < eventHeader.getNumFlights(); ++k) {
                    Flight flight = eventHeader.getFlight(k);
                    if (flight.isReturned() && ! flight.isProxy()) {
                        // An R/C flight must beat the old record by more than 1%. For an old
                        // record of 200 the threshold is 202.0, so 202 fails and 203 qualifies.
                        // Standard flights only need to be strictly greater.
                        if (flight.isRC() && flight.getRecordScore() > oldRcRecord * 1.01) {
                            // A strictly higher score drops the earlier leaders. An equal score is
                            // appended as a tie. Since the running best starts at 0, a qualifying
                            // score of 0 is also kept.
                            if (flight.getRecordScore() > currentRcScore) {
                                maxRcContestants.clear();
                                maxRcFlights.clear();
                                currentRcScore = flight.getRecordScore();
                            }
                            if (flight.getRecordScore() == currentRcScore) {
                                maxRcContestants.add(contestant);
                                maxRcFlights.add(flight);
                            }
                        }
                        else if (!flight.isRC() && flight.getRecordScore() > oldRecord) {
                            if (flight.getRecordScore() > currentScore) {
                                maxContestants.clear();
                                maxFlights.clear();
                                currentScore = flight.getRecordScore();
                            }
                            if (flight.getRecordScore() == currentScore) {
                                maxContestants.add(contestant);
                                maxFlights.add(flight);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Parallel winner lists filled by findRecords and read by RecordsView.
     */
    static ArrayList<Contestant> maxContestants = new ArrayList<Contestant>();
    static ArrayList<Flight> maxFlights = new ArrayList<Flight>();
    static ArrayList<Contestant> maxRcContestants = new ArrayList<Contestant>();
    static ArrayList<Flight> maxRcFlights = new ArrayList<Flight>();


    /** Stores all the records for all events in all divisions
     * records[division][event][motor][0] is the std score record
     * records[division][event][motor][1] is the R/C score record
     * records[division][event][motor][2] is the altitude record
     */
    private static int[][][][] records = new int[Division.NUM_DIVISIONS][59][Motor.NUM_MOTORS][3];
}
