/*
 * Drives the main window's menu items on the shared frame that TestSupport starts once per run,
 * and every option pane is answered from the static TestSupport.answer. Tests that change answer
 * set it back to NO_OPTION in a finally block, so a failure cannot leave later prompts answered
 * differently. Items that open a file chooser are clicked through invokeLater, because the modal
 * chooser keeps the click from returning. chooser then polls the open windows for that chooser,
 * and export fills it in on the event thread and waits for the queued work to finish before the
 * test reads the written file.
 */
package org.obbelix.contestmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main window's menu commands, each from its menu item to its result.
 */
class MenuCommandsTest
{
    @Test
    void undoLeavesTheOpenContestAndRecentFilesAsTheyAre() throws Exception
    {
        ContestFrame frame = TestSupport.newContest();
        Contest contest = frame.getContest();
        contest.setName("Spring Meet");
        // Read before the click so the recent-file list can be compared afterwards.
        String recent = Preferences.getRecentFile(0);
        TestSupport.clearMessages();
        // Undo is taken by position, menu 1 item 0; if the menu is reordered, the label check
        // below fails before anything else gets clicked.
        JMenuItem undo = frame.getJMenuBar().getMenu(1).getItem(0);
        assertEquals("Undo", undo.getText());

        // onEdt returns only after the click's handler has run on the event thread.
        TestSupport.onEdt(undo::doClick);

        assertSame(contest, frame.getContest());
        // Passing the list as the failure message shows any prompt that Undo raised.
        assertTrue(TestSupport.messages.isEmpty(), TestSupport.messages.toString());
        assertEquals(recent, Preferences.getRecentFile(0));
    }

    @Test
    void pointAwardSheetAndNaramPointsAreListedAndDrawn() throws Exception
    {
        ContestFrame frame = TestSupport.newContest();
        // One off-screen image serves as the paint target for both views; painting into it runs
        // each view's drawing code without showing anything, so a throw there fails the test.
        BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);

        TestSupport.click(frame, "Point Award Sheet");
        assertEquals(ContestPanel.POINT_AWARD, frame.getView());
        // Export Current View is disabled on the point award sheet and enabled on NARAM points, so
        // the item's state follows the view.
        assertFalse(TestSupport.item(frame, "Export Current View...").isEnabled());
        TestSupport.onEdt(() -> frame.getPanel().paint(image.getGraphics()));

        TestSupport.click(frame, "NARAM Points");
        assertEquals(ContestPanel.NARAM_POINTS, frame.getView());
        assertTrue(TestSupport.item(frame, "Export Current View...").isEnabled());
        TestSupport.onEdt(() -> frame.getPanel().paint(image.getGraphics()));
        // Leaves the shared frame on the Results view for the tests that follow.
        TestSupport.click(frame, "Results");
    }

    @Test
    void sportingCodeItemReportsAMissingFile() throws Exception
    {
        // Only the frame is needed, so no File > New is done.
        ContestFrame frame = TestSupport.start();
        TestSupport.clearMessages();

        TestSupport.click(frame, "US Model Rocket Sporting Code");

        assertEquals("Unable to find USMRSC.pdf file.", TestSupport.lastMessage());
    }

    @Test
    void openThenCancelKeepsSectionPoints() throws Exception
    {
        ContestFrame frame = TestSupport.newContest();
        frame.getContest().setType(Contest.NATIONAL);
        frame.getContest().setModified(true);
        Section section = Sections.getByIndex(0);
        section.setPreNaramPoints(50);
        // Option 2 cancels the save-changes prompt that Open raises for the modified contest; Open
        // must then leave the section's 50 points alone.
        TestSupport.answer = JOptionPane.CANCEL_OPTION;
        try
        {
            TestSupport.click(frame, "Open...");
        }
        finally
        {
            TestSupport.answer = JOptionPane.NO_OPTION;
        }

        assertEquals(50, section.getPreNaramPoints());
        // Sections holds state shared by all tests, so the points are set back to 0.
        section.setPreNaramPoints(0);
    }

    @Test
    void exportCurrentViewWritesTextByDefaultAndHtmlWithItsFilter(@TempDir Path dir) throws Exception
    {
        ContestFrame frame = TestSupport.newContest();
        frame.getContest().setName("Spring Meet");

        // With a null filter the chooser keeps its starting filter, and the extensionless name
        // ends up as view.txt.
        export(frame, "Export Current View...", dir.resolve("view").toFile(), null);
        StringWriter text = new StringWriter();
        frame.getPanel().exportText(new PrintWriter(text));
        assertTrue(text.toString().contains("Spring Meet"));
        assertEquals(text.toString(), Files.readString(dir.resolve("view.txt")));

        export(frame, "Export Current View...", dir.resolve("page").toFile(), HtmlFilter.class);
        StringWriter html = new StringWriter();
        frame.getPanel().exportHtml(new PrintWriter(html));
        assertEquals(html.toString(), Files.readString(dir.resolve("page.html")));
    }

    @Test
    void exportRawDataWritesTheRawText(@TempDir Path dir) throws Exception
    {
        ContestFrame frame = TestSupport.newContest();
        frame.getContest().setName("Spring Meet");

        export(frame, "Export Raw Data...", dir.resolve("raw").toFile(), null);

        StringWriter raw = new StringWriter();
        frame.getPanel().exportRawText(new PrintWriter(raw));
        // The non-empty check keeps the comparison below from passing on two empty outputs.
        assertTrue(raw.toString().length() > 0);
        assertEquals(raw.toString(), Files.readString(dir.resolve("raw.txt")));
    }

    @Test
    void yesToSaveChangesThenCancelledSaveAsKeepsTheEdits() throws Exception
    {
        ContestFrame frame = TestSupport.newContest();
        Contest contest = frame.getContest();
        contest.setName("Spring Meet");
        TestSupport.answer = JOptionPane.YES_OPTION;
        try
        {
            // New asks as Exit does; Exit would end the test run.
            JFileChooser chooser = chooser(frame, "New");
            TestSupport.onEdt(chooser::cancelSelection);
            // The empty task runs after whatever the cancelled chooser queued, so New has finished
            // before the asserts.
            TestSupport.onEdt(() -> { });
        }
        finally
        {
            TestSupport.answer = JOptionPane.NO_OPTION;
        }

        assertSame(contest, frame.getContest());
        assertTrue(contest.isModified());
    }

    /**
     * Clicks the export item, types the name into its file chooser, selects the filter of the given
     * class unless null (leaving the one the chooser opens with), approves and waits for the export.
     */
    private static void export(ContestFrame frame, String label, File file,
            Class<? extends FileFilter> filter) throws Exception
    {
        JFileChooser open = chooser(frame, label);
        TestSupport.onEdt(() -> {
            for (FileFilter f : open.getChoosableFileFilters())
            {
                // Classes are compared exactly, so a null filter matches nothing and a subclass of
                // the given class is not picked.
                if (f.getClass() == filter)
                {
                    open.setFileFilter(f);
                }
            }
            open.setSelectedFile(file);
            open.approveSelection();
        });
        TestSupport.onEdt(() -> { });
    }

    /** Clicks the menu item later on the event thread and returns the file chooser it shows. */
    private static JFileChooser chooser(ContestFrame frame, String label) throws Exception
    {
        SwingUtilities.invokeLater(() -> TestSupport.item(frame, label).doClick());
        JFileChooser chooser = null;
        // Polls up to 200 times at 50 ms, about ten seconds, before the assert below reports no
        // chooser.
        for (int i = 0; i < 200 && chooser == null; i++)
        {
            Thread.sleep(50);
            for (Window w : Window.getWindows())
            {
                if (w.isShowing() && chooser == null)
                {
                    chooser = TestSupport.find(w, JFileChooser.class, null);
                }
            }
        }
        assertTrue(chooser != null, "no file chooser");
        return chooser;
    }
}
