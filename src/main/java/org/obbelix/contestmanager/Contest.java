package org.obbelix.contestmanager;

import java.awt.Dimension;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.obbelix.event.Altitude;
import org.obbelix.event.Constants;
import org.obbelix.event.EventData;
import org.obbelix.event.EventHeader;
import org.obbelix.event.EventInfo;
import org.obbelix.event.Flight;
import org.obbelix.event.S8EP;
import org.obbelix.util.Archive;
import org.obbelix.util.ImportFileException;

/********************************************************************
* The Contest object is the central repository for all information
* regarding a particular contest.  This includes the list of
* contestants and events, and the file associated with the contest.
********************************************************************/
public class Contest
{
    public static final int SECTION = 0;
    public static final int LOCAL = 1;
    public static final int OPEN = 2;
    public static final int REGIONAL = 3;
    public static final int NATIONAL = 4;
    public static final int TEAM_AMERICA = 5;
    public static final int FAI_WORLDCHAMP = 6;
    public static final int FAI_CONTCHAMP = 7;
    public static final int FAI_WORLDCUP = 8;
    public static final int FAI_OPENINTL = 9;
    public static final int HPR = 10;
    public static final int NAR_NRC = 11;
    /**
     * Every array indexed by contest type needs this many entries.
     */
    public static final int NUM_TYPES = 12;
    
    public static final int MAX_POINTS = 960;
    
    // These are used as save file version codes.
    public static final int VERSION_100 = 0;
    public static final int VERSION_110 = 1;
    public static final int VERSION_200 = 2;
    public static final int VERSION_210 = 3;
    public static final int VERSION_216 = 4;
    public static final int VERSION_220 = 5;
    public static final int VERSION_230 = 6;
    public static final int VERSION_300 = 7;
    public static final int VERSION_301 = 8;
    /**
     * Codes are compared as numbers, not by the version in the name: VERSION_260 (9) ranks above
     * VERSION_300 (7) and VERSION_301 (8) in the >= tests of serialize.
     */
    public static final int VERSION_260 = 9;
    public static final int VERSION_270 = 10;
    public static final int VERSION_272 = 11;
    /**
     * Must stay the largest code, since files with a larger code are refused when loading.
     */
    public static final int VERSION_CURRENT = VERSION_272;
    
    // These are the string names for each type of contest
    public static final String[] TYPE_NAME = { "NAR Section", "NAR Local", "NAR Open",
    	"NAR Regional", "NAR National", "American Rocketry Challenge", "FAI World Championship",
    	"FAI Continental Championship", "FAI World Cup", "FAI Open International",
        "NAR HPR", "NAR NRC" };
    /**
     * Indexed by contest type like TYPE_NAME, so each per-type array needs NUM_TYPES entries in
     * type order.
     */
    public static final int[] MAX_WEIGHTING_FACTOR = { 40, 40, 60, 80, Integer.MAX_VALUE, 2,
    	Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, 
        Integer.MAX_VALUE };
    
    // The following arrays are used to calculate NAR contest points.  Indexed by contest type.
    public static final double[] CONTEST_FACTOR = { 1.0, 1.0, 2.0, 3.0, 8.0, 1.0, 2.0, 1.5, 1.0,
    	0.75, 0.0, 0.0 };
    /**
     * Values of contestFactorCalcMethod, which only National contests use.
     */
    public static final int CF_AUTOMATIC = 0;
    public static final int CF_MANUAL = 1;

    /************************************************
    * Constructor
    ************************************************/
    public Contest(ContestFrame frame)
    {
        // New contests start as NAR_NRC.
        type = NAR_NRC;
        numRows = 1;
        numCols = 1;
        
        this.frame = frame;
        file = null;
        modified = false;
        
        // These settings come from Preferences at creation; loading a file replaces them with its
        // stored values.
        altitudeMethod = Preferences.getAltitudeMethod();
        maxClosurePct = Preferences.getMaxClosurePct();
        
        useRedundantTrackers = Preferences.getUseRedundantTrackers();
        trackingStation1 = Preferences.getTrackingStation1();
        trackingStation2 = Preferences.getTrackingStation2();
    }

    /************************************************
    * Returns the name of the Contest object.
    ************************************************/
    @Override
    public String toString()
    {
        return name;
    }
    
    /************************************************
    * Saves the file back to its associated save file,
    * if one exists.
    ************************************************/
    public void autoSave()
    {
        // A contest that was never saved has no file, so nothing is written or published.
        if (getFile() == null)
            return;
        
        Archive out = null;
        
        try
        {
	        out = new Archive(getFile(), Archive.WRITE);
	        serialize(out);
	        // Any exception from opening or writing the archive is ignored, and the modified flag
	        // is then not cleared here.
	        setModified(false);
        } catch (Exception e) { 
        } finally {
        	try { if (out != null) out.close(); } catch (Exception ex) { }
        }
        
	    // Publishing runs even when the save above failed.
	    if (Preferences.getAutoPublishHtml())
	    {
	    	doAutoPublishHtml();
	    }
    }

    /************************************************
    * Serializes the contest data to the archive.
    ************************************************/
    public void serialize(Archive ar) throws IOException
    {
    	// Before saving, sort sections
    	Sections.sortByNumber();
    	
        // Fields are read in the same order they are written, and everything before the version
        // code is read with no version test. These leading fields must therefore appear in every
        // save format; new fields can only follow the version code under a version check.
        name = ar.serialize(name);
        // setName refreshes the frame title. The modified flag it may set is replaced at the end
        // of this method.
        setName(name);
    	type = ar.serialize(type);
    	
    	altitudeMethod = ar.serialize(altitudeMethod);
    	useRedundantTrackers = ar.serialize(useRedundantTrackers);
    	trackingStation1 = ar.serialize(trackingStation1);
    	trackingStation2 = ar.serialize(trackingStation2);
    	
    	// Sections are stored only for National contests and ahead of the version code, so the
    	// type just read decides whether a section block follows.
    	if (type == NATIONAL)
    	    Sections.serialize(ar);
    	
        // The save version number.  Will be stored or retrieved depending
        // on whether the Archive is in STORE or LOAD mode.
        version = ar.serialize(VERSION_CURRENT);

        // If a file being loaded is created with a version newer than
        // this version of ContestManager can handle, display an error
        // and quit loading.
        if (version > VERSION_CURRENT)
        {
            // Shown even in batch mode. Nothing after this return is read, so events and
            // contestants stay as they were and only the header fields already read are replaced.
            JOptionPane.showMessageDialog(getFrame(),
                "Save file was created with a newer version of ContestManager.",
                "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        else if (!getFrame().isBatchMode())
        {
	        // If an older version is being loaded, display a message
	        // letting the user know what version is being converted.
	        if (version == VERSION_100)
	        {
	            // Conversion notices are skipped in batch mode.
	            JOptionPane.showMessageDialog(getFrame(),
	                "Converting version 1.0 save file.", "Converting",
	                JOptionPane.INFORMATION_MESSAGE);
	        }
	        else if (version == VERSION_110)
	        {
	            JOptionPane.showMessageDialog(getFrame(),
	                "Converting version 1.1 save file.", "Converting",
	                JOptionPane.INFORMATION_MESSAGE);
	        }
	        else if (version == VERSION_200)
	        {
	            JOptionPane.showMessageDialog(getFrame(),
                    "Converting version 2.0 save file.", "Converting",
	                JOptionPane.INFORMATION_MESSAGE);
	        }
	        else if (version == VERSION_210 || version == VERSION_216)
	        {
	            JOptionPane.showMessageDialog(getFrame(),
                    "Converting version 2.1 save file.", "Converting",
	                JOptionPane.INFORMATION_MESSAGE);
	        }
	        else if (version == VERSION_220) {
		        JOptionPane.showMessageDialog(getFrame(),
		            "Converting version 2.2 save file.", "Converting",
		            JOptionPane.INFORMATION_MESSAGE);
	        }
	        else if (version == VERSION_230) {
		        JOptionPane.showMessageDialog(getFrame(),
		            "Converting version 2.3 save file.", "Converting",
		            JOptionPane.INFORMATION_MESSAGE);
	        }
        }
        
        // If this version or greater, also save:
        // Sponsor, Date, Location
        if (version >= VERSION_200)
        {
            // Files older than VERSION_200 lack these fields, so on load they keep their current
            // values.
            sponsor = ar.serialize(sponsor);
            date = ar.serialize(date);
            location = ar.serialize(location);
        }
        
        // If this version or greater, also save:
        // Contest director name and sanction number.
        if (version >= VERSION_220)
        {
            contestDirector = ar.serialize(contestDirector);
            sanctionNumber = ar.serialize(sanctionNumber);
        }
        
        // If this version or greater, also save:
        // Contest Factor Calculation Method.
        if (type == NATIONAL)
        {
        	// National files older than VERSION_220 carry no factor settings and are switched to
        	// the automatic calculation.
        	if (version >= VERSION_220)
        	{
	            contestFactorCalcMethod = ar.serialize(contestFactorCalcMethod);
	            manualContestFactor = ar.serialize(manualContestFactor);
        	}
        	else
        	{
        	    contestFactorCalcMethod = CF_AUTOMATIC;
        	    manualContestFactor = 0.0f;
        	}
        }
        
        // Still serialized to keep the file format; the value is then reset
		maxClosurePct = ar.serialize(maxClosurePct);
		maxClosurePct = Altitude.MAX_CLOSURE;

        // Load or save all of the events
        if (ar.isStoring())
        {
            // Counts are written as 16-bit shorts, so the format holds at most 32767 events or
            // contestants.
            short numEvents = (short)getNumEvents();
            ar.serialize(numEvents);

            for (int i = 0; i < numEvents; i++)
            {
                EventInfo e = getEvent(i);
                e.serialize(ar);
            }
        }
        else
        {
	        short numEvents = ar.serialize((short)0);
            // Events are read before contestants. addEvent marks the contest modified each time;
            // the flag is settled after both lists are read.
            events.clear();
            events.ensureCapacity(numEvents);

            for (int i = 0; i < numEvents; i++)
            {
                EventInfo e = new EventInfo(-1);
                e.serialize(ar);
                addEvent(e);
            }
        }

        // Load or save all of the contestants
        if (ar.isStoring())
        {
            // Stored in name order, the order importFile matches contestants in.
            sortByName();
            short numContestants = (short)getNumContestants();
            ar.serialize(numContestants);

            for (int i = 0; i < numContestants; i++)
            {
                Contestant c = getContestant(i);
                c.serialize(ar);
            }
        }
        else
        {
	        short numContestants = ar.serialize((short)0);
	        contestants.clear();
            contestants.ensureCapacity(numContestants);

            for (int i = 0; i < numContestants; i++)
            {
                Contestant c = new Contestant(this);
                c.serialize(ar);
                addContestant(c);
            }
        }
        
        // 1. Mark as modified if the file version was converted.
        // 2. Set version to current version.
        if (version != VERSION_CURRENT)
        	setModified(true);
        else
        	setModified(false);
        // From here getVersion reports the current format, even for a file just converted. The
        // flag set above leaves the conversion marked as unsaved.
        version = VERSION_CURRENT;
        
        if (!ar.isStoring())
        {
	        // Display rows and counts are rebuilt before recalculateAll, whose ranking re-sorts
	        // the list; each contestant keeps the display row set here.
	        updateMenus();
	        updateNumContestants();
	        recalculateAll();
	        frame.repaint();
        }
        else
        {
        	// write JSON file
        	String jsonPath = ar.getFile().getPath();
        	if (jsonPath.toLowerCase().endsWith(".nar"))
        		jsonPath = jsonPath.substring(0, jsonPath.length() - 4);
        	File jsonFile = new File ( jsonPath + ".json" );
        	// Written beside the archive with its ".nar" extension (any case) replaced, or ".json"
        	// appended, so contest.nar and contest both get contest.json in the same folder.
        	FileUtils.writeStringToFile (jsonFile, toJson().toString(), "UTF-8");
        }
    }    
    
    /**
     * The type is written as its display name, not its code, and version is VERSION_CURRENT after
     * any load or store.
     */
    public JSONObject toJson ()
    {
    	JSONObject j = new JSONObject();
    	
    	j.put("version", version);
    	j.put("name", name);
    	j.put("type", TYPE_NAME[getType()]);
    	j.put("sponsor", sponsor);
    	j.put("date", date);
    	j.put("location", location);
    	j.put("contestDirector", contestDirector);
    	
    	JSONArray je = new JSONArray();
    	for (EventInfo e : events)
    	{
    		je.put(e.toJson());
    	}
    	j.put("events", je);
    	
    	JSONArray jc = new JSONArray();
    	for (Contestant c : contestants)
    	{
    		jc.put(c.toJson());
    	}
    	j.put("contestants", jc);
    	
    	return j;
    }

    /******************************************************************
     * Auto-publish reports in HTML format if enabled
     ******************************************************************/
    public void doAutoPublishHtml() {
    	String path = Preferences.getHtmlDocFolder();
    	if (!path.endsWith(File.separator))
    		path += File.separatorChar;
    	// The contest name becomes a folder under the HTML folder, and index.html is written
    	// inside it.
    	path += getName() + File.separatorChar;
    	
    	File folder = new File(path);
    	
    	PrintWriter outStream = null;
    	try {
    		// mkdirs also returns false for a folder that already exists, so the exists check
    		// decides whether to continue.
    		folder.mkdirs();
    		if (!folder.exists())
    			return;
    		
    		outStream = new PrintWriter(new BufferedOutputStream(new FileOutputStream(path + "index.html")));
    		exportHtml(outStream);
    	}
    	catch(Exception e) {
    		System.out.println(e);
    	}
    	finally {
            try { if (outStream != null) outStream.close(); } catch (Exception e) { }
    	}

    	// Standings are published even if writing index.html failed; only a missing folder stops
    	// them.
    	if (getType() == TEAM_AMERICA)
    		TarcStandingsView.autoPublishHtml(this);
    	else
    		StandingsView.autoPublishHtml(this);
	}
    
    /********************************************************************
     * Exports flight status and results as HTML pages
     ********************************************************************/
    private void exportHtml(PrintWriter outStream)
    {
    	outStream.println("<HTML>");
    	outStream.println("<HEAD>");
    	outStream.println("<TITLE>" + getName() + " Results</TITLE>");
    	outStream.println("</HEAD>");
    	
    	outStream.println("<BODY>");
    	
    	// Contest information - name, location, date, type, sponsor
    	outStream.println("<CENTER>");
    	outStream.println("<FONT SIZE=\"+3\"><B>" + getName() + " Results</B></FONT><BR/>");
    	outStream.println("<FONT SIZE=\"+2\">" + TYPE_NAME[getType()] + " Meet<BR/>");
    	if (getSponsor().length() > 0)
    		outStream.println("Hosted by " + getSponsor());
    	outStream.println("</FONT><P/>");
    	outStream.println("<FONT SIZE=\"+2\">");
    	if (getLocation().length() > 0)
    		outStream.println(getLocation() + "<BR/>");
    	if (getDate().length() > 0)
    		outStream.println(getDate());
    	outStream.println("</FONT></CENTER><P/>");
    	
    	// Links to each event, or to the one ARC standings page for an ARC contest
    	outStream.println("<FONT SIZE=\"+2\">");
    	if (getType() == TEAM_AMERICA)
    		outStream.println("<A HREF=\"ARC.html\">ARC Standings</A>");
    	else
    	for (int i = 0; i < getNumEvents(); i++)
    	{
    		// Each link names its page by event index, so the first event links to event0.html.
    		outStream.print("<A HREF=\"event" + i + ".html\">");
    		outStream.println(getEvent(i).toLongString() + "</A>");
    		outStream.println("<P/>");
    	}
    	outStream.println("</FONT>");
    	
    	outStream.println("</BODY>");
    	outStream.println("</HTML>");
	}

    /************************************************
    * Writes all of the flight data in tab delimited
    * format for exporting to Excel.
    ************************************************/
    public void exportRawText(PrintWriter outStream)
        throws IOException
    {
        // Print the header
        outStream.print("Division\tContestant\tNAR Number\tSection\t");
        // The column headings must stay in step with the fields printed below and by
        // Flight.exportRawText.
        outStream.print("Event\tFlight\tMotor\tReturned\tDisqualified\t");
        outStream.println("Comments\tScore\tFlight Data");
        
        for (int i = 0; i < getNumContestants(); i++)
        {
            Contestant c = getContestant(i);
            
            for (int j = 0; j < getNumEvents(); j++)
            {
                EventHeader eventHeader = c.getEvent(j);
                
                for (int k = 0; k < eventHeader.getNumFlights(); k++)
                {
                    Flight flight = eventHeader.getFlight(k);
                    
                    // One line per flight, so a contestant with no flights in an event prints no
                    // line for it.
                    outStream.print(Division.CODE[c.getDivision()]);
                    outStream.print('\t');
                    outStream.print(c.getName());
                    outStream.print('\t');
                    outStream.print(c.getNarNumber());
                    outStream.print('\t');
                    outStream.print(c.getSectionNumberString());
                    outStream.print('\t');
                    outStream.print(eventHeader.getEventInfo().toString());
                    outStream.print('\t');
                    // Flight numbers are printed 1-based.
                    outStream.print(k + 1);
                    outStream.print('\t');
                    
                    flight.exportRawText(outStream);
                    
                    outStream.println();
                }
            }
        }
    }
    
    /************************************************
    * Exports the contest data into an XML format.
    ************************************************/
    public void exportXml(PrintWriter outStream)
    	throws IOException
    {
    	// Empty optional fields are left out rather than written as empty elements.
    	outStream.println("<?xml version=\"1.0\"?>");
    	outStream.println("<contest name=\"" + Contestant.escapeXml(getName()) + "\">");
    	outStream.println("  <type>" + TYPE_NAME[getType()] + "</type>");
    	if (!getSponsor().isEmpty())
    		outStream.println("  <sponsor>" + Contestant.escapeXml(getSponsor()) + "</sponsor>");
    	if (!getDate().isEmpty())
    		outStream.println("  <date>" + Contestant.escapeXml(getDate()) + "</date>");
    	if (!getLocation().isEmpty())
    		outStream.println("  <location>" + Contestant.escapeXml(getLocation()) + "</location>");
    	if (!getContestDirector().isEmpty())
    		outStream.println("  <contestDirector>" + Contestant.escapeXml(getContestDirector()) + "</contestDirector>");
    	if (!getSanctionNumber().isEmpty())
    		outStream.println("  <sanctionNumber>" + Contestant.escapeXml(getSanctionNumber()) + "</sanctionNumber>");
    	outStream.println("  <events>");
    	for (int i = 0; i < getNumEvents(); i++)
    		getEvent(i).exportXml(outStream);
    	outStream.println("  </events>");
    	outStream.println("  <contestants>");
    	for (int i = 0; i < getNumContestants(); i++)
    		getContestant(i).exportXml(outStream);
    	outStream.println("  </contestants>");
    	outStream.println("</contest>");
    }
    
    /************************************************
    * Imports flight result data from a template file.
    ************************************************/
    public void importFile(Archive ar)
        throws IOException, ImportFileException
    {
        int importInt = 0;
        short importShort = 0;
        float importFloat = 0.0f;
        // The import file is read in exactly the order serialize writes a contest, and any change
        // to that order must be repeated here.
        String importString = ar.serialize("");
        
        String errorMessage;
        
        // Make sure the contest name in the current and import files match
        if (importString.compareTo(name) != 0)
        {
            errorMessage = "Contest names must be equal in the current and import files.\n";
            errorMessage += "Current name = " + name + "\n";
            errorMessage += "Import name = " + importString;
            throw new ImportFileException(errorMessage);
        }
        
        // Make sure importing contest is of same type as current contest
        importInt = ar.serialize(importInt);
        if (importInt != type)
        {
        	errorMessage = "Contest types must be equal in the current and import files.\n";
        	errorMessage += "Current type = " + TYPE_NAME[type] + "\n";
        	errorMessage += "Import type = " + TYPE_NAME[importInt];
        	throw new ImportFileException(errorMessage);
        }
        
        // These four reads consume the fields serialize writes between the type and the sections.
        // The values are discarded; only their position in the stream matters.
        importInt = ar.serialize(importInt);
        importInt = ar.serialize(importInt);
        importString = ar.serialize("");
        importString = ar.serialize("");
        
        // Import national section data
        if (type == NATIONAL)
            Sections.importFile(ar);
        
        // Make sure the versions in the current and import files match
        importInt = ar.serialize(importInt);
        // After a load, serialize sets version to VERSION_CURRENT, so this test requires the
        // import file to be in the current format. That is why the strings and per-type fields
        // below are read without the version tests serialize uses.
        if (importInt != version)
        {
        	errorMessage = "File versions must be equal in the current and import files.\n";
        	errorMessage += "Current version = " + version + "\n";
        	errorMessage += "Import version = " + importInt;
        	throw new ImportFileException(errorMessage);
        }
        
        // Consumes sponsor, date, location, contest director and sanction number.
        importString = ar.serialize("");
        importString = ar.serialize("");
        importString = ar.serialize("");
        importString = ar.serialize("");
        importString = ar.serialize("");
        
        // Skip the contest factor settings of national contests
        if (type == NATIONAL)
        {
		    // Consumes the calculation method and manual factor that serialize writes for National
		    // contests.
		    importInt = ar.serialize(importInt);
		    importFloat = ar.serialize(importFloat);
        }
        
        // Load the number of events in the current and import files
        importInt = ar.serialize(importInt);
        // The int read just before this consumes maxClosurePct, matching serialize; this short is
        // the event count.
        importShort = ar.serialize(importShort);
        if (importShort != getNumEvents())
        {
        	errorMessage = "Number of events must be equal in the current and import files.\n";
        	errorMessage += "Events in current file = " + getNumEvents() + "\n";
        	errorMessage += "Events in import file = " + importShort;
        	throw new ImportFileException(errorMessage);
        }
        
        // Import results for each event
        for (int i = 0; i < getNumEvents(); i++)
        {
        	// Events are matched by index, so the current contest must list them in the same order
        	// as the import file.
        	EventInfo e = getEvent(i);
        	e.importFile(ar);
        }
        
        // Load the number of contestants in the current and import files
        importShort = ar.serialize(importShort);
        if (importShort != getNumContestants())
        {
        	errorMessage = "Number of contestants must be equal in the current and import files.\n";
        	errorMessage += "Contestants in current file = " + getNumContestants() + "\n";
        	errorMessage += "Contestants in import file = " + importShort;
        	throw new ImportFileException(errorMessage);
        }
        
        // Import data for each contestant
        sortByName();
        for (int i = 0; i < getNumContestants(); i++)
        {
        	// Contestants are matched by position in name order, the order serialize stores them in.
        	Contestant c = getContestant(i);
        	c.importFile(ar);
        }
        
        // Recalculate once all data has been imported
        recalculateAll();
    }

    /************************************************
    * Imports contestant information saved in a
    * tab-delimited text file.
    ************************************************/
    public void importContestants(File file)
    	throws IOException, ImportFileException
    {
    	// Each line is tab-delimited: name, NAR number, division, then optional columns. The
    	// division, like every later column, runs to the end of the line when no tab follows.
    	BufferedReader in = new BufferedReader(new FileReader(file));
    	String line;
    	
    	while ((line = in.readLine()) != null)
    	{
    	    // Every line read is echoed to standard output, including skipped ones.
    	    System.out.println(line);
    	    
    	    // Ignore empty, comment lines
    	    if (line.length() <= 0 || line.charAt(0) == ' ' ||
    	    		line.charAt(0) == '#')
    	        continue;
    	    
    	    int startIndex = 0;
    	    int endIndex = line.indexOf('\t');
    	    if (endIndex == -1)
    	    	throw new ImportFileException("Error parsing name from\n" + line);
    	    String name = line.substring(startIndex, endIndex);

    	    startIndex = endIndex + 1;
    	    endIndex = line.indexOf('\t', startIndex);
    	    if (endIndex == -1)
    	    	throw new ImportFileException("Error parsing NAR number from\n" + line);
    	    String narNumber = line.substring(startIndex, endIndex);
    	    
    	    startIndex = endIndex + 1;
    	    endIndex = line.indexOf('\t', startIndex);
    	    if (endIndex == -1) endIndex = line.length();
    	    String division = line.substring(startIndex, endIndex);
    	    
    	    // Only A, B, C, D, JR and SR create contestants, and the match is case-sensitive.
    	    if (   !division.equals("A") && !division.equals("B")
    	    	&& !division.equals("C") && !division.equals("D")
    	    	&& !division.equals("JR") && !division.equals("SR"))
    	    {
    	        // A division of "S" marks a section line: the NAR number column holds the section
    	        // number and the next column its pre-NARAM points. No contestant is created, and
    	        // an unknown section number is passed over.
    	        if (division.equals("S"))
    	        {
    	            Section s;
    	            try {
    	                s = Sections.getByNumber(Integer.parseInt(narNumber));
    	            } catch (NumberFormatException e) {
    	                throw new ImportFileException("Error parsing section number from\n" + line);
    	            }
    	            startIndex = endIndex + 1;
    	            endIndex = line.indexOf('\t', startIndex);
    	            if (endIndex == -1) endIndex = line.length();
    	            if (startIndex < line.length() && startIndex != endIndex)
    	            {
    	                String preNaramPoints = line.substring(startIndex, endIndex);
    	                if (s != null)
    	                {
    	                    try {
    	                        // A points value that is not an integer sets the section's points
    	                        // to 0 before the import stops.
    	                        s.setPreNaramPoints(Integer.parseInt(preNaramPoints));
    	                    } catch (NumberFormatException e) {
    	                        s.setPreNaramPoints(0);
    	                        throw new ImportFileException("Error parsing section pre-NARAM points from\n" + line);
    	                    }
    	                }
    	            }
    	            continue;
    	        }
    	        
    	    	throw new ImportFileException("Invalid division: " + division + " from\n" + line);
    	    }
    	    
    	    // Create the new contestant and add them to the list
    	    Contestant contestant = new Contestant(this);
    	    contestant.setName(name);
    	    contestant.setNarNumber(narNumber);
    	    contestant.setDivision(Division.getDivisionByString(division));
    	    contestant.setCompetingDivision(Division.getDivisionByString(division));

    	    if (getType() == Contest.NATIONAL)
    	    {
	    	    // For National contests the next eight columns are flags. Any non-empty value sets
	    	    // Esa1 through Esa7 and then national qualification, in that order, and missing
	    	    // trailing columns leave the flags false. For example, "N\t123\tB\t\tY" sets only
	    	    // Esa2.
	    	    startIndex = endIndex + 1;
	    	    endIndex = line.indexOf('\t', startIndex);
	    	    if (endIndex == -1) endIndex = line.length();
	    	    if (startIndex < line.length() && startIndex != endIndex)
	    	        contestant.setEsa1Qualified(true);
	    	    
	    	    startIndex = endIndex + 1;
	    	    endIndex = line.indexOf('\t', startIndex);
	    	    if (endIndex == -1) endIndex = line.length();
	    	    if (startIndex < line.length() && startIndex != endIndex)
	    	        contestant.setEsa2Qualified(true);
	    	    
	    	    startIndex = endIndex + 1;
	    	    endIndex = line.indexOf('\t', startIndex);
	    	    if (endIndex == -1) endIndex = line.length();
	    	    if (startIndex < line.length() && startIndex != endIndex)
	    	        contestant.setEsa3Qualified(true);
	    	    
	    	    startIndex = endIndex + 1;
	    	    endIndex = line.indexOf('\t', startIndex);
	    	    if (endIndex == -1) endIndex = line.length();
	    	    if (startIndex < line.length() && startIndex != endIndex)
	    	        contestant.setEsa4Qualified(true);
	    	    
	    	    startIndex = endIndex + 1;
	    	    endIndex = line.indexOf('\t', startIndex);
	    	    if (endIndex == -1) endIndex = line.length();
	    	    if (startIndex < line.length() && startIndex != endIndex)
	    	        contestant.setEsa5Qualified(true);
	    	    
	    	    startIndex = endIndex + 1;
	    	    endIndex = line.indexOf('\t', startIndex);
	    	    if (endIndex == -1) endIndex = line.length();
	    	    if (startIndex < line.length() && startIndex != endIndex)
	    	    	contestant.setEsa6Qualified(true);
	    	    
	    	    startIndex = endIndex + 1;
	    	    endIndex = line.indexOf('\t', startIndex);
	    	    if (endIndex == -1) endIndex = line.length();
	    	    if (startIndex < line.length() && startIndex != endIndex)
	    	    	contestant.setEsa7Qualified(true);
	    	    
	    	    startIndex = endIndex + 1;
	    	    endIndex = line.indexOf('\t', startIndex);
	    	    if (endIndex == -1) endIndex = line.length();
	    	    if (startIndex < line.length() && startIndex != endIndex)
	    	    	contestant.setNationalQualified(true);
    	    }
    	    
    	    // Contestants added from lines before a failing line remain in the contest.
    	    addContestant(contestant);
    	}
    	
    	in.close();
    }

    /************************************************
    * Returns the total number of flights in the
    * given event.
    ************************************************/
    public int getNumFlights(int event)
    {
        int numFlights = 0;

        for (int i = 0; i < getNumContestants(); i++)
        {
            Contestant c = getContestant(i);
            EventHeader e = c.getEvent(event);
            
            numFlights += e.getNumFlights();
        }
        
        return numFlights;
    }

    /************************************************
    * Returns the total number of contestants
    * competing in the contest.
    ************************************************/
    public int getNumContestants()
    {
        return contestants.size();
    }

    /************************************************
    * Returns the number of contestants in the
    * specified division.  The second form counts
    * only those with flights in the given event.
    ************************************************/
    public int getNumContestants(int division)
    {
    	// Reads the counts cached by updateNumContestants, so they reflect the list only as of its
    	// last run.
    	return numContestants[division];
    }
    /**
     * Counts contestants of the division with at least one flight in the event.
     */
    public int getNumContestants(int division, int event)
    {
    	int numContestants = 0;
    	for (int i = 0; i < getNumContestants(); i++)
    	{
    		Contestant c = getContestant(i);
    		if (c.getDivision() == division)
    		{
    			EventHeader e = c.getEvent(event);
    			if (e.getNumFlights() > 0)
    				numContestants++;
    		}
    	}
    	
    	return numContestants;
    }
    
    /******************************************************************
     * Returns which division the team division is competing in
     * for the given event.
     ******************************************************************/
    public int getTeamCompetitionDivision(int event)
    {
    	// Returns the highest competing division among division-D contestants, or 0 when none
    	// qualifies.
    	int maxDivision = 0;
    	
    	for (int i = 0; i < getNumContestants(); i++) {
    		Contestant c = getContestant(i);
    		
    		// Only team contestants (division D) are considered
    		if (c.getDivision() != Division.DIVISION_D)
    			continue;
    		
    		// Skips anyone who cannot raise the maximum.
    		if (c.getCompetingDivision() <= maxDivision)
    			continue;
    		
    		// An event index equal to getNumEvents() stands for the contest as a whole, where
    		// every team contestant counts whether or not they flew. For a real event, only those
    		// with flights in it count.
    		if (event == getNumEvents())
    		{
	    		if (c.getCompetingDivision() > maxDivision)
	    		{
	    			maxDivision = c.getCompetingDivision();
	    		}
    		}
    		else
    		{
    			EventHeader e = c.getEvent(event);
	    		if (e.getNumFlights() > 0)
	    		{
	    			maxDivision = c.getCompetingDivision();
	    		}
    		}
    	}
    	
    	return maxDivision;
    }
    
    /************************************************
    * Returns the number of events in the contest.
    ************************************************/
    public int getNumEvents()
    {
        return events.size();
    }

    /************************************************
    * Returns the number of display rows.
    ************************************************/
    public int getNumRows()
    {
        return numRows;
    }
    
    /************************************************
    * Returns the number of display columns.
    ************************************************/
    public int getNumCols()
    {
        return numCols;
    }
    
    /************************************************
    * Returns the ContestFrame associated with this
    * contest.
    ************************************************/
    public ContestFrame getFrame()
    {
        return frame;
    }

    /************************************************
    * Update all aspects of the contest.
    ************************************************/
    public void update()
    {
        updateMenus();
        updateNumContestants();
        updateRowsCols();
        getFrame().repaint();
    }
    
    /************************************************
    * Updates the main menu depending on the current
    * contest settings.
    ************************************************/
    private void updateMenus()
    {
        // Menu items are addressed by position, so reordering the frame's menus must be mirrored
        // here.
        JMenuBar bar = getFrame().getJMenuBar();
        JMenu menu = bar.getMenu(0);
        menu.getItem(6).setEnabled(getNumContestants() > 0 && getNumEvents() > 0);
        menu.getItem(7).setEnabled(frame.getView() != ContestPanel.POINT_AWARD);
        
        // Count number of altitude events
        int numAltitudeEvents = 0;
        for (int i = 0; i < getNumEvents(); i++)
        {
            EventInfo eventInfo = getEvent(i);
            int eventId = eventInfo.getEventId();
            
            if (EventData.getIsAltitude(eventId))
                numAltitudeEvents++;
        }
        
        menu = bar.getMenu(2);
        menu.getItem(3).setEnabled(numAltitudeEvents > 0);
        menu.getItem(4).setEnabled(getNumContestants() > 0 && getNumEvents() > 0);

        menu = bar.getMenu(3);
        menu.getItem(0).setEnabled(getType() != Contest.TEAM_AMERICA);
        menu.getItem(1).setEnabled(getType() != Contest.HPR && getType() != Contest.TEAM_AMERICA);
        menu.getItem(2).setEnabled(getType() != Contest.TEAM_AMERICA);
        menu.getItem(5).setEnabled(getType() == Contest.NATIONAL);
        menu.getItem(4).setEnabled(!isHPR() && getType() != Contest.TEAM_AMERICA);
        menu.getItem(3).setEnabled(isNAR());
        
        menu.getItem(6).setEnabled(getType() == Contest.TEAM_AMERICA);
        menu.getItem(7).setEnabled(getType() == Contest.TEAM_AMERICA);
    }

    /************************************************
    * Updates the list of contestants in each division.
    ************************************************/
    private void updateNumContestants()
    {
        // Reset the division counter
        for (int i = 0; i < Division.NUM_DIVISIONS; i++)
            numContestants[i] = 0;

        // Sort contestants by division.
        int currentDivision = -1;
        int currentRow = -1;
        // The row numbering below needs contestants grouped by division, since a heading pair is
        // inserted at every change of division.
        sortByDivision();
        
        // Determine number of contestants in each division
        for (int i = 0; i < getNumContestants(); i++)
        {
            int division = getContestant(i).getDivision();
            
            if (division != currentDivision)
            {
                currentDivision = division;
                // Each new division takes two extra rows ahead of its first contestant, matching
                // the two rows per non-empty division added in updateRowsCols. With two division-0
                // contestants and one in division 1, the rows are 2 and 3, then 6, and numRows is
                // 3 + 2 * 2 = 7.
                currentRow += 2;
            }
            
            currentRow++;
            getContestant(i).setDisplayRow(currentRow);
            
            numContestants[division]++;
        }
        
        updateRowsCols();
    }

    /************************************************
    * Updates the number of rows and columns
    * in the contest report.
    ************************************************/
    private void updateRowsCols()
    {
        // Two extra rows for each non-empty division, matching the rows skipped in
        // updateNumContestants.
        numRows = getNumContestants();
        for (int i = 0; i < Division.NUM_DIVISIONS; i++)
        {
            if (getNumContestants(i) > 0)
                numRows += 2;
        }
        // An empty contest still reports one row.
        if (numRows == 0) numRows = 1;
        // One more column than there are events.
        numCols = getNumEvents() + 1;
    }
    
    /************************************************
    * Returns the contestant at the given display row.
    ************************************************/
    public Contestant getContestantByDisplayRow(int row)
    {
        for (int i = 0; i < getNumContestants(); i++)
        {
        	Contestant c = getContestant(i);
        	if (c.getDisplayRow() == row)
        	    return c;
        }
    
        // Returns null for heading rows and rows past the last contestant.
        return null;
    }

    /************************************************
    * Calls calculateScore() for all event headers in
    * the contest, and then calculates points.
    ************************************************/
    public void recalculate()
    {
    	// Only per-event scores are rebuilt from the existing flight scores; recalculateAll also
    	// rescores each flight.
    	for (int i = 0; i < getNumContestants(); i++)
    	{
    		Contestant c = getContestant(i);
    		for (int j = 0; j < getNumEvents(); j++)
    		{
				EventHeader e = c.getEvent(j);
    		    e.calculateScore();
    		}
    	}
    	
    	calculatePoints();
    }

    /************************************************
    * Forces recalculation of all flight scores.
    ************************************************/
    public void recalculateAll()
    {
        // S8E/P flights are normalised against the raw scores of their flight group, so those
        // raw scores are all brought up to date before any flight is scored below.
        for (int i = 0; i < getNumContestants(); i++)
            for (int j = 0; j < getNumEvents(); j++)
                for (int k = 0; k < getContestant(i).getEvent(j).getNumFlights(); k++)
                    if (getContestant(i).getEvent(j).getFlight(k) instanceof S8EP)
                        getContestant(i).getEvent(j).getFlight(k).calculateScore(k);

        for (int i = 0; i < getNumContestants(); i++)
        {
        	Contestant c = getContestant(i);
        	for (int j = 0; j < getNumEvents(); j++)
        	{
                EventHeader e = c.getEvent(j);
                for (int k = 0; k < e.getNumFlights(); k++)
                {
                    Flight f = e.getFlight(k);
                    // Each flight is scored with its index within the event.
                    f.calculateScore(k);
                }
                
    			e.calculateScore();
        	}
        }
        
        calculatePoints();        
    }

    /************************************************
    * Zeros the contestant points for each score,
    * place, and total.
    ************************************************/
    public void zeroPoints()
    {
        for (int i = 0; i < getNumContestants(); i++)
        {
            Contestant c = getContestant(i);
            c.zeroPoints();
        }
    }

    /************************************************
    * Calculates points for all contestants in the
    * contest.
    ************************************************/
    private void calculatePoints()
    {
        // Points, places and totals are cleared first, since the steps below only assign to
        // headers that qualify.
        zeroPoints();
        // One group number per division, sized 7 like the division counts.
        int[] divisionCombo = new int[Division.NUM_DIVISIONS];
        
        for (int j = 0; j < getNumEvents(); j++)
        {
            // combine fills divisionCombo with a group number for each of the 7 divisions, and
            // each group is ranked separately below. When it returns false, every header in the
            // event gets POINTS_NONE and no places are assigned.
            if (Division.combine(this, j, divisionCombo))
            {
                for (int k = 0; k < Division.NUM_DIVISIONS; k++)
                {
                	// Find the maximum by finding the maximum score for the event
                	// then finding each contestant whose score matches that max and
                	// awarding them the next place in the event.
                    int min = -1;
                    int max = Integer.MAX_VALUE;
                    int place = 0;
                    Contestant c = null;
                    EventHeader e = null;
                    // WINNER_MAX ranks the highest score first. Any other code ranks the
                    // lowest score first, through findMinimum.
                    if (EventData.getWinner(getEvent(j).getEventId()) == Constants.WINNER_MAX)
                    {
	                    while ((c = findMaximum(j, divisionCombo, k)) != null)
	                    {
	                        e = c.getEvent(j);
	                        // Equal scores share a place and the next score takes the next
	                        // integer, so scores 50, 50, 40 give places 1, 1, 2. findMaximum skips
	                        // scores of 0 or less, so such headers are never placed here.
	                        if (e.getScore() < max)
	                        {
	                            max = e.getScore();
	                            place++;
	                        }
	                        e.setPlace(place);
	                    }
                    }
                    else
                    {
	                    while ((c = findMinimum(j, divisionCombo, k)) != null)
	                    {
	                        e = c.getEvent(j);
	                        if (e.getScore() > min)
	                        {
	                            min = e.getScore();
	                            place++;
	                        }
	                        // Event 34 uses the score itself as the place
	                        if (getEvent(j).getEventId() == 34)
		                        e.setPlace(e.getScore());
	                        else
		                        e.setPlace(place);
		                }
                    }
                }
            }
            else
            {
                for (int i = 0; i < getNumContestants(); i++)
                {
                    Contestant c = getContestant(i);
                    EventHeader e = c.getEvent(j);
                    e.setPointsType(Constants.POINTS_NONE);
                }
            }
            
            getEvent(j).setDivisionCombo(divisionCombo);
        }
        
        // This must be done in a second step, after all places are set.
        for (int i = 0; i < getNumContestants(); i++)
        {
            // FAI points use, per event, the highest score in the contestant's own division and
            // the number in that division who flew it.
            if (isFAI())
            {
            	Contestant c = getContestant(i);
            	int division = c.getDivision();
            	
            	for (int j = 0; j < getNumEvents(); j++)
            	{
            		int numCompetitors = getNumContestants(division, j);
            	    int winnerScore = getWinnerScore(division, j);
            	    c.getEvent(j).calculateFaiPoints(winnerScore, numCompetitors, getContestFactor());
            	}
            }
            else
            {
                for (int j = 0; j < getNumEvents(); j++)
                    getContestant(i).getEvent(j).calculateNarPoints(getContestFactor());
            }
        }

        // Finally, total each contestant's individual points
        for (int i = 0; i < getNumContestants(); i++)
        {
            Contestant c = getContestant(i);
            c.totalPoints();
        }
        
        // Meet and national rankings re-sort the contestant list, so after this call it is no
        // longer in name or division order.
        updateMeetChampions();
        
        if (getType() == NATIONAL)
            updateNationalChampions();
        
        Sections.updateSectionPoints(this);
    }

    /************************************************
    * Updates meet champions and places for each
    * contestant.
    ************************************************/
    private void updateMeetChampions()
    {
        int lastScore = -1;
        int currentPlace = 0;
        int nextPlace = 1;
        int currentDivision = -1;
        
        // TARC contests are ranked across all contestants, others per division.
        if (getType() == Contest.TEAM_AMERICA)
        {
	        sortByTarc();
	        // With nextPlace reset to 0, the first contestant gets place 1.
	        nextPlace = 0;
	        for (int i = 0; i < getNumContestants(); i++)
	        {
	            Contestant c = getContestant(i);
	            
	            nextPlace++;
	            // TARC places share ties and leave gaps: totals sorted as 10, 10, 12 give places
	            // 1, 1, 3. This is because nextPlace advances for every contestant and only the
	            // first of a run of equal totals takes it.
	            if (c.getTotalPoints() != lastScore)
	            {
	                lastScore = c.getTotalPoints();
	                currentPlace = nextPlace;
	            }
	            c.setPlace(currentPlace);
	        }
        }
        else
        {
	        sortByPoints();
	        for (int i = 0; i < getNumContestants(); i++)
	        {
	            Contestant c = getContestant(i);
	            // Nationally qualified contestants at a National contest get meet place 0 and are
	            // ranked only by updateNationalChampions.
	            if (getType() == NATIONAL && c.isNationalQualified())
	            {
	                c.setPlace(0);
	            }
	            else
	            {
	                // Places restart at 1 for each division, which relies on the points sort
	                // keeping each division contiguous.
	                if (c.getDivision() != currentDivision)
	                {
	                    currentDivision = c.getDivision();
			            lastScore = -1;
			            currentPlace = 0;
			            nextPlace = 1;
	                }
	                
		            // Ties within the top three are split rather than shared: totals 100, 100,
		            // 100, 100, 90 give places 1, 2, 3, 3, 4. Below third place, equal totals
		            // share a place and nextPlace does not skip, so the place after a shared one
		            // is the next integer.
		            if (c.getTotalPoints() != lastScore)
		            {
		                lastScore = c.getTotalPoints();
		                currentPlace = nextPlace;
		                nextPlace++;
		            }
		            else if (c.getTotalPoints() == lastScore && currentPlace <= 2)
		            {
		                currentPlace = nextPlace;
		                nextPlace++;
		            }
		            
		            c.setPlace(currentPlace);
	            }
	        }
        }
    }
    
    /************************************************
    * Updates national champions and places for each
    * contestant.
    ************************************************/
    private void updateNationalChampions()
    {
        int lastScore = -1;
        int currentPlace = 0;
        int nextPlace = 1;
        int currentDivision = -1;
        
        sortByNationalChampions();
        for (int i = 0; i < getNumContestants(); i++)
        {
            Contestant c = getContestant(i);
            // Only nationally qualified contestants receive a national place.
            if (c.isNationalQualified())
            {
                if (c.getDivision() != currentDivision)
                {
                    currentDivision = c.getDivision();
		            lastScore = -1;
		            currentPlace = 0;
		            nextPlace = 1;
                }
                
	            // Ranks by pre-NARAM points plus meet points, with the same tie handling as
	            // updateMeetChampions: ties in the top three are split, lower ties shared.
	            if (c.getPreNaramPoints() + c.getTotalPoints() != lastScore)
	            {
	                lastScore = c.getPreNaramPoints() + c.getTotalPoints();
	                currentPlace = nextPlace;
	                nextPlace++;
	            }
	            else if (c.getPreNaramPoints() + c.getTotalPoints() == lastScore && currentPlace <= 2)
	            {
	                currentPlace = nextPlace;
	                nextPlace++;
	            }
	            
	            c.setNationalPlace(currentPlace);
            }
        }
    }
    
    /************************************************
    * Returns the score of the winning contestant for
    * the given event.
    ************************************************/
    private int getWinnerScore(int division, int event)
    {
        // Starts at 0, so a division with no positive score returns 0. Contestants without flights
        // are scanned but cannot raise it. A lowest-wins event starts at Integer.MAX_VALUE instead
        // and takes the lowest placed score.
        boolean lowest = EventData.getWinner(getEvent(event).getEventId()) != Constants.WINNER_MAX;
        int score = lowest ? Integer.MAX_VALUE : 0;
        for (int i = 0; i < getNumContestants(); i++)
        {
            Contestant contestant = getContestant(i);
            if (contestant.getDivision() == division)
            {
                EventHeader eventHeader = contestant.getEvent(event);
                if (lowest ? eventHeader.getPlace() != Integer.MAX_VALUE && eventHeader.getScore() < score
                           : eventHeader.getScore() > score)
                    score = eventHeader.getScore();
            }
        }
        
        return score;
    }
    
    /************************************************
    * Finds and returns a contestant with the maximum
    * value for a given event.
    ************************************************/
    private Contestant findMaximum(int event, int[] divisionCombo, int divisionGroup)
    {
        int max = 0;
        Contestant maxContestant = null;
        
        for (int i = 0; i < getNumContestants(); i++)
        {
        	Contestant c = getContestant(i);
        	
        	if (divisionCombo[c.getDivision()] != divisionGroup)
        	    continue;
        	
        	EventHeader e = c.getEvent(event);
        	// A header is a candidate only while its place is still Integer.MAX_VALUE, so each
        	// pick is placed once. The calling loop ends when every eligible header has a place,
        	// which relies on places starting at Integer.MAX_VALUE. Strict > keeps the first
        	// contestant in list order among equal scores.
        	if (e.getScore() > max && e.getPointsType() == Constants.POINTS_PLACE &&
        	    e.getPlace() == Integer.MAX_VALUE)
        	{
        	    max = e.getScore();
				maxContestant = c;
        	}
        }

        return maxContestant;
    }

    /************************************************
    * Finds and returns a contestant with the minimum
    * value for a given event.
    ************************************************/
    private Contestant findMinimum(int event, int[] divisionCombo, int divisionGroup)
    {
        // Mirrors findMaximum for lowest-wins events, except that any score below
        // Integer.MAX_VALUE qualifies, including 0.
        int min = Integer.MAX_VALUE;
        Contestant minContestant = null;
        
        for (int i = 0; i < getNumContestants(); i++)
        {
        	Contestant c = getContestant(i);
        	
        	if (divisionCombo[c.getDivision()] != divisionGroup)
        	    continue;
        	
        	EventHeader e = c.getEvent(event);
        	if (e.getScore() < min && e.getPointsType() == Constants.POINTS_PLACE &&
        	    e.getPlace() == Integer.MAX_VALUE)
        	{
        	    min = e.getScore();
        	    minContestant = c;
        	}
        }
        
        return minContestant;
    }

    /************************************************
	* Returns the contest factor for the current contest.
	************************************************/
    private double getContestFactor()
    {
    	// Non-National contests use the fixed table, where HPR and NAR_NRC get 0.0.
    	if (type != NATIONAL)
    		return CONTEST_FACTOR[type];
    	
    	if (getContestFactorCalcMethod() == CF_AUTOMATIC)
    	{
	    	// A contest named exactly "NARAM-46" always gets 4.73, whatever its events. The zero
	    	// check below keeps the division from running when no counted event has a weighting
	    	// factor.
	    	if (getName().equals("NARAM-46"))
	    		return 4.73;
	    	else if (getTotalWeightingFactors() == 0)
	    		return 0.0;
	    	
	    	// Rounded to two decimals from MAX_POINTS over the weighting total. A total of 130
	    	// gives 960 / 130 = 7.3846, times 100 is 738.46, rounded to 738, so the factor is
	    	// 7.38. A total of 120 gives exactly 8.0.
	    	return Math.round((double)MAX_POINTS / (double)getTotalWeightingFactors() * 100.0) / 100.0;
    	}
    	else
    	{
    	    return getManualContestFactor();
    	}
    }
    
    /************************************************
    * Returns the sum of the weighting factors for
    * the events in this contest.
    ************************************************/
    public int getTotalWeightingFactors()
    {
        // A contest with no counted events sums to 0, which getContestFactor turns into a factor
        // of 0.0.
        int sumWeightingFactors = 0;
        for (int i = 0; i < getNumEvents(); i++)
        {
            // Event 57 does not count towards the weighting factors
            if (getEvent(i).getEventId() != 57)
                sumWeightingFactors += getEvent(i).getWeightingFactor();
        }
        
        return sumWeightingFactors;
    }

    /************************************************
    * Adds an event to the contest.
    ************************************************/
    public void addEvent(EventInfo e)
    {
        events.add(e);
        
        // Every contestant gets a new header at the same position as the event, keeping each
        // contestant's event list aligned with events by index.
        for (int i = 0; i < getNumContestants(); i++)
        {
            Contestant c = getContestant(i);
            c.addEvent(new EventHeader(e, c));
        }
        
        setModified(true);
        frame.getPanel().setPreferredSize(new Dimension(0, 0));
        update();
    }

    /************************************************
    * Removes an event from the contest.
    ************************************************/
    public void removeEvent(int index)
    {
        // Headers are removed at the same index before the event itself, keeping the lists
        // aligned.
        for (int i = 0; i < getNumContestants(); i++)
            getContestant(i).removeEvent(index);
        
        events.remove(index);
        setModified(true);
        frame.getPanel().setPreferredSize(new Dimension(0, 0));
        update();
    }
    
    /************************************************
    * Checks the current contestants to see if they
    * satisfy the requirements of the contest type,
    * especially the section requirements for Section
    * contests.
    ************************************************/
    public void checkRequirements()
    {
        // Section counts are rebuilt from zero, and contestants whose section number is unknown
        // are not counted.
        Sections.zeroNumContestants();
        int numContestants = getNumContestants();
        for (int i = 0; i < numContestants; i++)
        {
            Contestant contestant = getContestant(i);
            int sectionNumber = contestant.getSectionNumber();
            Section section = Sections.getByNumber(sectionNumber);
            if (section != null)
                section.addContestant();
        }
        
        // Index 0 below is taken as the section with the most contestants, which relies on this
        // sort.
        Sections.sortByNumContestants();
        String message = null;
        
        if (type == SECTION)
        {
            boolean firstSection = false;
            for (int i = 0; i < Sections.getNumSections(); i++)
            {
                Section section = Sections.getByIndex(i);
                // Section 0 is not counted as a competing section.
                if (section.getNumContestants() > 0 && section.getNumber() != 0)
                {
                    if (firstSection)
                    {
                        message = "Section Meet may only have one section competing.";
                        break;
                    }
                    
                    firstSection = true;
                    
                    if (section.getNumContestants() == 0)
                        break;
                }
            }
        }
        else if (type == LOCAL)
        {
        	// No requirements are checked for local meets
        }
        else if (type == OPEN)
        {
            if (getNumContestants() < 5)
            {
                message = "Open Meet must have at least 5 contestants.";
            }
            else
            {
                // Calculate maximum contestants from any section
                Section section = Sections.getByIndex(0);
                // A share above three quarters fails: 4 of 5 is 0.8 and fails, 3 of 5 passes.
                // Section 0 gets no exemption here, unlike in Regional meets.
                if ((float)section.getNumContestants() / getNumContestants() > 0.75)
                {
                    message = "Open Meets may have a maximum of 3/4 of the contestants from one section.\n";
                    message += section.getName() + " has " + section.getNumContestants() + " of ";
                    message += getNumContestants() + " total contestants. (max = " + (getNumContestants() * 0.75) + ")";
                }
            }
        }
        else if (type == REGIONAL)
        {
            if (getNumContestants() < 10)
            {
                message = "Regional Meets must have at least 10 contestants.";
            }
            else
            {
                // Calculate maximum contestants from any section
                Section section = Sections.getByIndex(0);
                // A share above 0.67 fails unless the largest group is section 0: 7 of 10 fails, 6
                // of 10 passes.
                if ((float)section.getNumContestants() / getNumContestants() > 0.67 && section.getNumber() != 0)
                {
                    message = "Regional Meets may have a maximum of 2/3 of the contestants from one section.\n";
                    message += section.getName() + " has " + section.getNumContestants() + " of ";
                    // Integer division, so 10 contestants show a maximum of 6.
                    message += getNumContestants() + " total contestants. (max = " + ((getNumContestants() * 2) / 3) + ")";
                }
            }
        }

        if (message == null)
	    {
	        message = "Contest satisfies all of the requirements for " + TYPE_NAME[type] + " Meet.";
	    	JOptionPane.showMessageDialog(getFrame(), message, "No Errors", JOptionPane.INFORMATION_MESSAGE);
	    }
	    else
	        JOptionPane.showMessageDialog(getFrame(), message, "Contestants Error", JOptionPane.ERROR_MESSAGE);
    }
    
    /************************************************
    * Returns the event at the given index.
    ************************************************/
    public EventInfo getEvent(int index)
    {
        return events.get(index);
    }

    /****************************************************************
    * Returns the maximum S8 score for the given event and group.
    ****************************************************************/
    public int getMaxS8Score(EventInfo event, String flightGroup)
    {
    	// Returns 0 when no flight in the group has a positive raw score.
    	int maxScore = 0;
    	
        for (int i = 0; i < getNumEvents(); i++)
        {
            EventInfo eventInfo = getEvent(i);
            // The event is matched by identity, not by equality.
            if (eventInfo != event)
                continue;
            
			for (int j = 0; j < getNumContestants(); j++)
			{
			    Contestant contestant = getContestant(j);
			    EventHeader eventHeader = contestant.getEvent(i);
		    
			    for (int k = 0; k < eventHeader.getNumFlights(); k++)
			    {
			        // Every flight of the matched event is cast to S8EP, so this may only be
			        // called for an event whose flights are S8EP.
			        S8EP flight = (S8EP)eventHeader.getFlight(k);
			        if (flight.getFlightGroup().equals(flightGroup) && flight.getRawScore() > maxScore)
			            maxScore = flight.getRawScore();
			    }
			}
        }
    	
    	return maxScore;
    }
    
    /****************************************************************
    * Returns the number of contestants whose two-flight total is
    * better than the given score.
    ****************************************************************/
    public int numTarcBetterFlights(int testScore)
    {
    	int result = 0;
    	
	    for (int j = 0; j < getNumContestants(); j++)
	    {
	        Contestant contestant = getContestant(j);
	        // Only the first event is used, and only contestants with exactly two flights count.
	        EventHeader eventHeader = contestant.getEvent(0);
	        
	        if (eventHeader.getNumFlights() != 2)
	            continue;
    	    
	        int score = eventHeader.getFlight(0).getScore();
	        // A disqualified second flight adds 1000000 instead of its score. Only strictly lower
	        // totals count: flights of 10 and 15 total 25, which beats a test score of 30 but not
	        // 25.
	        if (eventHeader.getFlight(1).isDisqualified())
	        	score += 1000000;
	        else
	        	score += eventHeader.getFlight(1).getScore();
			if (score < testScore)
	            result++;
	    }
	    
	    return result;
    }

    /****************************************************************
     * Returns the nth altitude event.
     ****************************************************************/
    public EventInfo getAltitudeEvent(int nthAltitude)
    {
        // nthAltitude is zero-based, so 0 returns the first altitude event; null when there are
        // fewer.
        int numAltitude = -1;
        
        for (int i = 0; i < getNumEvents(); i++)
        {
            EventInfo eventInfo = getEvent(i);
            int eventId = eventInfo.getEventId();
            
            if (EventData.getIsAltitude(eventId))
            {
                if (++numAltitude == nthAltitude)
                return eventInfo;
            }
        }
        
        return null;
    }
    
    /************************************************
    * Adds a contestant to the contest.
    ************************************************/
    public void addContestant(Contestant c)
    {
        // Unlike addEvent, this does not mark the contest modified or refresh counts and display
        // rows.
        contestants.add(c);
        frame.getPanel().setPreferredSize(new Dimension(0, 0));
    }
    
    /************************************************
    * Removes a contestant from the contest and clears
    * any mentor references to them.
    ************************************************/
    public void removeContestant(int index)
    {
        // The index refers to the contestants sorted by name
        sortByName();
        // The index refers to the name-sorted order, so the list is sorted by name first, whatever
        // order it had.
        Contestant c = getContestant(index);
        String contestantName = c.getName();
        c.removeAll();
        
        contestants.remove(index);
        c = null;
        
		// Mentors are matched by name, so every contestant whose mentor has the removed name is
		// cleared, including ones naming another contestant with the same name.
		for (int i = 0; i < getNumContestants(); i++)
        {
            Contestant c1 = getContestant(i);
            
            // Reset mentor name if necessary
            if (c1.getMentor().equals(contestantName))
                c1.setMentor("");
        }
        
		frame.getPanel().setPreferredSize(new Dimension(0, 0));
    }

    /************************************************
    * Returns the contestant at the given index.
    ************************************************/
    public Contestant getContestant(int index)
    {
        return contestants.get(index);
    }

    /************************************************
    * Sorts the contestants by name.
    ************************************************/
    public void sortByName()
    {
        sort(ContestantComparator.COMPARE_BY_NAME, -1);
    }

    /************************************************
    * Sorts the contestants by division.
    ************************************************/
    public void sortByDivision()
    {
        sort(ContestantComparator.COMPARE_BY_DIVISION, -1);
    }

    /************************************************
    * Sorts the contestants by points.
    ************************************************/
    public void sortByPoints(int event)
    {
        sort(ContestantComparator.COMPARE_BY_POINTS, event);
    }
    public void sortByPoints()
    {
        sort(ContestantComparator.COMPARE_BY_POINTS, -1);
    }

    /************************************************
    * Sorts the contestants by place.
    ************************************************/
    public void sortByPlace(int event)
    {
        sort(ContestantComparator.COMPARE_BY_PLACE, event);
    }

    /************************************************
    * Sorts the contestants by national champions.
    ************************************************/
    public void sortByNationalChampions()
    {
        sort(ContestantComparator.COMPARE_BY_NATIONAL_CHAMPIONS, -1);
    }

    /************************************************
    * Sorts the contestants by NAR number.
    ************************************************/
    public void sortByNarNumber()
    {
        sort(ContestantComparator.COMPARE_BY_NAR_NUMBER, -1);
    }

    /************************************************
    * Sorts the contestants by TARC score.
    ************************************************/
    public void sortByTarc()
    {
        sort(ContestantComparator.COMPARE_BY_TARC, -1);
    }

    /************************************************
    * Sorts the list of contestants.
    ************************************************/
    private void sort(int compareType, int compareEvent)
    {
        Object[] c = contestants.toArray();
        // Arrays.sort on objects is stable, so contestants that compare equal keep their previous
        // relative order.
        Arrays.sort(c, new ContestantComparator(compareType, compareEvent));
        for (int i = 0; i < getNumContestants(); i++)
            contestants.set(i, (Contestant)c[i]);
        c = null;
    }
    
    /************************************************
    * Returns the title of the contest.
    ************************************************/
    public String getName()
    {
        return name;
    }

    /************************************************
    * Sets the title of the contest, and marks as
    * modified if necessary.
    ************************************************/
    public void setName(String name)
    {
        // Marks modified only on a real change; the title is refreshed either way.
        if (this.name == null || !name.equals(this.name))
        {
            this.name = name;
            setModified(true);
        }
        setTitle();
    }

    /************************************************
    * Updates the frame title to match the given name.
    ************************************************/
    private void setTitle()
    {
        if (getFile() != null)
            frame.setTitle("ContestManager - " + name + " (" + getFile().getName() + ")");
        else
            frame.setTitle("ContestManager - " + name);
    }
    
    /************************************************
    * Returns the Contest type.
    ************************************************/
    public int getType()
    {
        return type;
    }

    /************************************************
    * Sets the Contest type.
    ************************************************/
    public void setType(int type)
    {
        if (type != this.type)
        {
            this.setModified(true);
            this.type = type;
        }
    }

    /************************************************
    * Returns the Contest sponsor name.
    ************************************************/
    public String getSponsor()
    {
        return sponsor;
    }

    /************************************************
    * Sets the Contest sponsor.
    ************************************************/
    public void setSponsor(String sponsor)
    {
        if (this.sponsor == null || !sponsor.equals(this.sponsor))
        {
            this.sponsor = sponsor;
            setModified(true);
        }
    }

    /************************************************
    * Returns the Contest date.
    ************************************************/
    public String getDate()
    {
        return date;
    }

    /************************************************
    * Sets the Contest date.
    ************************************************/
    public void setDate(String date)
    {
        if (this.date == null || !date.equals(this.date))
        {
            this.date = date;
            setModified(true);
        }
    }

    /************************************************
    * Returns the Contest location.
    ************************************************/
    public String getLocation()
    {
        return location;
    }

    /************************************************
    * Sets the Contest location.
    ************************************************/
    public void setLocation(String location)
    {
        if (this.location == null || !location.equals(this.location))
        {
            this.location = location;
            setModified(true);
        }
    }
    
    /************************************************
    * Returns the contest director.
    ************************************************/
    public String getContestDirector()
    {
        return contestDirector;
    }
    
    /************************************************
    * Sets the contest director.
    ************************************************/
    public void setContestDirector(String contestDirector)
    {
    	if (this.contestDirector == null || !this.contestDirector.equals(contestDirector))
    	{
    		this.contestDirector = contestDirector;
            setModified(true);
    	}
    }
    
    /************************************************
    * Returns the sanction number.
    ************************************************/
    public String getSanctionNumber()
    {
        return sanctionNumber;
    }
    
    /************************************************
    * Sets the sanction number.
    ************************************************/
    public void setSanctionNumber(String sanctionNumber)
    {
    	if (this.sanctionNumber == null || !this.sanctionNumber.equals(sanctionNumber))
    	{
    		this.sanctionNumber = sanctionNumber;
            setModified(true);
    	}
    }

    /************************************************
    * Returns the contest factor calculation method.
    ************************************************/
    public int getContestFactorCalcMethod()
    {
        return contestFactorCalcMethod;
    }
    
    /************************************************
    * Sets the contest factor calculation method.
    ************************************************/
    public void setContestFactorCalcMethod(int contestFactorCalcMethod)
    {
    	if (this.contestFactorCalcMethod != contestFactorCalcMethod)
    	{
    		this.contestFactorCalcMethod = contestFactorCalcMethod;
            setModified(true);
    	}
    }

    /************************************************
    * Returns the manually entered contest factor.
    ************************************************/
    public float getManualContestFactor()
    {
        return manualContestFactor;
    }
    
    /************************************************
    * Sets the manually entered contest factor.
    ************************************************/
    public void setManualContestFactor(float manualContestFactor)
    {
    	if (this.manualContestFactor != manualContestFactor)
    	{
    		this.manualContestFactor = manualContestFactor;
            setModified(true);
    	}
    }
    
    /************************************************
    * Returns whether the contest is a NAR
    ************************************************/
    public boolean isNAR()
    {
    	// NAR_NRC counts as NAR; HPR and TEAM_AMERICA do not.
    	if ((getType() == Contest.SECTION) || (getType() == Contest.LOCAL) ||
    		(getType() == Contest.OPEN) || (getType() == Contest.REGIONAL) ||
    		(getType() == Contest.NATIONAL) || (getType() == Contest.NAR_NRC))
    		return true;
    	
    	return false;
    }

    /************************************************
    * Returns whether the contest is an FAI
    ************************************************/
    public boolean isFAI()
    {
    	if ((getType() == Contest.FAI_CONTCHAMP) || (getType() == Contest.FAI_OPENINTL) ||
    			(getType() == Contest.FAI_WORLDCHAMP) || (getType() == Contest.FAI_WORLDCUP))
    		return true;
    	
    	return false;
    }
    
    /************************************************
    * Returns whether the contest is an HPR
    ************************************************/
    public boolean isHPR()
    {
    	return getType() == Contest.HPR;
    }
    
    /****************************************************************
    * Returns the altitude method used by the contest.
    ****************************************************************/
    public int getAltitudeMethod()
    {
        return altitudeMethod;
    }

    /****************************************************************
    * Sets the altitude method used by the contest.
    ****************************************************************/
    public void setAltitudeMethod(int altitudeMethod)
    {
        this.altitudeMethod = altitudeMethod;
    }

    /****************************************************************
    * Returns whether redundant trackers are used.
    ****************************************************************/
    public boolean getUseRedundantTrackers()
    {
        return useRedundantTrackers;
    }

    /****************************************************************
    * Sets whether redundant trackers are used.
    ****************************************************************/
    public void setUseRedundantTrackers(boolean useRedundantTrackers)
    {
        this.useRedundantTrackers = useRedundantTrackers;
    }

    /****************************************************************
    * Returns tracking station 1.
    ****************************************************************/
    public String getTrackingStation1()
    {
        return trackingStation1;
    }

    /****************************************************************
    * Sets tracking station 1.
    ****************************************************************/
    public void setTrackingStation1(String trackingStation1)
    {
        this.trackingStation1 = trackingStation1;
    }

    /****************************************************************
    * Returns tracking station 2.
    ****************************************************************/
    public String getTrackingStation2()
    {
        return trackingStation2;
    }
    
    /****************************************************************
    * Sets tracking station 2.
    ****************************************************************/
    public void setTrackingStation2(String trackingStation2)
    {
        this.trackingStation2 = trackingStation2;
    }

    /****************************************************************
    * Returns the maximum closure percentage.
    ****************************************************************/
    public int getMaxClosurePct()
    {
        return maxClosurePct;
    }
    
    /****************************************************************
    * Returns the contest's modified state.
    ****************************************************************/
    public boolean isModified()
    {
        return modified;
    }

    /****************************************************************
    * Sets the contest's modified state.
    ****************************************************************/
    public void setModified(boolean modified)
    {
        this.modified = modified;
    }
    
    /****************************************************************
    * Returns a File object representing this contest file.
    * May return null if contest was never saved.
    ****************************************************************/
    public File getFile()
    {
        return file;
    }
    
    /****************************************************************
    * Sets the File object for this contest.
    ****************************************************************/
    public void setFile(File file)
    {
        this.file = file;
        setTitle();
    }

    /****************************************************************
    * Returns the file and associated contest version.
    ****************************************************************/
    public int getVersion()
    {
        return version;
    }
    
    // Fields
    private String name = "Untitled";
    private int type;
    private String sponsor = "";
    private String date = "";
    private String location = "";
    private String contestDirector = "";
    private String sanctionNumber = "";
    /**
     * New contests start with a manual factor of 8.0. Loading a National file older than
     * VERSION_220 switches to automatic.
     */
    private int contestFactorCalcMethod = CF_MANUAL;
    private float manualContestFactor = 8.0f;
    private int altitudeMethod;
    private boolean useRedundantTrackers;
    private String trackingStation1;
    private String trackingStation2;
    private int maxClosurePct;
    /**
     * One counter per division, and the loops over 7 divisions must match this size.
     */
    private int[] numContestants = new int[Division.NUM_DIVISIONS];
    private ArrayList<EventInfo> events = new ArrayList<EventInfo>(3);
    private ArrayList<Contestant> contestants = new ArrayList<Contestant>(10);
    private int version;
    private File file;
    private boolean modified;
    ContestFrame frame;
    
    private int numRows;
    private int numCols;
}
