package org.obbelix.contestmanager;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import org.obbelix.util.Archive;
import org.obbelix.util.ImportFileException;

/**
 * Manages the main frame of the program.
 */
public class ContestFrame extends javax.swing.JFrame
        implements java.awt.event.ActionListener {
    private static final long serialVersionUID = 4288744617000448513L;

    /** The <code>Contest</code> object being displayed or worked upon. */
    private Contest contest;
    /** The <code>ContestPanel</code> object being displayed. */
    private ContestPanel panel;
    /** The <code>HelpFrame</code> object being displayed. */
    private HelpFrame helpFrame;
    /** Print formatting data. */
    private java.awt.print.PageFormat pageFormat;
    /** Object to link the <code>Contest</code>'s data and printer. */
    private JComponentVista vista;

    // Literal string constants for menu strings.
    private static String FILE_NEW = "New",
            FILE_OPEN = "Open...",
            FILE_SAVE = "Save",
            FILE_SAVE_AS = "Save As...",
            FILE_IMPORT_CONTESTANTS = "Import Contestants...",
            FILE_IMPORT = "Import Flight Data...",
            FILE_EXPORT = "Export Current View...",
            FILE_EXPORT_RAW = "Export Raw Data...",
            FILE_PRINT = "Print...",
            FILE_PRINT_SETUP = "Print Setup...",
            FILE_EXIT = "Exit",
            EDIT_UNDO = "Undo",
            EDIT_CUT = "Cut",
            EDIT_COPY = "Copy",
            EDIT_PASTE = "Paste",
            EDIT_PREFERENCES = "Preferences...",
            CONTEST_INFORMATION = "Information...",
            CONTEST_EVENTS = "Events...",
            CONTEST_CONTESTANTS = "Contestants...",
            CONTEST_TRACKING_DATA = "Setup Tracking...",
            CONTEST_FLIGHT_DATA = "Flight Data...",
            CONTEST_CHECK_REQUIREMENTS = "Check Requirements",
            CONTEST_TRACKING_CALCULATOR = "Tracking Calculator",
            VIEW_RESULTS = "Results",
            VIEW_POINTS = "Points",
            VIEW_STANDINGS = "Standings",
            VIEW_RECORDS = "Records",
            VIEW_MEET_CHAMPIONS = "Meet Champions",
            VIEW_POINT_AWARD = "Point Award Sheet",
            VIEW_NARAM_POINTS = "NARAM Points",
            VIEW_NATIONAL_CHAMPIONS = "National Champions",
            VIEW_TARC_RESULTS = "ARC Results",
            VIEW_TARC_STANDINGS = "ARC Standings",
            HELP_TOPICS = "Help Topics",
            HELP_PINK_BOOK = "US Model Rocket Sporting Code",
            HELP_ABOUT = "About ContestManager...";

    /**
     * Create the contest frame.
     */
    public ContestFrame() {
        super("ContestManager - Untitled");

        // Attach handler to detect exit and prompt for save.
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                if (checkSave()) {
                    System.exit(0);
                }
            }
        });
        // The window listener decides whether to exit. Without this line the JFrame default hides
        // the window even when the user cancels the save prompt.
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        // Size the frame to 800 x 600, or if screen size is smaller,
        // use the screen size instead.  Center the frame on the screen.
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Caps the frame at 800 x 600 and centers it. On a 1024 x 768 screen the frame is 800 x
        // 600 at (112, 84). On a 640 x 480 screen it fills the screen at (0, 0).
        Dimension dw = new Dimension((d.width > 800 ? 800 : d.width),
                (d.height > 600 ? 600 : d.height));
        this.setSize(dw);
        this.setLocation((d.width - dw.width) / 2, (d.height - dw.height) / 2);

        // Set frame icon
        URL iconUrl = getClass().getResource("/images/icons/app16.gif");
        if (iconUrl != null) {
            this.setIconImage(Toolkit.getDefaultToolkit().getImage(iconUrl));
        }

        // Build menus
        this.getContentPane().setLayout(new java.awt.BorderLayout());
        setupMenus();

        // Create contest object and display panel.
        contest = new Contest(this);
        // The contest must exist first, because the panel is built on it.
        panel = new ContestPanel(contest, this);
        // Cleared after the panel is attached so a fresh contest starts unmodified, and closing it
        // straight away does not prompt.
        contest.setModified(false);

        // The default format is landscape.
        pageFormat = new java.awt.print.PageFormat();
        // Landscape matches the Results item, which starts selected in the View menu.
        pageFormat.setOrientation(java.awt.print.PageFormat.LANDSCAPE);

        // The vista manages interactions between ContestPanel and the printer.
        vista = new JComponentVista(panel, pageFormat);

        // Add scrolling support with ability to change the scroll rate.
        JScrollPane sp = new JScrollPane(panel);

        // Orientations, scroll types and directions passed to ScrollAction.
        final int HORIZONTAL = javax.swing.SwingConstants.HORIZONTAL;
        final int VERTICAL = javax.swing.SwingConstants.VERTICAL;
        final int UNIT = ScrollAction.UNIT;
        final int BLOCK = ScrollAction.BLOCK;
        final int EXTENT = ScrollAction.HOME;
        final int FORWARD = 1;
        final int REVERSE = -1;

        // scroll by unit with arrow keys
        ScrollAction.register(sp, HORIZONTAL, UNIT,
                REVERSE, KeyEvent.VK_LEFT, 0);
        ScrollAction.register(sp, HORIZONTAL, UNIT,
                FORWARD, KeyEvent.VK_RIGHT, 0);
        ScrollAction.register(sp, VERTICAL, UNIT,
                REVERSE, KeyEvent.VK_UP, 0);
        ScrollAction.register(sp, VERTICAL, UNIT,
                FORWARD, KeyEvent.VK_DOWN, 0);

        // scroll by block with page up/down keys
        ScrollAction.register(sp, HORIZONTAL, BLOCK,
                REVERSE, KeyEvent.VK_PAGE_UP, KeyEvent.CTRL_DOWN_MASK);
        ScrollAction.register(sp, HORIZONTAL, BLOCK,
                FORWARD, KeyEvent.VK_PAGE_DOWN, KeyEvent.CTRL_DOWN_MASK);
        ScrollAction.register(sp, VERTICAL, BLOCK,
                REVERSE, KeyEvent.VK_PAGE_UP, 0);
        ScrollAction.register(sp, VERTICAL, BLOCK,
                FORWARD, KeyEvent.VK_PAGE_DOWN, 0);

        // scroll to extents with home/end keys
        ScrollAction.register(sp, HORIZONTAL, EXTENT,
                FORWARD, KeyEvent.VK_HOME, 0);
        ScrollAction.register(sp, HORIZONTAL, EXTENT,
                REVERSE, KeyEvent.VK_END, 0);
        ScrollAction.register(sp, VERTICAL, EXTENT,
                FORWARD, KeyEvent.VK_HOME, KeyEvent.CTRL_DOWN_MASK);
        ScrollAction.register(sp, VERTICAL, EXTENT,
                REVERSE, KeyEvent.VK_END, KeyEvent.CTRL_DOWN_MASK);

        // change the default scroll rate
        sp.getHorizontalScrollBar().setUnitIncrement(125);
        sp.getVerticalScrollBar().setUnitIncrement(20);

        this.getContentPane().add(sp);

        // Update frame and display.
        contest.update();
        this.setVisible(true);
    }

    /**
     * Construct the menus at the top of the window.
     */
    private void setupMenus() {
        JMenuBar menuBar = new JMenuBar();

        setupFileMenu(menuBar);
        setupEditMenu(menuBar);
        setupContestMenu(menuBar);
        setupViewMenu(menuBar);
        setupHelpMenu(menuBar);

        this.setJMenuBar(menuBar);
        // This must run after setJMenuBar and after the File menu is added first, because
        // updateRecentFiles reads menu 0 of the frame's menu bar. Passing null refreshes the list
        // without adding a file.
        updateRecentFiles(null);
    }

    /**
     * Construct the File menu at the top of the window.
     * @param menuBar The menu bar to which the File menu will be added.
     */
    private void setupFileMenu(JMenuBar menuBar) {
        JMenu menu = new JMenu("File");
        menu.setMnemonic('F');

        JMenuItem item = new JMenuItem(FILE_NEW, KeyEvent.VK_N);
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_DOWN_MASK));
        item.addActionListener(this);
        java.net.URL iconUrl = getClass().getResource("/images/toolbarButtonGraphics/general/New16.gif");
        if (iconUrl != null) {
            item.setIcon(new ImageIcon(iconUrl));
        }
        menu.add(item);

        item = new JMenuItem(FILE_OPEN, KeyEvent.VK_O);
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_DOWN_MASK));
        item.addActionListener(this);
        iconUrl = getClass().getResource("/images/toolbarButtonGraphics/general/Open16.gif");
        if (iconUrl != null) {
            item.setIcon(new ImageIcon(iconUrl));
        }
        menu.add(item);

        item = new JMenuItem(FILE_SAVE, KeyEvent.VK_S);
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_DOWN_MASK));
        item.addActionListener(this);
        iconUrl = getClass().getResource("/images/toolbarButtonGraphics/general/Save16.gif");
        if (iconUrl != null) {
            item.setIcon(new ImageIcon(iconUrl));
        }
        menu.add(item);

        item = new JMenuItem(FILE_SAVE_AS, KeyEvent.VK_A);
        item.addActionListener(this);
        iconUrl = getClass().getResource("/images/toolbarButtonGraphics/general/SaveAs16.gif");
        if (iconUrl != null) {
            item.setIcon(new ImageIcon(iconUrl));
        }
        menu.add(item);

        menu.addSeparator();

        item = new JMenuItem(FILE_IMPORT_CONTESTANTS, KeyEvent.VK_C);
        item.addActionListener(this);
        menu.add(item);

        item = new JMenuItem(FILE_IMPORT, KeyEvent.VK_I);
        item.addActionListener(this);
        menu.add(item);

        item = new JMenuItem(FILE_EXPORT, KeyEvent.VK_E);
        item.addActionListener(this);
        menu.add(item);

        item = new JMenuItem(FILE_EXPORT_RAW, KeyEvent.VK_D);
        item.addActionListener(this);
        menu.add(item);

        menu.addSeparator();

        item = new JMenuItem(FILE_PRINT, KeyEvent.VK_P);
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_DOWN_MASK));
        item.addActionListener(this);
        iconUrl = getClass().getResource("/images/toolbarButtonGraphics/general/Print16.gif");
        if (iconUrl != null) {
            item.setIcon(new ImageIcon(iconUrl));
        }
        menu.add(item);

        item = new JMenuItem(FILE_PRINT_SETUP, 'r');
        item.addActionListener(this);
        iconUrl = getClass().getResource("/images/toolbarButtonGraphics/general/PageSetup16.gif");
        if (iconUrl != null) {
            item.setIcon(new ImageIcon(iconUrl));
        }
        menu.add(item);

        menu.addSeparator();

        item = new JMenuItem(FILE_EXIT, 'x');
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, KeyEvent.CTRL_DOWN_MASK));
        item.addActionListener(this);
        iconUrl = getClass().getResource("/images/toolbarButtonGraphics/general/Exit16.gif");
        if (iconUrl != null) {
            item.setIcon(new ImageIcon(iconUrl));
        }
        menu.add(item);

        menuBar.add(menu);
    }

    /**
     * Construct the Edit menu at the top of the window.
     * @param menuBar The menu bar to which the Edit menu will be added.
     */
    private void setupEditMenu(JMenuBar menuBar) {
        JMenu menu = new JMenu("Edit");
        menu.setMnemonic('E');

        JMenuItem item = new JMenuItem(EDIT_UNDO, KeyEvent.VK_U);
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_DOWN_MASK));
        item.addActionListener(this);
        item.setEnabled(false);
        java.net.URL iconUrl = getClass().getResource("/images/toolbarButtonGraphics/general/Undo16.gif");
        if (iconUrl != null) {
            item.setIcon(new ImageIcon(iconUrl));
        }
        menu.add(item);
        menu.addSeparator();

        item = new JMenuItem(EDIT_CUT, 't');
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_DOWN_MASK));
        item.addActionListener(this);
        item.setEnabled(false);
        iconUrl = getClass().getResource("/images/toolbarButtonGraphics/general/Cut16.gif");
        if (iconUrl != null) {
            item.setIcon(new ImageIcon(iconUrl));
        }
        menu.add(item);

        item = new JMenuItem(EDIT_COPY, KeyEvent.VK_C);
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_DOWN_MASK));
        item.addActionListener(this);
        item.setEnabled(false);
        iconUrl = getClass().getResource("/images/toolbarButtonGraphics/general/Copy16.gif");
        if (iconUrl != null) {
            item.setIcon(new ImageIcon(iconUrl));
        }
        menu.add(item);

        item = new JMenuItem(EDIT_PASTE, KeyEvent.VK_P);
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_DOWN_MASK));
        item.addActionListener(this);
        item.setEnabled(false);
        iconUrl = getClass().getResource("/images/toolbarButtonGraphics/general/Paste16.gif");
        if (iconUrl != null) {
            item.setIcon(new ImageIcon(iconUrl));
        }
        menu.add(item);
        menu.addSeparator();

        item = new JMenuItem(EDIT_PREFERENCES, 'f');
        item.addActionListener(this);
        iconUrl = getClass().getResource("/images/toolbarButtonGraphics/general/Preferences16.gif");
        if (iconUrl != null) {
            item.setIcon(new ImageIcon(iconUrl));
        }
        menu.add(item);

        menuBar.add(menu);
    }

    /**
     * Construct the Contest menu at the top of the window.
     * @param menuBar The menu bar to which the Contest menu will be added.
     */
    private void setupContestMenu(JMenuBar menuBar) {
        JMenu menu = new JMenu("Contest");
        menu.setMnemonic('C');

        JMenuItem item = new JMenuItem(CONTEST_INFORMATION, KeyEvent.VK_I);
        item.addActionListener(this);
        menu.add(item);

        item = new JMenuItem(CONTEST_EVENTS, KeyEvent.VK_E);
        item.addActionListener(this);
        menu.add(item);

        item = new JMenuItem(CONTEST_CONTESTANTS, KeyEvent.VK_C);
        item.addActionListener(this);
        menu.add(item);

        item = new JMenuItem(CONTEST_TRACKING_DATA, KeyEvent.VK_S);
        item.addActionListener(this);
        menu.add(item);

        item = new JMenuItem(CONTEST_FLIGHT_DATA, KeyEvent.VK_F);
        item.addActionListener(this);
        menu.add(item);

        item = new JMenuItem(CONTEST_CHECK_REQUIREMENTS, KeyEvent.VK_R);
        item.addActionListener(this);
        menu.add(item);
        menu.addSeparator();

        item = new JMenuItem(CONTEST_TRACKING_CALCULATOR, KeyEvent.VK_T);
        item.addActionListener(this);
        menu.add(item);

        menuBar.add(menu);
    }

    /**
     * Construct the View menu at the top of the window.
     * @param menuBar The menu bar to which the View menu will be added.
     */
    private void setupViewMenu(JMenuBar menuBar) {
        JMenu menu = new JMenu("View");
        menu.setMnemonic('V');
        JRadioButtonMenuItem item;
        ButtonGroup group = new ButtonGroup();

        // Only Results starts selected; the button group keeps exactly one view checked.
        item = new JRadioButtonMenuItem(VIEW_RESULTS, true);
        item.setMnemonic('R');
        item.addActionListener(this);
        group.add(item);
        menu.add(item);

        item = new JRadioButtonMenuItem(VIEW_POINTS, false);
        item.setMnemonic('P');
        item.addActionListener(this);
        group.add(item);
        menu.add(item);

        item = new JRadioButtonMenuItem(VIEW_STANDINGS, false);
        item.setMnemonic('S');
        item.addActionListener(this);
        group.add(item);
        menu.add(item);

        item = new JRadioButtonMenuItem(VIEW_RECORDS, false);
        item.setMnemonic('c');
        item.addActionListener(this);
        group.add(item);
        menu.add(item);

        item = new JRadioButtonMenuItem(VIEW_MEET_CHAMPIONS, false);
        item.setMnemonic('M');
        item.addActionListener(this);
        group.add(item);
        menu.add(item);

        item = new JRadioButtonMenuItem(VIEW_NATIONAL_CHAMPIONS, false);
        item.setMnemonic('C');
        item.addActionListener(this);
        group.add(item);
        menu.add(item);

        item = new JRadioButtonMenuItem(VIEW_TARC_RESULTS, false);
        item.setMnemonic('T');
        item.addActionListener(this);
        group.add(item);
        menu.add(item);

        item = new JRadioButtonMenuItem(VIEW_TARC_STANDINGS, false);
        item.setMnemonic('A');
        item.addActionListener(this);
        group.add(item);
        menu.add(item);

        item = new JRadioButtonMenuItem(VIEW_POINT_AWARD, false);
        item.setMnemonic('w');
        item.addActionListener(this);
        group.add(item);
        menu.add(item);

        item = new JRadioButtonMenuItem(VIEW_NARAM_POINTS, false);
        item.setMnemonic('N');
        item.addActionListener(this);
        group.add(item);
        menu.add(item);

        menuBar.add(menu);
    }

    /**
     * Construct the Help menu at the top of the window.
     * @param menuBar The menu bar to which the Help menu will be added.
     */
    private void setupHelpMenu(JMenuBar menuBar) {
        JMenu menu = new JMenu("Help");
        menu.setMnemonic('H');

        JMenuItem item = new JMenuItem(HELP_TOPICS, KeyEvent.VK_H);
        item.addActionListener(this);
        java.net.URL iconUrl = getClass().getResource("/images/toolbarButtonGraphics/general/Help16.gif");
        if (iconUrl != null) {
            item.setIcon(new ImageIcon(iconUrl));
        }
        menu.add(item);

        item = new JMenuItem(HELP_PINK_BOOK, KeyEvent.VK_U);
        item.addActionListener(this);
        menu.add(item);
        menu.addSeparator();

        item = new JMenuItem(HELP_ABOUT, KeyEvent.VK_A);
        item.addActionListener(this);
        iconUrl = getClass().getResource("/images/toolbarButtonGraphics/general/About16.gif");
        if (iconUrl != null) {
            item.setIcon(new ImageIcon(iconUrl));
        }
        menu.add(item);

        menuBar.add(menu);
    }

    /**
     * Process menu item selections made by the user.
     * @param evt The menu item that was selected.
     */
    @Override
    public void actionPerformed(java.awt.event.ActionEvent evt) {
        if (evt.getSource() instanceof JMenuItem) {
            // Commands are matched against the menu label constants, since a JMenuItem's action
            // command defaults to its text. Changing a label constant changes both sides together.
            String cmd = evt.getActionCommand();
            if (cmd.equals(FILE_NEW)) { // Create a new file.
                if (checkSave()) {
                    // Runs only after the save prompt, so a cancel leaves everything as it was.
                    // Points held by Sections are cleared before the contest is replaced.
                    Sections.zeroAllPoints();
                    this.setTitle("ContestManager - Untitled");
                    contest = new Contest(this);
                    panel.setContest(contest);
                    getContest().setFile(null);
                    getContest().setModified(false);
                    getContest().update();
                }
            } else if (cmd.equals(FILE_OPEN)) { // Open an existing file.
                doFileOpen();
            } else if (cmd.equals(FILE_SAVE)) { // Save the open file.
                doFileSave();
            } else if (cmd.equals(FILE_SAVE_AS)) { // Save to a different file.
                doFileSaveAs();
            } else if (cmd.equals(FILE_IMPORT_CONTESTANTS)) { // Import Contestant Data
                doFileImportContestants();
            } else if (cmd.equals(FILE_IMPORT)) { // Import flight data
                doFileImport();
            } else if (cmd.equals(FILE_EXPORT)) { // Save the current view.
                doFileExport();
            } else if (cmd.equals(FILE_EXPORT_RAW)) { // Save the raw scores.
                doFileExportRaw();
            } else if (cmd.equals(FILE_PRINT)) { // Print the current view.
                doFilePrint();
            } else if (cmd.equals(FILE_PRINT_SETUP)) { // Configure the printer.
                doFilePrintSetup();
            } else if (cmd.equals(FILE_EXIT)) { // Exit the program.
                if (checkSave()) {
                    System.exit(0);
                }
            } else if (cmd.equals(EDIT_PREFERENCES)) { // Set the user preferences.
                PreferencesDialog d = new PreferencesDialog(this);
                d.fill();
                d.setVisible(true);
            } else if (cmd.equals(CONTEST_INFORMATION)) { // Set contest information
                InformationDialog d = new InformationDialog(this);
                d.fill();
                d.setVisible(true);
                contest.update();
            } else if (cmd.equals(CONTEST_EVENTS)) { // Set up event information.
                doEditEvents(0);
            } else if (cmd.equals(CONTEST_CONTESTANTS)) { // Add or edit contestants.
                doEditContestants(-1);
            } else if (cmd.equals(CONTEST_TRACKING_DATA)) { // Set Tracks Per Point data.
                doSetupTracking();
            } else if (cmd.equals(CONTEST_FLIGHT_DATA)) { // Enter flight data.
                doEditFlights(0, 0);
            } else if (cmd.equals(CONTEST_CHECK_REQUIREMENTS)) { // Check if contest information complies with rules.
                contest.checkRequirements();
            } else if (cmd.equals(CONTEST_TRACKING_CALCULATOR)) { // Set default Tracks Per Point data.
                TrackingDialog d = new TrackingDialog(this);
                d.fill();
                d.setVisible(true);
            } else if (cmd.equals(VIEW_RESULTS)) { // View results.
                // Results and points print landscape; every other view sets portrait before
                // switching.
                pageFormat.setOrientation(java.awt.print.PageFormat.LANDSCAPE);
                panel.setView(ContestPanel.RESULTS);
            } else if (cmd.equals(VIEW_POINTS)) { // View points.
                pageFormat.setOrientation(java.awt.print.PageFormat.LANDSCAPE);
                panel.setView(ContestPanel.POINTS);
            } else if (cmd.equals(VIEW_STANDINGS)) { // View standings.
                pageFormat.setOrientation(java.awt.print.PageFormat.PORTRAIT);
                panel.setView(ContestPanel.STANDINGS);
            } else if (cmd.equals(VIEW_RECORDS)) { // View best-flight records.
                pageFormat.setOrientation(java.awt.print.PageFormat.PORTRAIT);
                panel.setView(ContestPanel.RECORDS);
            } else if (cmd.equals(VIEW_MEET_CHAMPIONS)) { // View meet champions.
                pageFormat.setOrientation(java.awt.print.PageFormat.PORTRAIT);
                panel.setView(ContestPanel.MEET_CHAMPIONS);
            } else if (cmd.equals(VIEW_POINT_AWARD)) { // View point award sheet.
                pageFormat.setOrientation(java.awt.print.PageFormat.LANDSCAPE);
                panel.setView(ContestPanel.POINT_AWARD);
            } else if (cmd.equals(VIEW_NARAM_POINTS)) { // View NARAM team points.
                pageFormat.setOrientation(java.awt.print.PageFormat.PORTRAIT);
                panel.setView(ContestPanel.NARAM_POINTS);
            } else if (cmd.equals(VIEW_NATIONAL_CHAMPIONS)) { // View NARAM National Champions.
                pageFormat.setOrientation(java.awt.print.PageFormat.PORTRAIT);
                panel.setView(ContestPanel.NATIONAL_CHAMPIONS);
            } else if (cmd.equals(VIEW_TARC_RESULTS)) { // View TARC individual standings.
                pageFormat.setOrientation(java.awt.print.PageFormat.PORTRAIT);
                panel.setView(ContestPanel.TARC_RESULTS);
            } else if (cmd.equals(VIEW_TARC_STANDINGS)) { // View TARC team standings.
                pageFormat.setOrientation(java.awt.print.PageFormat.PORTRAIT);
                panel.setView(ContestPanel.TARC_STANDINGS);
            } else if (cmd.equals(HELP_TOPICS)) { // View Help.
                // The help window is created once and reused on later requests.
                if (helpFrame == null) {
                    helpFrame = new HelpFrame();
                }
                helpFrame.setVisible(true);
            } else if (cmd.equals(HELP_PINK_BOOK)) { // View the pink book.
                try {
                    Desktop.getDesktop().open(new File("USMRSC.pdf"));
                } catch (IOException e) { // Could not start the PDF reader.
                    JOptionPane.showMessageDialog(this, "Unable to find USMRSC.pdf file.",
                            "Open File Error", JOptionPane.ERROR_MESSAGE);
                } catch (IllegalArgumentException e) {
                    JOptionPane.showMessageDialog(this, "Unable to find USMRSC.pdf file.",
                            "Open File Error", JOptionPane.ERROR_MESSAGE);
                }
            } else if (cmd.equals(HELP_ABOUT)) { // View the about dialog.
                AboutDialog d = new AboutDialog(this);
                d.setVisible(true);
            } else { // Open the file chosen from the recent files list.
                if (checkSave()) {
                    contest = new Contest(this);
                    panel.setContest(contest);

                    Archive in = null;
                    try {
                        File file = new File(cmd);
                        // Checking existence first gives the "Unable to find file" message instead
                        // of the generic open error.
                        if (!file.exists()) {
                            throw (new FileNotFoundException());
                        }

                        in = new Archive(file, Archive.READ);
                        getContest().serialize(in);
                        getContest().setFile(file);
                        Preferences.setCurrentDirectory(file.getParent());
                    } catch (FileNotFoundException e) {
                        JOptionPane.showMessageDialog(this, "Unable to find file.",
                                "Open File Error", JOptionPane.ERROR_MESSAGE);
                    } catch (java.io.IOException e) {
                        JOptionPane.showMessageDialog(this, "An error occurred while opening file.",
                                "Open File Error", JOptionPane.ERROR_MESSAGE);
                    } finally {
                        try {
                            if (in != null) {
                                in.close();
                            }
                        } catch (Exception e) {
                        }
                    }

                    // The path goes to the recent list whether or not loading succeeded.
                    updateRecentFiles(cmd);
                    panel.setPreferredSize(new Dimension(0, 0));
                }
            }
        }
    }

    /**
     * Return if it is okay to close the current file.
     *
     * If the contest is modified, prompt the user for save, discard,
     * or cancel.  If the user selects cancel, or the save does not
     * complete, return false.  Otherwise (discard, save, or previously
     * unmodified), return true.
     *
     * @return if it is okay to close the current file.
     */
    boolean checkSave() {
        if (getContest().isModified()) { // The file is open and modified.
            String name;
            if (getContest().getFile() != null) { // File is not "untitled"
                name = getContest().getFile().getName();
            } else {
                name = "Untitled";
            }

            // Cancel stops the close, and so does Yes when the save fails or is cancelled. No
            // discards. An unmodified contest never prompts.
            int result = JOptionPane.showConfirmDialog(this,
                    "Save changes to " + name + "?", "Save Changes",
                    JOptionPane.YES_NO_CANCEL_OPTION);

            if (result == JOptionPane.YES_OPTION) { // Save the contest.
                doFileSave();
                return !getContest().isModified();
            } else if (result == JOptionPane.CANCEL_OPTION) { // Forget the exit.
                return false;
            }
        }

        return true;
     }

    /**
     * Open the specified file.
     * @param filename The file to open.
     */
    public void doOpenClick(String filename) {
        // Unlike doFileOpen, this does not call checkSave, so unsaved changes in the current
        // contest are replaced without a prompt.
        File file = new File(filename);
        doOpenFileHelper(file);
    }

    /**
     * Prompt the user to open a file.
     */
    private void doFileOpen() {
        // The save prompt comes before the chooser, so a cancel leaves the current contest and its
        // file untouched.
        if (!checkSave()) {
            return;
        }

        JFileChooser chooser = new JFileChooser(Preferences.getCurrentDirectory());
        chooser.setFileFilter(new NarFilter());
        int returnVal = chooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            // As for New, section points are cleared only once the old contest is given up.
            Sections.zeroAllPoints();
            doOpenFileHelper(chooser.getSelectedFile());
        }
    }

    /**
     * Open the specified file.
     * @param file The file to open.
     */
    private void doOpenFileHelper(File file) {
        // A new contest replaces the old one before reading, so a failed read leaves an empty
        // contest bound to the chosen file.
        contest = new Contest(this);
        panel.setContest(contest);

        // The file, title, recent list and current directory are all set before reading, so they
        // follow the chosen file even when reading fails.
        getContest().setFile(file);
        this.setTitle("ContestManager - " + getContest().getFile().getName());
        updateRecentFiles(getContest().getFile().getPath());
        Preferences.setCurrentDirectory(getContest().getFile().getParent());

        Archive in = null;
        try {
            in = new Archive(getContest().getFile(), Archive.READ);
            getContest().serialize(in);
        } catch (java.io.IOException e) {
            JOptionPane.showMessageDialog(this, "An error occurred while opening file.",
                    "Open File Error. " + e.getMessage(), JOptionPane.ERROR_MESSAGE);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }

        panel.setPreferredSize(new Dimension(0, 0));
    }

    /**
     * Save changes to the contest to the current file.
     */
    private void doFileSave() {
        // A contest that was never saved has no file, so it goes through Save As instead.
        if (getContest().getFile() == null) {
            doFileSaveAs();
        } else {
            Archive out = null;
            try {
                out = new Archive(getContest().getFile(), Archive.WRITE);
                getContest().serialize(out);
                // Cleared only after serialize returns, so a failed save keeps the contest marked
                // modified and checkSave still prompts.
                getContest().setModified(false);
            } catch (java.io.IOException e) {
                JOptionPane.showMessageDialog(this, "An error occurred while saving file.",
                        "Save File Error", JOptionPane.ERROR_MESSAGE);
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Save the contest with a different filename.
     */
    private void doFileSaveAs() {
        JFileChooser chooser = new JFileChooser(Preferences.getCurrentDirectory());
        NarFilter narFilter = new NarFilter();
        chooser.setFileFilter(narFilter);
        int returnVal = chooser.showSaveDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) { // Save the contest.
            File saveFile = chooser.getSelectedFile();

            // The extension is added only while the contest filter is selected. The check ignores
            // case, so "Meet.NAR" is kept and "meet" becomes "meet.nar".
            if (chooser.getFileFilter() == narFilter) {
                if (!saveFile.getName().toLowerCase().endsWith(".nar")) {
                    saveFile = new File(saveFile.getPath() + ".nar");
                }
            }

            // The overwrite check runs after the extension is added, so it tests the file that
            // will really be written.
            if (saveFile.exists()) {
                int result = JOptionPane.showConfirmDialog(this,
                        saveFile.getPath() + " already exists.\nDo you want to replace it?",
                        "Confirm Save As", JOptionPane.YES_NO_OPTION);

                if (result != JOptionPane.YES_OPTION) {
                    return;
                }
            }

            // The new file, title and recent entry take effect before writing, so a failed write
            // still leaves the contest pointed at the new file.
            getContest().setFile(saveFile);
            this.setTitle("ContestManager - " + saveFile.getName());

            updateRecentFiles(saveFile.getPath());
            Preferences.setCurrentDirectory(saveFile.getParent());

            Archive out = null;
            try {
                out = new Archive(saveFile, Archive.WRITE);
                getContest().serialize(out);
                getContest().setModified(false);
            } catch (java.io.IOException e) {
                JOptionPane.showMessageDialog(this, "An error occurred while saving file.",
                        "Save File Error", JOptionPane.ERROR_MESSAGE);
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Import contestant data from a text file.
     */
    private void doFileImportContestants() {
        JFileChooser chooser = new JFileChooser(Preferences.getCurrentDirectory());
        chooser.setFileFilter(new TextFilter());
        int returnVal = chooser.showDialog(this, "Import File");
        if (returnVal == JFileChooser.APPROVE_OPTION) { // Import chosen file
            try {
                getContest().importContestants(chooser.getSelectedFile());
                // The contest is marked modified and redrawn only when the import completes
                // without an exception, and only then is the directory remembered.
                getContest().setModified(true);
                getContest().update();

                Preferences.setCurrentDirectory(chooser.getSelectedFile().getParent());
            } catch (ImportFileException e) {
                JOptionPane.showMessageDialog(this, e.getMessage(),
                        "Import File Error", JOptionPane.ERROR_MESSAGE);
            } catch (IOException e) {
                JOptionPane.showMessageDialog(this, "An error occurred while importing file." + e.getMessage(),
                        "Import File Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Import data from another contest file.
     */
    private void doFileImport() {
        JFileChooser chooser = new JFileChooser(Preferences.getCurrentDirectory());
        chooser.setFileFilter(new NarFilter());
        int returnVal = chooser.showDialog(this, "Import File");
        if (returnVal == JFileChooser.APPROVE_OPTION) { // Import chosen file
            Archive in = null;
            try {
                in = new Archive(chooser.getSelectedFile(), Archive.READ);

                // The archive is applied to the current contest, not a new one, which is why the
                // contest is marked modified afterwards.
                getContest().importFile(in);
                getContest().setModified(true);
                getContest().update();
                
                Preferences.setCurrentDirectory(chooser.getSelectedFile().getParent());
            } catch (ImportFileException e) {
                 JOptionPane.showMessageDialog(this, e.getMessage(),
                        "Import File Error", JOptionPane.ERROR_MESSAGE);
            } catch (java.io.IOException e) {
                JOptionPane.showMessageDialog(this, "An error occurred while importing file.",
                        "Import File Error", JOptionPane.ERROR_MESSAGE);
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Export the current view to an HTML or text file.
     */
    private void doFileExport() {
        JFileChooser chooser = new JFileChooser(Preferences.getCurrentDirectory());

        HtmlFilter htmlFilter = new HtmlFilter();
        TextFilter textFilter = new TextFilter();
        chooser.addChoosableFileFilter(htmlFilter);
        chooser.addChoosableFileFilter(textFilter);
        chooser.setFileFilter(textFilter);

        int returnVal = chooser.showDialog(this, "Export File");
        if (returnVal == JFileChooser.APPROVE_OPTION) { // File chosen to save.
            File exportFile = chooser.getSelectedFile();
            // The directory is remembered before the overwrite prompt, so it changes even if the
            // export is then cancelled.
            Preferences.setCurrentDirectory(exportFile.getParent());

            // Both the extension and the format follow the selected filter, compared by identity.
            // With the chooser's all-files filter selected, no extension is added.
            if (chooser.getFileFilter() == htmlFilter) {
                if (!exportFile.getName().toLowerCase().endsWith(".html")) {
                    exportFile = new File(exportFile.getPath() + ".html");
                }
            } else if (chooser.getFileFilter() == textFilter) {
                if (!exportFile.getName().toLowerCase().endsWith(".txt")) {
                    exportFile = new File(exportFile.getPath() + ".txt");
                }
            }

            if (exportFile.exists()) {
                int result = JOptionPane.showConfirmDialog(this,
                        exportFile.getPath() + " already exists.\nDo you want to replace it?",
                        "Confirm Save As", JOptionPane.YES_NO_OPTION);

                if (result != JOptionPane.YES_OPTION) {
                    return;
                }
            }

            PrintWriter outStream = null;
            try {
                // Only opening the file can raise the IOException caught here. PrintWriter does
                // not throw on write; it records errors for checkError instead.
                outStream = new PrintWriter(
                        new BufferedOutputStream(
                        new FileOutputStream(exportFile)));

                if (chooser.getFileFilter() == textFilter) {
                    panel.exportText(outStream);
                } else if (chooser.getFileFilter() == htmlFilter) {
                    panel.exportHtml(outStream);
                }
            } catch (java.io.IOException e) {
                JOptionPane.showMessageDialog(this, "An error occurred while exporting file.",
                        "Export File Error", JOptionPane.ERROR_MESSAGE);
            } finally {
                try {
                    if (outStream != null) {
                        // Closing flushes the buffered stream; without it the tail of the export
                        // would not reach the file.
                        outStream.close();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Export the current view as text, or the contest as XML.
     * The filename will not be prompted to user - instead the current
     * filename is used with the extension appended.
     * @param format The extension of the export file, ".txt" or ".xml".
     */
    public void doFileExportBatch(String format) {
        // Requires a current file. The export name is built from its path without prompting, and
        // an existing file is overwritten without asking.
        final String narFilePath = getContest().getFile().getPath();
        String exportFilePath;

        // The suffix test is case-sensitive. "regional.nar" with ".txt" gives "regional.txt",
        // while "regional.NAR" gives "regional.NAR.txt".
        if (narFilePath.endsWith(".nar")) {
            exportFilePath = narFilePath.substring(0, narFilePath.length() - 4);
        } else {
            exportFilePath = narFilePath;
        }
        exportFilePath += format;

        PrintWriter outStream = null;
        try {
            outStream = new PrintWriter(
                    new BufferedOutputStream(
                    new FileOutputStream(exportFilePath)));

            // format is expected to be ".txt" or ".xml". The text form writes the current view;
            // the XML form writes the whole contest.
            if (format.equals(".txt")) {
                panel.exportText(outStream);
            } else if (format.equals(".xml")) {
                contest.exportXml(outStream);
            }
        } catch (java.io.IOException e) {
            JOptionPane.showMessageDialog(this, "An error occurred while exporting file.",
                    "Export File Error", JOptionPane.ERROR_MESSAGE);
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Export the raw data to a text file.
     */
    private void doFileExportRaw() {
        JFileChooser chooser = new JFileChooser(Preferences.getCurrentDirectory());
        TextFilter textFilter = new TextFilter();
        chooser.addChoosableFileFilter(textFilter);
        chooser.setFileFilter(textFilter);

        int returnVal = chooser.showDialog(this, "Export File");
        if (returnVal == JFileChooser.APPROVE_OPTION) { // File chosen to save.
            File exportFile = chooser.getSelectedFile();
            Preferences.setCurrentDirectory(exportFile.getParent());

            // Only the text filter is added, but the chooser's all-files filter remains, and with
            // that one selected no ".txt" is added.
            if (chooser.getFileFilter() == textFilter) {
                if (!exportFile.getName().toLowerCase().endsWith(".txt")) {
                    exportFile = new File(exportFile.getPath() + ".txt");
                }
            }

            if (exportFile.exists()) {
                int result = JOptionPane.showConfirmDialog(this,
                        exportFile.getPath() + " already exists.\nDo you want to replace it?",
                        "Confirm Save As", JOptionPane.YES_NO_OPTION);

                if (result != JOptionPane.YES_OPTION) {
                    return;
                }
            }

            PrintWriter outStream = null;
            try {
                outStream = new PrintWriter(
                        new BufferedOutputStream(
                        new FileOutputStream(exportFile)));

                panel.exportRawText(outStream);
            } catch (java.io.IOException e) {
                JOptionPane.showMessageDialog(this, "An error occurred while exporting file.",
                        "Export File Error", JOptionPane.ERROR_MESSAGE);
            } finally {
                try {
                    if (outStream != null) {
                        outStream.close();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Send a print job to the printer and display the print dialog.
     */
    private void doFilePrint() {
        java.awt.print.PrinterJob printJob = java.awt.print.PrinterJob.getPrinterJob();
        printJob.setPageable(vista);
        // The page is scaled to fit its width before the job is handed to the print thread, and
        // the panel measures itself again at that scale, which the page skips depend on.
        vista.scaleToFitX();
        getPanel().setPreferredSize(new Dimension(0, 0));
        getPanel().repaint();

        PrintThread t = new PrintThread(this, printJob);
        // printDialog and print block until the user and the printer finish, so they run on their
        // own thread to keep the window responsive.
        new Thread(t).start();
    }

    /**
     * Thread to handle sending the print job asynchronously.
     */
    class PrintThread implements Runnable {
        private ContestFrame frame;
        private java.awt.print.PrinterJob printJob;

        PrintThread(ContestFrame frame, java.awt.print.PrinterJob printJob) {
            this.frame = frame;
            this.printJob = printJob;
        }

        @Override
        public void run() {
            // The job prints only if the user confirms the dialog. Errors are shown with the frame
            // as their parent.
            if (printJob.printDialog()) {
                try {
                    printJob.print();
                } catch (java.awt.print.PrinterException e) {
                    JOptionPane.showMessageDialog(frame, "An error occurred while printing.",
                            "Print Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    /**
     * Show the printer setup dialog and allow user to change settings.
     */
    private void doFilePrintSetup() {
        java.awt.print.PrinterJob printJob = java.awt.print.PrinterJob.getPrinterJob();

        // pageDialog returns the format it was given when the user cancels, so a cancel leaves the
        // vista's format as it was.
        vista.setPageFormat(printJob.pageDialog(vista.getPageFormat()));

        getPanel().setPreferredSize(new Dimension(0, 0));
        getPanel().repaint();
    }

    /**
     * Prompt the user for events.
     * @param initialEvent The tab of the dialog displayed initially.
     */
    public void doEditEvents(int initialEvent) {
        EventDialog d = new EventDialog(this);
        d.fill(initialEvent);
        d.setVisible(true);
    }

    /**
     * Prompt the user for contestants.
     * @param initialContestant The tab of the dialog displayed initially.
     */
    public void doEditContestants(int initialContestant) {
        ContestantDialog d = new ContestantDialog(this);
        d.fill(initialContestant);
        d.setVisible(true);
    }

    /**
     * Prompt the user for the Tracks-Per-Point info as well as allow
     * setting the altitude and tracking device used.
     */
    public void doSetupTracking() {
        TrackingDataDialog d = new TrackingDataDialog(this);
        d.fill();
        d.setVisible(true);
    }


    /**
     * Prompt the user for flight information.
     * @param initialContestant The tab of the dialog displayed initially.
     * @param initialEvent The tab of the dialog displayed initially.
     */
    public void doEditFlights(int initialContestant, int initialEvent) {
        FlightDialog d = new FlightDialog(this);
        d.fill(initialContestant, initialEvent);
        d.setVisible(true);
    }

    /**
     * Update the File menu with the most recently saved files.
     * @param newFile The new file to add to the list or null.
     */
    private void updateRecentFiles(String newFile) {
        Preferences.updateRecentFiles(newFile);

        // The File menu holds thirteen fixed entries, New through the separator after Print Setup,
        // at indices 0 to 12, with Exit at 13. Recent files are inserted at 13, just above Exit.
        // Adding or removing a fixed File item means changing both 13 and 15 here.
        JMenu menu = this.getJMenuBar().getMenu(0); // The File menu.
        // Everything between the fixed entries and Exit is removed until only the fourteen fixed
        // items remain. For example, three recent files plus their separator make 18 items, so
        // index 13 is removed four times.
        while (menu.getItemCount() >= 15) {           // Remove old files.
            menu.remove(13);
        }

        boolean separatorNeeded = false;
        // Walking from the last slot down while always inserting at 13 leaves slot 0 at the top of
        // the list. Blank slots are skipped, so an empty list adds no items and no separator.
        for (int i = Preferences.MAX_RECENT_FILES - 1; i >= 0; i--) {
            String name = Preferences.getRecentFile(i);
            if (!name.equals("")) {                 // Add non-blank files.
                JMenuItem newItem = new JMenuItem(name);
                newItem.addActionListener(this);
                menu.insert(newItem, 13);
                separatorNeeded = true;
            }
        }
        if (separatorNeeded) {                      // Add separator line.
            // The separator goes just above Exit, which stays the last item.
            menu.insertSeparator(menu.getItemCount() - 1);
        }
    }

    /**
     * Get the contest.
     * @return the contest.
     */
    public Contest getContest() {
        return contest;
    }

    /**
     * Get the paper format.
     * @return the paper format.
     */
    public java.awt.print.PageFormat getPageFormat() {
        // This reads the vista's format, not the pageFormat field. Print setup hands its result
        // only to the vista, while view changes set the orientation on the field.
        return vista.getPageFormat();
    }

    /**
     * Get the vista.
     * @return the vista.
     */
    public JComponentVista getVista() {
        return vista;
    }

    /**
     * Get the panel.
     * @return the panel.
     */
    public ContestPanel getPanel() {
        return panel;
    }

    /**
     * Get the current view id.
     * @return The current view id.
     */
    public int getView() {
        return panel.getView();
    }

    /**
     * Batch mode is off by default; this class only stores the flag.
     */
    public void setBatchMode(boolean value) {
        isBatchMode = value;
    }

    public boolean isBatchMode() {
        return isBatchMode;
    }

    private boolean isBatchMode = false;
}
