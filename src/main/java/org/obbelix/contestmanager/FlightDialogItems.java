/*
 * Builds and holds the Swing components of a flight entry form so that a dialog can lay them out,
 * read them and change them through getters. The constructor fills the comment combo from the
 * Comment table and creates the elements of each component array. It also hides every optional
 * component group, while the items declared first, from the name combo through the new-record
 * label, stay visible. Nothing here lays out, validates, computes or listens: the caller adds the
 * components to a container, fills the empty combos, shows the groups its event needs, and writes
 * result text into the empty value labels.
 */
package org.obbelix.contestmanager;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.obbelix.event.Comment;
import org.obbelix.event.TrackingInfo;

/**
 * Each getter returns the one component instance made for this object, so a change made through a
 * getter is seen by every holder of that reference. Because a Swing component has one parent,
 * adding the same item to a second container takes it out of the first.
 */
public class FlightDialogItems {
    /**
     * Starts with no items, so getSelectedItem on this combo, and on the event and flight combos,
     * returns null until the caller adds entries.
     */
    private JComboBox<String> nameCombo = new JComboBox<String>();
	/**
	 * The 4 passed to JTextField sets the preferred width in columns for layout; it does not limit
	 * how many characters can be typed.
	 */
	private JTextField narNumberText = new JTextField(4);
    private JComboBox<String> eventCombo = new JComboBox<String>();
    private JComboBox<String> flightCombo = new JComboBox<String>();
	private JLabel motorLabel = new JLabel("Motor(s):");
    private JTextField motorText = new JTextField(10);

	/**
	 * Both check boxes start unselected and, like the other items declared above, are not hidden
	 * by the constructor.
	 */
	private JCheckBox returnedCheck = new JCheckBox("Returned");
    private JCheckBox disqualifiedCheck = new JCheckBox("Disqualified");
    private JLabel commentLabel = new JLabel("Comment: ");
    private JComboBox<String> commentCombo = new JComboBox<String>();
    /**
     * Has fixed text and is not hidden by the constructor, so it is visible from the start unless
     * the caller hides it.
     */
    private JLabel newRecordLabel = new JLabel("POSSIBLE NEW RECORD");

	/**
	 * Two-slot arrays whose initializer makes only null slots. The constructor creates the
	 * components, captioning index 0 "Timer 1: " and index 1 "Timer 2: ".
	 */
	private JLabel[] timerLabel = new JLabel[2];
	private JTextField[] timerText = new JTextField[2];
	private JLabel[] timerUnitLabel = new JLabel[2];
	private JLabel avgTimeLabelLabel = new JLabel("Average: ");
	/**
	 * Value label with empty text that shows only what the caller sets. The caption and " sec"
	 * unit beside it are separate labels, so the value can change on its own.
	 */
	private JLabel avgTimeLabel = new JLabel("");
	private JLabel avgTimeUnitLabel = new JLabel(" sec");
	private JLabel lengthLabel = new JLabel("Length: ");
	private JTextField lengthText = new JTextField(4);
	private JLabel lengthUnitLabel = new JLabel(" cm");
	private JLabel scoreLabelLabel = new JLabel("Score: ");
	private JLabel scoreLabel = new JLabel("");
	private JLabel predictionLabel = new JLabel("Prediction: ");
	private JTextField predictionText = new JTextField(4);
	/**
	 * Unlike the other unit labels this one starts empty, so its unit text must come from the
	 * caller.
	 */
	private JLabel predictionUnitLabel = new JLabel("");
	private JLabel distanceLabel = new JLabel("Distance: ");
	private JTextField distanceText = new JTextField(4);
	private JLabel distanceUnitLabel = new JLabel(" meters");

	private JLabel azimuthLabel = new JLabel("Azimuth");
	private JLabel elevationLabel = new JLabel("Elevation");
	private JLabel altitudeLabelLabel = new JLabel("Altitude");
	private JLabel closureLabelLabel = new JLabel("Closure");

	/**
	 * One slot per tracking scope, sized by TrackingInfo.MAX_SCOPES. The three arrays share an
	 * index, so slot i of each belongs to the same station row.
	 */
	private JLabel[] stationNameLabel = new JLabel[TrackingInfo.MAX_SCOPES];
	private JTextField[] azimuthText = new JTextField[TrackingInfo.MAX_SCOPES];
	private JTextField[] elevationText = new JTextField[TrackingInfo.MAX_SCOPES];
	/**
	 * Sized by TrackingInfo.MAX_ALTITUDES rather than MAX_SCOPES, so an index valid for the
	 * station arrays need not be valid here.
	 */
	private JLabel[] altitudeLabel = new JLabel[TrackingInfo.MAX_ALTITUDES];
	private JLabel[] closureLabel = new JLabel[TrackingInfo.MAX_ALTITUDES];
	private JLabel avgAltitudeLabelLabel = new JLabel("Average: ");
	private JLabel avgAltitudeLabel = new JLabel("");
	private JLabel avgAltitudeUnitLabel = new JLabel("meters");

	/**
	 * Paired meter and feet inputs; nothing in this class converts one value into the other or
	 * keeps the two in step.
	 */
	private JLabel altimeterLabel = new JLabel("Altitude:");
    private JTextField altimeterText = new JTextField(5);
    private JLabel altimeterLabelLabel = new JLabel("meters");
    private JTextField altimeterFeetText = new JTextField(5);
    private JLabel altimeterFeetLabelLabel = new JLabel("feet");

	private JLabel temperatureLabel = new JLabel("Temperature:");
    private JTextField temperatureText = new JTextField(5);
    private JLabel temperatureLabelLabel = new JLabel("\u00b0 C");
    private JLabel correctedAltitudeLabelLabel = new JLabel("Corrected Altitude:");
    private JLabel correctedAltitudeLabel = new JLabel("");
    private JLabel correctedAltitudeUnitLabel = new JLabel("meters");

	/**
	 * Two caption and field pairs whose captions start blank; the caller supplies the caption
	 * text.
	 */
	private JLabel[] flightPointsLabel = new JLabel[2];
	private JTextField[] flightPointsText = new JTextField[2];

	private JLabel prototypeLabel = new JLabel("Prototype: ");
	private JTextField prototypeText = new JTextField(10);
	/**
	 * Seven caption and field pairs. The constructor loop uses the literal 7, so a change to this
	 * length must also be made there.
	 */
	private JLabel[] staticPointsLabel = new JLabel[7];
	private JTextField[] staticPointsText = new JTextField[7];
	private JLabel staticTotalLabelLabel = new JLabel("Static Total: ");
	private JLabel staticTotalLabel = new JLabel("");
    private JLabel projectLabel = new JLabel("Project: ");
    private JTextField projectText = new JTextField(20);
    private JLabel placeLabel = new JLabel("Place: ");
    private JTextField placeText = new JTextField(4);

	private JLabel tarcWeightLabel = new JLabel("Weight (g): ");
	private JTextField tarcWeightText = new JTextField(4);
	private JLabel tarcLengthLabel = new JLabel("Length (cm): ");
	private JTextField tarcLengthText = new JTextField(4);
	private JLabel tarcAvgTimeLabelLabel = new JLabel("Average time: ");
	private JLabel tarcAvgTimeLabel = new JLabel("");
	private JLabel tarcAvgTimeDiffLabelLabel = new JLabel("Diff time: ");
	private JLabel tarcAvgTimeDiffLabel = new JLabel("");
	private JLabel tarcDiffMultiplierLabelLabel = new JLabel("Multiplied: ");
	private JLabel tarcDiffMultiplierLabel = new JLabel("");

	private JLabel tarcAltitudeLabel = new JLabel("Altitude: ");
    private JTextField tarcAltitudeText = new JTextField(4);
    /**
     * Only the caption text is fixed here. The difference value goes into the empty label below
     * and is not worked out in this class.
     */
    private JLabel tarcAltitudeDiffLabelLabel = new JLabel("Diff from 750 ft: ");
    private JLabel tarcAltitudeDiffLabel = new JLabel("");
    private JLabel tarcScoreLabelLabel = new JLabel("Final score: ");
    private JLabel tarcScoreLabel = new JLabel("");

	/**
	 * The result labels start empty, and the flight group field is the only editable component in
	 * this group.
	 */
	private JLabel S8TimeLabelLabel = new JLabel("Time Points:");
	private JLabel S8TimeLabel = new JLabel("");
	private JLabel S8DistanceLabelLabel = new JLabel("Distance Points:");
	private JLabel S8DistanceLabel = new JLabel("");
	private JLabel S8RawScoreLabelLabel = new JLabel("Raw Score:");
	private JLabel S8RawScoreLabel = new JLabel("");
	private JLabel S8FinalScoreLabelLabel = new JLabel("Final Score:");
	private JLabel S8FinalScoreLabel = new JLabel("");
	private JLabel S8FlightGroupTextLabel = new JLabel("Flight Group:");
	private JTextField S8FlightGroupText = new JTextField(10);

	private JCheckBox rcCheck = new JCheckBox("R/C");
    private JCheckBox proxyCheck = new JCheckBox("Proxy");

	/**
	 * Launch and return times are plain text fields. The "HH:MM" labels are only format hints;
	 * nothing here parses or checks the entered text.
	 */
	private JLabel launchTimeLabel = new JLabel("Launch Time:");
    private JTextField launchTimeText = new JTextField(8);
    private JLabel launchTimeTextLabel = new JLabel("HH:MM");
    private JLabel returnTimeLabel = new JLabel("Return Time:");
    private JTextField returnTimeText = new JTextField(8);
    private JLabel returnTimeTextLabel = new JLabel("HH:MM");
    
    /**
     * Empty value labels with separate captions, filled in by the caller.
     */
    private JLabel recoveryTimeLabelLabel = new JLabel("Recovery Time:");
    private JLabel recoveryTimeLabel = new JLabel("");
    private JLabel weightedTimeLabelLabel = new JLabel("Weighted Time:");
    private JLabel weightedTimeLabel = new JLabel("");

	/**
	 * A count field plus two egg ID fields that share the single "Egg ID: " caption.
	 */
	private JLabel numEggsLabel = new JLabel("Number of Eggs: ");
	private JTextField numEggsText = new JTextField(8);
	private JLabel eggIdLabel = new JLabel("Egg ID: ");
	private JTextField eggIdText1 = new JTextField(4);
	private JTextField eggIdText2 = new JTextField(4);

	/**
	 * A second set of two timers with their own average and score labels. These are distinct
	 * instances from the timer arrays above, so setting one set leaves the other unchanged.
	 */
	private JLabel[] payloadTimerLabel = new JLabel[2];
	private JTextField[] payloadTimerText = new JTextField[2];
	private JLabel[] payloadTimerUnitLabel = new JLabel[2];
	private JLabel payloadAvgTimeLabelLabel = new JLabel("Average: ");
	private JLabel payloadAvgTimeLabel = new JLabel("");
	private JLabel payloadAvgTimeUnitLabel = new JLabel(" sec");
	private JLabel payloadScoreLabelLabel = new JLabel("Score: ");
	private JLabel payloadScoreLabel = new JLabel("");

	/**
	 * Mentor points appear only as a label; there is no input field for them.
	 */
	private JLabel mentorPointsLabelLabel = new JLabel("Mentor Points: ");
	private JLabel mentorPointsLabel = new JLabel("");

	/**
	 * Puts every optional component into a hidden state, so a newly built object shows only the
	 * common items. The caller turns groups back on with setVisible(true) for the selected event.
	 */
	public FlightDialogItems() {
        // Fill the comment combo with the known comment names.
        // Event, Flight, and Name combos are filled by the caller.
        for (int i = 0; i < Comment.NUM_COMMENTS; i++) {
            commentCombo.addItem(Comment.NAME[i]);
        }

		// Initialize the not typically used items
		timerLabel[0] = new JLabel("Timer 1: ");
		timerLabel[0].setVisible(false);
		timerText [0] = new JTextField(4);
		timerText[0].setVisible(false);
		timerUnitLabel[0] = new JLabel(" sec");
		timerUnitLabel[0].setVisible(false);
		timerLabel[1] = new JLabel("Timer 2: ");
		timerLabel[1].setVisible(false);
		timerText [1] = new JTextField(4);
		timerText[1].setVisible(false);
		timerUnitLabel[1] = new JLabel(" sec");
		timerUnitLabel[1].setVisible(false);
		// These components come from field initializers and already exist, so they only need
		// hiding.
		avgTimeLabelLabel.setVisible(false);
		avgTimeLabel.setVisible(false);
		avgTimeUnitLabel.setVisible(false);
		lengthLabel.setVisible(false);
		lengthText.setVisible(false);
		lengthUnitLabel.setVisible(false);
		scoreLabelLabel.setVisible(false);
		scoreLabel.setVisible(false);
		predictionLabel.setVisible(false);
		predictionText.setVisible(false);
		predictionUnitLabel.setVisible(false);
		distanceLabel.setVisible(false);
		distanceText.setVisible(false);
		distanceUnitLabel.setVisible(false);

		azimuthLabel.setVisible(false);
		elevationLabel.setVisible(false);
		altitudeLabelLabel.setVisible(false);
		closureLabelLabel.setVisible(false);
		// Captions are built from the zero-based index, so the first row reads "Station 0: " and
		// the last shows MAX_SCOPES minus one.
		for (int i = 0; i < TrackingInfo.MAX_SCOPES; i++) {
			stationNameLabel[i] = new JLabel("Station " + i + ": ");
			stationNameLabel[i].setVisible(false);
			azimuthText[i] = new JTextField(4);
			azimuthText[i].setVisible(false);
			elevationText[i] = new JTextField(4);
			elevationText[i].setVisible(false);
		}
		for (int i = 0; i < TrackingInfo.MAX_ALTITUDES; i++) {
			// Altitude and closure row labels start with blank text as well as hidden; the caller
			// sets their text.
			altitudeLabel[i] = new JLabel("");
			altitudeLabel[i].setVisible(false);
			closureLabel[i] = new JLabel("");
			closureLabel[i].setVisible(false);
		}
		altimeterLabel.setVisible(false);
		altimeterText.setVisible(false);
		altimeterLabelLabel.setVisible(false);
		altimeterFeetText.setVisible(false);
		altimeterFeetLabelLabel.setVisible(false);
		temperatureLabel.setVisible(false);
		temperatureText.setVisible(false);
		temperatureLabelLabel.setVisible(false);
		correctedAltitudeLabelLabel.setVisible(false);
		correctedAltitudeLabel.setVisible(false);
		correctedAltitudeUnitLabel.setVisible(false);

		avgAltitudeLabelLabel.setVisible(false);
		avgAltitudeLabel.setVisible(false);
		avgAltitudeUnitLabel.setVisible(false);

		// The captions are blank, so a caller that shows these fields must also set the caption
		// text or the fields appear unlabelled.
		flightPointsLabel[0] = new JLabel("");			
		flightPointsLabel[0].setVisible(false);
		flightPointsText[0] = new JTextField(4);			
		flightPointsText[0].setVisible(false);
		flightPointsLabel[1] = new JLabel("");			
		flightPointsLabel[1].setVisible(false);
		flightPointsText[1] = new JTextField(4);			
		flightPointsText[1].setVisible(false);

		prototypeLabel.setVisible(false);
		prototypeText.setVisible(false);
		// The bound is the literal 7, matching the length given to both static point arrays.
		for (int i = 0; i < 7; i++) {
			staticPointsLabel[i] = new JLabel("");
			staticPointsLabel[i].setVisible(false);
			staticPointsText[i] = new JTextField(4);			
			staticPointsText[i].setVisible(false);
		}
		staticTotalLabelLabel.setVisible(false);
		staticTotalLabel.setVisible(false);
		projectLabel.setVisible(false);
		projectText.setVisible(false);
		placeLabel.setVisible(false);
		placeText.setVisible(false);


		// The tarc group has inputs for weight, length and altitude plus empty labels for derived
		// values, and all of them are hidden together.
		tarcWeightLabel.setVisible(false);
		tarcWeightText.setVisible(false);
		tarcLengthLabel.setVisible(false);
		tarcLengthText.setVisible(false);
		tarcAvgTimeLabelLabel.setVisible(false);
		tarcAvgTimeLabel.setVisible(false);
		tarcAvgTimeDiffLabelLabel.setVisible(false);
		tarcAvgTimeDiffLabel.setVisible(false);
		tarcDiffMultiplierLabelLabel.setVisible(false);
		tarcDiffMultiplierLabel.setVisible(false);
		tarcAltitudeLabel.setVisible(false);
		tarcAltitudeText.setVisible(false);
		tarcAltitudeDiffLabelLabel.setVisible(false);
		tarcAltitudeDiffLabel.setVisible(false);
		tarcScoreLabelLabel.setVisible(false);
		tarcScoreLabel.setVisible(false);

		S8TimeLabelLabel.setVisible(false);
		S8TimeLabel.setVisible(false);
		S8DistanceLabelLabel.setVisible(false);
		S8DistanceLabel.setVisible(false);
		S8RawScoreLabelLabel.setVisible(false);
		S8RawScoreLabel.setVisible(false);
		S8FinalScoreLabelLabel.setVisible(false);
		S8FinalScoreLabel.setVisible(false);
		S8FlightGroupTextLabel.setVisible(false);
		S8FlightGroupText.setVisible(false);

		// The R/C and Proxy boxes are hidden here, although the Returned and Disqualified boxes
		// stay visible.
		rcCheck.setVisible(false);
		proxyCheck.setVisible(false);

		launchTimeLabel.setVisible(false);
		launchTimeText.setVisible(false);
		launchTimeTextLabel.setVisible(false);
		returnTimeLabel.setVisible(false);
		returnTimeText.setVisible(false);
		returnTimeTextLabel.setVisible(false);
		
		recoveryTimeLabelLabel.setVisible(false);
		recoveryTimeLabel.setVisible(false);
		weightedTimeLabelLabel.setVisible(false);
		weightedTimeLabel.setVisible(false);

		numEggsLabel.setVisible(false);
		numEggsText.setVisible(false);
		eggIdLabel.setVisible(false);
		eggIdText1.setVisible(false);
		eggIdText2.setVisible(false);

		// Built the same way as the timers above, but as separate objects.
		payloadTimerLabel[0] = new JLabel("Timer 1: ");
		payloadTimerLabel[0].setVisible(false);
		payloadTimerText [0] = new JTextField(4);
		payloadTimerText[0].setVisible(false);
		payloadTimerUnitLabel[0] = new JLabel(" sec");
		payloadTimerUnitLabel[0].setVisible(false);
		payloadTimerLabel[1] = new JLabel("Timer 2: ");
		payloadTimerLabel[1].setVisible(false);
		payloadTimerText [1] = new JTextField(4);
		payloadTimerText[1].setVisible(false);
		payloadTimerUnitLabel[1] = new JLabel(" sec");
		payloadTimerUnitLabel[1].setVisible(false);
		payloadAvgTimeLabelLabel.setVisible(false);
		payloadAvgTimeLabel.setVisible(false);
		payloadAvgTimeUnitLabel.setVisible(false);
		payloadScoreLabelLabel.setVisible(false);
		payloadScoreLabel.setVisible(false);

		mentorPointsLabelLabel.setVisible(false);
		mentorPointsLabel.setVisible(false);
	}

	/**
	 * @return Returns the avgAltitudeLabel.
	 */
	public JLabel getAvgAltitudeLabel() {
		// The three average-altitude items are hidden together by the constructor, so showing only
		// this value label leaves its caption and unit hidden.
		return avgAltitudeLabel;
	}
	/**
	 * @return Returns the avgAltitudeLabelLabel.
	 */
	public JLabel getAvgAltitudeLabelLabel() {
		return avgAltitudeLabelLabel;
	}
	/**
	 * @return Returns the avgAltitudeUnitLabel.
	 */
	public JLabel getAvgAltitudeUnitLabel() {
		return avgAltitudeUnitLabel;
	}
	/**
	 * @return Returns the avgTimeLabel.
	 */
	public JLabel getAvgTimeLabel() {
		// Starts as an empty, hidden label; as with the altitude average, its caption and unit
		// must be shown separately.
		return avgTimeLabel;
	}
	/**
	 * @return Returns the avgTimeLabelLabel.
	 */
	public JLabel getAvgTimeLabelLabel() {
		return avgTimeLabelLabel;
	}
	/**
	 * @return Returns the avgTimeUnitLabel.
	 */
	public JLabel getAvgTimeUnitLabel() {
		return avgTimeUnitLabel;
	}
	/**
	 * @return Returns the azimuthLabel.
	 */
	public JLabel getAzimuthLabel() {
		return azimuthLabel;
	}
	/**
	 * @return Returns the azimuthText.
	 */
	public JTextField getAzimuthText(int i) {
		// The index must run from 0 to TrackingInfo.MAX_SCOPES minus one; any other value throws
		// ArrayIndexOutOfBoundsException.
		return azimuthText[i];
	}
	/**
	 * @return Returns the altimeterFeetLabelLabel.
	 */
	public JLabel getAltimeterFeetLabelLabel() {
		return altimeterFeetLabelLabel;
	}
	/**
	 * @return Returns the altimeterFeetText.
	 */
	public JTextField getAltimeterFeetText() {
		return altimeterFeetText;
	}
	/**
	 * @return Returns the altimeterLabel.
	 */
	public JLabel getAltimeterLabel() {
		return altimeterLabel;
	}
	/**
	 * @return Returns the altimeterLabelLabel.
	 */
	public JLabel getAltimeterLabelLabel() {
		// Despite its name, this returns the "meters" unit caption beside the meter field, not the
		// "Altitude:" caption that getAltimeterLabel returns.
		return altimeterLabelLabel;
	}
	/**
	 * @return Returns the altimeterText.
	 */
	public JTextField getAltimeterText() {
		return altimeterText;
	}
	/**
	 * @return Returns the altitudeLabel.
	 */
	public JLabel getAltitudeLabel(int i) {
		// This int overload returns one row label from the MAX_ALTITUDES array, while the
		// no-argument overload below returns the "Altitude" column heading. An index out of range
		// throws ArrayIndexOutOfBoundsException.
		return altitudeLabel[i];
	}
	/**
	 * @return Returns the altitudeLabelLabel.
	 */
	public JLabel getAltitudeLabel() {
		return altitudeLabelLabel;
	}
	/**
	 * @return Returns the closureLabel.
	 */
	public JLabel getClosureLabel(int i) {
		return closureLabel[i];
	}
	/**
	 * @return Returns the closureLabelLabel.
	 */
	public JLabel getClosureLabel() {
		// Same split as the altitude getters: this no-argument form gives the "Closure" heading,
		// and the int form gives a row label.
		return closureLabelLabel;
	}
	/**
	 * @return Returns the commentCombo.
	 */
	public JComboBox<String> getCommentCombo() {
		// The returned combo already holds the comment names in Comment.NAME order, added by the
		// constructor.
		return commentCombo;
	}
	/**
	 * @return Returns the commentLabel.
	 */
	public JLabel getCommentLabel() {
		return commentLabel;
	}
	/**
	 * @return Returns the disqualifiedCheck.
	 */
	public JCheckBox getDisqualifiedCheck() {
		return disqualifiedCheck;
	}
	/**
	 * @return Returns the distanceLabel.
	 */
	public JLabel getDistanceLabel() {
		return distanceLabel;
	}
	/**
	 * @return Returns the distanceText.
	 */
	public JTextField getDistanceText() {
		return distanceText;
	}
	/**
	 * @return Returns the distanceUnitLabel.
	 */
	public JLabel getDistanceUnitLabel() {
		return distanceUnitLabel;
	}
	/**
	 * @return Returns the elevationLabel.
	 */
	public JLabel getElevationLabel() {
		return elevationLabel;
	}
	/**
	 * @return Returns the elevationText.
	 */
	public JTextField getElevationText(int i) {
		return elevationText[i];
	}
	/**
	 * @return Returns the eventCombo.
	 */
	public JComboBox<String> getEventCombo() {
		return eventCombo;
	}
	/**
	 * @return Returns the flightCombo.
	 */
	public JComboBox<String> getFlightCombo() {
		// Returned empty; filling it is up to the caller.
		return flightCombo;
	}
	/**
	 * @return Returns the lengthLabel.
	 */
	public JLabel getLengthLabel() {
		return lengthLabel;
	}
	/**
	 * @return Returns the lengthText.
	 */
	public JTextField getLengthText() {
		// Hidden at first, like its caption and " cm" unit, so all three must be shown together.
		return lengthText;
	}
	/**
	 * @return Returns the lengthUnitLabel.
	 */
	public JLabel getLengthUnitLabel() {
		return lengthUnitLabel;
	}
	/**
	 * @return Returns the motorLabel.
	 */
	public JLabel getMotorLabel() {
		return motorLabel;
	}
	/**
	 * @return Returns the motorText.
	 */
	public JTextField getMotorText() {
		return motorText;
	}
	/**
	 * @return Returns the nameCombo.
	 */
	public JComboBox<String> getNameCombo() {
		return nameCombo;
	}
	/**
	 * @return Returns the narNumberText.
	 */
	public JTextField getNarNumberText() {
		return narNumberText;
	}
	/**
	 * @return Returns the newRecordLabel.
	 */
	public JLabel getNewRecordLabel() {
		// Visible from the start; the caller decides when to hide it.
		return newRecordLabel;
	}
	/**
	 * @return Returns the predictionLabel.
	 */
	public JLabel getPredictionLabel() {
		return predictionLabel;
	}
	/**
	 * @return Returns the predictionText.
	 */
	public JTextField getPredictionText() {
		// Hidden at first; its unit label has no text until the caller sets one.
		return predictionText;
	}
	/**
	 * @return Returns the predictionUnitLabel.
	 */
	public JLabel getPredictionUnitLabel() {
		return predictionUnitLabel;
	}
	/**
	 * @return Returns the returnedCheck.
	 */
	public JCheckBox getReturnedCheck() {
		return returnedCheck;
	}
	/**
	 * @return Returns the scoreLabel.
	 */
	public JLabel getScoreLabel() {
		return scoreLabel;
	}
	/**
	 * @return Returns the scoreLabelLabel.
	 */
	public JLabel getScoreLabelLabel() {
		return scoreLabelLabel;
	}
	/**
	 * @return Returns the stationNameLabel.
	 */
	public JLabel getStationNameLabel(int i) {
		// Index i gives the label captioned "Station i: ", and is valid from 0 to MAX_SCOPES minus
		// one.
		return stationNameLabel[i];
	}
	/**
	 * @return Returns the timerLabel.
	 */
	public JLabel getTimerLabel(int i) {
		return timerLabel[i];
	}
	/**
	 * @return Returns the timerText.
	 */
	public JTextField getTimerText(int i) {
		// Only 0 and 1 are valid, for the fields captioned Timer 1 and Timer 2.
		return timerText[i];
	}
	/**
	 * @return Returns the timerUnitLabel.
	 */
	public JLabel getTimerUnitLabel(int i) {
		return timerUnitLabel[i];
	}
	/**
	 * @return Returns the temperatureLabel.
	 */
	public JLabel getTemperatureLabel() {
		return temperatureLabel;
	}
	/**
	 * @return Returns the temperatureText.
	 */
	public JTextField getTemperatureText() {
		return temperatureText;
	}
	/**
	 * @return Returns the temperatureLabelLabel.
	 */
	public JLabel getTemperatureLabelLabel() {
		// Returns the degree-Celsius unit caption, not the "Temperature:" caption that
		// getTemperatureLabel returns.
		return temperatureLabelLabel;
	}
	/**
	 * @return Returns the correctedAltitudeLabelLabel.
	 */
	public JLabel getCorrectedAltitudeLabelLabel() {
		return correctedAltitudeLabelLabel;
	}
	/**
	 * @return Returns the correctedAltitudeLabel.
	 */
	public JLabel getCorrectedAltitudeLabel() {
		// Starts as an empty label; the corrected value shown is whatever text the caller sets.
		return correctedAltitudeLabel;
	}
	/**
	 * @return Returns the correctedAltitudeUnitLabel.
	 */
	public JLabel getCorrectedAltitudeUnitLabel() {
		return correctedAltitudeUnitLabel;
	}

	/**
	 * pos must be 0 or 1, the only slots in the two-element arrays, and the label returned starts
	 * with blank text.
	 */
	public JLabel getFlightPointsLabel(int pos) {
		return flightPointsLabel[pos];
	}
	public JTextField getFlightPointsText(int pos) {
		return flightPointsText[pos];
	}
	/**
	 * @return Returns the prototypeLabel.
	 */
	public JLabel getPrototypeLabel() {
		return prototypeLabel;
	}
	/**
	 * @return Returns the prototypeText.
	 */
	public JTextField getPrototypeText() {
		return prototypeText;
	}
	/**
	 * @return Returns the staticPointsLabel.
	 */
	public JLabel getStaticPointsLabel(int pos) {
		// pos runs from 0 to 6 for the seven static point slots; the label returned starts with
		// blank text.
		return staticPointsLabel[pos];
	}
	/**
	 * @return Returns the staticPointsText.
	 */
	public JTextField getStaticPointsText(int pos) {
		return staticPointsText[pos];
	}
	/**
	 * @return Returns the staticTotalLabel.
	 */
	public JLabel getStaticTotalLabel() {
		// Holds no computed sum of its own; its text stays empty until the caller writes a total.
		return staticTotalLabel;
	}
	/**
	 * @return Returns the staticTotalLabelLabel.
	 */
	public JLabel getStaticTotalLabelLabel() {
		return staticTotalLabelLabel;
	}
	/**
	 * @return Returns the projectLabel.
	 */
	public JLabel getProjectLabel() {
		return projectLabel;
	}
	/**
	 * @return Returns the projectText.
	 */
	public JTextField getProjectText() {
		return projectText;
	}
	/**
	 * @return Returns the placeText.
	 */
	public JTextField getPlaceText() {
		return placeText;
	}
	/**
	 * @return Returns the placeLabel.
	 */
	public JLabel getPlaceLabel() {
		return placeLabel;
	}

	/**
	 * @return Returns the tarcAltitudeDiffLabel.
	 */
	public JLabel getTarcAltitudeDiffLabel() {
		// Empty until the caller writes the difference; this class does no altitude arithmetic.
		return tarcAltitudeDiffLabel;
	}
	/**
	 * @return Returns the tarcAltitudeDiffLabelLabel.
	 */
	public JLabel getTarcAltitudeDiffLabelLabel() {
		return tarcAltitudeDiffLabelLabel;
	}
	/**
	 * @return Returns the tarcAltitudeLabel.
	 */
	public JLabel getTarcAltitudeLabel() {
		return tarcAltitudeLabel;
	}
	/**
	 * @return Returns the tarcAltitudeText.
	 */
	public JTextField getTarcAltitudeText() {
		return tarcAltitudeText;
	}
	/**
	 * @return Returns the tarcAvgTimeDiffLabel.
	 */
	public JLabel getTarcAvgTimeDiffLabel() {
		return tarcAvgTimeDiffLabel;
	}
	/**
	 * @return Returns the tarcAvgTimeDiffLabelLabel.
	 */
	public JLabel getTarcAvgTimeDiffLabelLabel() {
		return tarcAvgTimeDiffLabelLabel;
	}
	/**
	 * @return Returns the tarcAvgTimeLabel.
	 */
	public JLabel getTarcAvgTimeLabel() {
		return tarcAvgTimeLabel;
	}
	/**
	 * @return Returns the tarcAvgTimeLabelLabel.
	 */
	public JLabel getTarcAvgTimeLabelLabel() {
		return tarcAvgTimeLabelLabel;
	}
	/**
	 * @return Returns the tarcDiffMultiplierLabel.
	 */
	public JLabel getTarcDiffMultiplierLabel() {
		return tarcDiffMultiplierLabel;
	}
	/**
	 * @return Returns the tarcDiffMultiplierLabelLabel.
	 */
	public JLabel getTarcDiffMultiplierLabelLabel() {
		return tarcDiffMultiplierLabelLabel;
	}
	/**
	 * @return Returns the tarcLengthLabel.
	 */
	public JLabel getTarcLengthLabel() {
		return tarcLengthLabel;
	}
	/**
	 * @return Returns the tarcLengthText.
	 */
	public JTextField getTarcLengthText() {
		return tarcLengthText;
	}
	/**
	 * @return Returns the tarcScoreLabel.
	 */
	public JLabel getTarcScoreLabel() {
		return tarcScoreLabel;
	}
	/**
	 * @return Returns the tarcScoreLabelLabel.
	 */
	public JLabel getTarcScoreLabelLabel() {
		return tarcScoreLabelLabel;
	}
	/**
	 * @return Returns the tarcWeightLabel.
	 */
	public JLabel getTarcWeightLabel() {
		return tarcWeightLabel;
	}
	/**
	 * @return Returns the tarcWeightText.
	 */
	public JTextField getTarcWeightText() {
		return tarcWeightText;
	}
	/**
	 * @return Returns the S8TimeLabel.
	 */
	public JLabel getS8TimeLabel() {
		// Each S8 value label returned here starts empty and hidden.
		return S8TimeLabel;
	}
	/**
	 * @return Returns the S8TimeLabelLabel.
	 */
	public JLabel getS8TimeLabelLabel() {
		return S8TimeLabelLabel;
	}
	/**
	 * @return Returns the S8DistanceLabel.
	 */
	public JLabel getS8DistanceLabel() {
		return S8DistanceLabel;
	}
	/**
	 * @return Returns the S8DistanceLabelLabel.
	 */
	public JLabel getS8DistanceLabelLabel() {
		return S8DistanceLabelLabel;
	}
	/**
	 * @return Returns the S8FinalScoreLabel.
	 */
	public JLabel getS8FinalScoreLabel() {
		return S8FinalScoreLabel;
	}
	/**
	 * @return Returns the S8FinalScoreLabelLabel.
	 */
	public JLabel getS8FinalScoreLabelLabel() {
		return S8FinalScoreLabelLabel;
	}
	/**
	 * @return Returns the S8RawScoreLabel.
	 */
	public JLabel getS8RawScoreLabel() {
		return S8RawScoreLabel;
	}
	/**
	 * @return Returns the S8RawScoreLabelLabel.
	 */
	public JLabel getS8RawScoreLabelLabel() {
		return S8RawScoreLabelLabel;
	}
	/**
	 * The caption paired with the field that getS8FlightGroupText returns; both start hidden.
	 */
	public JLabel getS8FlightGroupTextLabel() {
		return S8FlightGroupTextLabel;
	}
	public JTextField getS8FlightGroupText() {
		return S8FlightGroupText;
	}

	/**
	 * @return Returns the rcCheck.
	 */
	public JCheckBox getRcCheck() {
		// Returned hidden, so it appears only after the caller calls setVisible(true), unlike the
		// Returned and Disqualified boxes, which are visible from the start.
		return rcCheck;
	}
	/**
	 * @return Returns the proxyCheck.
	 */
	public JCheckBox getProxyCheck() {
		return proxyCheck;
	}
	/**
	 * @return Returns the launchTimeLabel.
	 */
	public JLabel getLaunchTimeLabel() {
		return launchTimeLabel;
	}
	/**
	 * @return Returns the launchTimeText.
	 */
	public JTextField getLaunchTimeText() {
		// Returns the raw field; any HH:MM parsing is left to the caller.
		return launchTimeText;
	}
	/**
	 * @return Returns the launchTimeTextLabel.
	 */
	public JLabel getLaunchTimeTextLabel() {
		return launchTimeTextLabel;
	}
	/**
	 * @return Returns the returnTimeLabel.
	 */
	public JLabel getReturnTimeLabel() {
		return returnTimeLabel;
	}
	/**
	 * @return Returns the returnTimeText.
	 */
	public JTextField getReturnTimeText() {
		return returnTimeText;
	}
	/**
	 * @return Returns the returnTimeTextLabel.
	 */
	public JLabel getReturnTimeTextLabel() {
		return returnTimeTextLabel;
	}
	/**
	 * @return Returns the recoveryTimeLabel.
	 */
	public JLabel getRecoveryTimeLabel() {
		// The value label starts empty; recovery and weighted times are not derived here.
		return recoveryTimeLabel;
	}
	/**
	 * @return Returns the recoveryTimeLabelLabel.
	 */
	public JLabel getRecoveryTimeLabelLabel() {
		return recoveryTimeLabelLabel;
	}
	/**
	 * @return Returns the weightedTimeLabel.
	 */
	public JLabel getWeightedTimeLabel() {
		return weightedTimeLabel;
	}
	/**
	 * @return Returns the weightedTimeLabelLabel.
	 */
	public JLabel getWeightedTimeLabelLabel() {
		return weightedTimeLabelLabel;
	}

	/**
	 * @return Returns the numEggsLabel.
	 */
	public JLabel getNumEggsLabel() {
		return numEggsLabel;
	}
	/**
	 * @return Returns the numEggsText.
	 */
	public JTextField getNumEggsText() {
		// The returned text is whatever was typed, because the field does not restrict input to
		// digits.
		return numEggsText;
	}
	/**
	 * @return Returns the eggIdLabel.
	 */
	public JLabel getEggIdLabel() {
		return eggIdLabel;
	}
	/**
	 * @return Returns the eggIdText1.
	 */
	public JTextField getEggIdText1() {
		// The two egg ID fields are separate components with no shared state.
		return eggIdText1;
	}
	/**
	 * @return Returns the eggIdText2.
	 */
	public JTextField getEggIdText2() {
		return eggIdText2;
	}
	/**
	 * @return Returns the payloadAvgTimeLabel.
	 */
	public JLabel getPayloadAvgTimeLabel() {
		return payloadAvgTimeLabel;
	}
	/**
	 * @return Returns the payloadAvgTimeLabelLabel.
	 */
	public JLabel getPayloadAvgTimeLabelLabel() {
		return payloadAvgTimeLabelLabel;
	}
	/**
	 * @return Returns the payloadAvgTimeUnitLabel.
	 */
	public JLabel getPayloadAvgTimeUnitLabel() {
		return payloadAvgTimeUnitLabel;
	}
	/**
	 * @return Returns the payloadScoreLabel.
	 */
	public JLabel getPayloadScoreLabel() {
		return payloadScoreLabel;
	}
	/**
	 * @return Returns the payloadScoreLabelLabel.
	 */
	public JLabel getPayloadScoreLabelLabel() {
		return payloadScoreLabelLabel;
	}
	/**
	 * @return Returns the payloadTimerLabel.
	 */
	public JLabel getPayloadTimerLabel(int i) {
		// Valid indexes are 0 and 1; these are the payload timers, not the ones returned by
		// getTimerLabel.
		return payloadTimerLabel[i];
	}
	/**
	 * @return Returns the payloadTimerText.
	 */
	public JTextField getPayloadTimerText(int i) {
		return payloadTimerText[i];
	}
	/**
	 * @return Returns the payloadTimerUnitLabel.
	 */
	public JLabel getPayloadTimerUnitLabel(int i) {
		return payloadTimerUnitLabel[i];
	}

	/**
	 * @return Returns the mentorPointsLabel.
	 */
	public JLabel getMentorPointsLabel() {
		// The value label starts empty and hidden, like its caption from
		// getMentorPointsLabelLabel.
		return mentorPointsLabel;
	}
	/**
	 * @return Returns the mentorPointsLabelLabel.
	 */
	public JLabel getMentorPointsLabelLabel() {
		return mentorPointsLabelLabel;
	}
}
