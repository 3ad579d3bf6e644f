/*
 * Offers a non-modal calculator that works out an altitude from the sightings of two stations. The
 * constructor links a private EventInfo, EventHeader and Altitude flight once. Each Calculate
 * validates the five fields, puts the baseline on that event and both stations' azimuth and
 * elevation on the flight, scores it and shows the rounded altitude and the closure text.
 */
package org.obbelix.contestmanager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.obbelix.event.Altitude;
import org.obbelix.event.EventHeader;
import org.obbelix.event.EventInfo;
import org.obbelix.util.NumberRangeException;
import org.obbelix.util.NumberUtils;

public class TrackingDialog extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 3026500832310642449L;

	public TrackingDialog(JFrame parent)
	{
		// false makes the dialog non-modal, so the main window stays usable while it is open.
		super(parent,"Tracking Calculator",false);
		Point p = parent.getLocation();
		Dimension d = parent.getSize();
		setSize(400,300);
		// The position is worked out from a 400 by 300 size, but pack later resizes the dialog, so
		// it is centred only roughly.
		setLocation((int)(p.getX()+(d.getWidth()-400.0)/2.0),(int)(p.getY()+(int)(d.getHeight()-300.0)/2));
		
// Set up dummy event for calculations
		
		eventInfo = new EventInfo(0,0,0.0F,0,false,0,0,0,0);
		// Header and flight are linked both ways, so the baseline later set on eventInfo is the
		// one scoring of this flight sees.
		eventHeader = new EventHeader(eventInfo,null);
		flight = new Altitude();
		flight.setEventHeader(eventHeader);
		eventHeader.addFlight(flight);
		
		getRootPane().registerKeyboardAction
			(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent evt) 
					{
						// Escape disposes the dialog, releasing its window.
						dispose();
					}
				}, 
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0), 
				JComponent.WHEN_IN_FOCUSED_WINDOW
			);
			
		build();
		pack();
	}
	
	private void build()
	{
		calculateButton.addActionListener(this);

		getRootPane().setDefaultButton(calculateButton);
		// Columns are label, azimuth, elevation, altitude and closure; results appear on the
		// station 1 row. The baseline row sits at grid row 6, which GridBagLayout places right
		// under row 2 since rows 3 to 5 are empty.
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx=100; gbc.weighty=100;
		gbc.fill = GridBagConstraints.NONE; gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = new Insets(10,10,10,10);

		add(new JLabel(" Azimuth "),gbc,1,0,1,1);
		add(new JLabel(" Elevation "),gbc,2,0,1,1);
		add(new JLabel(" Altitude "),gbc,3,0,1,1);
		add(new JLabel(" Closure "),gbc,4,0,1,1);
		
		gbc.fill = GridBagConstraints.HORIZONTAL; gbc.anchor = GridBagConstraints.WEST;
		
		add(new JLabel("Station 1: "),gbc,0,1,1,1);
		add(azimuth1Text,gbc,1,1,1,1);
		add(elevation1Text,gbc,2,1,1,1);
		gbc.fill = GridBagConstraints.NONE; gbc.anchor = GridBagConstraints.CENTER;
		add(altitudeLabel,gbc,3,1,1,1);
		add(closureLabel,gbc,4,1,1,1);

		gbc.fill = GridBagConstraints.HORIZONTAL; gbc.anchor = GridBagConstraints.WEST;

		
		add(new JLabel("Station 2: "),gbc,0,2,1,1);
		add(azimuth2Text,gbc,1,2,1,1);
		add(elevation2Text,gbc,2,2,1,1);
		
		add(new JLabel("Baseline: "),gbc,0,6,1,1);
		add(baselineText,gbc,1,6,1,1);
		add(new JLabel(" meters"),gbc,2,6,1,1);
		add(calculateButton,gbc,3,6,2,1);
	}
	
	/**
	 * Does nothing; the fields keep what was last typed.
	 */
	public void fill()
	{
	}
	
	public void actionPerformed(ActionEvent evt)
	{
		// Nothing is calculated unless all five fields pass checkEntries.
		if (checkEntries())
		{
			// The baseline is placed on the event the flight's header was built from before
			// scoring runs. Its tracking information marks the open contest modified, so the
			// flag is put back as it was.
			boolean modified = App.getContest().isModified();
			eventInfo.setBaseline(baseline);
			App.getContest().setModified(modified);
			flight.setAzimuth   (0,azimuth1);
			flight.setElevation (0,elevation1);
			flight.setAzimuth   (1,azimuth2);
			flight.setElevation (1,elevation2);
			flight.calculateScore(0);
			// The altitude is rounded to a whole number for display, so 152.6 becomes 153.
			altitudeLabel.setText(Integer.toString(Math.round(flight.getAltitude(0))));
			closureLabel.setText (flight.getClosure(0));
		}
	}
	
	/**
	 * Parses the fields into the float members in order, baseline first, and stops at the first
	 * bad one with an error dialog. Members parsed before it keep their new values but are used
	 * only after a full pass. The baseline must be 1 to 1000 metres, azimuths -180 to 360 and
	 * elevations -10 to 90.
	 */
	private boolean checkEntries()
	{
		try
		{
			baseline = NumberUtils.getFloat(baselineText,false,1,1000,"Baseline");
			
			azimuth1 = NumberUtils.getFloat(azimuth1Text,true,-180,360,"Station 1 Azimuth");
			azimuth2 = NumberUtils.getFloat(azimuth2Text,true,-180,360,"Station 2 Azimuth");
			elevation1 = NumberUtils.getFloat(elevation1Text,true,-10,90,"Station 1 Elevation");
			elevation2 = NumberUtils.getFloat(elevation2Text,true,-10,90,"Station 2 Elevation");
		}

		catch (NumberFormatException e)
		{
			if (e.getMessage().equals("multiple points"))
				JOptionPane.showMessageDialog(this,"Multiple decimal points are not allowed.","Number Format Error",JOptionPane.ERROR_MESSAGE);
			else
				JOptionPane.showMessageDialog(this,e.getMessage()+" is not a valid floating-point number.","Number Format Error",JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		catch (NumberRangeException e)
		{
			JOptionPane.showMessageDialog(this,e.getMessage(),"Number Format Error",JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		return true;
	}
	
	private void add(Component c, GridBagConstraints gbc, int x, int y, int w, int h)
	{
		gbc.gridx = x; gbc.gridy = y; gbc.gridwidth = w; gbc.gridheight = h;
		getContentPane().add(c,gbc);
	}
	
	private JTextField azimuth1Text = new JTextField(4);
	private JTextField elevation1Text = new JTextField(4);
	private JTextField azimuth2Text = new JTextField(4);
	private JTextField elevation2Text = new JTextField(4);
	private JLabel altitudeLabel = new JLabel();
	private JLabel closureLabel = new JLabel();
	private JTextField baselineText = new JTextField(4);
	private JButton calculateButton = new JButton("Calculate");
	private float azimuth1,elevation1,azimuth2,elevation2,baseline;
	private EventInfo eventInfo;
	private EventHeader eventHeader;
	private Altitude flight;
}
