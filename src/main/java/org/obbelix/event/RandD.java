/*
 * Adds a free-text project name to the base flight and treats the inherited score as a place typed
 * in by hand. Each override calls the Flight version first and then handles its own fields. As a
 * result, the project name is archived, exported and shown after the base data. The dialog methods
 * toggle, fill, read back and test the project and place controls in step with the base controls.
 * getFlightDialogItems reports whether any value changed.
 */
package org.obbelix.event;

import java.io.IOException;
import java.io.PrintWriter;

import org.json.JSONObject;
import org.obbelix.contestmanager.App;
import org.obbelix.contestmanager.Contest;
import org.obbelix.contestmanager.Contestant;
import org.obbelix.contestmanager.FlightDialogItems;
import org.obbelix.util.Archive;
import org.obbelix.util.NumberRangeException;
import org.obbelix.util.NumberUtils;

public class RandD extends Flight {
    
    @Override
    public void serialize(Archive ar) throws IOException {

        super.serialize(ar);
        
        // VERSION_100 archives carry no project name, so nothing is read and the field gets a
        // fixed text. Later versions pass the field through the archive and keep what it returns.
        // Running after super.serialize keeps the name behind the base fields in the archive
        // layout.
        if (App.getContest().getVersion() == Contest.VERSION_100)
            projectName = "Not Specified";
        else
            projectName = ar.serialize(projectName);

    }
    
    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        json.put("projectName", projectName);
        return json;
    }
    
    @Override
    public void exportRawText(PrintWriter outStream) throws IOException
    {
        super.exportRawText(outStream);
        // The project name becomes one tab-terminated column following the base flight's columns.
        outStream.print(projectName);
        outStream.print('\t');
    }

    @Override
    public void exportXml(PrintWriter outStream) throws IOException
    {
        String spc = "              ";
        super.exportXml(outStream);
        // The name is escaped so markup characters in it cannot break the element; the fixed run
        // of spaces sets its indent.
        outStream.println(spc + "<project>" + Contestant.escapeXml(projectName) + "</project>");
    }

    @Override
    public void showFlightDialogItems(FlightDialogItems items, int division, EventInfo event, boolean show) {

        super.showFlightDialogItems(items, division, event, show);

        items.getProjectLabel().setVisible(show);
        items.getProjectText().setVisible(show);
        
        items.getPlaceLabel().setVisible(show);
        items.getPlaceText().setVisible(show);
        
        // The proxy box is hidden even when show is true, so this event never offers it.
        items.getProxyCheck().setVisible(false);
        
    }
    
    @Override
    public void setFlightDialogItems(FlightDialogItems items, EventInfo eventInfo) {
        
        super.setFlightDialogItems(items, eventInfo);

        // A temporary flight shows blank boxes; otherwise the stored score is shown in the place
        // box.
        if (isTempFlight) {
            items.getProjectText().setText("");
            items.getPlaceText().setText("");
        }
        else {
            items.getProjectText().setText(projectName);
            items.getPlaceText().setText(Integer.toString(score));
        }
        
    }

    @Override
    public boolean getFlightDialogItems(FlightDialogItems items, EventInfo eventInfo) throws NumberFormatException, NumberRangeException {

        boolean isChanged = super.getFlightDialogItems(items, eventInfo) ;
        
        String nameValue = items.getProjectText().getText();
        // Each field ORs its own difference into isChanged, so one edited box is enough to report
        // a change.
        isChanged |= !nameValue.equals(projectName);
        projectName = nameValue;
        
        // Get Place
        
        int scoreValue = NumberUtils.getInt(items.getPlaceText(), items.getDisqualifiedCheck().isSelected(), 0, 100, "Place");
        // The place must parse as an integer from 0 to 100, with the disqualified box passed to
        // the parser. A bad value throws before score changes, but projectName has already been
        // updated by then.
        isChanged |= scoreValue != score;
        score = scoreValue;
        
        return isChanged;
        
    }
    
    @Override
    public boolean isEmpty(FlightDialogItems items) {
        
        boolean result = super.isEmpty(items);
        // The entry counts as empty only when the base controls and both the project and place
        // boxes are blank.
        result &= items.getProjectText().getText().length() == 0;
        result &= items.getPlaceText().getText().length() == 0;
        
        return result;
        
    }
    
    @Override
    public String getProjectName() { return projectName; }

    // Variables.
    
    private String projectName;
    
}
