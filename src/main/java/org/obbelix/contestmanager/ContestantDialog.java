/*
 * Provides a modal Swing dialog for browsing, adding, updating and removing the contestants of the
 * contest returned by App.getContest(). A combo box lists the contestants sorted by name, followed
 * by a trailing "New Contestant" entry, and currentContestant holds the selected index; an index
 * equal to the contestant count means that unsaved entry. fill() and the fill* helpers copy
 * contest data into the fields, while update() validates the fields and updateContestant() writes
 * them back, then the contest is updated and autosaved. The listenForEvents flag makes the action
 * and document callbacks return early while fields are filled in code, and fillButtons() turns it
 * back on at the end of a fill pass. Document listeners on the section number and name fields keep
 * the two in step through Sections lookups.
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * This class implements a dialog box for entering and editing contestants.
 */
public class ContestantDialog extends JDialog 
        implements ActionListener, DocumentListener {
    
// Public constructors:
    /**
     * Creates a new modal dialog box attached to the specified parent.  The
     * parent frame must not be null.
     * @param parent The frame to attach this dialog to.
     */
    public ContestantDialog(JFrame parent) {
        // Passing true makes the dialog modal, so setVisible(true) blocks its caller until the
        // dialog is hidden or disposed. Centering uses a fixed 400x300 size. For example, a parent
        // at (100,50) sized 800x600 gives x = 100 + (800-400)/2 = 300 and y = 50 + (600-300)/2 =
        // 200. The later pack() in fillButtons resizes the dialog without moving it.
        super(parent, "Edit Contestant Information", true);
        Point p =       parent.getLocation();            // Center over parent
        Dimension d =   parent.getSize();
        setSize(400, 300);
        setLocation((int) (p.getX() + (d.getWidth() - 400.0)/2.0), 
            (int) (p.getY() + (int) (d.getHeight() - 300.0)/2));
        // Closing from the window frame disposes the dialog without calling update(), so edits not
        // yet added or updated are dropped without a prompt.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                dispose();
            }
        });
        
        // Add escape key to close dialog box:
        getRootPane().registerKeyboardAction(new ActionListener() { 
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Escape behaves like the window close box: the dialog is disposed and unsaved
                // field edits are not written to the contest.
                dispose();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), 
        JComponent.WHEN_IN_FOCUSED_WINDOW);
        // The listeners are wired here while listenForEvents is still false, so nothing reaches
        // the contest until fill() has run and fillButtons() has enabled event handling.
        build();
    }

// Creates GUI components:
    /**
     * Creates the visual layout for this widget.
     */
    private void build() {
        // Create listeners for components:
        competingCombo.setSelectedIndex(Division.DIVISION_C);
        // All three buttons, the division combo and the contestant combo share actionPerformed,
        // which tells them apart by comparing evt.getSource() against each field.
        addButton.addActionListener(this);
        removeButton.addActionListener(this);
        closeButton.addActionListener(this);
        divisionCombo.addActionListener(this);
        // Pressing Enter in any field triggers the Add/Update button.
        getRootPane().setDefaultButton(addButton);          // Default to Add

        // Listen for changes in contestant and section text fields:
        contestantCombo.addActionListener(this);
        // Only the two section fields are watched as the user types, so that each can be completed
        // from the other. The remaining text fields are read only when update() runs.
        sectionNumberText.getDocument().addDocumentListener(this);
        sectionNameText.getDocument().addDocumentListener(this);
        getContentPane().setLayout(new BorderLayout());
        
        // Top part of dialog:
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        // A single constraints object is reused for every component. The add helper only
        // overwrites the grid position and span, so these weights, the horizontal fill, the west
        // anchor and the 3-pixel insets apply to every cell.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 100.0;
        gbc.weighty = 100.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(3, 3, 3, 3);
        // The grid has four columns: labels in column 0, wide fields spanning columns 1 to 3, and
        // short fields paired as column 1 plus a label at 2 and a second field at 3. The selector
        // spans the full width of row 0.
        add(mainPanel, contestantCombo,             gbc,  0,  0, 4, 1);
        add(mainPanel, new JLabel(
            "Name (last, first): *"),               gbc,  0,  1, 1, 1);
        add(mainPanel, nameText,                    gbc,  1,  1, 3, 1);
        add(mainPanel, new JLabel("Address: "),     gbc,  0,  2, 1, 1);
        add(mainPanel, addressText,                 gbc,  1,  2, 3, 1);
        add(mainPanel, new JLabel("City: "),        gbc,  0,  3, 1, 1);
        add(mainPanel, cityText,                    gbc,  1,  3, 3, 1);
        add(mainPanel, new JLabel("State: "),       gbc,  0,  4, 1, 1);
        add(mainPanel, stateText,                   gbc,  1,  4, 3, 1);
        add(mainPanel, new JLabel("Postal Code: "), gbc,  0,  5, 1, 1);
        add(mainPanel, postalCodeText,              gbc,  1,  5, 3, 1);
        add(mainPanel, new JLabel("Country: "),     gbc,  0,  6, 1, 1);
        add(mainPanel, countryText,                 gbc,  1,  6, 3, 1);
        add(mainPanel, new JLabel("Phone: "),       gbc,  0,  7, 1, 1);
        add(mainPanel, phoneText,                   gbc,  1,  7, 3, 1);
        add(mainPanel, new JLabel("Email: "),       gbc,  0,  8, 1, 1);
        add(mainPanel, emailText,                   gbc,  1,  8, 3, 1);
        add(mainPanel, new JLabel("NAR/FAI Number: *"), gbc, 0, 9, 1, 1);
        // The NAR number shares row 9 with the contestant pre-NARAM label and field, whose
        // visibility fillContestantPreNaram sets.
        add(mainPanel, narNumberText,               gbc,  1,  9, 1, 1);
        add(mainPanel, preNaramLabel,               gbc,  2,  9, 1, 1);
        add(mainPanel, preNaramText,                gbc,  3,  9, 1, 1);
        add(mainPanel, new JLabel("Division: *"),   gbc,  0, 10, 1, 1);
        add(mainPanel, divisionCombo,               gbc,  1, 10, 1, 1);
        add(mainPanel, competingLabel,              gbc,  2, 10, 1, 1);
        add(mainPanel, competingCombo,              gbc,  3, 10, 1, 1);
        // This label's text changes to "Country: " for FAI contests in fillSectionNumber, and the
        // field beside it drives the section name lookup in insertUpdate.
        add(mainPanel, sectionNumberLabel,          gbc,  0, 11, 1, 1);
        add(mainPanel, sectionNumberText,           gbc,  1, 11, 1, 1);
        add(mainPanel, sectionPreNaramLabel,        gbc,  2, 11, 1, 1);
        add(mainPanel, sectionPreNaramText,         gbc,  3, 11, 1, 1);
        add(mainPanel, new JLabel("Section Name: "), gbc, 0, 12, 1, 1);
        add(mainPanel, sectionNameText,             gbc,  1, 12, 3, 1);
        add(mainPanel, mentorLabel,                 gbc,  0, 13, 1, 1);
        add(mainPanel, mentorCombo,                 gbc,  1, 13, 3, 1);
        // The qualification checks occupy column 0 of rows 14 to 21, and fillChecks shows them
        // only for National contests.
        add(mainPanel, esa1Check,                   gbc,  0, 14, 1, 1);
        add(mainPanel, esa2Check,                   gbc,  0, 15, 1, 1);
        add(mainPanel, esa3Check,                   gbc,  0, 16, 1, 1);
        add(mainPanel, esa4Check,                   gbc,  0, 17, 1, 1);
        add(mainPanel, esa5Check,                   gbc,  0, 18, 1, 1);
        add(mainPanel, esa6Check,                   gbc,  0, 19, 1, 1);
        add(mainPanel, esa7Check,                   gbc,  0, 20, 1, 1);
        add(mainPanel, nationalCheck,               gbc,  0, 21, 1, 1);
        add(mainPanel, new JLabel("* Required"),    gbc,  0, 22, 3, 1);
        // Adding without a constraint places the form in BorderLayout.CENTER, leaving SOUTH for
        // the button row.
        getContentPane().add(mainPanel);
        
        // Bottom button part of dialog:
        JPanel buttonPanel = new JPanel();
        // The buttons are right-aligned with a 10-pixel horizontal gap and a 5-pixel vertical gap.
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 5));
        buttonPanel.add(addButton);
        buttonPanel.add(removeButton);
        buttonPanel.add(closeButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Fills in the widget based on data in the contest object.  The current
     * contestant can be controlled through the parameter.
     * @param initialContestant The initial contestant to select.
     */
    public void fill(int initialContestant) {
        // Fill components:
        fillContestantCombo(initialContestant);
        // Every helper after fillContestantCombo reads the currentContestant it sets.
        // fillContestantDivision must come before fillCompetingDivision, which enables its
        // selector from the division combo's current index. fillButtons goes last because it packs
        // the final layout and turns listenForEvents back on.
        fillContestantName();
        fillContestantNumber();
        fillContestantDivision();
        fillCompetingDivision();
        fillContestantPreNaram();
        fillSectionNumber();
        fillSectionName();
        fillSectionPreNaram();
        fillMentorCombo();
        fillChecks();
        fillButtons();
    }
    
    /**
     * Fills in the contestant selector combo box.
     * @param initialContestant The contestant to select, if any.
     */
    private void fillContestantCombo(int initialContestant) {
        // Sorting first makes combo index i and contest.getContestant(i) refer to the same person.
        // All later index lookups in this dialog rely on that.
        Contest contest =       App.getContest();
        contest.sortByName();
        // Removing and adding items fires action events on the combo. The callers within this
        // class clear listenForEvents beforehand, so actionPerformed ignores those events.
        contestantCombo.removeAllItems();
        int numContestants =    contest.getNumContestants();
        for (int i = 0; i < numContestants; i++) 
            contestantCombo.addItem(contest.getContestant(i).getName());
        // The extra entry lands at index numContestants, which is why an index equal to the
        // contestant count means a new, unsaved contestant throughout the class.
        contestantCombo.addItem("New Contestant");
        
        // Select the requested contestant, the last existing contestant if
        // the index is past the end, or the new contestant entry otherwise:
        if (initialContestant >= numContestants)
            contestantCombo.setSelectedIndex(numContestants - 1);
        else if (initialContestant != -1)
            contestantCombo.setSelectedIndex(initialContestant);
        else
            contestantCombo.setSelectedIndex(contestantCombo.getItemCount() - 1);
        // Reading the index back from the combo keeps currentContestant equal to what is shown.
        // With 5 contestants, a request of 7 gives 4, a request of 2 gives 2, and -1 gives 5, the
        // "New Contestant" entry.
        currentContestant = contestantCombo.getSelectedIndex();
    }
    
    /**
     * Fills in the contestant name text fields.
     */
    private void fillContestantName() {
        Contest contest =       App.getContest();
        contest.sortByName();
        // Both -1 and the new-entry index (equal to the count) fail this range check, so the
        // address fields are blanked for a contestant not yet added.
        if (currentContestant < contest.getNumContestants() && 
                currentContestant >= 0) {
            nameText.setText(
                contest.getContestant(currentContestant).getName());
            addressText.setText(
                contest.getContestant(currentContestant).getAddress());
            cityText.setText(
                contest.getContestant(currentContestant).getCity());
            stateText.setText(
                contest.getContestant(currentContestant).getState());
            postalCodeText.setText(
                contest.getContestant(currentContestant).getPostalCode());
            countryText.setText(
                contest.getContestant(currentContestant).getCountry());
            phoneText.setText(
                contest.getContestant(currentContestant).getPhone());
            emailText.setText(
                contest.getContestant(currentContestant).getEmail());
        } else {
            nameText.setText("");
            addressText.setText("");
            cityText.setText("");
            stateText.setText("");
            postalCodeText.setText("");
            countryText.setText("");
            phoneText.setText("");
            emailText.setText("");
        }
    }
    
    /**
     * Fills in the contestant NAR number text field.
     */
    private void fillContestantNumber() {
        Contest contest =       App.getContest();
        contest.sortByName();
        // Uses the same range test as the other fill helpers: an existing contestant shows its
        // stored number and the new entry shows an empty field.
        if (currentContestant < contest.getNumContestants() && 
                currentContestant >= 0)
            narNumberText.setText(
                contest.getContestant(currentContestant).getNarNumber());
        else
            narNumberText.setText("");
    }
    
    /**
     * Fills in the contestant division combo box.
     */
    private void fillContestantDivision() {
        Contest contest =       App.getContest();
        contest.sortByName();
        // A stored division is an index into Division.CODE, the item list of divisionCombo, so it
        // is selected by position. A new contestant defaults to index 0.
        if (currentContestant < contest.getNumContestants() && 
                currentContestant >= 0)
            divisionCombo.setSelectedIndex(
                contest.getContestant(currentContestant).getDivision());
        else
            divisionCombo.setSelectedIndex(0);
    }
    
    /**
     * Fills in the contestant competing in division selector.
     */
    private void fillCompetingDivision() {
        // This also runs whenever the division combo changes. Each run reselects the stored
        // competing division, or C when none applies, and then enables the selector only when the
        // chosen division is D.
        Contest contest =       App.getContest();
        contest.sortByName();
        // Stored values above C fall back to C, the same default a new contestant gets.
        if (currentContestant < contest.getNumContestants() && 
                currentContestant >= 0 &&
                contest.getContestant(currentContestant).getCompetingDivision()
                <= Division.DIVISION_C)
            competingCombo.setSelectedIndex(
                contest.getContestant(currentContestant).
                getCompetingDivision());
        else
            competingCombo.setSelectedIndex(Division.DIVISION_C);

        // Enable the competing selector only for division D:
        if (divisionCombo.getSelectedIndex() == Division.DIVISION_D) {
            competingLabel.setEnabled(true);
            competingCombo.setEnabled(true);
        } else {
            competingLabel.setEnabled(false);
            competingCombo.setEnabled(false);
        }
    }
    
    /**
     * Fills in the contestant pre-NARAM points text field.
     */
    private void fillContestantPreNaram() {
        Contest contest =       App.getContest();
        contest.sortByName();
        boolean isNational =    contest.getType() == Contest.NATIONAL;
        isNational = false;
        if (isNational && 
                currentContestant < contest.getNumContestants() && 
                currentContestant >= 0) {
            preNaramText.setText(Integer.toString(
                contest.getContestant(currentContestant).getPreNaramPoints()));
        } else {
            preNaramText.setText("");
        }
        // This visibility decides whether update() parses the field. A hidden field leaves the
        // contestant's pre-NARAM points at 0.
        preNaramLabel.setVisible(isNational);
        preNaramText.setVisible(isNational);
    }
    
    /**
     * Fills in the section number text field.
     */
    private void fillSectionNumber() {
        Contest contest =       App.getContest();
        contest.sortByName();
        // For FAI contests the label reads "Country: ", but the field is stored the same way
        // through getSectionNumberString.
        if (contest.isFAI())
            sectionNumberLabel.setText("Country: ");        
        if (currentContestant < contest.getNumContestants() && 
                currentContestant >= 0) {
            // Don't update if text is the same to avoid problems with
            // real time editing of the dialog box:
            String oldText =    sectionNumberText.getText();
            // Skipping identical text avoids a setText that would replace the document contents
            // and fire remove and insert events on the section number field.
            if (oldText != null && oldText.equals(
                contest.getContestant(currentContestant).
                getSectionNumberString()))
                return;
            sectionNumberText.setText(
                contest.getContestant(currentContestant).
                getSectionNumberString());
        } else {
            sectionNumberText.setText("");
        }
    }
    
    /**
     * Fills in the section name text field.
     */
    private void fillSectionName() {
        Contest contest =       App.getContest();
        contest.sortByName();
        if (currentContestant < contest.getNumContestants() && 
                currentContestant >= 0) {
            // Don't update if the text is the same to avoid problems with
            // real time editing of the dialog box:
            String oldText =    sectionNameText.getText();
            // The section name gets the same equality guard as the section number, so an unchanged
            // name does not fire document events.
            if (oldText != null && oldText.equals(
                contest.getContestant(currentContestant).getSectionName()))
                return;
            sectionNameText.setText(
                contest.getContestant(currentContestant).getSectionName());
        } else {
            sectionNameText.setText("");
        }
    }
    
    /**
     * Fills in the section pre-NARAM point total.
     */
    private void fillSectionPreNaram() {
        Contest contest =       App.getContest();
        contest.sortByName();
        boolean isNational =    contest.getType() == Contest.NATIONAL;
        isNational = false;
        if (isNational && 
                currentContestant < contest.getNumContestants() && 
                currentContestant >= 0) {
            // The section is found by the contestant's stored numeric section number. A number
            // with no matching section leaves the points field blank.
            Section section =   Sections.getByNumber(
                contest.getContestant(currentContestant).getSectionNumber());
            if (section != null) {
                sectionPreNaramText.setText(
                    Integer.toString(section.getPreNaramPoints()));
            } else {
                sectionPreNaramText.setText("");
            }
        } else {
            sectionPreNaramText.setText("");
        }
        // As with the contestant points, update() checks this visibility to decide whether to
        // parse the section points.
        sectionPreNaramLabel.setVisible(isNational);
        sectionPreNaramText.setVisible(isNational);
    }
    
    /**
     * Fills in the mentor list.
     */
    private void fillMentorCombo() {
        // This helper does not sort. It relies on an earlier helper in the same pass having called
        // sortByName so that indexes match the contestant combo.
        Contest contest =       App.getContest();
        // Mentors are offered only for contest types up to REGIONAL. Otherwise the combo holds just
        // "None".
        boolean show =          contest.getType() <= Contest.REGIONAL;
        mentorLabel.setVisible(show);
        mentorCombo.setVisible(show);
        // The list is rebuilt on each call. "None" is always added first, so it sits at index 0
        // and update() maps it to an empty mentor name.
        mentorCombo.removeAllItems();
        mentorCombo.addItem("None");
        if (show) {
            // Iterate over contestants to find mentors:
            for (int i = 0; i < contest.getNumContestants(); i++) {
                Contestant c =  contest.getContestant(i);
                // For the new entry every contestant is offered. Otherwise any contestant whose
                // name matches the current one is skipped, so a contestant cannot be chosen as
                // their own mentor.
                if (currentContestant == contest.getNumContestants() || 
                        !c.getName().equals(contest.getContestant(
                        currentContestant).getName()))
                    mentorCombo.addItem(c.getName());
            }
            // A non-editable JComboBox ignores setSelectedItem for a value not in its list. A
            // stored mentor of "" therefore leaves the selection on "None", which became selected
            // when it was added to the empty combo.
            if (currentContestant < contest.getNumContestants())
                mentorCombo.setSelectedItem(contest.getContestant(
                    currentContestant).getMentor());
            else
                mentorCombo.setSelectedIndex(0);
        } else {
            mentorCombo.setSelectedIndex(0);
        }
    }
    
    /**
     * Fills out the event qualification checks.
     */
    private void fillChecks() {
        Contest contest =       App.getContest();
        // The qualification checks are shown only for National contests.
        boolean show =          contest.getType() == Contest.NATIONAL;
        if (currentContestant >= contest.getNumContestants() || 
                currentContestant < 0) {
            esa1Check.setSelected(false);
            esa2Check.setSelected(false);
            esa3Check.setSelected(false);
            esa4Check.setSelected(false);
            esa5Check.setSelected(false);
            esa6Check.setSelected(false);
            esa7Check.setSelected(false);
            nationalCheck.setSelected(false);
        }
        // Each qualification flag is loaded from the contestant when one exists, and cleared for
        // the new entry.
        if (currentContestant < contest.getNumContestants() && 
                currentContestant >= 0) {
            Contestant c = contest.getContestant(currentContestant);
            esa1Check.setSelected(c.isEsa1Qualified());
            esa2Check.setSelected(c.isEsa2Qualified());
            esa3Check.setSelected(c.isEsa3Qualified());
            esa4Check.setSelected(c.isEsa4Qualified());
            esa5Check.setSelected(c.isEsa5Qualified());
            esa6Check.setSelected(c.isEsa6Qualified());
            esa7Check.setSelected(c.isEsa7Qualified());
            nationalCheck.setSelected(c.isNationalQualified());
        } else {
            esa1Check.setSelected(false);
            esa2Check.setSelected(false);
            esa3Check.setSelected(false);
            esa4Check.setSelected(false);
            esa5Check.setSelected(false);
            esa6Check.setSelected(false);
            esa7Check.setSelected(false);
            nationalCheck.setSelected(false);
        }
        // Hidden checks are still read by update() and written to the contestant. Outside National
        // contests their stored values come back unchanged from this fill.
        esa1Check.setVisible(show);
        esa2Check.setVisible(show);
        esa3Check.setVisible(show);
        esa4Check.setVisible(show);
        esa5Check.setVisible(show);
        esa6Check.setVisible(show);
        esa7Check.setVisible(show);
        nationalCheck.setVisible(show);
    }
    
    /**
     * Sets the text and enabled state of the buttons.
     */
    private void fillButtons() {
        // Here show is true for an existing contestant. It turns the first button into "Update"
        // and enables Remove, while the new entry gets "Add" and Remove is disabled.
        boolean show =          currentContestant < 
                                App.getContest().getNumContestants();
        addButton.setEnabled(true);
        addButton.setText(!show? "Add" : "Update");
        removeButton.setEnabled(show);
        // Packing resizes the dialog to the preferred size of whichever rows the fill pass has
        // made visible.
        pack();
        // This re-enables the action and document callbacks and marks the end of a fill pass, so
        // it has to stay last.
        listenForEvents =       true;
    }
    
    /**
     * Updates the contest object based on new changes in this widget.
     * @return  True when the update succeeded.
     */
    private boolean update() {
        // Get variables from GUI:
        Contest contest =       App.getContest();
        // The sort keeps currentContestant pointing at the same contestant whose data is shown in
        // the fields.
        contest.sortByName();
        String name =           nameText.getText();
        String narNumber =      narNumberText.getText();
        int division =          divisionCombo.getSelectedIndex();
        int competingDivision = competingCombo.getSelectedIndex();
        int preNaramPoints =    0;
        String sectionNumber =  sectionNumberText.getText();
        String sectionName =    sectionNameText.getText();
        int sectionPreNaram =   0;
        String mentor =         (String) mentorCombo.getSelectedItem();
        // The combo holds at least the "None" item added by fillMentorCombo, and that choice is
        // stored as an empty mentor name.
        if (mentor.equals("None")) mentor = "";
        boolean esa1 =          esa1Check.isSelected();
        boolean esa2 =          esa2Check.isSelected();
        boolean esa3 =          esa3Check.isSelected();
        boolean esa4 =          esa4Check.isSelected();
        boolean esa5 =          esa5Check.isSelected();
        boolean esa6 =          esa6Check.isSelected();
        boolean esa7 =          esa7Check.isSelected();
        boolean national =      nationalCheck.isSelected();
        
        // Do some error checking:
        if (name.length() == 0) {
            // Checks run in order and stop at the first failure, which shows one message and
            // returns false before anything is written to the contest. Name and NAR number are the
            // two fields marked with an asterisk.
            JOptionPane.showMessageDialog(this, 
                "Please enter a name for this contestant.", 
                "Contestant Name Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (narNumber.length() == 0) {
            JOptionPane.showMessageDialog(this, 
                "Please enter a NAR/Team number for this contestant.", 
                "Contestant Number Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // Don't allow duplicate NAR numbers:
        if (currentContestant >= contest.getNumContestants()) {
            // The duplicate search runs only when adding the new entry. For example, a new
            // contestant whose number matches the contestant at index 3 ends the loop with index 3
            // and is rejected.
            int index = -1;
            for (int i = 0; i < contest.getNumContestants(); i++) {
                if (narNumber.equals(
                    contest.getContestant(i).getNarNumber())) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                JOptionPane.showMessageDialog(this, 
                    "Duplicate NAR/Team numbers are not allowed.", 
                    "Duplicate Number Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        // Field visibility, as set by fillContestantPreNaram, stands in for the contest type here.
        boolean isNational = preNaramText.isVisible();
        if (isNational) {
            try {
                preNaramPoints = Integer.parseInt(preNaramText.getText());
                // A negative value is sent through the same catch as unparsable text. For example,
                // "-5" parses but is rejected, "abc" fails to parse, and "0" is accepted.
                if (preNaramPoints < 0)
                    throw new NumberFormatException();
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, 
                "Contestant pre-NARAM points must be a positive integer.", 
                "Pre-NARAM Points Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        isNational = sectionPreNaramText.isVisible();
        if (isNational) {
            try {
                sectionPreNaram = Integer.parseInt(sectionPreNaramText.getText());
                // Section points follow the same rule as contestant points: zero and above pass,
                // while negative or non-numeric text shows an error and returns false.
                if (sectionPreNaram < 0)
                    throw new NumberFormatException();
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, 
                    "Section pre-NARAM points must be a positive integer.", 
                    "Pre-NARAM Points Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        
        // Pass along to other update functions to update the contest object:
        updateContestant(name, narNumber, division, competingDivision,
            preNaramPoints, sectionNumber, sectionName, sectionPreNaram,
            mentor, esa1, esa2, esa3, esa4, esa5, esa6, esa7, national);
        // Autosave runs only after validation passed and updateContestant has changed the contest.
        contest.autoSave();
        return true; 
    }
    
    /**
     * Updates the list of contestants.
     */
    private void updateContestant(String name, String narNumber, int division,
            int competingDivision, int preNaramPoints, String sectionNumber, 
            String sectionName, int sectionPreNaram, String mentor,
            boolean esa1, boolean esa2, boolean esa3, boolean esa4,
            boolean esa5, boolean esa6, boolean esa7, boolean national) {
        Contest contest =       App.getContest();
        contest.sortByName();
        // The new-entry index equals the contestant count, so this tells apart editing an existing
        // contestant from creating one.
        boolean newContestant = currentContestant == contest.getNumContestants();
        Contestant contestant;
        if (!newContestant)
            contestant =        contest.getContestant(currentContestant);
        else
            contestant =        new Contestant(contest);
        // The old name is compared before setName overwrites it. A change means the name-sorted
        // order, and therefore the selector combo, may need rebuilding.
        boolean nameChanged =   !name.equals(contestant.getName());
        
        contestant.setName(name);
        contestant.setAddress(addressText.getText());
        contestant.setCity(cityText.getText());
        contestant.setState(stateText.getText());
        contestant.setPostalCode(postalCodeText.getText());
        contestant.setCountry(countryText.getText());
        contestant.setPhone(phoneText.getText());
        contestant.setEmail(emailText.getText());
        contestant.setNarNumber(narNumber);
        contestant.setDivision(division);
        contestant.setCompetingDivision(competingDivision);
        contestant.setPreNaramPoints(preNaramPoints);
        // As with the name, the mentor is compared before it is overwritten, so the flag reflects
        // a real change.
        boolean mentorChanged =  !mentor.equals(contestant.getMentor());
        contestant.setMentor(mentor);
        contestant.setEsa1Qualified(esa1);
        contestant.setEsa2Qualified(esa2);
        contestant.setEsa3Qualified(esa3);
        contestant.setEsa4Qualified(esa4);
        contestant.setEsa5Qualified(esa5);
        contestant.setEsa6Qualified(esa6);
        contestant.setEsa7Qualified(esa7);
        contestant.setNationalQualified(national);
        // The raw text is compared before the empty-field defaults are applied. For example, a
        // blank field against a stored "0" counts as a change.
        boolean sectionChanged = !sectionNumber.
            equals(contestant.getSectionNumberString());
        // An empty section number is stored as "0" and an empty section name as "IND".
        contestant.setSectionNumberString(sectionNumber.length() == 0? "0" :
            sectionNumber);
        contestant.setSectionName(sectionName.length() == 0? "IND" : 
            sectionName);
        // Non-numeric or empty section text, such as a country entry, makes parseInt throw.
        // Section points are then left untouched.
        try {
            Section section =   Sections.getByNumber(
                Integer.parseInt(sectionNumber));
            if (section != null)
                section.setPreNaramPoints(sectionPreNaram);
        } catch (NumberFormatException e) {
        }
        // The contestant is added only after all of its fields are set.
        if (newContestant)
            contest.addContestant(contestant);
        
        // Update other portions of the GUI:
        listenForEvents =       false;
        if (nameChanged)
            fillContestantCombo(newContestant? -1 : currentContestant);
        contest.update();
        // Recalculation runs only when the section or mentor changed, while contest.update() runs
        // on every save.
        if (sectionChanged || mentorChanged)
            contest.recalculateAll();
    }
    
// Action listeners:
    /**
     * Listens for events from this widget and updates the contest and the
     * dialog accordingly.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        // This returns early while a fill pass or a contest update is setting field values in
        // code.
        if (!listenForEvents) return;
        Object source =         evt.getSource();
        Contest contest =       App.getContest();
        if (source == contestantCombo) {
            // Contestant changing:
            int selection =     contestantCombo.getSelectedIndex();
            // Reselecting the current entry does nothing.
            if (selection != currentContestant) {
                boolean canSwitch = false;
                // Ask before leaving a contestant that has not been added:
                if (currentContestant == contest.getNumContestants()) {
                    // Leaving the unsaved new entry writes nothing. A blank name switches
                    // silently, and any typed name asks for confirmation first.
                    if (nameText.getText().length() == 0 || 
                            JOptionPane.showConfirmDialog(this, 
                            "This contestant has not been added.\n" +
                            "Continue anyway?", "Contestant Not Added", 
                            JOptionPane.YES_NO_OPTION) == 
                            JOptionPane.YES_OPTION)
                        canSwitch = true;
                } else if (update()) {
                    // update() may have rebuilt and reset the combo when the name changed, so the
                    // user's chosen entry is selected again before the switch.
                    contestantCombo.setSelectedIndex(selection);
                    canSwitch = true;
                }
                
                // Can change contestant:
                if (canSwitch) {
                    // Events stay off while the fields are refilled for the new selection, and
                    // fillButtons at the end turns them back on. The contestant list itself is not
                    // rebuilt on this path.
                    listenForEvents = false;
                    currentContestant = selection;
                    fillContestantName();
                    fillContestantNumber();
                    fillContestantDivision();
                    fillCompetingDivision();
                    fillContestantPreNaram();
                    fillSectionNumber();
                    fillSectionName();
                    fillSectionPreNaram();
                    fillMentorCombo();
                    fillChecks();
                    fillButtons();
                }
            }
        } else if (source == addButton) {
            // Add button pressed:
            if (currentContestant == contestantCombo.getItemCount() - 1) {
                // Add current info to the contest database:
                if (update()) {
                    // After an add, fill(-1) rebuilds the list, selects "New Contestant" with a
                    // blank form, and puts focus in the name field ready for the next entry.
                    fill(-1);
                    nameText.requestFocus();
                }
            } else {
                // Edit info of current contestant:
                if (update()) fill(currentContestant);
            }
        } else if (source == removeButton) {
            // Remove button pressed:
            if (!Preferences.getWarnOnRemoveContestant() || 
                    JOptionPane.showConfirmDialog(this, 
                        "Are you sure you want to remove this contestant?", 
                        "Remove Contestant", JOptionPane.YES_NO_OPTION) == 
                    JOptionPane.YES_OPTION) {
                // The contestant is removed by its current index, and then the contest is marked
                // modified, recalculated, updated and autosaved.
                contest.removeContestant(currentContestant);
                contest.setModified(true);
                contest.recalculateAll();
                contest.update();
                contest.autoSave();
                listenForEvents = false;
                // With no contestants left, -1 makes fill select the "New Contestant" entry.
                // Otherwise fill clamps an index past the end: removing index 4 of 5 leaves 4
                // contestants, and fill(4) selects index 3.
                if (contest.getNumContestants() == 0)
                    currentContestant = -1;
                fill(currentContestant);
            }
        } else if (source == closeButton) {
            // Close button pressed:
            if (currentContestant == contest.getNumContestants()) {
                // Ask before closing with a contestant that has not been added:
                if (nameText.getText().length() == 0 || 
                        JOptionPane.showConfirmDialog(this, 
                            "This contestant has not been added.\n" +
                            "Continue anyway?", "Contestant Not Added", 
                            JOptionPane.YES_NO_OPTION) == 
                            JOptionPane.YES_OPTION)
                    setVisible(false);
            } else {
                // An existing contestant is saved before closing, and the dialog stays open if
                // validation fails. The unsaved-new-entry path above hides the dialog with
                // setVisible(false) instead of disposing it.
                if (update()) dispose();
            }
        } else if (source == divisionCombo) {
            // A division change only re-evaluates the competing selector. Nothing is saved until
            // Add/Update.
            fillCompetingDivision();
        }
    }

// Document listeners:
    /**
     * Listens for changes on the document.
     * @param evt The event to listen for.  It is not used.
     */
    @Override
    public void changedUpdate(DocumentEvent evt) {
    }
    
    /**
     * Listens for removal updates.
     * @param evt The event to listen for.
     */
    @Override
    public void removeUpdate(DocumentEvent evt) {
        // Removal events are treated as insertion events:
        insertUpdate(evt);
    }
    
    /**
     * Listens for insertion updates.
     * @param evt The event to listen for.
     */
    @Override
    public void insertUpdate(DocumentEvent evt) {
        // Filter setText() events from actively changing the text:
        if (!listenForEvents) return;
        
        // Changing one section field here replaces the other field's document contents, which
        // calls back into this method for that other field.
        Document doc = evt.getDocument();
        if (doc == sectionNumberText.getDocument()) {
            // Section number has changed:
            try {
                // Each keystroke triggers a lookup. Typing "12" looks up 1 and then 12. A found
                // section fills the name and its pre-NARAM points when the name differs, and an
                // unknown number clears both.
                Section section = Sections.getByNumber(
                    Integer.parseInt(sectionNumberText.getText()));
                if (section != null) {
                    // Set name appropriately:
                    if (!sectionNameText.getText().equals(section.getName())) {
                        sectionNameText.setText(section.getName());
                        sectionPreNaramText.setText(Integer.toString(
                            section.getPreNaramPoints()));
                    }
                } else {
                    sectionNameText.setText("");
                    sectionPreNaramText.setText("");
                }
            } catch (NumberFormatException e) {
                // Text that is not a number is treated as a country in FAI contests and copied
                // into the name field. Otherwise the name is cleared.
                if (App.getContest().isFAI())
                    sectionNameText.setText(sectionNumberText.getText());
                else
                    sectionNameText.setText("");
            }
        } else if (doc == sectionNameText.getDocument()) {
            // Section name has changed:
            Section section =   Sections.getByName(sectionNameText.getText());
            // -1 stands for non-numeric number text, so a section found by name then always
            // differs and rewrites the number field.
            int number =        -1;
            try {
                number =        Integer.parseInt(sectionNumberText.getText());
            } catch (NumberFormatException e) {
            }
            // The number field is written only when it differs from the found section, so a name
            // typed to match the current number changes nothing.
            if (section != null && section.getNumber() != number)
                sectionNumberText.setText(Integer.toString(
                    section.getNumber()));
        }
        listenForEvents =        true;
    }

// Private helper functions:
    /**
     * Adds a new component to a panel that uses GridBagLayout.
     * @param p The panel to add components to.
     * @param c The component to add.
     * @param gbc The grid bag constraints used for adding the new component.
     * @param x The grid X position.
     * @param y The grid Y position.
     * @param w The width in grid cells.
     * @param h The height in grid cells.
     */
    private void add(JPanel p, Component c, GridBagConstraints gbc, 
            int x, int y, int w, int h) {
        // GridBagLayout stores its own copy of the constraints when a component is added, so later
        // changes to the shared object leave earlier placements as they were.
        gbc.gridx =             x;
        gbc.gridy =             y;
        gbc.gridwidth =         w;
        gbc.gridheight =        h;
        p.add(c, gbc);
    }
    
// Private data:
    private static final long serialVersionUID = -6503448561668418188L;
    /**
     * Holds the contestant names in sorted contest order plus the trailing "New Contestant" item,
     * so its indexes match contest indexes.
     */
    private JComboBox<String> contestantCombo = new JComboBox<String>();
    private JTextField nameText =           new JTextField(20); 
    private JTextField addressText =        new JTextField(20);
    private JTextField cityText =           new JTextField(20);
    private JTextField stateText =          new JTextField(20);
    private JTextField postalCodeText =     new JTextField(20);
    private JTextField countryText =        new JTextField(20);
    private JTextField phoneText =          new JTextField(20);
    private JTextField emailText =          new JTextField(20);
    private JTextField narNumberText =      new JTextField(5);
    private JLabel preNaramLabel =          new JLabel("  Pre-NARAM Points: ");
    private JTextField preNaramText =       new JTextField(5);
    /**
     * Items come from Division.CODE, and the selected index is stored directly as the contestant's
     * division.
     */
    private JComboBox<String> divisionCombo =        new JComboBox<String>(Division.CODE);
    private JLabel competingLabel =         new JLabel("Competing as: ");
    /**
     * Items come from Division.COMP_CODE. The selector is enabled only when the chosen division is
     * D.
     */
    private JComboBox<String> competingCombo =       new JComboBox<String>(Division.COMP_CODE);
    private JLabel sectionNumberLabel =     new JLabel("Section Number: ");
    private JTextField sectionNumberText =  new JTextField(3);
    private JLabel sectionPreNaramLabel =   new JLabel("  Pre-NARAM Points: ");
    private JTextField sectionPreNaramText = new JTextField(5);
    private JTextField sectionNameText =    new JTextField(10);
    private JLabel mentorLabel =            new JLabel("Mentor: ");
    private JComboBox<String> mentorCombo =          new JComboBox<String>();
    private JCheckBox esa1Check =           new JCheckBox("ESA Qualified " +
                                            "Event 1");
    private JCheckBox esa2Check =           new JCheckBox("ESA Qualified " +
                                            "Event 2");
    private JCheckBox esa3Check =           new JCheckBox("ESA Qualified " +
                                            "Event 3");
    private JCheckBox esa4Check =           new JCheckBox("ESA Qualified " +
                                            "Event 4");
    private JCheckBox esa5Check =           new JCheckBox("ESA Qualified " +
                                            "Event 5");
    private JCheckBox esa6Check =           new JCheckBox("ESA Qualified " +
                                            "Event 6");
    private JCheckBox esa7Check =           new JCheckBox("ESA Qualified " +
                                            "Event 7");
    private JCheckBox nationalCheck =       new JCheckBox("National " +
                                            "Qualified");
    private JButton addButton =             new JButton("Add");
    private JButton removeButton =          new JButton("Remove");
    private JButton closeButton =           new JButton("Close");
    /**
     * -1 before the first fill. Afterwards, 0 to count-1 selects an existing contestant and count
     * selects the new entry.
     */
    private int currentContestant =         -1;
    /**
     * False until the first fillButtons call, so callbacks fired while building and filling the
     * dialog are ignored.
     */
    private boolean listenForEvents =       false;
}
