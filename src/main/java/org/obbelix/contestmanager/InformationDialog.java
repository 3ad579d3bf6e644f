/*
 * Edits the fields of the current contest, obtained from App.getContest(), in a modal dialog. The
 * constructor lays out the controls once, and the caller is expected to call fill() to load the
 * contest's values before showing it. One actionPerformed handles every control by checking the
 * event source. OK validates, copies the fields back, auto-saves and closes. The radios enable or
 * disable the factor field, and the type combo shows or hides the contest factor controls.
 * Anything else, including Cancel, closes without saving, so changes reach the contest only
 * through OK.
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

import org.obbelix.util.NumberUtils;

/**
 *
 * Contest information dialog
 *
 */

public class InformationDialog extends JDialog implements ActionListener
{
    private static final long serialVersionUID = -9167771198747208958L;

    public InformationDialog(JFrame parent)
    {
        // The dialog is modal, so setVisible(true) blocks the caller until dispose() runs.
        super(parent, "Edit Contest Information", true);

        Point loc = parent.getLocation();
        Dimension parentDim = parent.getSize();

        setSize(300,200);
        // Centres a 300x200 box on the parent: a parent at (100, 50) sized 800x600 gives (350,
        // 250). The pack() below then resizes the dialog to its preferred size but keeps this
        // top-left corner.
        setLocation((int)(loc.getX() + (parentDim.getWidth() - 300) / 2.0),
                    (int)(loc.getY() + (int)(parentDim.getHeight() - 200) / 2));

        // Escape closes without saving, with the same result as Cancel.
        getRootPane().registerKeyboardAction(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt)
                {
                    dispose();
                }
            },
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Components must be added before pack() so the packed size accounts for them.
        build();

        pack();
    }

    private void build()
    {
        // All five controls report to this dialog, and actionPerformed tells them apart by
        // comparing the event source with these exact fields.
        typeCombo.addActionListener(this);
        calculateRadio.addActionListener(this);
        manualRadio.addActionListener(this);

        cancelButton.addActionListener(this);
        okButton.addActionListener(this);
        // Pressing Enter anywhere in the dialog triggers OK.
        getRootPane().setDefaultButton(okButton);

        getContentPane().setLayout(new BorderLayout());
        ButtonGroup group = new ButtonGroup();
        group.add(calculateRadio);
        group.add(manualRadio);

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());

        // One constraints object is reused for every cell. add() overwrites only the grid position
        // and span, so fill, anchor, insets and weights are the same for all cells.
        GridBagConstraints constraint = new GridBagConstraints();
        constraint.weightx = 100;
        constraint.weighty = 100;
        constraint.fill = GridBagConstraints.HORIZONTAL;
        constraint.anchor = GridBagConstraints.WEST;
        constraint.insets = new Insets(3,3,3,3);

        // The contest factor label spans rows 7-8 beside the two radios.
        add(mainPanel, new JLabel("Contest Name"), constraint, 0, 0, 1, 1);
        // Name and type span two columns; the other fields take one.
        add(mainPanel, nameText, constraint, 1, 0, 2, 1);
        add(mainPanel, new JLabel("Contest Type"), constraint, 0, 1, 1, 1);
        add(mainPanel, typeCombo, constraint, 1, 1, 2, 1);
        add(mainPanel, new JLabel("Sponsor"), constraint, 0, 2, 1, 1);
        add(mainPanel, sponsorText, constraint, 1, 2, 1, 1);
        add(mainPanel, new JLabel("Date"), constraint, 0, 3, 1, 1);
        add(mainPanel, dateText, constraint, 1, 3, 1, 1);
        add(mainPanel, new JLabel("Location"), constraint, 0, 4, 1, 1);
        add(mainPanel, locationText, constraint, 1, 4, 1, 1);
        add(mainPanel, new JLabel("Contest Director"), constraint, 0, 5, 1, 1);
        add(mainPanel, cdText, constraint, 1, 5, 1, 1);
        add(mainPanel, new JLabel("Sanction Number"), constraint, 0, 6, 1, 1);
        add(mainPanel, sanctionText, constraint, 1, 6, 1, 1);
        add(mainPanel, contestFactorLabel, constraint, 0, 7, 1, 2);
        add(mainPanel, manualRadio, constraint, 1, 7, 1, 1);
        add(mainPanel, calculateRadio, constraint, 1, 8, 1, 1);

        getContentPane().add(mainPanel);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 5));

        buttonPanel.add(cancelButton);
        buttonPanel.add(okButton);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * The contest type is used directly as the combo index, so type numbers must follow TYPE_NAME
     * order.
     */
    public void fill()
    {
        Contest contest = App.getContest();

        nameText.setText(contest.getName());
        // A type outside the combo's range makes setSelectedIndex throw.
        typeCombo.setSelectedIndex(contest.getType());
        sponsorText.setText(contest.getSponsor());
        dateText.setText(contest.getDate());
        locationText.setText(contest.getLocation());
        cdText.setText(contest.getContestDirector());
        sanctionText.setText(contest.getSanctionNumber());
        manualRadio.setSelected(contest.getContestFactorCalcMethod() == Contest.CF_MANUAL);
        calculateRadio.setSelected(contest.getContestFactorCalcMethod() == Contest.CF_AUTOMATIC);

        // This must run after the radios are set, because it enables the factor field from
        // manualRadio's state; it also repacks the dialog.
        fillNational();
    }

    /**
     * NATIONAL is the only type that shows the contest factor controls. A stored manual factor of 0
     * means unset, and then the field shows 8.
     */
    public void fillNational()
    {
        Contest contest = App.getContest();
        boolean isNational = (contest.getType() == Contest.NATIONAL);

        if ( contest.getManualContestFactor() != 0.0F) {

            NumberUtils.setFloatText(contestFactorText, contest.getManualContestFactor(), 2);
        }
        else
            contestFactorText.setText("8");

        // The factor field is editable only in manual mode; actionPerformed keeps this in step
        // when a radio is clicked.
        contestFactorText.setEnabled(manualRadio.isSelected());

        // Here visibility follows the stored type. When the combo changes, actionPerformed applies
        // the same rule to the selected index.
        contestFactorLabel.setVisible(isNational);
        calculateRadio.setVisible(isNational);
        manualRadio.setVisible(isNational);

        // Repacking lets the dialog shrink or grow as the three factor rows are hidden or shown.
        pack();
    }

    public void actionPerformed(ActionEvent evt)
    {
        if ( evt.getSource() == okButton) {

            Contest contest = App.getContest();

            // The limit is looked up by the selected combo index, not the stored type, so
            // MAX_WEIGHTING_FACTOR needs an entry for each TYPE_NAME item. If the check fails, the
            // dialog stays open and nothing is written.
            if ( contest.getTotalWeightingFactors() > Contest.MAX_WEIGHTING_FACTOR[typeCombo.getSelectedIndex()]) {

                JOptionPane.showMessageDialog(this, "Too many weighting factors for this type of contest.", "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }

            if ( typeCombo.getSelectedIndex() == Contest.NATIONAL && manualRadio.isSelected()) {

                // Manual mode always stores exactly 8.0, matching the "Set to 8" label; the
                // content of the factor text field is not read.
                contest.setManualContestFactor(8.0f);
            }

            contest.setName(nameText.getText());
            contest.setType(typeCombo.getSelectedIndex());
            contest.setSponsor(sponsorText.getText());
            contest.setDate(dateText.getText());
            contest.setLocation(locationText.getText());
            contest.setContestDirector(cdText.getText());
            contest.setSanctionNumber(sanctionText.getText());

            // For any type other than NATIONAL, the method resets to calculated and the factor to 0,
            // so a previous manual setting is discarded.
            if ( typeCombo.getSelectedIndex() == Contest.NATIONAL) {

                if ( calculateRadio.isSelected()) {

                    contest.setContestFactorCalcMethod(Contest.CF_AUTOMATIC);
                    contest.setManualContestFactor(0.0F);
                }
                else
                    contest.setContestFactorCalcMethod(Contest.CF_MANUAL);
            }
            else {
                contest.setContestFactorCalcMethod(Contest.CF_AUTOMATIC);
                contest.setManualContestFactor(0.0F);
            }

            // The save comes after all the setters, so the saved state includes every edited
            // field.
            contest.autoSave();

            // Closing the dialog also ends the modal wait in whoever showed it.
            dispose();
        }
        else if ( evt.getSource() == calculateRadio)
            contestFactorText.setEnabled(false);
        else if ( evt.getSource() == manualRadio)
            contestFactorText.setEnabled(true);
        else if ( evt.getSource() == typeCombo) {

            // Only the display changes here; the contest type is written on OK.
            boolean isNational = typeCombo.getSelectedIndex() == Contest.NATIONAL;

            contestFactorLabel.setVisible(isNational);
            calculateRadio.setVisible(isNational);
            manualRadio.setVisible(isNational);

            pack();
        }
        else
            dispose();
    }

    /**
     * GridBagLayout keeps its own copy of the constraints when a component is added, so one object
     * can be mutated and reused across calls.
     */
    private void add(JPanel panel, Component component, GridBagConstraints constraint, int x,
                     int y, int width, int height)
    {
        constraint.gridx = x;
        constraint.gridy = y;
        constraint.gridwidth = width;
        constraint.gridheight = height;
        panel.add(component, constraint);
    }

    /**
     * Field initialisers run before the constructor body, so these controls exist when build()
     * uses them.
     */
    private JTextField nameText = new JTextField(15);
    /**
     * Each item's position is its contest type number.
     */
    private JComboBox<String> typeCombo = new JComboBox<String>(Contest.TYPE_NAME);
    private JTextField sponsorText = new JTextField(15);
    private JTextField dateText = new JTextField(15);
    private JTextField locationText = new JTextField(15);
    private JTextField cdText = new JTextField(15);
    private JTextField sanctionText = new JTextField(15);
    private JLabel contestFactorLabel = new JLabel("Contest Factor");
    private JRadioButton calculateRadio = new JRadioButton("Calculate from Events");
    private JRadioButton manualRadio = new JRadioButton("Set to 8");
    private JTextField contestFactorText = new JTextField(5);
    private JButton okButton = new JButton("OK");
    private JButton cancelButton = new JButton("Cancel");
}
