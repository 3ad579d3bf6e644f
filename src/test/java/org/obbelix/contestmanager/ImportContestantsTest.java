/*
 * Runs File > Import Contestants against a written text file, answering the file chooser
 * automatically, and checks the contestant added or the error message shown. An AWT listener
 * watches window-open events and, in any dialog that holds a JFileChooser, selects the file and
 * approves it. The listener is registered only while the menu click runs.
 */
package org.obbelix.contestmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * File > Import Contestants with a tab-delimited text file.
 */
class ImportContestantsTest
{
    @TempDir
    File dir;

    /** File > New, then File > Import Contestants, choosing a file with the given lines. */
    Contest importLines(String lines) throws Exception
    {
        ContestFrame frame = TestSupport.newContest();
        File file = new File(dir, "contestants.txt");
        Files.writeString(file.toPath(), lines);
        AWTEventListener chooseFile = event -> {
            if (event.getID() == WindowEvent.WINDOW_OPENED && event.getSource() instanceof JDialog)
            {
                JFileChooser chooser = TestSupport.find((JDialog) event.getSource(), JFileChooser.class, null);
                // Dialogs without a file chooser, such as message boxes, pass through untouched.
                if (chooser != null)
                {
                    chooser.setSelectedFile(file);
                    // Approval is queued with invokeLater so it runs after the dialog has finished
                    // opening.
                    SwingUtilities.invokeLater(chooser::approveSelection);
                }
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(chooseFile, AWTEvent.WINDOW_EVENT_MASK);
        // Cleared so lastMessage returns only a message raised by this import.
        TestSupport.clearMessages();
        try
        {
            TestSupport.click(frame, "Import Contestants...");
        }
        finally
        {
            // Removing the listener in finally keeps it from answering file choosers opened later,
            // even when the click fails.
            Toolkit.getDefaultToolkit().removeAWTEventListener(chooseFile);
        }
        return frame.getContest();
    }

    @Test
    void threeColumnLineAddsContestant() throws Exception
    {
        Contest contest = importLines("Alice Able\t1001\tA\n");

        // No message means the import raised no error.
        assertNull(TestSupport.lastMessage());
        assertEquals(1, contest.getNumContestants());
        assertEquals("Alice Able", contest.getContestant(0).getName());
    }

    @Test
    void badSectionNumberShowsImportError() throws Exception
    {
        // The four-column line has a section number containing '#', and the import must report
        // that it could not parse it.
        importLines("CSAR\t#113\tS\t250\n");

        // String.valueOf turns a missing message into "null", so the check fails with a message
        // instead of a NullPointerException; the message itself is passed as the failure text.
        assertTrue(String.valueOf(TestSupport.lastMessage()).startsWith("Error parsing section number"),
                TestSupport.lastMessage());
    }
}
