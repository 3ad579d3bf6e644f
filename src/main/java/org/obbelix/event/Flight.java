/*
 * Holds the data every contest flight shares and serves as the base that each event subclass
 * extends. newFlight and newStaticFlight map a numeric event ID to a concrete subclass. Event
 * metadata comes from EventData, keyed by the ID in the attached EventHeader, so setEventHeader
 * must run before those getters or toJson. In the dialog, showFlightDialogItems runs first, then
 * setFlightDialogItems fills the controls and getFlightDialogItems copies them back. The
 * subclasses shown extend serialize, exportRawText and the dialog methods by calling super first
 * and then handling their own fields.
 */
package org.obbelix.event;

import java.io.IOException;
import java.io.PrintWriter;

import org.json.JSONObject;
import org.obbelix.contestmanager.App;
import org.obbelix.contestmanager.Contest;
import org.obbelix.contestmanager.Contestant;
import org.obbelix.contestmanager.FlightDialogItems;
import org.obbelix.contestmanager.Records;
import org.obbelix.util.Archive;
import org.obbelix.util.NumberRangeException;

public class Flight {
	public static final int MISSING_NUMBER = -99;

	/**
	 * Returns a new flight object for event IDs 0 to 58 and null for any other ID, so callers must
	 * handle null; for example 36 gives a TARC flight and 59 gives null.
	 */
	public static Flight newFlight(int eventID) {
		switch (eventID) {
		case 0: return new Altitude();
		case 1: return new SuperRocAltitude();
		case 2: return new PredictedAltitude();
		case 3: return new SetAltitude();
		case 4: return new RandomAltitude();
		case 5: return new ClusterAltitude();
		case 6: return new Payload();
		case 7: return new EggLoftingAltitude();
		case 8: return new DualEggLoftingAltitude();

		case 9: return new ParachuteDuration();
		case 10: return new StreamerDuration();
		case 11: return new HelicopterDuration();
		case 12: return new SuperRocDuration();
		case 13: return new EggLoftingDuration();
		case 14: return new DualEggLoftingDuration();
		case 15: return new BoostGliderDuration();
		case 16: return new RocketGliderDuration();
		case 17: return new FlexWingBoostGliderDuration();
		case 18: return new PredictedDuration();
		case 19: return new SetDuration();
		case 20: return new RandomDuration();

		case 21: return new Scale();
		case 22: return new ScaleAltitude();
		case 23: return new SuperScale();
		case 24: return new SportScale();
		case 25: return new GiantSportScale();
		case 26: return new PeanutSportScale();
		case 27: return new SpaceSystems();
		case 28: return new PlasticModelConversion();

		case 29: return new ParachuteSpotLanding();
		case 30: return new StreamerSpotLanding();
		case 31: return new OpenSpotLanding();
		case 32: return new DragRace();
		case 33: return new RadioControlledGlider();
		case 34: return new RandD();
		case 35: return new ConceptSportScale();
		case 36: return new TARC();
		case 37: return new S1();
		case 38: return new S2();
		case 39: return new S3();
		case 40: return new S4();
		case 41: return new S5();
		case 42: return new S6();
		case 43: return new S7();
		case 44: return new S8();
		case 45: return new S8EP();
		case 46: return new S9();
		case 47: return new S10();

		case 48: return new HPRAltitude();
		case 49: return new HPRPredictedAltitude();
		case 50: return new HPRSetAltitude();
		case 51: return new HPRTimedRecovery();
		case 52: return new HPREggLoftingAltitude();

		case 53: return new ClassicModel();
		case 54: return new StandardPrecisionPayload();
		case 55: return new FragilePrecisionPayload();
		case 56: return new DualFragilePrecisionPayload();
		case 57: return new Mentorship();
		case 58: return new S2P();
		default: return null;
		}
	}

	/**
	 * Only the twelve IDs listed have a static counterpart; every other ID, including valid flight
	 * events such as 0, returns null.
	 */
	public static Flight newStaticFlight(int eventID) {
		switch (eventID) {
		case 21: return new ScaleStatic();
		case 22: return new ScaleAltitudeStatic();
		case 23: return new SuperScaleStatic();
		case 24: return new SportScaleStatic();
		case 25: return new GiantSportScaleStatic();
		case 26: return new PeanutSportScaleStatic();
		case 27: return new SpaceSystemsStatic();
		case 28: return new PlasticModelConversionStatic();
		case 35: return new ConceptSportScaleStatic();
		case 41: return new S5Static();
		case 43: return new S7Static();
		case 53: return new ClassicModelStatic();
		default: return null;
		}
	}

	public boolean isReturned() { return returned; }
	public boolean isProxy() { return proxy; };
	public boolean isRC() { return rc;}
	public boolean isDisqualified() { return disqualified; }
	public Comment getComment() { return comment; }
	public EventHeader getEventHeader() { return eventHeader; }
	public EventInfo getEventInfo() { return eventHeader.getEventInfo(); }

	/**
	 * Base scoring only forces a disqualified flight to 0 and otherwise leaves score unchanged;
	 * subclasses compute score themselves and repeat the disqualification rule last.
	 */
	public void calculateScore(int flightNumber) {
		if (disqualified) {
			score = 0;
		}
	}

	/**
	 * Only an official flight prints its number; any other comment code prints the comment text
	 * instead of the score.
	 */
	public String toString() {
		String result = null;
		if (getComment().get() == Comment.OFFICIAL_FLIGHT) {
			result = Integer.toString(score);
		} else {
			result = getComment().toString();
		}
		return result;
	}

	public String toLongString() {
		return toString();
	}

	public void setEventHeader(EventHeader eventHeader) {
		this.eventHeader = eventHeader;
	}

	/**
	 * These getters look up the header's event ID in EventData; the motor-dependent ones pass
	 * EventInfo's motor value, not this flight's motor text.
	 */
	public String getEventName() { return EventData.getEventName(getEventHeader().getEventInfo().getEventId()); }
	public String getEventCode() { return EventData.getEventCode(getEventHeader().getEventInfo().getEventId()); }
	public int getScoringMethod() { return EventData.getScoringMethod(getEventHeader().getEventInfo().getEventId()); }
	public int getWinner() { return EventData.getWinner(getEventHeader().getEventInfo().getEventId()); }
	public boolean getCanMultiround() { return EventData.getCanMultiround(getEventHeader().getEventInfo().getEventId()); }
	public boolean getReturnRequired() { return EventData.getReturnRequired(getEventHeader().getEventInfo().getEventId()); }
	public boolean getHasStaticData() { return EventData.getHasStaticData(getEventHeader().getEventInfo().getEventId()); }
	public int getMultiroundMax() { return EventData.getMultiroundMax(getEventHeader().getEventInfo().getEventId(), getEventHeader().getEventInfo().getMotor().get()); }
	public int getWeightingFactor() {
		return EventData.getWeightingFactor(App.getContest(), getEventHeader().getEventInfo().getEventId(),
				getEventHeader().getEventInfo().getMotor().get());
	}

	/**
	 * A comment code of 2 reports 0 here while the stored score is kept, so getRecordScore and
	 * exportRawText, which read score directly, can differ from this value.
	 */
	public int getScore() {
		if (comment.get() == 2) {
			return 0;
		} else {
			return score;
		}
	}

	public String getPrototypeName() { return ""; }
	public String getProjectName() {return ""; }
	public int getRecordScore() { return score; }

	public void showFlightDialogItems(FlightDialogItems items, int division, EventInfo event, boolean show) {
		if (show) {
			// The altimeter record table applies only to altitude events whose baseline is exactly
			// 0.0.
			boolean isAltimeter = EventData.getIsAltitude(event.getEventId()) && event.getBaseline() == 0.0f;
			int record = Records.getRecord(division, event.getEventId(), event.getMotor().get(), rc, isAltimeter);
			// The hint needs a recordable event, a non-proxy flight, an existing record (-1 means
			// none) and a record score more than 1% above it; with a record of 1000, a score of
			// 1010 stays hidden and 1011 shows.
			items.getNewRecordLabel().setVisible(Records.isRecordable(event.getEventId()) && !proxy && record != -1 && getRecordScore() > record*1.01);
			// Wording precedence is altimeter, then R/C, then plain, so an R/C altimeter flight
			// gets the altimeter text.
			if (isAltimeter) {
				items.getNewRecordLabel().setText("POSSIBLE NEW ALTIMETER RECORD");
			} else if(rc) {
				items.getNewRecordLabel().setText("POSSIBLE NEW R/C RECORD");
			} else {
				items.getNewRecordLabel().setText("POSSIBLE NEW RECORD");	
			}
		}
		else {
			items.getNewRecordLabel().setVisible(false);
		}
		items.getProxyCheck().setVisible(show);
		items.getRcCheck().setVisible(show);
		items.getReturnedCheck().setVisible(show);
		items.getDisqualifiedCheck().setVisible(show);
		items.getMotorLabel().setVisible(show);
		items.getMotorText().setVisible(show);
		items.getCommentLabel().setVisible(show);
		items.getCommentCombo().setVisible(show);
	}

	public void setFlightDialogItems(FlightDialogItems items, EventInfo eventInfo) {
		// The combo index is the comment code itself, and getFlightDialogItems reads it back the
		// same way.
		items.getMotorText().setText(motor);
		items.getReturnedCheck().setSelected(returned);
		items.getDisqualifiedCheck().setSelected(disqualified);
		items.getCommentCombo().setSelectedIndex(comment.get());
		items.getProxyCheck().setSelected(proxy);
		items.getRcCheck().setSelected(rc);
	}

	/**
	 * Each control's value is stored even when it is unchanged; true means at least one of the six
	 * values differed. Subclasses call this first, so the base fields are already updated if their
	 * own parsing then throws.
	 */
	public boolean getFlightDialogItems(FlightDialogItems items, EventInfo eventInfo) throws NumberFormatException, NumberRangeException {
		boolean isChanged = false;

		String motorValue = items.getMotorText().getText();
		isChanged |= !motorValue.equals(motor);
		motor = motorValue;

		boolean returnedValue = items.getReturnedCheck().isSelected();
		isChanged |= returnedValue != returned;
		returned = returnedValue;

		boolean disqualifiedValue = items.getDisqualifiedCheck().isSelected();
		isChanged |= disqualifiedValue != disqualified;
		disqualified = disqualifiedValue;

		int commentValue = items.getCommentCombo().getSelectedIndex();
		isChanged |= commentValue != comment.get();
		comment.set(commentValue);

		boolean proxyValue = items.getProxyCheck().isSelected();
		isChanged |= proxyValue != proxy;
		proxy = proxyValue;
		
		boolean rcValue = items.getRcCheck().isSelected();
		isChanged |= rcValue != rc;
		rc = rcValue;
		
		return isChanged;
	}

	/**
	 * Only the motor text counts here; subclasses AND in their own fields, so every field must be
	 * blank.
	 */
	public boolean isEmpty(FlightDialogItems items) {
		return (items.getMotorText().getText().length() == 0);
	}

	/**
	 * One fixed order serves both saving and loading. On load, motor is read only from files at
	 * VERSION_216 or later, and proxy and rc only from VERSION_230 or later; older files get the
	 * defaults.
	 */
	public void serialize(Archive ar) throws IOException {
		score = ar.serialize(score);
		returned = ar.serialize(returned);
		disqualified = ar.serialize(disqualified);
		comment.serialize(ar);

		if (ar.isStoring() || App.getContest().getVersion() >= Contest.VERSION_216) {
			motor = ar.serialize(motor);
		} else {
			motor = "";
		}
		
		if (ar.isStoring() || App.getContest().getVersion() >= Contest.VERSION_230) {
			proxy = ar.serialize(proxy);
			rc = ar.serialize(rc);
		} else {
			proxy = false;
			rc = false;
		}
	}

	/**
	 * The score is divided by the event's score multiplier, and false flags and an empty motor are
	 * omitted, so readers must treat a missing key as false or empty.
	 */
	@SuppressWarnings("unchecked")
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		json.put("score", score / EventData.getScoreMultiplier(getEventInfo().getEventId()));
		
		if (returned) {
			json.put("returned", returned);
		}
		if (disqualified) {
			json.put("disqualified", disqualified);
		}
		json.put("comment", Comment.NAME[comment.get()]);

		if (!motor.isEmpty()) {
			json.put("motor", motor);
		}
		if (proxy) {
			json.put("proxy", proxy);
		}
		if (rc) {
			json.put("rc", rc);
		}
		return json;
	}
	
	/**
	 * Every column, the last included, ends with a tab so subclasses can append theirs; the raw
	 * score field is printed, not getScore().
	 */
	public void exportRawText(PrintWriter outStream) throws IOException {
		outStream.print(motor);
		outStream.print('\t');
		outStream.print(returned);
		outStream.print('\t');
		outStream.print(disqualified);
		outStream.print('\t');
		outStream.print(Comment.NAME[comment.get()]);
		outStream.print('\t');
		outStream.print(score);
		outStream.print('\t');
	}

	/**
	 * Elements are indented by 14 spaces and use getScore(); flags appear as empty tags only when
	 * set, and the comment is omitted for an official flight.
	 */
	public void exportXml(PrintWriter outStream) throws IOException {
		String spc = "              ";

		if (!motor.isEmpty()) {
			outStream.println(spc + "<motor>" + Contestant.escapeXml(motor) + "</motor>");
		}
		outStream.println(spc + "<score>" + getScore() + "</score>");
		if (returned) {
			outStream.println(spc + "<returned/>");
		}
		if (disqualified) {
			outStream.println(spc + "<disqualified/>");
		}
		if (rc) {
			outStream.println(spc + "<rc/>");
		}
		if (proxy) {
			outStream.println(spc + "<proxy/>");
		}
		if (getComment().get() != Comment.OFFICIAL_FLIGHT) {
			outStream.println(spc + "<comment>" + getComment().toString() + "</comment>");
		}
	}

	/**
	 * Subclasses shown check this in setFlightDialogItems and blank their own fields rather than
	 * show stored values.
	 */
	public void setTempFlight(boolean isTempFlight) {
		this.isTempFlight = isTempFlight;
	}

	protected EventHeader eventHeader;
	protected Comment comment = new Comment();
	protected int score;
	/**
	 * Starts empty rather than null, so equals and isEmpty on it work before any load.
	 */
	protected String motor = "";
	protected boolean returned;
	protected boolean disqualified;
	protected boolean isRCable = true;
	protected boolean isProxyable = true;
	protected boolean rc = false;
	protected boolean proxy = false;
	protected boolean isTempFlight;
}
