/*
 * Shows a modal about box over the main frame with the application icon, the version line and a
 * few text lines; it closes from its button, from Enter or from Escape. The constructor places it
 * over the parent and wires Escape, then build() lays out a GridBag panel through the add helper,
 * and pack() sizes the window to that content.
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
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class AboutDialog extends JDialog implements ActionListener {
	private static final long serialVersionUID = -3696019530112197266L;

	public AboutDialog(JFrame parent)
	{
		super(parent, "About ContestManager", true);

		Point p = parent.getLocation();
		Dimension d = parent.getSize();
		// The offset uses the fixed 350x220 size. A parent at (100,100) sized 800x600 gives
		// (100+450/2, 100+380/2) = (325, 290); pack() later resizes the window to its content
		// without moving it.
		setSize(350, 220);
		setLocation((int)(p.getX() + (d.getWidth() - 350) / 2),
			    (int)(p.getY() + (int)(d.getHeight() - 220) / 2));

		// ESC is the same as the close button
		getRootPane().registerKeyboardAction(new ActionListener()
			{
			    public void actionPerformed(ActionEvent evt) {
				dispose();
			    }
			},
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
			JComponent.WHEN_IN_FOCUSED_WINDOW);

		// build() must run before pack(), because pack() sizes the window from the components that
		// build() adds.
		build();
		pack();
	}

	private void build()
	{
	    // closeButton is created by its field initializer, which runs before the constructor body,
	    // so it already exists here. As the default button it lets Enter close the dialog through
	    // actionPerformed.
	    closeButton.addActionListener(this);
	    getRootPane().setDefaultButton(closeButton);
	    
	    getContentPane().setLayout(new BorderLayout());
	    JPanel mainPanel = new JPanel();
	    mainPanel.setLayout(new GridBagLayout());
	    GridBagConstraints gbc = new GridBagConstraints();
	    gbc.weightx = 100;
	    gbc.weighty = 100;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbc.anchor = GridBagConstraints.WEST;
	    gbc.insets = new Insets(3, 3, 3, 3);

	    URL iconUrl = getClass().getResource("/images/app32.gif");
	    // If the icon resource is missing, the text still sits in column 1, which leaves column 0
	    // empty for the first two rows.
	    if (iconUrl != null) {
		ImageIcon icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(iconUrl));
		add(mainPanel, new JLabel(icon), gbc, 0, 0, 1, 2);
	    }
	    add(mainPanel, new JLabel("ContestManager Version " + App.getVersion()), gbc, 1, 0, 1, 1);
	    add(mainPanel, new JLabel("Copyright (c) 1998"), gbc, 1, 1, 1, 1);
	    add(mainPanel, new JLabel(" "), gbc, 0, 2, 1, 1);
	    add(mainPanel, new JLabel(" ContestManager is shareware. If you find it useful, please"), gbc, 0, 3, 2, 1);
	    add(mainPanel, new JLabel(" send me an email message. There is no registration fee."), gbc, 0, 4, 2, 1);
	    add(mainPanel, new JLabel(" "), gbc, 0, 5, 1, 1);
	    add(mainPanel, new JLabel(" email: author@contestmanager.example"), gbc, 0, 6, 2, 1);
	    add(mainPanel, new JLabel(" http://www.contestmanager.example/ContestManager"), gbc, 0, 7, 2, 1);
	    getContentPane().add(mainPanel);

	    JPanel buttonPanel = new JPanel();
	    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 5));
	    buttonPanel.add(closeButton);
	    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}

	public void actionPerformed(ActionEvent evt)
	{
	    Object src = evt.getSource();
	    if (src == closeButton) dispose();
	}

	/**
	 * Each call overwrites all four grid fields of the shared constraints, so one component's
	 * position never carries over to the next. The weights, fill, anchor and insets set in build()
	 * apply to every component.
	 */
	private void add(JPanel p, Component c, GridBagConstraints gbc, 
			 int x, int y, int w, int h)
	{
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = w;
		gbc.gridheight = h;
		p.add(c, gbc);
	}

	private JButton closeButton = new JButton("Close");
}
