package org.obbelix.contestmanager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.obbelix.event.Comment;
import org.obbelix.event.EventData;
import org.obbelix.event.EventHeader;
import org.obbelix.event.EventInfo;
import org.obbelix.event.Flight;
import org.obbelix.event.TrackingInfo;
import org.obbelix.util.NumberRangeException;

/**
 * FlightDialog class.
 * Implements a dialog that shows all flight data.
 * and allows it to be modified.
 */
public class FlightDialog extends JDialog implements ActionListener, DocumentListener
{
	private static final long serialVersionUID = -1191000032200114443L;
	
	// Constructor
	public FlightDialog(JFrame parent)
	{
		// Set title
		super(parent, "Edit Flight Information", true);
		
		// Create window listener
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we)
			{
				// Closing the window, like Escape below, disposes without calling update(), so
				// unsaved edits in the dialog are dropped.
				dispose();
			}
		});
		
		// Set location and size
		final int WIDTH  = 500;
		final int HEIGHT = 400;
		Point  p = parent.getLocation();
		Dimension  d = parent.getSize();
		setSize(WIDTH, HEIGHT);
		// Centers the dialog over the parent. Example: a parent at x 100 and 800 wide gives x =
		// 100 + (800 - 500) / 2 = 250. A parent smaller than the dialog gives a position left of
		// or above it. pack() in fillButtons later changes the size, so these numbers only set the
		// starting position.
		setLocation((int)(p.getX()+(d.getWidth()-WIDTH)/2.0), (int)(p.getY()+(int)(d.getHeight()-HEIGHT)/2));
		
		// Set up key action
		getRootPane().registerKeyboardAction(new ActionListener() {
			// Handle escape key
			public void actionPerformed(ActionEvent evt)
			{
				dispose();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		// Build remainder of dialog
		build();
	}		

	/**
	 * Build
	 * Builds the rest of the User Interface
	 */
	private void build()
	{
		// Add listeners
		items.getNameCombo().addActionListener(this);
		items.getNarNumberText().getDocument().addDocumentListener(this);
		items.getEventCombo().addActionListener(this);
		items.getFlightCombo().addActionListener(this);
		items.getReturnedCheck().addActionListener(this);
		items.getDisqualifiedCheck().addActionListener(this);
		items.getCommentCombo().addActionListener(this);
		items.getProxyCheck().addActionListener(this);
		items.getRcCheck().addActionListener(this);
		addButton.addActionListener(this);
		removeButton.addActionListener(this);
		closeButton.addActionListener(this);
		// Enter triggers Add or Update through the default button.
		getRootPane().setDefaultButton(addButton);
		
		// Set content pane layout
		getContentPane().setLayout(new BorderLayout());
		
		// Create main panel and gridbaglayout
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());
		
		// Create gridbag constraints
		GridBagConstraints gbc = new GridBagConstraints();
		// This one constraints object is reused for every add. The eight-argument add() resets
		// fill and anchor to HORIZONTAL and WEST afterwards, so these two values must match what
		// it restores.
		gbc.weightx = 100.0;
		gbc.weighty = 100.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(3,3,3,3);
		
		// Add common controls
		add(mainPanel, new JLabel("Name: "), gbc, 0, 0, 1, 1);
		add(mainPanel, items.getNameCombo(), gbc, 1, 0, 2, 1);
		add(mainPanel, new JLabel(" NAR#: "), gbc, 3, 0, 1, 1, ALIGN_RIGHT);
		add(mainPanel, items.getNarNumberText(), gbc, 4, 0, 1, 1);
		add(mainPanel, new JLabel("Event: "), gbc, 0, 1, 1, 1);
		add(mainPanel, items.getEventCombo(), gbc, 1, 1, 2, 1);
		add(mainPanel, new JLabel("Flight: "), gbc, 0, 2, 1, 1);
		add(mainPanel, items.getFlightCombo(), gbc, 1, 2, 2, 1);
		add(mainPanel, items.getMotorLabel(), gbc, 0, 3, 1, 1);
		add(mainPanel, items.getMotorText(), gbc, 1, 3, 2, 1);
		// Controls from different event types share cells (row 4 here, and rows 5 to 12 below).
		// GridBagLayout skips invisible components, so the layout depends on showFlightDialogItems
		// leaving one set visible.
		add(mainPanel, items.getS8FlightGroupTextLabel(), gbc, 0, 4, 1, 1);
		add(mainPanel, items.getS8FlightGroupText(), gbc, 1, 4, 1, 1);
		add(mainPanel, items.getEggIdLabel(), gbc, 0, 4, 1, 1);
		add(mainPanel, items.getEggIdText1(), gbc, 1, 4, 1, 1);
		add(mainPanel, items.getEggIdText2(), gbc, 2, 4, 1, 1);
		add(mainPanel, new JLabel(" "), gbc, 0, 4, 1, 1);
		// Grid row numbers are relative and empty rows take no space. Rows 30 to 34 and 41 to 44
		// therefore only place these blocks after row 20, without adding gaps.
		add(mainPanel, new JLabel(" "), gbc, 0, 41, 1, 1);
		add(mainPanel, items.getReturnedCheck(), gbc, 0, 42, 2, 1);
		add(mainPanel, items.getDisqualifiedCheck(), gbc, 0, 43, 2, 1);
		add(mainPanel, items.getCommentLabel(), gbc, 2, 43, 1, 1, ALIGN_RIGHT);
		add(mainPanel, items.getCommentCombo(), gbc, 3, 43, 2, 1);
		add(mainPanel, items.getNewRecordLabel(), gbc, 2, 42, 3, 1, ALIGN_CENTER);
		add(mainPanel, items.getProxyCheck(), gbc, 0, 44, 1, 1);
		add(mainPanel, items.getRcCheck(), gbc, 1, 44, 1, 1);
		add(mainPanel, items.getTimerLabel(0), gbc, 0, 7, 1, 1);
		add(mainPanel, items.getTimerText(0), gbc, 1, 7, 1, 1);
		add(mainPanel, items.getTimerUnitLabel(0), gbc, 2, 7, 1, 1);
		add(mainPanel, items.getTimerLabel(1), gbc, 0, 8, 1, 1);
		add(mainPanel, items.getTimerText(1), gbc, 1, 8, 1, 1);
		add(mainPanel, items.getTimerUnitLabel(1), gbc, 2, 8, 1, 1);
		add(mainPanel, items.getAvgTimeLabelLabel(), gbc, 0, 9, 1, 1);
		add(mainPanel, items.getAvgTimeLabel(), gbc, 1, 9, 1, 1);
		add(mainPanel, items.getAvgTimeUnitLabel(), gbc, 2, 9, 1, 1);
		add(mainPanel, items.getLengthLabel(), gbc, 0, 6, 1, 1);
		add(mainPanel, items.getLengthText(), gbc, 1, 6, 1, 1);
		add(mainPanel, items.getLengthUnitLabel(), gbc, 2, 6, 1, 1);
		add(mainPanel, items.getScoreLabelLabel(), gbc, 3, 6, 1, 1);
		add(mainPanel, items.getScoreLabel(), gbc, 4, 6, 1, 1);
		add(mainPanel, items.getPredictionLabel(), gbc, 0, 6, 1, 1);
		add(mainPanel, items.getPredictionText(), gbc, 1, 6, 1, 1);
		add(mainPanel, items.getPredictionUnitLabel(), gbc, 2, 6, 1, 1);
		add(mainPanel, items.getDistanceLabel(), gbc, 0, 10, 1, 1);
		add(mainPanel, items.getDistanceText(), gbc, 1, 10, 1, 1);
		add(mainPanel, items.getDistanceUnitLabel(), gbc, 2, 10, 1, 1);
		add(mainPanel, items.getAzimuthLabel(), gbc, 1, 7, 1, 1, ALIGN_CENTER);
		add(mainPanel, items.getElevationLabel(), gbc, 2, 7, 1, 1, ALIGN_CENTER);
		add(mainPanel, items.getAltitudeLabel(), gbc, 3, 7, 1, 1, ALIGN_CENTER);
		add(mainPanel, items.getClosureLabel(), gbc, 4, 7, 1, 1, ALIGN_CENTER);
		// Six station rows fill rows 8 to 13 in columns 0 to 2, while the twelve altitude and
		// closure rows below fill rows 8 to 19 in columns 3 and 4. The average altitude row at 20
		// stays below both.
		for (int i=0; i<TrackingInfo.MAX_SCOPES; i++)
		{
			add(mainPanel, items.getStationNameLabel(i), gbc, 0, 8+i, 1, 1);
			add(mainPanel, items.getAzimuthText(i), gbc, 1, 8+i, 1, 1);
			add(mainPanel, items.getElevationText(i), gbc, 2, 8+i, 1, 1);
		}
		for (int i=0; i<TrackingInfo.MAX_ALTITUDES; i++)
		{
			add(mainPanel, items.getAltitudeLabel(i), gbc, 3, 8+i, 1, 1, ALIGN_CENTER);
			add(mainPanel, items.getClosureLabel(i), gbc, 4, 8+i, 1, 1, ALIGN_CENTER);
		}
		add(mainPanel, items.getAvgAltitudeLabelLabel(), gbc, 0, 20, 1, 1);
		add(mainPanel, items.getAvgAltitudeLabel(), gbc, 3, 20, 1, 1, ALIGN_CENTER);
		add(mainPanel, items.getAvgAltitudeUnitLabel(), gbc, 4, 20, 1, 1);
		add(mainPanel, items.getAltimeterLabel(), gbc, 0, 10, 1, 1);
		add(mainPanel, items.getAltimeterText(), gbc, 1, 10, 1, 1);
		add(mainPanel, items.getAltimeterLabelLabel(), gbc, 2, 10, 1, 1);
		add(mainPanel, items.getAltimeterFeetText(), gbc, 4, 10, 1, 1);
		add(mainPanel, items.getAltimeterFeetLabelLabel(), gbc, 5, 10, 1, 1);
		add(mainPanel, items.getTemperatureLabel(), gbc, 0, 11, 1, 1);
		add(mainPanel, items.getTemperatureText(), gbc, 1, 11, 1, 1);
		add(mainPanel, items.getTemperatureLabelLabel(), gbc, 2, 11, 1, 1);
		add(mainPanel, items.getCorrectedAltitudeLabelLabel(), gbc, 0, 12, 1, 1);
		add(mainPanel, items.getCorrectedAltitudeLabel(), gbc, 1, 12, 1, 1);
		add(mainPanel, items.getCorrectedAltitudeUnitLabel(), gbc, 2, 12, 1, 1);
		add(mainPanel, items.getFlightPointsLabel(0), gbc, 0, 5, 3, 1);
		add(mainPanel, items.getFlightPointsText(0), gbc, 3, 5, 1, 1);
		add(mainPanel, items.getFlightPointsLabel(1), gbc, 0, 6, 3, 1);
		add(mainPanel, items.getFlightPointsText(1), gbc, 3, 6, 1, 1);
		add(mainPanel, items.getPrototypeLabel(), gbc, 0, 5, 1, 1);
		add(mainPanel, items.getPrototypeText(), gbc, 1, 5, 2, 1);
		for (int i=0; i<7; i++)
		{
			add(mainPanel, items.getStaticPointsLabel(i), gbc, 0, 6+i, 3, 1);
			add(mainPanel, items.getStaticPointsText(i), gbc, 3, 6+i, 1, 1);
		}
		add(mainPanel, items.getStaticTotalLabelLabel(), gbc, 0, 13, 3, 1);
		add(mainPanel, items.getStaticTotalLabel(), gbc, 3, 13, 1, 1);
		add(mainPanel, items.getProjectLabel(), gbc, 0, 5, 1, 1);
		add(mainPanel, items.getProjectText(), gbc, 1, 5, 4, 1);
		add(mainPanel, items.getPlaceLabel(), gbc, 0, 6, 1, 1);
		add(mainPanel, items.getPlaceText(), gbc, 1, 6, 1, 1);
		add(mainPanel, items.getTarcAltitudeLabel(), gbc, 0, 6, 1, 1);
		add(mainPanel, items.getTarcAltitudeText(), gbc, 1, 6, 1, 1);
		add(mainPanel, items.getTarcWeightLabel(), gbc, 0, 4, 1, 1);
		add(mainPanel, items.getTarcWeightText(), gbc, 1, 4, 1, 1);
		add(mainPanel, items.getTarcLengthLabel(), gbc, 0, 5, 1, 1);
		add(mainPanel, items.getTarcLengthText(), gbc, 1, 5, 1, 1);
		add(mainPanel, items.getTarcAvgTimeLabelLabel(), gbc, 3, 7, 1, 1);
		add(mainPanel, items.getTarcAvgTimeLabel(), gbc, 4, 7, 1, 1, ALIGN_RIGHT);
		add(mainPanel, items.getTarcAvgTimeDiffLabelLabel(), gbc, 3, 8, 1, 1);
		add(mainPanel, items.getTarcAvgTimeDiffLabel(), gbc, 4, 8, 1, 1, ALIGN_RIGHT);
		add(mainPanel, items.getTarcDiffMultiplierLabelLabel(), gbc, 3, 9, 1, 1);
		add(mainPanel, items.getTarcDiffMultiplierLabel(), gbc, 4, 9, 1, 1, ALIGN_RIGHT);
		// These two controls were already added at row 6. Adding a component to the panel again
		// moves it, so this cell and these constraints are the ones in effect.
		add(mainPanel, items.getTarcAltitudeLabel(), gbc, 3, 10, 1, 1);
		add(mainPanel, items.getTarcAltitudeText(), gbc, 4, 10, 1, 1, ALIGN_RIGHT);
		add(mainPanel, items.getTarcAltitudeDiffLabelLabel(), gbc, 3, 11, 1, 1);
		add(mainPanel, items.getTarcAltitudeDiffLabel(), gbc, 4, 11, 1, 1, ALIGN_RIGHT);
		add(mainPanel, items.getTarcScoreLabelLabel(), gbc, 3, 12, 1, 1);
		add(mainPanel, items.getTarcScoreLabel(), gbc, 4, 12, 1, 1, ALIGN_RIGHT);
		add(mainPanel, items.getS8TimeLabelLabel(), gbc, 3, 7, 1, 1);
		add(mainPanel, items.getS8TimeLabel(), gbc, 4, 7, 1, 1, ALIGN_RIGHT);
		add(mainPanel, items.getS8DistanceLabelLabel(), gbc, 3, 8, 1, 1);
		add(mainPanel, items.getS8DistanceLabel(), gbc, 4, 8, 1, 1, ALIGN_RIGHT);
		add(mainPanel, items.getS8RawScoreLabelLabel(), gbc, 3, 9, 1, 1);
		add(mainPanel, items.getS8RawScoreLabel(), gbc, 4, 9, 1, 1, ALIGN_RIGHT);
		add(mainPanel, items.getS8FinalScoreLabelLabel(), gbc, 3, 10, 1, 1);
		add(mainPanel, items.getS8FinalScoreLabel(), gbc, 4, 10, 1, 1, ALIGN_RIGHT);
		add(mainPanel, items.getLaunchTimeLabel(), gbc, 0, 8, 1, 1);
		add(mainPanel, items.getLaunchTimeText(), gbc, 1, 8, 1, 1);
		add(mainPanel, items.getLaunchTimeTextLabel(), gbc, 2, 8, 1, 1);
		add(mainPanel, items.getReturnTimeLabel(), gbc, 0, 9, 1, 1);
		add(mainPanel, items.getReturnTimeText(), gbc, 1, 9, 1, 1);
		add(mainPanel, items.getReturnTimeTextLabel(), gbc, 2, 9, 1, 1);
		add(mainPanel, items.getRecoveryTimeLabelLabel(), gbc, 3, 8, 1, 1, ALIGN_RIGHT);
		add(mainPanel, items.getRecoveryTimeLabel(), gbc, 4, 8, 1, 1);
		add(mainPanel, items.getWeightedTimeLabelLabel(), gbc, 3, 9, 1, 1, ALIGN_RIGHT);
		add(mainPanel, items.getWeightedTimeLabel(), gbc, 4, 9, 1, 1);
		add(mainPanel, items.getNumEggsLabel(), gbc, 0, 8, 1, 1);
		add(mainPanel, items.getNumEggsText(), gbc, 1, 8, 1, 1);
		add(mainPanel, items.getPayloadTimerLabel(0), gbc, 0, 30, 1, 1);
		add(mainPanel, items.getPayloadTimerText(0), gbc, 1, 30, 1, 1);
		add(mainPanel, items.getPayloadTimerUnitLabel(0), gbc, 2, 30, 1, 1);
		add(mainPanel, items.getPayloadTimerLabel(1), gbc, 0, 31, 1, 1);
		add(mainPanel, items.getPayloadTimerText(1), gbc, 1, 31, 1, 1);
		add(mainPanel, items.getPayloadTimerUnitLabel(1), gbc, 2, 31, 1, 1);
		add(mainPanel, items.getPayloadAvgTimeLabelLabel(), gbc, 0, 32, 1, 1);
		add(mainPanel, items.getPayloadAvgTimeLabel(), gbc, 1, 32, 1, 1);
		add(mainPanel, items.getPayloadAvgTimeUnitLabel(), gbc, 2, 32, 1, 1);
		add(mainPanel, items.getPayloadScoreLabelLabel(), gbc, 0, 33, 1, 1);
		add(mainPanel, items.getPayloadScoreLabel(), gbc, 1, 33, 1, 1);
		add(mainPanel, items.getMentorPointsLabelLabel(), gbc, 0, 34, 1, 1);
		add(mainPanel, items.getMentorPointsLabel(), gbc, 1, 34, 1, 1);
		
		// Add main panel to content pane
		getContentPane().add(mainPanel);
		
		// Add button panel
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 5));
		buttonPanel.add(addButton);
		buttonPanel.add(removeButton);
		buttonPanel.add(closeButton);
		
		// Add button panel to content pane
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}
	
	/**
	 * Fill
	 */
	public void fill(int initialContestant, int initialEvent)
	{
		// Fill
		fillNameCombo(initialContestant);
		fillNarNumberText();
		fillEventCombo(initialEvent);
		// -1 opens on the New Flight entry, 0 on the first stored flight.
		fillFlightCombo(Preferences.getShowNewFlight() ? -1 : 0);
		fillItems();
		// fillButtons goes last because it turns event handling on. Until then the field's initial
		// false keeps the combo fills from reaching actionPerformed.
		fillButtons();
	}

	/**
	 * Fill Name Combo
	 */
	private void fillNameCombo(int initialContestant)
	{
		// Get local reference to contest
		Contest contest = App.getContest();
		
		// Sort
		contest.sortByName();
		
		// Refill Name combo, based on contest sorting
		JComboBox<String> nameCombo = items.getNameCombo();
		// Every method re-sorts by name before indexing contestants, so currentContestant and the
		// combo positions refer to the same order.
		nameCombo.removeAllItems();
		// An initialContestant of -1 or past the end selects the last entry; any other negative
		// value makes setSelectedIndex throw.
		int numContestants = contest.getNumContestants();
		for (int i=0; i<numContestants; i++)
		{
			// Add contestant
			nameCombo.addItem(contest.getContestant(i).getName());
		}
		
		// Set initial contestant
		if (initialContestant >= numContestants)
		{
			// Set index
			nameCombo.setSelectedIndex(numContestants-1);
		}
		else if (initialContestant != -1)
		{
			// Set index
			nameCombo.setSelectedIndex(initialContestant);
		}
		else
		{
			// Set index
			nameCombo.setSelectedIndex(nameCombo.getItemCount()-1);
		}
		
		// Store current contestant index
		currentContestant = nameCombo.getSelectedIndex();
	}
	
	/**
	 * Fill NAR Number
	 */
	private void fillNarNumberText()
	{
		// Get local reference to contest
		Contest contest = App.getContest();
		
		// Sort
		contest.sortByName();
		
		// Get old text
		String oldText = items.getNarNumberText().getText();
		
		// If, by chance, it's already equal to the expected text, return
		if (oldText != null && oldText.equals(contest.getContestant(currentContestant).getNarNumber()))
		{
			// Returning here leaves the text and selection untouched. When it differs, setText
			// below fires insertUpdate, which finds this same contestant's number and returns.
			return;
		}
		
		// Set text and select all
		items.getNarNumberText().setText(contest.getContestant(currentContestant).getNarNumber());
		items.getNarNumberText().selectAll();
	}

	/**
	 * Fill Event Combo
	 */
	private void fillEventCombo(int initialEvent)
	{
		// Get local reference to contest
		Contest contest = App.getContest();
		
		// Fill Event combo
		JComboBox<String> eventCombo = items.getEventCombo();
		eventCombo.removeAllItems();
		// Uses the same selection rule as the name combo. currentEvent later indexes both
		// contest.getEvent and contestant.getEvent, so the code relies on both lists being in the
		// same order.
		int numEvents = contest.getNumEvents();
		for (int i=0; i<numEvents; i++)
		{
			// For event id 36 the label gets the event's 1-based position in the whole event list
			// as its round number; for example, the fourth event shows "Round 4".
			if (contest.getEvent(i).getEventId() == 36)
			{
				eventCombo.addItem(contest.getEvent(i).toLongString() + " Round " + (i+1));
			}
			else
			{
				eventCombo.addItem(contest.getEvent(i).toLongString());
			}
		}
		
		// Set initial event
		if (initialEvent >= numEvents)
		{
			// Set index
			eventCombo.setSelectedIndex(numEvents-1);
		}
		else if (initialEvent != -1)
		{
			// Set index
			eventCombo.setSelectedIndex(initialEvent);
		}
		else
		{
			// Set index
			eventCombo.setSelectedIndex(eventCombo.getItemCount()-1);
		}
		
		// Store current event index
		currentEvent = eventCombo.getSelectedIndex();
	}

	/**
	 * Fill Flight Combo
	 * Note: fillEventCombo() should be called before this method.
	 */
	private void fillFlightCombo(int initialFlight)
	{
		// Ensure current indexes are legal (not -1)
		if ((currentContestant == -1) || (currentEvent == -1))
		{
			// Returns with the combo unchanged, so currentFlight keeps its old value.
			System.out.println("fillFlightCombo error");
			return;
		}
		
		// Get local reference to contest
		Contest contest = App.getContest();
		
		// Sort
		contest.sortByName();
		
		// Get current contestant object and event header object
		Contestant contestant = contest.getContestant(currentContestant);
		EventHeader eventHeader = contestant.getEvent(currentEvent);
		
		// Fill Flight combo
		JComboBox<String> flightCombo = items.getFlightCombo();
		flightCombo.removeAllItems();
		int numFlights = eventHeader.getNumFlights();
		// Example with 3 stored flights: a static-data event lists Static, Flight 1, Flight 2, New
		// Flight, and any other event lists Flight 1 to Flight 3, New Flight. New Flight is always
		// last.
		for (int i=0; i<numFlights; i++)
		{
			// Add flight (first entry is static for events with static data)
			if (EventData.getHasStaticData(eventHeader.getEventInfo().getEventId()))
			{
				if (i == 0)
				{
					flightCombo.addItem("Static");
				}
				else
				{
					flightCombo.addItem("Flight "+i);
				}
			}
			else
			{
				flightCombo.addItem("Flight "+(i+1));
			}
		}
		
		// Add new flight
		flightCombo.addItem("New Flight");		
		
		// Set initial flight
		if (initialFlight == -1 || initialFlight >= flightCombo.getItemCount())
		{
			// Set index
			flightCombo.setSelectedIndex(flightCombo.getItemCount()-1);
		}
		else
		{
			// Set index
			flightCombo.setSelectedIndex(initialFlight);
		}
		
		// Store current flight index
		currentFlight = flightCombo.getSelectedIndex();
	}
	
	/**
	 * Fill Items
	 */
	private void fillItems()
	{
		// Get local reference to contest
		Contest contest = App.getContest();
		
		// Sort
		contest.sortByName();

		// Clear out items if required
		if (flightObject != null)
		{
			// Controls of different event types share grid cells, so the previous flight's
			// controls are hidden before the new flight's are shown. On the first call there is no
			// previous flight to hide.
			flightObject.showFlightDialogItems(items, 0, null, false);
		}
		
		// Get current contestant object and event header object
		Contestant contestant = contest.getContestant(currentContestant);
		EventHeader eventHeader = contestant.getEvent(currentEvent);
		
		// Determine if new flight selected in combo box
		if (currentFlight >= eventHeader.getNumFlights())
		{
			// Create new flight of correct type
			// Events with static data use a static first flight
			int eventId = eventHeader.getEventInfo().getEventId();  
			// currentFlight is 0 here only when the event has no flights yet, so only the first
			// entry of a static-data event becomes the static flight.
			if (EventData.getHasStaticData(eventId) && currentFlight == 0)
			{
				// Special static "flight"
				flightObject = Flight.newStaticFlight(eventId);
			}
			else
			{
				// Normal flight
				flightObject = Flight.newFlight(eventId);
			}
			
			// Temporary flight until it is added
			flightObject.setTempFlight(true);
		}
		else
		{
			flightObject = eventHeader.getFlight(currentFlight);
		}
		
		// Show items
		flightObject.showFlightDialogItems(items, contestant.getDivision(), contest.getEvent(currentEvent), true);
		
		// Fill items
		flightObject.setFlightDialogItems(items, contest.getEvent(currentEvent));
		
		// Save current comment index
		currentComment = items.getCommentCombo().getSelectedIndex();
	}
	
	/**
	 * Fill Buttons
	 */
	private void fillButtons()
	{
		// True when New Flight is selected: the button adds, and Remove is disabled because
		// nothing stored is selected.
		boolean show = (currentFlight == items.getFlightCombo().getItemCount()-1);
		
		// Event id 57 hides Add and Remove. Close remains and still runs update().
		int eventId = App.getContest().getEvent(currentEvent).getEventId();
		boolean isMentorship = eventId == 57;
		
		// Entry 0 of a static-data event is always its static entry, so Remove stays disabled on
		// it while flights follow.
		boolean isStaticWithFlights = currentFlight == 0 && items.getFlightCombo().getItemCount() > 2
				&& EventData.getHasStaticData(eventId);
		
		addButton.setVisible(!isMentorship);
		removeButton.setVisible(!isMentorship);
		
		addButton.setEnabled(true);
		addButton.setText(show ? "Add" : "Update");
		removeButton.setEnabled(!show && !isStaticWithFlights);
		
		// pack() sizes the dialog to the controls left visible, replacing the size set in the
		// constructor. The flag set after it turns event handling back on, so this method has to
		// stay last in every fill sequence.
		pack();
		
		// Start listening for events
		listenForEvents = true;
	}

	
	/**
	 * Update any modified data
	 */
	private boolean update(boolean adding)
	{
		// Leaving a new flight that was not added: fine if empty, otherwise ask the user
		if (!adding && currentFlight == items.getFlightCombo().getItemCount()-1)
		{
			// On the New Flight entry, leaving saves nothing. It returns true if the form is empty
			// or the user confirms, and the entered values are then dropped. The Add path calls
			// update(true) to skip this.
			return flightObject.isEmpty(items) || JOptionPane.showConfirmDialog(this, 
					"This flight has not been added.\n"+
					"Continue anyway?", "Flight Not Added", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
		}
		
		Contest contest = App.getContest();
		EventInfo eventInfo = contest.getEvent(currentEvent);
		
		try
		{
			// Check that legal items are set here... return before changing anything.
			// Check to see that CATO has not been returned or disqualified
			if (items.getCommentCombo().getSelectedIndex() == Comment.CATO)
			{
				// CATO returned ?
				if (items.getReturnedCheck().isSelected())
				{
					String message = "CATO flights may not be returned unless official.\n";
	            	message += "If the flight is official, change the comment to Official Flight.";				
	            	JOptionPane.showMessageDialog(this, message, "Return Flight Error", JOptionPane.ERROR_MESSAGE);
	            	return false;
				}
				
				// CATO disqualified?
				if (items.getDisqualifiedCheck().isSelected())
				{
	            	JOptionPane.showMessageDialog(this, "CATO flights may not be disqualified.", "Disqualify Flight Error", JOptionPane.ERROR_MESSAGE);
	            	return false;
				}
			}
			
			// Warn if the comment indicates a DQ but the flight is not marked Disqualified
			if (Comment.DQABLE[items.getCommentCombo().getSelectedIndex()] && !items.getDisqualifiedCheck().isSelected())
			{
				String message = "The selected comment indicates this flight should be Disqualified,\n";
				message += "but the Disqualified checkbox is not marked.";				
        		JOptionPane.showMessageDialog(this, message, "DQ Flight Error", JOptionPane.ERROR_MESSAGE);				
			}
	            
            // Warn if the flight is marked Disqualified but the comment is not a DQ reason
            if (!Comment.DQABLE[items.getCommentCombo().getSelectedIndex()] && items.getDisqualifiedCheck().isSelected())
	        {
        		String message = "The flight is marked Disqualified, but the comment does not match.\n";
        		message += "Please select a valid reason for the flight to be Disqualified.";
        		JOptionPane.showMessageDialog(this, message, "DQ Flight Error", JOptionPane.ERROR_MESSAGE);
	        }
            
            // Read the dialog items into the flight; when updating an existing flight
            // with changes, recalculate and refresh
            if (flightObject.getFlightDialogItems(items, eventInfo) && !adding)
            {
            	flightObject.calculateScore(currentFlight);

            	// Refresh the dialog from the updated flight
        		fillItems();
        		contest.setModified(true);
        		contest.recalculateAll();
        		contest.getFrame().repaint();
            }
		}
		catch (NumberFormatException e)
		{
			// "multiple points" is matched as a marker message; any other message is shown as the
			// rejected text.
			if (e.getMessage().equals("multiple points"))
			{
				JOptionPane.showMessageDialog(this, "Multiple decimal points are not allowed.", "Number Format Error", JOptionPane.ERROR_MESSAGE);
			}
			else
			{
				JOptionPane.showMessageDialog(this, e.getMessage()+" is not a valid number.", "Number Format Error", JOptionPane.ERROR_MESSAGE);
			}
			return false;
		}
		catch (NumberRangeException e)
		{
			JOptionPane.showMessageDialog(this, e.getMessage(), "Number Format Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// Runs after every accepted update, including when nothing changed.
		App.getContest().autoSave();
		return true;
	}
	
	/**
	 * Add a new flight
	 */
	private void addFlight()
	{
		// Get local reference to contest
		Contest contest = App.getContest();
		
		// Sort
		contest.sortByName();
		
		// Get selected contestant object and event header object
		Contestant contestant = contest.getContestant(currentContestant);
		EventHeader eventHeader = contestant.getEvent(currentEvent);
		
		// Set event header in flight object, in case it has changed
		flightObject.setEventHeader(eventHeader);
		
		// Not a temporary flight
		flightObject.setTempFlight(false);
		
		// Add a new flight
		eventHeader.addFlight(flightObject);
		
		// Check the number of flights for this event
		eventHeader.checkNumFlights(this);
		
		// Recalculate everything
		contest.recalculateAll();
		
		// Update
		contest.getFrame().repaint();
		contest.autoSave();
	}

	/**
	 * Remove flight
	 */
	private boolean removeFlight()
	{
		// Ask user if they really want to remove the flight
		if (Preferences.getWarnOnRemoveFlight())
		{
			int resultOk = JOptionPane.showConfirmDialog(this, 
					"Are you sure you want to remove this flight?",
					"Remove Flight",
					JOptionPane.YES_NO_OPTION);
			if (resultOk != JOptionPane.YES_OPTION)
				return false;
		}
		
		// Get local reference to contest
		Contest contest = App.getContest();
		
		// Sort
		contest.sortByName();
		
		// Get selected contestant object and event header object
		Contestant contestant = contest.getContestant(currentContestant);
		EventHeader eventHeader = contestant.getEvent(currentEvent);
		
		// Remove current flight
		eventHeader.removeFlight(currentFlight);
		
		// Update
		contest.setModified(true);
		contest.recalculateAll();
		contest.getFrame().repaint();
		contest.autoSave();
		
		return true;
	}
	
	/**
	 * Action Performed
	 */
	public void actionPerformed(ActionEvent evt)
	{
		// Every programmatic change made while handling an event (setSelectedIndex, removeAllItems
		// and addItem on the combos) fires another action event back into this method. This flag
		// makes those nested calls return at once, so a reverted or defaulted selection is never
		// processed as a user choice.
		if (listenForEvents == false)
			return;
		
		Object source = evt.getSource();
		int selectedIndex;
		// Each early return below must set the flag back to true, or the dialog stops reacting to
		// input.
		listenForEvents = false;

		// Handle name combo box
		if (source == items.getNameCombo())
		{
			// If selected index is same as current contestant, do nothing
			selectedIndex = items.getNameCombo().getSelectedIndex();
			if (selectedIndex == currentContestant)
			{
				listenForEvents = true;				
				return;
			}
        		
            // If the update succeeds, change the currentContestant, otherwise, revert selected index of combo
            if (update(false))
            {
            	currentContestant = selectedIndex;
            	fillNarNumberText();
            	// Keeps the same event position for the new contestant and opens on New Flight.
            	fillEventCombo(currentEvent);
            	fillFlightCombo(-1);
            	fillItems();
            	fillButtons();
            }
            else
            {
            	// setSelectedIndex fires another action event, which is ignored while the flag is
            	// off, so the revert is not treated as a new choice.
            	items.getNameCombo().setSelectedIndex(currentContestant);
            }
		}
		
		// Handle event combo box
		else if (source == items.getEventCombo())
		{
			// If selected index is same as current event, do nothing
			selectedIndex = items.getEventCombo().getSelectedIndex();
			if (selectedIndex == currentEvent)
			{
				listenForEvents = true;				
				return;
			}
		
            // If the update succeeds, change the currentEvent, otherwise, revert selected index of combo
            if (update(false))
            {
            	currentEvent = selectedIndex;
            	fillFlightCombo(-1);
            	fillItems();
            	fillButtons();
            }
            else
            {
            	items.getEventCombo().setSelectedIndex(currentEvent);
            }
		}
		
		// Handle flight combo box
		else if (source == items.getFlightCombo())
		{
			// If selected index is same as current flight, do nothing
			selectedIndex = items.getFlightCombo().getSelectedIndex();
			if (selectedIndex == currentFlight)
			{
				listenForEvents = true;				
				return;
			}
		
            // If the update succeeds, change the currentFlight, otherwise, revert selected index of combo
            if (update(false))
            {
            	currentFlight = selectedIndex;
            	fillItems();
            	fillButtons();
            }
            else
            {
            	items.getFlightCombo().setSelectedIndex(currentFlight);
            }
		}
		
		// Handle comment combo box
		else if (source == items.getCommentCombo())
		{
			// If selected index is same as current comment, do nothing
			selectedIndex = items.getCommentCombo().getSelectedIndex();
			if (selectedIndex == currentComment)
			{
				listenForEvents = true;
				return;
			}
			
			// Change value
			currentComment = selectedIndex;
		}
		
		// Handle returned check box
		else if (source == items.getReturnedCheck())
		{
			// If we are unchecking, there is no issue
			if (!items.getReturnedCheck().isSelected())
			{
				listenForEvents = true;
				return;
			}
			
			// Check if return of a flight is allowed
			if (items.getCommentCombo().getSelectedIndex() == Comment.NO_RETURN)
			{
				// If returning a voided flight, remove the disqualification
				items.getCommentCombo().setSelectedIndex(Comment.OFFICIAL_FLIGHT);
				// Returning a No Return flight resets the comment to Official Flight and clears
				// the disqualification instead of refusing.
				items.getDisqualifiedCheck().setSelected(false);
			}
			else if (items.getDisqualifiedCheck().isSelected())
			{
				JOptionPane.showMessageDialog(this, "Disqualified flights may not be returned.", "Return Flight Error", JOptionPane.ERROR_MESSAGE);
				// setSelected does not fire an action event, so unchecking here does not re-enter
				// this handler.
				items.getReturnedCheck().setSelected(false);
			}
			else if (items.getCommentCombo().getSelectedIndex() == Comment.CATO)
			{
            	String message = "CATO flights may not be returned unless official.\n";
            	message += "If the flight is official, change the comment to Official Flight.";				
				JOptionPane.showMessageDialog(this, message, "Return Flight Error", JOptionPane.ERROR_MESSAGE);
				items.getReturnedCheck().setSelected(false);
			}
		}
		
		// Handle disqualified check box
		else if (source == items.getDisqualifiedCheck())
		{
			// If we are unchecking
			if (!items.getDisqualifiedCheck().isSelected())
			{
				// Reset the comment only for the default DQ reason or a voided flight
				if ( (items.getCommentCombo().getSelectedIndex() == Comment.DISQUALIFIED) ||
					 (items.getCommentCombo().getSelectedIndex() == Comment.NO_RETURN) )
					items.getCommentCombo().setSelectedIndex(Comment.OFFICIAL_FLIGHT);
			}
			
			// If we are checking
			else
			{
				// CATO flights may not be disqualified
				if (items.getCommentCombo().getSelectedIndex() == Comment.CATO)
				{
					JOptionPane.showMessageDialog(this, "CATO flights may not be disqualified.", "Disqualify Flight Error", JOptionPane.ERROR_MESSAGE);
					items.getDisqualifiedCheck().setSelected(false);
				}
				else
				{
					// Default the comment to a DQ reason; a disqualified flight is not returned
					if (items.getCommentCombo().getSelectedIndex() == Comment.OFFICIAL_FLIGHT)
						items.getCommentCombo().setSelectedIndex(Comment.DISQUALIFIED);
					// Checking Disqualified turns Official Flight into Disqualified and always clears
					// Returned, matching the Returned handler's refusal of disqualified flights.
					items.getReturnedCheck().setSelected(false);
				}
			}
		}
		
		// Handle proxy check box
		else if (source == items.getProxyCheck())
		{
			// R/C?
			if (items.getRcCheck().isSelected())
			{
            	JOptionPane.showMessageDialog(this, "Radio-controlled flights may not be flown by proxy.", "Proxy Flight Error", JOptionPane.ERROR_MESSAGE);
            	// Proxy and R/C are kept mutually exclusive: whichever box is checked second is
            	// cleared.
            	items.getProxyCheck().setSelected(false);
			}
		}

		// Handle R/C check box
		else if (source == items.getRcCheck())
		{	
			// Proxy?
			if (items.getProxyCheck().isSelected())
			{
            	JOptionPane.showMessageDialog(this, "Proxy flights may not be radio controlled .", "R/C Flight Error", JOptionPane.ERROR_MESSAGE);
            	items.getRcCheck().setSelected(false);
			}
		}

		// Handle add button ("Update" if not new/empty flight)
		else if (source == addButton)
		{
			// Existing flight: update only; new flight: update, then add it
			if (currentFlight < items.getFlightCombo().getItemCount()-1)
			{
				// Updating an existing flight keeps the dialog on it. A failed update leaves the
				// entered values in place for correction.
				update(false);
			}
			else
			{
				if (update(true))
				{
					addFlight();
					// After the add, the old New Flight index names the flight just added.
					// Example: with 2 flights the combo is Flight 1, Flight 2, New Flight and
					// currentFlight is 2. After the add it is Flight 1 to Flight 3, New Flight, so
					// index 2 selects Flight 3.
					fillFlightCombo(currentFlight);
					fillItems();
					fillButtons();
				}
			}
		}
		
		// Handle remove button
		else if (source == removeButton)
		{
			if (removeFlight())
			{
				// The same index now selects the flight that followed the removed one, or New
				// Flight if the last flight was removed. Example: removing index 1 from Flight 1
				// to 3 leaves index 1 on the former Flight 3, now labelled Flight 2.
				fillFlightCombo(currentFlight);
				fillItems();
				fillButtons();
			}
		}

		// Handle Close button
		else if (source == closeButton)
		{
			// On the New Flight entry this asks before dropping unsaved values.
			if (update(false))
			{
				dispose();
			}
		}
		
		// Start listening for events
		listenForEvents = true;
	}

	/**
	 * Changed Update
	 * Required by DocumentListener.
	 */
	public void changedUpdate(DocumentEvent evt)
	{
	}
	
	/**
	 * Remove Update
	 * Required by DocumentListener.
	 */
	public void removeUpdate(DocumentEvent evt)
	{
		// Deletions run the same lookup as insertions. changedUpdate stays empty because it
		// reports only attribute changes, not text edits.
		insertUpdate(evt);
	}
	
	/**
	 * Insert Update
	 * Required by DocumentListener.
	 */
	public void insertUpdate(DocumentEvent evt)
	{
		Contest contest = App.getContest();
		contest.sortByName();
		
		// This listener is not gated by listenForEvents. The equality check below is what keeps
		// fillNarNumberText's setText from changing the selection.
		String narNumberText = items.getNarNumberText().getText();
		
		// If, by chance, this equals the current contestant number, simply return
		if (narNumberText.equals(contest.getContestant(currentContestant).getNarNumber()))
		{
			return;
		}
		
		// Iterate through list and set current contestant
		int index = -1;
		for (int i=0; i<contest.getNumContestants(); i++)
		{
			// See if text matches
			if (narNumberText.equals(contest.getContestant(i).getNarNumber()))
			{
				// Select all text in Nar Number Text
				items.getNarNumberText().setSelectionStart(0);
				// Values past the text length are clamped by the text component, so this selects
				// the whole number.
				items.getNarNumberText().setSelectionEnd(99);
				
				// Save current index, break
				index = i;
				break;
			}
		}
		
		// A match was found, set index in combobox
		if (index != -1)
		{
			// Selecting the contestant fires actionPerformed, which saves the current flight and
			// switches the dialog just as a pick in the name combo does; if the save fails, the
			// combo is put back. Only the first matching number is used.
			items.getNameCombo().setSelectedIndex(index);
		}
	}
	
	/**
	 * Add
	 * Convienience method
	 */
	private void add(JPanel p, Component c, GridBagConstraints gbc, int x, int y, int w, int h)
	{
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = w;
		gbc.gridheight = h;
		p.add(c, gbc);		
	}
		
	/**
	 * Add
	 * Convienience method
	 */
	private void add(JPanel p, Component c, GridBagConstraints gbc, int x, int y, int w, int h, int align)
	{
		// Other align values leave fill and anchor unchanged, so the call behaves like the
		// seven-argument add.
		if (align == ALIGN_CENTER)
		{
			gbc.fill = GridBagConstraints.NONE;
			gbc.anchor = GridBagConstraints.CENTER;
		}
		else if (align == ALIGN_RIGHT)
		{
			gbc.fill = GridBagConstraints.NONE;
			gbc.anchor = GridBagConstraints.EAST;
		}
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = w;
		gbc.gridheight = h;
		p.add(c, gbc);
		// Restoring the defaults keeps later calls from inheriting NONE and CENTER or EAST from
		// this one.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
	}
	
	// Alignment flags
	private static int ALIGN_CENTER = 0;
	private static int ALIGN_RIGHT = 1;

	// Controls
	private FlightDialogItems items = new FlightDialogItems();
	private JButton addButton = new JButton("Add");
	private JButton removeButton = new JButton("Remove");
	private JButton closeButton = new JButton("Close");
	
	// Current selection indexes
	private boolean listenForEvents = false;
	private int currentContestant;
	private int currentComment;	
	private int currentEvent;
	private int currentFlight;

	// Flight object currently shown in the dialog
	private Flight flightObject = null;
}
