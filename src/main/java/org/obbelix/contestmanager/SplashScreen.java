package org.obbelix.contestmanager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

/**
 * SplashScreen is the start screen displayed during the loading of the
 * application.
 * 
 */
public class SplashScreen extends JWindow
{
	/**
	 * Constructs a SplashScreen object.
	 */
	public SplashScreen()
	{
		// create the window
		setSize(350, 250);
		// Centering uses the current size, so this must come after setSize.
		setLocationRelativeTo(null);
		Container container = getContentPane();
		container.setBackground(Color.WHITE);

		// display the NAR logo
		ImageIcon logo = new ImageIcon(getClass().getResource(
				"/images/icons/NARLogo.gif"));
		JLabel logoLabel = new JLabel(logo);
		logoLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		container.add(logoLabel, BorderLayout.WEST);

		// display the application name and progress
		JPanel panel = new JPanel();
		panel.setBackground(Color.WHITE);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		JLabel appNameLabel = new JLabel("ContestManager");
		appNameLabel.setFont(new Font("Veranda", Font.BOLD, 24));
		appNameLabel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		appNameLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.add(appNameLabel);

		statusLabel.setFont(new Font("Veranda", Font.PLAIN, 12));
		statusLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.add(statusLabel);

		container.add(panel);

		// There are five steps. Each updateProgress call advances the bar by one, so five calls
		// fill it.
		progressBar.setMaximum(5);
		container.add(progressBar, BorderLayout.SOUTH);

		// The window is shown as soon as it is built; callers end it with close().
		setVisible(true);
	}

	/**
	 * Updates the description of the current status and the completion progress.
	 * 
	 * @param text
	 *            status description
	 */
	public void updateProgress(String text)
	{
		statusLabel.setText(statusLabel.getText() + text + "<br>");
		progressBar.setValue(progressBar.getValue() + 1);
	}

	/**
	 * Closes the SplashScreen.
	 */
	public void close()
	{
		setVisible(false);
		dispose();
	}

	private JProgressBar progressBar = new JProgressBar();
	/**
	 * The text starts with "<html>", so Swing renders the label as HTML and each "<br>" added by
	 * updateProgress starts a new line. Messages pile up and are never cleared.
	 */
	private JLabel statusLabel = new JLabel("<html>");
}
