/*
 * Provides a modal editor for the contest's event list. The top list shows every event from
 * App.getContest(), and the lower controls either edit the selected event or describe a new one to
 * add. The fill methods read the combo's event id and currentEvent to decide which controls are
 * visible and what they show, so fill runs them in a fixed order. update validates the visible
 * fields, checks the weighting factor limit and passes the values to updateEvent, which adds an
 * event or changes the selected one and recalculates scores when a scoring input changed. The
 * listenForEvents flag stays false while the dialog changes its own components, so the two
 * listener methods react only to the user, and fill must run before any input is handled.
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

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.obbelix.event.EventData;
import org.obbelix.event.EventInfo;
import org.obbelix.event.Flight;
import org.obbelix.event.Motor;
import org.obbelix.util.NumberRangeException;
import org.obbelix.util.NumberUtils;

/**
 * Acts as its own listener for the buttons, the event combo and the list selection; both listener
 * methods branch on the event source.
 */
public class EventDialog extends JDialog implements ActionListener, ListSelectionListener {

    private static final long serialVersionUID = -6210116400639884047L;

    /**
     * Starts false, so no user input is handled until fill has run; fillButtons sets it true as
     * the last step of every refill, and both listener methods clear it while they change
     * components so the events those changes fire are ignored.
     */
    private boolean listenForEvents = false;
    /**
     * Index in the contest's event list of the event being edited, or -1 when no row is selected
     * and the controls describe a new event to add.
     */
    private int currentEvent;

    private JList<String> eventList = new JList<>();
    /**
     * Shows the contest's total weighting factors, refreshed by fillWfLabel.
     */
    private JLabel wfLabel = new JLabel();
    private JComboBox<String> eventCombo = new JComboBox<>();
    private JLabel motorLabel = new JLabel("Motor Class:");
    private JComboBox<String> motorCombo = new JComboBox<>();
    private JCheckBox multiroundCheck = new JCheckBox("Multiround");
    private JLabel targetLabel = new JLabel("Target: ");
    private JTextField targetText = new JTextField(5);
    private JLabel targetUnitLabel = new JLabel(" m");
    private JLabel tarcAltitudeTargetLabel = new JLabel("Altitude Target: ");
    private JTextField tarcAltitudeTargetText = new JTextField(5);
    private JLabel tarcAltitudeTargetUnitLabel = new JLabel(" ft");
    private JLabel tarcDurationTargetLabel = new JLabel("Duration Target: ");
    private JTextField tarcDurationTargetMinText = new JTextField(5);
    private JLabel tarcDurationTargetRangeLabel = new JLabel(" - ");
    private JTextField tarcDurationTargetMaxText = new JTextField(5);
    private JLabel tarcDurationTargetUnitLabel = new JLabel(" sec");
    private JLabel tarcDurationMultiplierLabel = new JLabel("Duration Multiplier: ");
    private JTextField tarcDurationMultiplierText = new JTextField(3);
    private JLabel difficultyLabel = new JLabel("Bonus Difficulty: ");
    private JComboBox<String> difficultyCombo = new JComboBox<>();
    private JButton randomButton = new JButton("Random");

    private JButton removeButton = new JButton("Remove");
    private JButton addButton = new JButton("Add");
    private JButton closeButton = new JButton("Close");

    public EventDialog(JFrame parent) {
        super(parent, "Edit Event Information", true);

        // Centres a 500 by 300 window on the parent: for a parent at (100, 50) sized 900 by 600
        // the dialog goes to (300, 200). pack in fillButtons later resizes it to its contents
        // without moving it.
        Point p = parent.getLocation();
        Dimension d = parent.getSize();
        setSize(500, 300);
        setLocation((int) (p.getX() + (d.getWidth() - 500.0) / 2.0), (int) (p.getY() + (int) (d.getHeight() - 300.0) / 2));
        // Escape closes the dialog without calling update, so edits not yet applied to the
        // selected event are dropped, unlike with the Close button.
        getRootPane().registerKeyboardAction(
                new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        dispose();
                    }
                },
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        build();
    }

    /**
     * Wires listeners and lays out every control once; which of them show is decided later by the
     * fill methods. motorCombo, multiroundCheck and difficultyCombo get no listener, so changing
     * them takes effect only when update runs.
     */
    private void build() {
        eventList.addListSelectionListener(this);
        eventList.setVisibleRowCount(4);

        removeButton.addActionListener(this);
        addButton.addActionListener(this);
        closeButton.addActionListener(this);
        eventCombo.addActionListener(this);
        randomButton.addActionListener(this);

        // Enter triggers Add, which fillButtons disables while an existing event is selected.
        getRootPane().setDefaultButton(addButton);
        getContentPane().setLayout(new BorderLayout());

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());

        // The one constraints object is reused by every add call, so fill and anchor settings
        // carry over until changed; the resets below centre the two buttons without stretching
        // them.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 100.0;
        gbc.weighty = 100.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(3, 3, 3, 3);

        add(mainPanel, new JLabel("Selected Events:"),      gbc, 0, 0, 6, 1);
        add(mainPanel, new JScrollPane(eventList),          gbc, 0, 1, 6, 3);

        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;
        add(mainPanel, removeButton,                        gbc, 6, 2, 2, 1);

        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(mainPanel, new JLabel("Weighting Factors: "),   gbc, 0, 4, 2, 1);
        add(mainPanel, wfLabel,                             gbc, 2, 4, 1, 1);
        add(mainPanel, new JLabel("Add Event:"),            gbc, 0, 5, 4, 1);
        add(mainPanel, motorLabel,                          gbc, 4, 5, 2, 1);
        add(mainPanel, eventCombo,                          gbc, 0, 6, 3, 1);
        add(mainPanel, motorCombo,                          gbc, 4, 6, 2, 1);

        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;
        add(mainPanel, addButton,                           gbc, 6, 6, 2, 1);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        add(mainPanel, multiroundCheck,                     gbc, 0, 7, 4, 1);
        add(mainPanel, new JLabel(" "),                     gbc, 4, 7, 1, 1);

        add(mainPanel, tarcAltitudeTargetLabel,             gbc, 0, 8, 1, 1);
        add(mainPanel, tarcAltitudeTargetText,              gbc, 1, 8, 1, 1);
        add(mainPanel, tarcAltitudeTargetUnitLabel,         gbc, 2, 8, 1, 1);
        add(mainPanel, tarcDurationTargetLabel,             gbc, 0, 10, 1, 1);
        add(mainPanel, tarcDurationTargetMinText,           gbc, 1, 10, 1, 1);
        add(mainPanel, tarcDurationTargetRangeLabel,        gbc, 2, 10, 1, 1);
        add(mainPanel, tarcDurationTargetMaxText,           gbc, 3, 10, 1, 1);
        add(mainPanel, tarcDurationTargetUnitLabel,         gbc, 4, 10, 1, 1);
        add(mainPanel, tarcDurationMultiplierLabel,         gbc, 0, 11, 1, 1);
        add(mainPanel, tarcDurationMultiplierText,          gbc, 1, 11, 1, 1);
        add(mainPanel, new JLabel(" "),                     gbc, 3, 8, 1, 1);
        add(mainPanel, targetLabel,                         gbc, 4, 8, 1, 1);
        add(mainPanel, targetText,                          gbc, 5, 8, 1, 1);
        add(mainPanel, targetUnitLabel,                     gbc, 6, 8, 1, 1);
        add(mainPanel, randomButton,                        gbc, 7, 8, 1, 1);
        add(mainPanel, difficultyLabel,                     gbc, 0, 8, 1, 1);
        add(mainPanel, difficultyCombo,                     gbc, 1, 8, 1, 1);

        getContentPane().add(mainPanel);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 5));
        buttonPanel.add(closeButton);
        getContentPane().add(buttonPanel, "South");
    }

    /**
     * Public entry point that rebuilds every control for the row at initialEvent. The order
     * matters: fillEventList sets currentEvent and fillEventCombo sets the combo index, which the
     * later fill methods read, and fillButtons turns listening on last.
     */
    public void fill(int initialEvent) {
        fillEventList(initialEvent);
        fillWfLabel();
        fillEventCombo();
        fillMotorCombo();
        fillMultiround();
        fillTarget();
        fillDifficulty();
        fillButtons();
    }

    /**
     * Rebuilds the list text from the contest and selects initialEvent clamped to the last row, so
     * with 3 events and initialEvent 5 row 2 is chosen. Also sets currentEvent to that row, or to
     * -1 when the contest has no events.
     */
    private void fillEventList(int initialEvent) {
        Contest contest = App.getContest();
        int numEvents   = contest.getNumEvents();
        String events[] = new String[numEvents];

        for (int i = 0; i < numEvents; i++) {
            events[i] = contest.getEvent(i).toFullString();
        }

        eventList.setListData(events);

        if (numEvents > 0) {
            if (initialEvent > (numEvents - 1)) {
                initialEvent = numEvents - 1;
            }
            eventList.setSelectedIndex(initialEvent);
            eventList.ensureIndexIsVisible(initialEvent);
            currentEvent = initialEvent;
        }
        else {
            currentEvent = -1;
        }
    }

    private void fillWfLabel() {
        wfLabel.setText(Integer.toString(App.getContest().getTotalWeightingFactors()));
    }

    /**
     * Adds the event names only on first use, then points the combo at the current event's id, or
     * at the first entry when adding; the combo index is the event id used throughout the dialog.
     */
    private void fillEventCombo() {
        if (eventCombo.getItemCount() == 0) {
            for (int i = 0; i < 59; i++) {
                eventCombo.addItem(EventData.getEventName(i));
            }
        }

        // setSelectedIndex fires an action event on the combo when the selection changes; it
        // reaches actionPerformed while listenForEvents is false and is ignored.
        if (currentEvent != -1) {
            eventCombo.setSelectedIndex(App.getContest().getEvent(currentEvent).getEventId());
        }
        else {
            eventCombo.setSelectedIndex(0);
        }
    }

    /**
     * Lists, in a fixed order from 18A to O, only the motors EventData allows for the chosen event
     * id, then selects the current event's motor by name or else the first entry.
     */
    private void fillMotorCombo() {
        int eventId               = eventCombo.getSelectedIndex();
        int  currentMotor         = -1;
        if (currentEvent != -1) {
            currentMotor = App.getContest().getEvent(currentEvent).getMotor().get();
        }

        // Cleared on each call because the allowed set changes with the event id.
        motorCombo.removeAllItems();
        if (EventData.isMotorAllowed(eventId, Motor.MOTOR_18A)) {
            motorCombo.addItem(Motor.getName(Motor.MOTOR_18A));
        }
        if (EventData.isMotorAllowed(eventId, Motor.MOTOR_14A)) {
            motorCombo.addItem(Motor.getName(Motor.MOTOR_14A));
        }
        if (EventData.isMotorAllowed(eventId, Motor.MOTOR_12A)) {
            motorCombo.addItem(Motor.getName(Motor.MOTOR_12A));
        }
        if (EventData.isMotorAllowed(eventId, Motor.MOTOR_FAI_12A)) {
            motorCombo.addItem(Motor.getName(Motor.MOTOR_FAI_12A));
        }
        if (EventData.isMotorAllowed(eventId, Motor.MOTOR_A)) {
            motorCombo.addItem(Motor.getName(Motor.MOTOR_A));
        }
        if (EventData.isMotorAllowed(eventId, Motor.MOTOR_FAI_A)) {
            motorCombo.addItem(Motor.getName(Motor.MOTOR_FAI_A));
        }
        if (EventData.isMotorAllowed(eventId, Motor.MOTOR_B)) {
            motorCombo.addItem(Motor.getName(Motor.MOTOR_B));
        }
        if (EventData.isMotorAllowed(eventId, Motor.MOTOR_FAI_B)) {
            motorCombo.addItem(Motor.getName(Motor.MOTOR_FAI_B));
        }
        if (EventData.isMotorAllowed(eventId, Motor.MOTOR_C)) {
            motorCombo.addItem(Motor.getName(Motor.MOTOR_C));
        }
        if (EventData.isMotorAllowed(eventId, Motor.MOTOR_D)) {
            motorCombo.addItem(Motor.getName(Motor.MOTOR_D));
        }
        if (EventData.isMotorAllowed(eventId, Motor.MOTOR_E)) {
            motorCombo.addItem(Motor.getName(Motor.MOTOR_E));
        }
        if (EventData.isMotorAllowed(eventId, Motor.MOTOR_F)) {
            motorCombo.addItem(Motor.getName(Motor.MOTOR_F));
        }
        if (EventData.isMotorAllowed(eventId, Motor.MOTOR_G)) {
            motorCombo.addItem(Motor.getName(Motor.MOTOR_G));
        }
        if (EventData.isMotorAllowed(eventId, Motor.MOTOR_H)) {
            motorCombo.addItem(Motor.getName(Motor.MOTOR_H));
        }
        if (EventData.isMotorAllowed(eventId, Motor.MOTOR_I)) {
            motorCombo.addItem(Motor.getName(Motor.MOTOR_I));
        }
        if (EventData.isMotorAllowed(eventId, Motor.MOTOR_J)) {
            motorCombo.addItem(Motor.getName(Motor.MOTOR_J));
        }
        if (EventData.isMotorAllowed(eventId, Motor.MOTOR_K)) {
            motorCombo.addItem(Motor.getName(Motor.MOTOR_K));
        }
        if (EventData.isMotorAllowed(eventId, Motor.MOTOR_L)) {
            motorCombo.addItem(Motor.getName(Motor.MOTOR_L));
        }
        if (EventData.isMotorAllowed(eventId, Motor.MOTOR_M)) {
            motorCombo.addItem(Motor.getName(Motor.MOTOR_M));
        }
        if (EventData.isMotorAllowed(eventId, Motor.MOTOR_N)) {
            motorCombo.addItem(Motor.getName(Motor.MOTOR_N));
        }
        if (EventData.isMotorAllowed(eventId, Motor.MOTOR_O)) {
            motorCombo.addItem(Motor.getName(Motor.MOTOR_O));
        }

        if (currentMotor != -1) {
            motorCombo.setSelectedItem(Motor.getName(currentMotor));
        }
        else if (motorCombo.getItemCount() > 0) {
            motorCombo.setSelectedIndex(0);
        }

        // With no allowed motor the label and combo are hidden, which makes update pass motor id
        // -1.
        boolean show = motorCombo.getItemCount() > 0;
        motorLabel.setVisible(show);
        motorCombo.setVisible(show);
    }

    /**
     * The checkbox shows only for events that allow multiround and are not FAI; for FAI events it
     * is hidden and cleared, and update forces multiround on for them instead.
     */
    private void fillMultiround() {
        if (EventData.getCanMultiround(eventCombo.getSelectedIndex())) {
            if (EventData.isFAI(eventCombo.getSelectedIndex())) {
                multiroundCheck.setSelected(false);
                multiroundCheck.setVisible(false);
            }
            else {
                if (currentEvent != -1) {
                    multiroundCheck.setSelected(App.getContest().getEvent(currentEvent).isMultiround());
                }
                else {
                    multiroundCheck.setSelected(false);
                }
                multiroundCheck.setVisible(true);
            }
        }
        else {
            multiroundCheck.setSelected(false);
            multiroundCheck.setVisible(false);
        }
    }

    /**
     * Decides from the combo's event id which target fields show: ids 3, 4 and 50 take a target in
     * metres, 19 and 20 one in seconds, and 36 the tarc group of altitude, duration range and
     * multiplier. The fields hold the current event's stored values, or blanks for a new event;
     * update checks the same ids.
     */
    private void fillTarget() {
        boolean showTarget = false;
        boolean showRandomButton = false;
        int eventIndex = eventCombo.getSelectedIndex();
        if ((eventIndex == 4)
                ||  (eventIndex == 3)
                ||  (eventIndex == 50)) {
            showTarget = true;
            targetUnitLabel.setText(" m");
        }
        else if ((eventIndex == 20)
                ||  (eventIndex == 19)) {
            showTarget = true;
            targetUnitLabel.setText(" sec");
        }

        // A random target is only offered before any flights are recorded
        if ((eventIndex == 4)
                ||  (eventIndex == 20)) {
            showRandomButton = true;
            // Checks the list's selected row rather than currentEvent; with no row selected the
            // button shows.
            int selectedEvent = eventList.getSelectedIndex();
            if ((selectedEvent != -1) && (App.getContest().getNumFlights(selectedEvent) > 0)) {
                showRandomButton = false;
            }
        }

        if (showTarget && (currentEvent != -1)) {
            targetText.setText(Integer.toString(App.getContest().getEvent(currentEvent).getTarget()));
        }
        else {
            targetText.setText("");
        }
        targetLabel.setVisible(showTarget);
        targetText.setVisible(showTarget);
        targetUnitLabel.setVisible(showTarget);
        randomButton.setVisible(showRandomButton);

        // Event 36 keeps its altitude in the same target value that the single target field uses
        // for the other ids.
        boolean showTarcTarget = (eventIndex == 36);
        tarcAltitudeTargetLabel.setVisible(showTarcTarget);
        tarcAltitudeTargetText.setVisible(showTarcTarget);
        tarcAltitudeTargetUnitLabel.setVisible(showTarcTarget);
        tarcDurationTargetLabel.setVisible(showTarcTarget);
        tarcDurationTargetMinText.setVisible(showTarcTarget);
        tarcDurationTargetRangeLabel.setVisible(showTarcTarget);
        tarcDurationTargetMaxText.setVisible(showTarcTarget);
        tarcDurationTargetUnitLabel.setVisible(showTarcTarget);
        tarcDurationMultiplierLabel.setVisible(showTarcTarget);
        tarcDurationMultiplierText.setVisible(showTarcTarget);
        if (showTarcTarget && (currentEvent != -1)) {
            tarcAltitudeTargetText.setText(Integer.toString(App.getContest().getEvent(currentEvent).getTarget()));
            tarcDurationTargetMinText.setText(Integer.toString(App.getContest().getEvent(currentEvent).getTarcDurationTargetMin()));
            tarcDurationTargetMaxText.setText(Integer.toString(App.getContest().getEvent(currentEvent).getTarcDurationTargetMax()));
            tarcDurationMultiplierText.setText(Integer.toString(App.getContest().getEvent(currentEvent).getTarcDurationMultiplier()));
        }
        else {
            tarcAltitudeTargetText.setText("");
            tarcDurationTargetMinText.setText("");
            tarcDurationTargetMaxText.setText("");
            tarcDurationMultiplierText.setText("");
        }
    }

    /**
     * The combo position is the stored difficulty value, 0 for None up to 4 for Time Squared, and
     * the controls show only for event id 51.
     */
    private void fillDifficulty() {
        if (difficultyCombo.getItemCount() == 0) {
            difficultyCombo.addItem("None");
            difficultyCombo.addItem("Time x2");
            difficultyCombo.addItem("Time x5");
            difficultyCombo.addItem("Time x10");
            difficultyCombo.addItem("Time Squared");
        }

        boolean show = false;
        if (eventCombo.getSelectedIndex() == 51) {
            if (currentEvent != -1) {
                difficultyCombo.setSelectedIndex(App.getContest().getEvent(currentEvent).getDifficulty());
            }
            else {
                difficultyCombo.setSelectedIndex(0);
            }

            show = true;
        }

        difficultyLabel.setVisible(show);
        difficultyCombo.setVisible(show);
    }

    /**
     * Add is enabled only while no event is selected, and then only when the contest total is
     * below the limit for its type or the combo shows event 57, which update counts as weighting
     * factor 0.
     */
    private void fillButtons() {
        Contest contest = App.getContest();
        boolean enable = (((contest.getTotalWeightingFactors() < Contest.MAX_WEIGHTING_FACTOR[contest.getType()])
                || eventCombo.getSelectedItem().equals(EventData.getEventName(57)))
                && (currentEvent == -1));

        addButton.setEnabled(enable);
        removeButton.setEnabled(currentEvent != -1);
        // Resizes the window to fit the controls just shown or hidden, replacing the size set in
        // the constructor.
        pack();
        listenForEvents = true;
    }

    /**
     * Validates the visible inputs and, when they pass, applies them through updateEvent and
     * autosaves; returns false after showing an error message, leaving the contest unchanged.
     * Callers use the result to decide whether to move on, close or revert the list selection.
     */
    private boolean update() {
        Contest contest         = App.getContest();
        int     motorId         = -1;
        boolean multiround      = false;
        // The dialog has no baseline field, so an existing event keeps its own and a new one starts
        // at 0.
        float   baseline        = (currentEvent != -1) ? contest.getEvent(currentEvent).getBaseline() : 0.0f;
        int     target          = 0;
        int     tarcDurationTargetMin = 0;
        int     tarcDurationTargetMax = 0;
        int     tarcDurationMultiplier = 0;
        int     difficulty      = difficultyCombo.getSelectedIndex();

        // For an existing event the id comes from the stored event, not the combo: when the combo
        // changes while a row is selected, actionPerformed calls this before refilling, so the
        // other fields still hold the old event's values.
        int eventId;
        if (currentEvent != -1) {
            eventId = contest.getEvent(currentEvent).getEventId();
        }
        else {
            eventId = eventCombo.getSelectedIndex();
        }

        // Hidden controls leave the defaults, motor -1 and multiround false.
        if (motorCombo.isVisible()) {
            motorId = Motor.getMotorIdByCode((String)motorCombo.getSelectedItem());
        }

        if (multiroundCheck.isVisible()) {
            multiround = multiroundCheck.isSelected();
        }
        // FAI events that allow multiround are always stored as multiround, even though
        // fillMultiround hides the checkbox for them.
        if (EventData.isFAI(eventId)
                && EventData.getCanMultiround(eventId)) {
            multiround = true;
        }

        // Each range is what getInt receives for that event id; the multiple-of-5 checks apply to
        // ids 3, 4, 19 and 20, so 150 m passes and 152 m is refused. Ids without a target field
        // store Flight.MISSING_NUMBER.
        try {
            if ((eventId == 3)
                    ||  (eventId == 4)) {
                target = NumberUtils.getInt(targetText, false, 100, 300, "Target altitude");

                if ((target % 5) != 0) {
                    JOptionPane.showMessageDialog(this, "Target altitude must be a multiple of 5 meters.", "Target Range Error", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
            else if (eventId == 50) {
                target = NumberUtils.getInt(targetText, false, 100, 3000, "Target altitude");
            }
            else if ((eventId == 19)
                    ||  (eventId == 20)) {
                target = NumberUtils.getInt(targetText, false, 30, 120, "Target duration");

                if ((target % 5) != 0) {
                    JOptionPane.showMessageDialog(this, "Target duration must be a multiple of 5 seconds.", "Target Range Error", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
            else if (eventId == 36) {
                target = NumberUtils.getInt(tarcAltitudeTargetText, false, 100, 1500, "Target altitude");
                tarcDurationTargetMin = NumberUtils.getInt(tarcDurationTargetMinText, false, 30, 120, "Target duration min");
                tarcDurationTargetMax = NumberUtils.getInt(tarcDurationTargetMaxText, false, 30, 120, "Target duration max");
                tarcDurationMultiplier = NumberUtils.getInt(tarcDurationMultiplierText, false, 1, 10, "Target duration multiplier");
            }
            else {
                target = Flight.MISSING_NUMBER;
            }
        }
        catch (NumberFormatException e) {
            // A message of exactly "multiple points" gets its own text; any other message is shown
            // followed by "is not a valid number".
            if (e.getMessage().equals("multiple points")) {
                JOptionPane.showMessageDialog(this, "Multiple decimal points are not allowed.", "Number Format Error", JOptionPane.ERROR_MESSAGE);
            }
            else {
                JOptionPane.showMessageDialog(this, e.getMessage() + " is not a valid number.", "Number Format Error", JOptionPane.ERROR_MESSAGE);
            }
            return false;
        }
        catch (NumberRangeException e) {
            JOptionPane.showMessageDialog(this, e.getMessage(), "Number Format Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // eventWf becomes the change to the contest total: the new factor, 0 for event 57, plus 4
        // for non-FAI multiround, minus what an existing event already holds. For example, a base
        // factor of 3 with multiround ticked gives 7; if the existing event holds 3, the total
        // grows by 4 and the save is refused when that exceeds the contest type's limit.
        int eventWf = EventData.getWeightingFactor(contest, eventId, motorId);
        if (eventId == 57) {
            eventWf = 0;
        }
        if (multiround && !EventData.isFAI(eventId)) {
            eventWf += 4;
        }
        if (currentEvent != -1) {
            eventWf -= contest.getEvent(currentEvent).getWeightingFactor();
        }
        if ((contest.getTotalWeightingFactors() + eventWf) > Contest.MAX_WEIGHTING_FACTOR[contest.getType()]) {
            JOptionPane.showMessageDialog(this, "Maximum weighting factors exceeded for selected contest type.", "Weighting Factor Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // The contest is autosaved only after updateEvent runs; any failed check above saves
        // nothing.
        updateEvent(eventId, motorId, baseline, target, multiround, difficulty, tarcDurationTargetMin, tarcDurationTargetMax, tarcDurationMultiplier);
        contest.autoSave();
        return true;
    }

    /**
     * Adds a new event when currentEvent is -1, otherwise overwrites the stored event's fields in
     * place. A new event always marks the contest modified and calls update; an edit does so only
     * when a scoring input changed.
     */
    private void updateEvent(int eventId, int motorId, float baseline, int target, boolean multiround, int difficulty,
                             int tarcDurationTargetMin, int tarcDurationTargetMax, int tarcDurationMultiplier) {
        boolean modified = true;
        Contest contest = App.getContest();

        if (currentEvent == -1) {
            contest.addEvent(new EventInfo(eventId, motorId, baseline, target, multiround, difficulty,
                            tarcDurationTargetMin, tarcDurationTargetMax, tarcDurationMultiplier));
        }
        else {
            EventInfo eventInfo = contest.getEvent(currentEvent);
            // Only these eight fields decide whether every score is recalculated. If none of them
            // changed, modified stays false, so setModified and update are not called.
            boolean recalc =    (baseline != eventInfo.getBaseline())
                            ||  (target != eventInfo.getTarget())
                            ||  (tarcDurationTargetMin != eventInfo.getTarcDurationTargetMin())
                            ||  (tarcDurationTargetMax != eventInfo.getTarcDurationTargetMax())
                            ||  (tarcDurationMultiplier != eventInfo.getTarcDurationMultiplier())
                            ||  (multiround != eventInfo.isMultiround())
                            ||  (motorId != eventInfo.getMotor().get())
                            ||  (difficulty != eventInfo.getDifficulty());

            eventInfo.setBaseline(baseline);
            eventInfo.setTarget(target);
            eventInfo.setTarcDurationTargetMin(tarcDurationTargetMin);
            eventInfo.setTarcDurationTargetMax(tarcDurationTargetMax);
            eventInfo.setTarcDurationMultiplier(tarcDurationMultiplier);
            eventInfo.setMultiround(multiround);
            eventInfo.getMotor().set(motorId);
            // The weighting factor is recomputed from the event id, motor and multiround flag on
            // every edit, even when recalc is false.
            eventInfo.setWeightingFactor(eventId, motorId, multiround);
            eventInfo.setDifficulty(difficulty);

            if (recalc) {
                // After recalculation the list is rebuilt so its text reflects the change;
                // fillEventList also resets currentEvent to the list's selected row.
                contest.recalculateAll();
                fillEventList(eventList.getSelectedIndex());
            }
            else {
                modified = false;
            }
        }

        if (modified) {
            contest.setModified(true);
            contest.update();
        }
    }

    /**
     * Picks a target in steps of 5 from min: r is scaled to a count of steps and rounded, so r =
     * 0.5 on event 4 gives round(0.5 * 200 / 5) * 5 + 100 = 200, and r near 1 gives 300. The
     * result stays within the bounds update accepts and passes its multiple-of-5 check, since both
     * minimums are multiples of 5.
     */
    private void generateRandomTarget() {
        int eventIndex = eventCombo.getSelectedIndex();
        double r = Math.random();
        int min;
        int max;
        int interval;
        if (eventIndex == 4) {
            min = 100;
            max = 300;
            interval = 5;
        }
        else {
            // Any id other than 4 falls here; the button shows only for ids 4 and 20, so this is
            // the 30 to 120 second range of id 20.
            min = 30;
            max = 120;
            interval = 5;
        }
        targetText.setText(Integer.toString((int)(Math.round(r * (max - min) / interval) * interval) + min));
    }

    /**
     * Handles every button and the event combo. The flag is cleared first so the component changes
     * made here trigger no nested handling, and restored at the end and on the early return.
     */
    public void actionPerformed(ActionEvent evt) {
        if (!listenForEvents) {
            return;
        }
        listenForEvents = false;
        Object source = evt.getSource();
        int selection = eventList.getSelectedIndex();

        // Changing the combo while a row is selected first saves that row, and nothing is refilled
        // if validation fails. On success the row is deselected and the controls switch to adding
        // a new event of the chosen id.
        if (source == eventCombo) {
            if (selection != -1) {
                if (!update()) {
                    listenForEvents = true;
                    return;
                }

                // Deselecting fires valueChanged, which returns at once because the flag is
                // cleared.
                eventList.removeSelectionInterval(selection, selection);
                currentEvent = -1;
            }

            fillMotorCombo();
            fillMultiround();
            fillTarget();
            fillDifficulty();
            fillButtons();
        }
        else if (source == addButton) {
            if (update()) {
                // After a successful add the whole dialog is refilled with the list's last row
                // selected.
                fill(App.getContest().getNumEvents() - 1);
            }
        }
        else if (source == removeButton) {
            // The confirmation is asked only when the preference requests it. After removal scores
            // are recalculated and the contest saved, and fill reuses the removed index, which
            // fillEventList clamps to the new last row or turns into -1 when the list is empty.
            if (!Preferences.getWarnOnRemoveEvent() || JOptionPane.showConfirmDialog(this, "Are you sure you want to remove this event?",
                    "Remove Event", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                Contest contest = App.getContest();
                contest.removeEvent(currentEvent);
                contest.setModified(true);
                contest.recalculateAll();
                contest.update();
                contest.autoSave();
                fill(currentEvent);
            }
        }
        else if (source == closeButton) {
            // Close saves an edited event first and stays open if its input fails validation; with
            // no event selected it closes at once, so a new event not yet added is discarded.
            if ((currentEvent == -1) || update()) {
                dispose();
            }
        }
        else if (source == randomButton) {
            generateRandomTarget();
        }
        listenForEvents = true;
    }

    /**
     * When the user picks another row the current event is saved first; only if that succeeds, or
     * nothing was being edited, do the controls switch to the new row. Otherwise the list is put
     * back on currentEvent so the selection and the controls stay in step.
     */
    public void valueChanged(ListSelectionEvent evt) {
        if (!listenForEvents) {
            return;
        }
        Object source = evt.getSource();
        int selection = eventList.getSelectedIndex();
        listenForEvents = false;

        if (source == eventList) {
            if ((selection != currentEvent)
                    && ((currentEvent == -1) || update())) {
                currentEvent = selection;
                fillWfLabel();
                fillEventCombo();
                fillMotorCombo();
                fillMultiround();
                fillTarget();
                fillDifficulty();
                fillButtons();
            }
            else {
                eventList.setSelectedIndex(currentEvent);
            }
        }

        listenForEvents = true;
    }

    /**
     * Places c on p at grid cell (x, y) spanning w columns and h rows, writing into the shared gbc
     * so its fill, anchor, insets and weights carry over to later calls.
     */
    private void add(JPanel p, Component c, GridBagConstraints gbc, int x, int y, int w, int h) {
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = w;
        gbc.gridheight = h;
        p.add(c, gbc);
    }
}
