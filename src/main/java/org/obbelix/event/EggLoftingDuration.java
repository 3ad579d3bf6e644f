/*
 * Adds an egg identifier to a duration flight, carried through archive storage, JSON export and
 * the flight dialog. Each override calls the superclass first and then handles the identifier, so
 * the identifier always follows the inherited data in the archive. Reading the dialog can also
 * change the flight's status, as explained below.
 */
package org.obbelix.event;

import java.io.IOException;

import org.json.JSONObject;
import org.obbelix.contestmanager.App;
import org.obbelix.contestmanager.Contest;
import org.obbelix.contestmanager.FlightDialogItems;
import org.obbelix.util.Archive;
import org.obbelix.util.NumberRangeException;

public class EggLoftingDuration extends Duration {
    
    @Override
    public void serialize(Archive ar) throws IOException {
        super.serialize(ar);
        // Contests older than VERSION_300 hold no identifier, so it is blanked rather than read or
        // written, keeping the archive layout of older files.
        if (App.getContest().getVersion() < Contest.VERSION_300) {
            eggId = "";
        } else {
            eggId = ar.serialize(eggId);
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        // An empty identifier leaves the key out of the JSON entirely.
        if (!eggId.isEmpty()) {
            json.put("eggId", eggId);
        }
        return json;
    }    
    
    @Override
    public boolean getFlightDialogItems(FlightDialogItems items, EventInfo eventInfo) 
            throws NumberFormatException, NumberRangeException {
        boolean isChanged = super.getFlightDialogItems(items, eventInfo);
        // A flight not returned, not yet disqualified and still marked official becomes
        // disqualified with a no-return comment.
        if (!isReturned() && !isDisqualified() && getComment().get() == Comment.OFFICIAL_FLIGHT) {
            disqualified = true;
            getComment().set(Comment.NO_RETURN);
        }        
        String text = items.getEggIdText1().getText();
        // ORing in the comparison reports a change if either the superclass or the identifier text
        // differs.
        isChanged |= !text.equals(eggId);
        eggId = text;
        return isChanged;
    }

    @Override
    public void setFlightDialogItems(FlightDialogItems items, EventInfo eventInfo) {
        super.setFlightDialogItems(items, eventInfo);
        // Temporary flights show a blank identifier instead of the stored one.
        if (isTempFlight) {
            items.getEggIdText1().setText("");
        } else {
            items.getEggIdText1().setText(eggId);
        }        
    }

    @Override
    public boolean isEmpty(FlightDialogItems items) {
        boolean result = super.isEmpty(items);
        // Empty only when the superclass finds the dialog empty and the identifier field has no
        // text.
        result &= items.getEggIdText1().getText().length() == 0;
        return result;
    }

    @Override
    public void showFlightDialogItems(FlightDialogItems items, int division, EventInfo event, boolean show) {
        super.showFlightDialogItems(items, division, event, show);
        items.getEggIdLabel().setVisible(show); 
        items.getEggIdText1().setVisible(show);        
    }

    private String eggId = ""; // Version 7 flight data
}
