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
import org.obbelix.util.FilePreferencesFactory;

/**
 * The start of the program, its batch modes and its preferences.
 */
class AppTest
{
    @Test
    void startShowsMainWindowWithMenusAndNoWarning() throws Exception
    {
        TestSupport.clearMessages();
        ContestFrame frame = TestSupport.start();

        assertTrue(frame.isShowing());
        JMenuBar bar = frame.getJMenuBar();
        List<String> menus = new ArrayList<String>();
        for (int i = 0; i < bar.getMenuCount(); i++)
        {
            menus.add(bar.getMenu(i).getText());
        }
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
        assertTrue(nar.length() > 0);
        assertTrue(dir.resolve("meet.json").toFile().exists());

        runApp("--exportPoints", nar.getPath());
        assertTrue(Files.readString(dir.resolve("meet.txt")).contains("Spring Meet"));

        runApp("--XML", nar.getPath());
        String xml = Files.readString(dir.resolve("meet.xml"));
        assertTrue(xml.contains("Spring Meet"), xml);
        javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(dir.resolve("meet.xml").toFile());
    }

    private static void runApp(String... args) throws Exception
    {
        List<String> command = new ArrayList<String>(Arrays.asList(
            System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-Duser.home=" + System.getProperty("user.home"),
            "-cp", System.getProperty("java.class.path"), App.class.getName()));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).inheritIO().start();
        assertTrue(process.waitFor(60, TimeUnit.SECONDS), "batch mode did not exit");
        assertEquals(0, process.exitValue());
    }

    @Test
    void preferencesSurviveAReload() throws Exception
    {
        TestSupport.start();
        Preferences.setCurrentDirectory("/contests/2026");
        Preferences.updateRecentFiles("/contests/2026/spring.nar");

        java.util.prefs.Preferences reloaded = new FilePreferencesFactory().userRoot()
            .node("/org/obbelix/contestmanager");
        assertEquals("/contests/2026", reloaded.get("Current_Directory", null));
        assertEquals("/contests/2026/spring.nar", reloaded.get("Recent_File_1", null));
    }
}
