/*
 * Starts the GUI through TestSupport to check the main window. Runs App in a child JVM in its
 * --exportPoints and --XML batch modes on a contest saved to a temporary folder. Reads preferences
 * back through a fresh FilePreferencesFactory.
 */
package org.obbelix.contestmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JMenuBar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.obbelix.event.EventInfo;
import org.obbelix.event.Flight;
import org.obbelix.util.FilePreferencesFactory;

/**
 * The start of the program, its batch modes and its preferences.
 */
class AppTest
{
    @Test
    void startShowsMainWindowWithMenusAndNoWarning() throws Exception
    {
        // Clearing first limits the final emptiness check to messages raised by this start.
        TestSupport.clearMessages();
        ContestFrame frame = TestSupport.start();

        assertTrue(frame.isShowing());
        JMenuBar bar = frame.getJMenuBar();
        List<String> menus = new ArrayList<String>();
        for (int i = 0; i < bar.getMenuCount(); i++)
        {
            menus.add(bar.getMenu(i).getText());
        }
        // Menu titles are compared in bar order, so reordering or renaming a menu fails this.
        assertEquals(Arrays.asList("File", "Edit", "Contest", "View", "Help"), menus);
        assertTrue(TestSupport.messages.isEmpty(), TestSupport.messages.toString());
    }

    @Test
    void batchModesWriteTextAndXmlBesideASavedContest(@TempDir Path dir) throws Exception
    {
        ContestFrame frame = TestSupport.start();
        TestSupport.click(frame, "New");
        File nar = dir.resolve("meet.nar").toFile();
        frame.getContest().setName("Spring Meet");
        frame.getContest().setFile(nar);
        TestSupport.click(frame, "Save");
        // Saving writes the .nar and a .json with the same base name beside it.
        assertTrue(nar.length() > 0);
        assertTrue(dir.resolve("meet.json").toFile().exists());

        // Each batch mode writes its output beside the contest file, named with its base name and
        // .txt or .xml.
        runApp("--exportPoints", nar.getPath());
        assertTrue(Files.readString(dir.resolve("meet.txt")).contains("Spring Meet"));

        runApp("--XML", nar.getPath());
        String xml = Files.readString(dir.resolve("meet.xml"));
        assertTrue(xml.contains("Spring Meet"), xml);
        // Parsing throws, and so fails the test, if the written XML is not well-formed.
        javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(dir.resolve("meet.xml").toFile());
    }

    @Test
    void xmlBatchModeWritesEachContestantOnceInTheSameOrder(@TempDir Path dir) throws Exception
    {
        // Ranked by points Zoe, Max, Ann; the Results view sorts them Ann, Max, Zoe.
        Contest contest = FlightDataScoringTest.newContest(Contest.LOCAL);
        // Event 9 is Parachute Duration, which requires the model to be returned.
        contest.addEvent(new EventInfo(9, 0, 0f, 0, false, 0, 0, 0, 0));
        String[] names = { "Ann", "Max", "Zoe" };
        for (int i = 0; i < names.length; i++)
        {
            // Ann, Max and Zoe get 0, 30 and 60 s, so points rank them opposite to name order.
            String time = Integer.toString(30 * i);
            FlightDataScoringTest.enter(contest, FlightDataScoringTest.addContestant(contest, names[i], "100" + i),
                0, Flight.newFlight(9), items -> {
                    items.getTimerText(0).setText(time);
                    items.getReturnedCheck().setSelected(true);
                });
        }
        File nar = dir.resolve("meet.nar").toFile();
        contest.setFile(nar);
        TestSupport.click(contest.getFrame(), "Save");

        String first = null;
        // Each run is a fresh JVM, and every output must equal the first exactly, so an order that
        // varies between runs fails.
        for (int run = 0; run < 8; run++)
        {
            runApp("--XML", nar.getPath());
            String xml = Files.readString(dir.resolve("meet.xml"));
            for (String name : names)
            {
                // With limit -1 the split yields one piece more than there are matches, so length
                // - 1 counts the name's occurrences.
                assertEquals(1, xml.split("name=\"" + name + "\"", -1).length - 1, xml);
            }
            first = first == null ? xml : first;
            assertEquals(first, xml, "run " + run);
        }
    }

    private static void runApp(String... args) throws Exception
    {
        // The child uses this JVM's java binary, class path and user.home, so it reads the same
        // preferences file as the test.
        List<String> command = new ArrayList<String>(Arrays.asList(
            System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-Duser.home=" + System.getProperty("user.home"),
            "-cp", System.getProperty("java.class.path"), App.class.getName()));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).inheritIO().start();
        // Fails when the batch run is still going after 60 s, then when it exits non-zero.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS), "batch mode did not exit");
        assertEquals(0, process.exitValue());
    }

    @Test
    void preferencesSurviveAReload() throws Exception
    {
        TestSupport.start();
        Preferences.setCurrentDirectory("/contests/2026");
        Preferences.updateRecentFiles("/contests/2026/spring.nar");

        // A new factory loads the file from disk, so these checks see what was written rather than
        // the in-memory node.
        java.util.prefs.Preferences reloaded = new FilePreferencesFactory().userRoot()
            .node("/org/obbelix/contestmanager");
        assertEquals("/contests/2026", reloaded.get("Current_Directory", null));
        assertEquals("/contests/2026/spring.nar", reloaded.get("Recent_File_1", null));
    }
}
