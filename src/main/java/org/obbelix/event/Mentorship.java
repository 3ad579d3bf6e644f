/*
 * Scores a mentorship entry as the number of contestants who name this contestant as mentor and
 * have a qualified flight in at least one event. The dialog hides every base control and shows
 * only the computed points.
 */
package org.obbelix.event;

import org.obbelix.contestmanager.App;
import org.obbelix.contestmanager.Contest;
import org.obbelix.contestmanager.Contestant;
import org.obbelix.contestmanager.FlightDialogItems;

public class Mentorship extends Flight {
	//1 pt per mentee who qualifies in an event

	public void showFlightDialogItems(FlightDialogItems items, int division, EventInfo event, boolean show) {
		// super first shows the base controls, and they are then hidden here whatever the value of
		// show.
		super.showFlightDialogItems(items, division, event, show);
		items.getMotorLabel().setVisible(false);
		items.getMotorText().setVisible(false);
		items.getProxyCheck().setVisible(false);
		items.getReturnedCheck().setVisible(false);
		items.getRcCheck().setVisible(false);
		items.getDisqualifiedCheck().setVisible(false);
		items.getCommentLabel().setVisible(false);
		items.getCommentCombo().setVisible(false);
		items.getMentorPointsLabelLabel().setVisible(show);
		items.getMentorPointsLabel().setVisible(show);
	}

	public void setFlightDialogItems(FlightDialogItems items, EventInfo eventInfo) {
		super.setFlightDialogItems(items, eventInfo);
		// A temporary flight shows a blank total; otherwise the dialog shows the last calculated
		// score.
		if (isTempFlight) {
			items.getMentorPointsLabel().setText("");
		} else {
			items.getMentorPointsLabel().setText(Integer.toString(score));
		}
	}

	public void calculateScore(int flightNumber) {
		score = 0;

		Contest contest = App.getContest();
		// Scans every contestant in the current contest; the mentor name must equal this
		// contestant's name exactly.
		for (int i = 0; i < contest.getNumContestants(); i++) {
			Contestant contestant = contest.getContestant(i);
			if (contestant.getMentor().equals(getEventHeader().getContestant().getName())) {
				for (int j = 0; j < contestant.getNumEvents(); j++) {
					EventHeader header = contestant.getEvent(j);
					// The break counts each mentee once however many events they qualified in; for
					// example three mentees, two of them with any qualified event, give 2.
					if (header.getNumQualifiedFlights() > 0) {
						score += 1;
						break;
					}
				}
			}
		}

		// No qualifying mentee marks the entry disqualified, and any point clears the flag.
		disqualified = (score == 0);
	}
}
