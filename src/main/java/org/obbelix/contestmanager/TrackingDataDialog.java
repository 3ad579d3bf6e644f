/*
 * Edits the tracking setup of altitude events in a modal dialog: the number of stations (2 to 4),
 * a redundancy flag, each station's name and clockwise or counter-clockwise sense, and the
 * baselines and azimuths between station pairs. The constructor builds a fixed grid for four
 * stations, and fill must run before use. fill loads the event list and copies the chosen event's
 * TrackingInfo into the fields, showing only those that apply to the current station count. Apply
 * writes the fields back through update, and Apply To All Events then copies that setup to every
 * altitude event. Each successful apply rescores and autosaves the contest.
 */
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

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.obbelix.event.EventData;
import org.obbelix.event.EventInfo;
import org.obbelix.event.TrackingInfo;
import org.obbelix.util.NumberRangeException;
import org.obbelix.util.NumberUtils;

public class TrackingDataDialog extends JDialog implements ActionListener
{
	private static final long serialVersionUID = -2790457449248148352L;

	public TrackingDataDialog(JFrame parent)
	{
		super(parent,"Setup Tracking Data",true);
		Point p = parent.getLocation();
		Dimension d = parent.getSize();
		setSize(500,400);
		// Centres the 500 by 400 dialog on the parent; for a parent at x 100 and 900 wide, x is
		// 100 + (900 - 500) / 2 = 300. A parent smaller than the dialog gives a position left of
		// or above the parent's corner.
		setLocation((int)(p.getX()+(d.getWidth()-500.0)/2.0),(int)(p.getY()+(int)(d.getHeight()-400.0)/2));
		
		// Escape only hides the dialog, so its widgets and the chosen event are kept for the next
		// fill.
		getRootPane().registerKeyboardAction
			(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent evt) 
					{
						setVisible(false);
					}
				}, 
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0), 
				JComponent.WHEN_IN_FOCUSED_WINDOW
			);
			
		// Starts on the first altitude event, so currentTrackingInfo is set before any fill method
		// reads it.
		currentTrackingInfo = App.getContest().getAltitudeEvent(0).getTrackingInfo();
				
		build();
	}
	
	/**
	 * Creates every widget for four stations and lays them all out once. Which of them show is
	 * decided later by the fill methods from currentNumStations, so build never reads tracking
	 * data.
	 */
	private void build()
	{
		for (int i=0; i<4; ++i)
		{
			nameLabel[i] = new JLabel("Name: ");
			nameText[i] = new JTextField(10);
			
			// The default directions (even stations clockwise, odd ones counter-clockwise) are
			// replaced by fillAzimuthRadio; the group keeps a station's two buttons exclusive.
			azimuthRadio[i][0] = new JRadioButton("CW",(i%2)==0);
			azimuthRadio[i][1] = new JRadioButton("CCW",(i%2)==1);
			buttonGroup[i] = new ButtonGroup();
			buttonGroup[i].add(azimuthRadio[i][0]);
			buttonGroup[i].add(azimuthRadio[i][1]);
			
			for (int j=0; j<4; ++j)
			{
				// Diagonal cells hold only the station's heading label. Each off-diagonal cell is
				// the row from station i+1 to station j+1 and has its own baseline and azimuth
				// fields, so both directions of a pair get fields even though fillBaseline shows
				// only one.
				if (i!=j)
				{
					stationLabel[i][j] = new JLabel("  to Station "+Integer.toString(j+1));
					baselineLabel[i][j] = new JLabel("Baseline (m): ");
					baselineText[i][j] = new JTextField(5);

					azimuthLabel[i][j] = new JLabel("Azimuth (deg): ");
					azimuthText[i][j] = new JTextField(5);
				}
				else
					stationLabel[i][j] = new JLabel("Station "+Integer.toString(i+1));
			}
		}

		applyAllButton.addActionListener(this);
		applyButton.addActionListener(this);
		closeButton.addActionListener(this);
		eventCombo.addActionListener(this);
		numStationsCombo.addActionListener(this);		
		// Enter in any field acts as Apply.
		getRootPane().setDefaultButton(applyButton);

		getContentPane().setLayout(new BorderLayout());
		
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx=100; gbc.weighty=100;
		gbc.fill = GridBagConstraints.HORIZONTAL; gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(3,3,3,3);

		add(mainPanel,new JLabel("Event:"),gbc,0,0,1,1);
		add(mainPanel,eventCombo,gbc,1,0,2,1);
		add(mainPanel,new JLabel("Number of Stations:"),gbc,0,1,2,1);
		add(mainPanel,numStationsCombo,gbc,2,1,1,1);
		add(mainPanel,redundantCheck,gbc,0,2,3,1);
		// Rows 0 to 2 hold the event, station count and redundancy controls, so station rows start
		// at 3. Each station takes a heading row plus three pair rows, giving rows 3 to 18 for the
		// four stations.
		int row = 2;
		for (int i=0; i<4; ++i)
		{
			++row;
			add(mainPanel,stationLabel[i][i],gbc,0,row,1,1);
			add(mainPanel,nameLabel[i],gbc,1,row,1,1);
			add(mainPanel,nameText[i],gbc,2,row,1,1);
			add(mainPanel,azimuthRadio[i][0],gbc,3,row,1,1);
			add(mainPanel,azimuthRadio[i][1],gbc,4,row,1,1);
			
			for (int j=0; j<4; ++j)
			{
				if (i!=j)
				{
					++row;
					add(mainPanel,stationLabel[i][j],gbc,0,row,1,1);
					add(mainPanel,azimuthLabel[i][j],gbc,1,row,1,1);
					add(mainPanel,azimuthText[i][j],gbc,2,row,1,1);
					add(mainPanel,baselineLabel[i][j],gbc,3,row,1,1);
					add(mainPanel,baselineText[i][j],gbc,4,row,1,1);
				}
			}
		}
		
		getContentPane().add(mainPanel);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,10,5));
		buttonPanel.add(applyAllButton);
		buttonPanel.add(applyButton);
		buttonPanel.add(closeButton);

		getContentPane().add(buttonPanel,BorderLayout.SOUTH);	
	}
	
	/**
	 * listenForEvents is set only after filling. Action events fired by the combos while they are
	 * loaded are therefore ignored. Until fill runs, every button, Close included, does nothing.
	 */
	public void fill()
	{
		listenForEvents = false;
		fillEventCombo();
		fillNumStationsCombo();
		fillRedundantCheck();
		fillStationData();
		listenForEvents = true;
	}
	
	private void fillEventCombo()
	{
		eventCombo.removeAllItems();
		Contest contest = App.getContest();
		
		for (int i=0; i<contest.getNumEvents(); ++i)
		{
			EventInfo eventInfo = contest.getEvent(i);
			if (EventData.getIsAltitude(eventInfo.getEventId()))
				eventCombo.addItem(eventInfo.toLongString());
		}
		// With no altitude event in the contest the combo is empty and selecting index 0 throws
		// IllegalArgumentException, so fill needs at least one. The index is reset because it is
		// what the combo reverts to when applying fails.
		eventCombo.setSelectedIndex(0);
		currentAltitudeEvent = 0;
	}
	
	private void fillNumStationsCombo()
	{
		// Items "2", "3" and "4" are added only on the first fill, so an item's index plus 2 is
		// its station count.
		if (numStationsCombo.getItemCount() == 0)
			for (int i=2; i<=4; ++i)
				numStationsCombo.addItem(Integer.toString(i));
				
		currentNumStations = currentTrackingInfo.getNumStations();
		// For example, 3 stored stations select index 1.
		numStationsCombo.setSelectedIndex(currentNumStations - 2);
	}
	
	private void fillRedundantCheck()
	{
		// The box is offered only with 2 or 3 stations, but its state is still loaded when hidden;
		// update stores false for 4.
		redundantCheck.setVisible (currentNumStations == 2 || currentNumStations == 3);
		redundantCheck.setSelected(currentTrackingInfo.getRedundant());
	}
	
	private void fillStationData()
	{
		for (int station1=0; station1<4; ++station1)
		{
			fillStationName(station1);
			fillAzimuthRadio(station1);
			
			for (int station2=0; station2<4; ++station2)
			{
				fillStationLabel(station1,station2);
				
				if (station1!=station2)
				{
					fillBaseline(station1,station2);
					fillAzimuth(station1,station2);
				}
			}
		}
		// pack resizes the dialog to the fields now visible, replacing the 500 by 400 size set in
		// the constructor.
		pack();
	}
	
	private void fillStationName(int stationNumber)
	{
		// Stations at or past the current count are hidden. Their name field gets a placeholder
		// that is not written back, since update reads only the first numStations rows.
		nameLabel[stationNumber].setVisible(stationNumber < currentNumStations);
		nameText[stationNumber].setVisible(stationNumber < currentNumStations);

 		if (stationNumber < currentNumStations)
 			nameText[stationNumber].setText(currentTrackingInfo.getName(stationNumber));
 		else
 			nameText[stationNumber].setText("Station "+stationNumber);
	}
	
	private void fillAzimuthRadio(int stationNumber)
	{
		// The direction buttons show only with 3 or more stations and only for active stations,
		// yet their selection is loaded for all four rows.
		azimuthRadio[stationNumber][0].setVisible(currentNumStations > 2 && stationNumber < currentNumStations);
		azimuthRadio[stationNumber][0].setSelected(currentTrackingInfo.isClockwise(stationNumber));
		azimuthRadio[stationNumber][1].setVisible(currentNumStations > 2 && stationNumber < currentNumStations);
		azimuthRadio[stationNumber][1].setSelected(!currentTrackingInfo.isClockwise(stationNumber));
	}
		
	private void fillStationLabel(int station1, int station2)
	{
		stationLabel[station1][station2].setVisible(station1 < currentNumStations && station2 < currentNumStations);
	}
	
	private void fillBaseline(int station1, int station2)
	{
		// Each pair's baseline is shown once, on the row with the lower station first; with 3
		// stations that is 1 to 2, 1 to 3 and 2 to 3. Hidden fields are cleared.
		boolean visible = station1 < currentNumStations && station2 < currentNumStations && station1 < station2;
		baselineLabel[station1][station2].setVisible(visible);
		baselineText[station1][station2].setVisible(visible);
		
		if (visible)
			NumberUtils.setFloatText(baselineText[station1][station2],currentTrackingInfo.getBaseline(station1,station2),1);
		else
			baselineText[station1][station2].setText("");
	}
	
	private void fillAzimuth(int station1, int station2)
	{
		// Azimuths show in both directions of every active pair, but only with 3 or more stations;
		// with 3 stations that is six fields.
		boolean visible = station1 < currentNumStations && station2 < currentNumStations && currentNumStations > 2;
		azimuthLabel[station1][station2].setVisible(visible);
		azimuthText[station1][station2].setVisible(visible);

		if (visible)
			NumberUtils.setFloatText(azimuthText[station1][station2],currentTrackingInfo.getAzimuth(station1,station2),1);
		else
			azimuthText[station1][station2].setText("");
	}
	
	/**
	 * Copies the visible fields into currentTrackingInfo and returns true, or shows an error and
	 * returns false when a number is malformed or out of range. Values set before the failing
	 * field, the station count included, stay in currentTrackingInfo, as no copy is taken first.
	 * While fill runs it returns true without reading anything.
	 */
	private boolean update()
	{
		if (!listenForEvents)
			return true;
			
		int numStations = numStationsCombo.getSelectedIndex() + 2;
		System.out.println("Num stations="+numStations);
		
		currentTrackingInfo.setNumStations(numStations);
		// The box is offered, and redundancy applies, only with 2 or 3 stations.
		currentTrackingInfo.setRedundant(redundantCheck.isSelected() && numStations < 4);
		
		try
		{
			float azimuth = 0.0F;
			float baseline = 0.0F;
			
			for (int i=0; i<numStations; ++i)
			{
				currentTrackingInfo.setName(i,nameText[i].getText());
				currentTrackingInfo.setClockwise(i,azimuthRadio[i][0].isSelected());
				
				for (int j=0; j<numStations; ++j)
				{
					// Azimuths are shown, and so read, only with three or more stations.
					if (i!=j && numStations > 2)
					{
						// Azimuths must lie between -180 and 360 degrees; baselines below must not
						// be negative.
						azimuth = NumberUtils.getFloat(azimuthText[i][j],false,-180,360,"Azimuth Station "+(i+1)+" to "+(j+1));
						currentTrackingInfo.setAzimuth(i,j,azimuth);
					}

					// Only the upper pair (i < j) is read from its field and the diagonal is
					// forced to 0; entries with i > j are not set here.
					if (i<j)
					{
						baseline = NumberUtils.getFloat(baselineText[i][j],false,0,Float.MAX_VALUE,"Baseline");
						currentTrackingInfo.setBaseline(i,j,baseline);
					}
					else if (i==j)
						currentTrackingInfo.setBaseline(i,j,0.0F);
				}
			}

			// The event's own baseline is taken from the pair of stations 1 and 2, which exists at
			// every station count.
			currentTrackingInfo.getEventInfo().setBaseline(currentTrackingInfo.getBaseline(0,1));
		}
		catch (NumberFormatException e)
		{
			// A NumberFormatException carrying "multiple points" gets its own message; any other
			// message is shown as the rejected text.
			if (e.getMessage().equals("multiple points"))
				JOptionPane.showMessageDialog(this,"Multiple decimal points are not allowed.","Number Format Error",JOptionPane.ERROR_MESSAGE);
			else
				JOptionPane.showMessageDialog(this,e.getMessage()+" is not a valid number.","Number Format Error",JOptionPane.ERROR_MESSAGE);
			return false;
		}
		catch (NumberRangeException e)
		{
			JOptionPane.showMessageDialog(this,e.getMessage(),"Number Format Error",JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		return true;
	}

	/**
	 * Routes each button and combo; only actions whose update succeeded count as applied and
	 * trigger rescoring.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		if (!listenForEvents)
			return;
			
		Object src = evt.getSource();
		boolean applied = false;
		if      (src == applyButton)	{applied = update();}
		else if (src == applyAllButton)	{applied = update(); if (applied) applyAll();}
		else if (src == closeButton)	{setVisible(false);}
		else if (src == eventCombo)		{applied = update(); if (applied) changeEvent(); else eventCombo.setSelectedIndex(currentAltitudeEvent);}
		else if (src == numStationsCombo){changeNumStations();}

		// New baselines, stations or azimuths change the scores, as in the other editing dialogs.
		if (applied)
		{
			Contest contest = App.getContest();
			contest.recalculateAll();
			contest.update();
			contest.autoSave();
		}
	}
	
	private void add(JPanel p, Component c, GridBagConstraints gbc,
			int x, int y, int w, int h)
	{
		gbc.gridx = x; gbc.gridy = y; gbc.gridwidth = w; gbc.gridheight = h;
		p.add(c,gbc);
	}
	
	/**
	 * Ignores an empty selection; otherwise shows the fields for the chosen count without touching
	 * currentTrackingInfo.
	 */
	private void changeNumStations()
	{
		int index = numStationsCombo.getSelectedIndex();
		if (index == -1) return;
		
		currentNumStations = index + 2;
		fillRedundantCheck();
		fillStationData();
	}
	
	private void changeEvent()
	{
		int index = eventCombo.getSelectedIndex();
		if (index == -1) return;
		// Reselecting the shown event keeps its fields, which update has just stored.
		if (index == currentAltitudeEvent) return;
			
		Contest contest = App.getContest();

		// The combo index is passed to getAltitudeEvent as it stands.
		currentTrackingInfo = contest.getAltitudeEvent(index).getTrackingInfo();
				
		currentAltitudeEvent = index;
		fillNumStationsCombo();
		fillRedundantCheck();
		fillStationData();
	}
	
	/**
	 * Copies the applied setup of the current event (station count, redundancy flag, names,
	 * baselines and azimuths) to every altitude event, the current one included. The values are
	 * first taken into arrays, so writing into the current event's own TrackingInfo cannot change
	 * what is still being copied. Diagonal entries are copied as 0.
	 */
	private void applyAll()
	{
		int numStations = currentTrackingInfo.getNumStations();
		boolean redundant = currentTrackingInfo.getRedundant();
		String[] stationName = new String[numStations];
		float[][] baseline = new float[numStations][numStations];
		float[][] azimuth = new float[numStations][numStations];
		
		for (int i=0; i<numStations; ++i)
		{
			stationName[i] = currentTrackingInfo.getName(i);
			for (int j=0; j<numStations; ++j)
				if (i!=j)
				{
					baseline[i][j] = currentTrackingInfo.getBaseline(i,j);
					azimuth[i][j] = currentTrackingInfo.getAzimuth(i,j);
				}
				else
					baseline[i][j] = azimuth[i][j] = 0.0F;
		}
		
		Contest contest = App.getContest();
		
		for (int k=0; k<contest.getNumEvents(); ++k)
		{
			EventInfo eventInfo = contest.getEvent(k);
			if (EventData.getIsAltitude(eventInfo.getEventId()))
			{
				TrackingInfo trackingInfo = eventInfo.getTrackingInfo();
				trackingInfo.setNumStations(numStations);
				trackingInfo.setRedundant(redundant);
				for (int i=0; i<numStations; ++i)
				{
					trackingInfo.setName(i,stationName[i]);
					for (int j=0; j<numStations; ++j)
					{
						trackingInfo.setBaseline(i,j,baseline[i][j]);
						trackingInfo.setAzimuth(i,j,azimuth[i][j]);
					}
				}
			}
		}
	}
	
	private boolean listenForEvents=false;
	/**
	 * Index in eventCombo of the event whose data is shown.
	 */
	private int currentAltitudeEvent;
	private TrackingInfo currentTrackingInfo;
	/**
	 * Station count now shown, which differs from the stored count after a combo change until the
	 * next apply.
	 */
	private int currentNumStations;
	
	private JComboBox<String> eventCombo = new JComboBox<String>();
	private JComboBox<String> numStationsCombo = new JComboBox<String>();
	private JCheckBox redundantCheck = new JCheckBox("Redundant Tracking");
	
	private JLabel[] nameLabel = new JLabel[4];
	private JTextField[] nameText = new JTextField[4];
	/**
	 * These grids are indexed [from][to] with stations counted from 0; the diagonal of
	 * stationLabel holds each station's heading.
	 */
	private JLabel[][] stationLabel = new JLabel[4][4];
	private JLabel[][] baselineLabel = new JLabel[4][4];
	private JTextField[][] baselineText = new JTextField[4][4];
	private JLabel[][] azimuthLabel = new JLabel[4][4];
	private JTextField[][] azimuthText = new JTextField[4][4];
	private ButtonGroup[] buttonGroup = new ButtonGroup[4];
	/**
	 * [station][0] is the clockwise button and [station][1] the counter-clockwise one.
	 */
	private JRadioButton[][] azimuthRadio = new JRadioButton[4][2];
	
	private JButton closeButton = new JButton("Close");
	private JButton applyButton = new JButton("Apply");
	private JButton applyAllButton = new JButton("Apply To All Events");
}
