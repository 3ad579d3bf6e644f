/*
 * A modal dialog for viewing and editing the values held by Preferences. The constructor sizes and
 * centres it on the parent, binds Escape to hide it, and builds the layout. It does not load any
 * values, so callers must call fill before showing it. OK validates the update interval first and,
 * only if that passes, writes every setting back and hides the dialog. Cancel and Escape hide it
 * without saving. The interval and folder fields are enabled only while auto publish is checked.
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
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.obbelix.event.Constants;
import org.obbelix.util.NumberRangeException;
import org.obbelix.util.NumberUtils;

public class PreferencesDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = 8642848998914380405L;

	public PreferencesDialog(JFrame parent) {
		super(parent, "Edit Preferences", true);
		Point p = parent.getLocation();
		Dimension d = parent.getSize();
		setSize(250, 350);
		// Centres on the nominal 250x350 size. For a parent at (100,100) sized 800x600 this gives
		// (375,225). pack() then resizes to the preferred size without moving the dialog.
		setLocation((int) (p.getX() + (d.getWidth() - 250.0) / 2.0),
				(int) (p.getY() + ((int) (d.getHeight() - 350.0) / 2)));
		// Escape hides the dialog the same way Cancel does, so nothing is saved.
		getRootPane().registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				setVisible(false);
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		build();
		pack();
	}

	private void build() {
		// The dialog is the listener for all three sources, and actionPerformed tells them apart
		// by event source.
		cancelButton.addActionListener(this);
		okButton.addActionListener(this);
		autoPublishHtml.addActionListener(this);
		// Pressing Enter anywhere in the dialog triggers OK.
		getRootPane().setDefaultButton(okButton);
		// The group makes the two altitude radios mutually exclusive.
		ButtonGroup group = new ButtonGroup();
		group.add(midpointRadio);
		group.add(geodesicRadio);
		getContentPane().setLayout(new BorderLayout());
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		// These settings stay in the shared constraints object and apply to every component,
		// because add only changes the grid position and span.
		gbc.weightx = 100;
		gbc.weighty = 100;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(3, 3, 3, 3);

		// Row 0
		add(mainPanel, new JLabel("Altitude Reduction"), gbc, 0, 0, 1, 2);
		add(mainPanel, midpointRadio, gbc, 1, 0, 1, 1);
		add(mainPanel, geodesicRadio, gbc, 1, 1, 1, 1);

		// Row 5
		add(mainPanel, oneEventPerPageCheck, gbc, 0, 5, 2, 1);

		// Row 6
		add(mainPanel, warnOnRemoveContestantCheck, gbc, 0, 6, 2, 1);

		// Row 7
		add(mainPanel, warnOnRemoveEventCheck, gbc, 0, 7, 2, 1);

		// Row 8
		add(mainPanel, warnOnRemoveFlightCheck, gbc, 0, 8, 2, 1);

		// Row 9
		add(mainPanel, showNewFlightCheck, gbc, 0, 9, 2, 1);

		// Row 10
		add(mainPanel, autoPublishHtml, gbc, 0, 10, 2, 1);

		// Row 11
		add(mainPanel, updateIntervalLabel, gbc, 0, 11, 1, 1);
		add(mainPanel, updateIntervalText, gbc, 1, 11, 1, 1);

		// Row 12
		add(mainPanel, htmlDocFolderLabel, gbc, 0, 12, 1, 1);
		add(mainPanel, htmlDocFolderText, gbc, 1, 12, 1, 1);

		// Without a constraint this goes into the BorderLayout centre, above the button row.
		getContentPane().add(mainPanel);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 5));
		buttonPanel.add(cancelButton);
		buttonPanel.add(okButton);

		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}

	public void fill() {
		int reductionMethod = Preferences.getAltitudeMethod();
		// If the contest's method matches neither constant, neither radio is selected.
		midpointRadio.setSelected(reductionMethod == Constants.VERTICAL_MIDPOINT);
		geodesicRadio.setSelected(reductionMethod == Constants.GEODESIC);
		oneEventPerPageCheck.setSelected(Preferences.getOneEventPerPage());
		warnOnRemoveContestantCheck.setSelected(Preferences.getWarnOnRemoveContestant());
		warnOnRemoveEventCheck.setSelected(Preferences.getWarnOnRemoveEvent());
		warnOnRemoveFlightCheck.setSelected(Preferences.getWarnOnRemoveFlight());
		showNewFlightCheck.setSelected(Preferences.getShowNewFlight());
		autoPublishHtml.setSelected(Preferences.getAutoPublishHtml());
		updateIntervalText.setText(Integer.toString(Preferences.getUpdateInterval()));
		htmlDocFolderText.setText(Preferences.getHtmlDocFolder());
		// Brings the enabled state of the interval and folder fields in line with the freshly
		// loaded checkbox.
		toggleFields();
	}

	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == okButton) {
			int updateInterval = 0;
			try {
				// Validated before anything is written, so a bad entry shows an error, returns and
				// keeps the dialog open with every setting unchanged. A range error shows its own
				// message; any other exception is shown as not a valid number.
				updateInterval = NumberUtils.getInt(updateIntervalText, false, 0, Integer.MAX_VALUE, "Update interval");
			} catch (NumberRangeException nre) {
				JOptionPane.showMessageDialog(this, nre.getMessage(), "Number Format Error", JOptionPane.ERROR_MESSAGE);
				return;
			} catch (Exception nfe) {
				JOptionPane.showMessageDialog(this, nfe.getMessage() + " is not a valid number.",
						"Number Format Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			// If neither radio is selected, the altitude method is left as it was.
			// setAltitudeMethod uses the open contest unchecked.
			if (midpointRadio.isSelected())
				Preferences.setAltitudeMethod(Constants.VERTICAL_MIDPOINT);
			else if (geodesicRadio.isSelected())
				Preferences.setAltitudeMethod(Constants.GEODESIC);
			// The check is compared with the stored value, so the contest frame's panel is reset
			// and repainted only when the setting flips. This path also needs an open contest.
			if (Preferences.getOneEventPerPage() != oneEventPerPageCheck.isSelected()) {
				Preferences.setOneEventPerPage(oneEventPerPageCheck.isSelected());
				JPanel p = App.getContest().getFrame().getPanel();
				p.setPreferredSize(new Dimension(0, 0));
				p.repaint();
			}
			Preferences.setWarnOnRemoveContestant(warnOnRemoveContestantCheck.isSelected());
			Preferences.setWarnOnRemoveEvent(warnOnRemoveEventCheck.isSelected());
			Preferences.setWarnOnRemoveFlight(warnOnRemoveFlightCheck.isSelected());
			Preferences.setShowNewFlight(showNewFlightCheck.isSelected());
			Preferences.setAutoPublishHtml(autoPublishHtml.isSelected());
			Preferences.setUpdateInterval(updateInterval);
			Preferences.setHtmlDocFolder(htmlDocFolderText.getText());
			setVisible(false);
		} else if (evt.getSource() == cancelButton)
			setVisible(false);
		else if (evt.getSource() == autoPublishHtml)
			toggleFields();
	}

	private void toggleFields() {
		// The interval and folder only apply to automatic publishing, so they follow the checkbox.
		boolean isChecked = autoPublishHtml.isSelected();
		updateIntervalLabel.setEnabled(isChecked);
		updateIntervalText.setEnabled(isChecked);
		htmlDocFolderLabel.setEnabled(isChecked);
		htmlDocFolderText.setEnabled(isChecked);
	}

	/**
	 * Mutates and reuses the caller's constraints, which works because GridBagLayout copies the
	 * constraints when the component is added.
	 */
	private void add(JPanel p, Component c, GridBagConstraints gbc, int x, int y, int w, int h) {
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = w;
		gbc.gridheight = h;
		p.add(c, gbc);
	}

	private JRadioButton midpointRadio = new JRadioButton("Vertical Midpoint");

	private JRadioButton geodesicRadio = new JRadioButton("Geodesic");

	private JCheckBox oneEventPerPageCheck = new JCheckBox("Print standings one event per page");

	private JCheckBox warnOnRemoveContestantCheck = new JCheckBox("Warn when removing contestant");

	private JCheckBox warnOnRemoveEventCheck = new JCheckBox("Warn when removing event");

	private JCheckBox warnOnRemoveFlightCheck = new JCheckBox("Warn when removing flight");

	private JCheckBox showNewFlightCheck = new JCheckBox("Show new flight on double-click");

	private JCheckBox autoPublishHtml = new JCheckBox("Publish HTML standings automatically");

	private JLabel updateIntervalLabel = new JLabel("Update interval (seconds): ");

	private JTextField updateIntervalText = new JTextField(5);

	private JLabel htmlDocFolderLabel = new JLabel("HTML doc folder path: ");

	private JTextField htmlDocFolderText = new JTextField(5);

	private JButton okButton = new JButton("OK");

	private JButton cancelButton = new JButton("Cancel");
}
