/*
 * Starts the application by showing a splash screen while section and record data load from the
 * install directory, then creating the main frame. With arguments it opens a file or runs a batch
 * export. The frame is kept in a static field so that other classes can reach the current contest
 * through getContest, which returns null until the frame exists.
 */
package org.obbelix.contestmanager;

import java.awt.print.PageFormat;
import java.io.File;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

import org.obbelix.util.FilePreferencesFactory;

public class App
{
	public static void main(String[] args)
	{
	    try {
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	    } catch (Exception e) {
	    }
	    new App(args);
	}

	public App(String[] args)
	{
		SplashScreen splash = new SplashScreen();
		splash.updateProgress("v" + version + "<br><br><br>");
		splash.updateProgress("Initializing...");

		// get the install path
		String defaultDirectoryPath;
		// The install directory is the parent of the running jar or class folder. Any failure
		// while resolving it falls back to the platform's default user directory.
		try {
			File f = new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
			defaultDirectoryPath = f.getParent();
		} catch(Exception e) {
			defaultDirectoryPath = FileSystemView.getFileSystemView().getDefaultDirectory().getPath();
		}

		// This is set before the data loading below, because java.util.prefs fixes its factory the
		// first time it is used.
		System.setProperty("java.util.prefs.PreferencesFactory", FilePreferencesFactory.class.getName());

		splash.updateProgress("Updating sections...");
		Sections.init(defaultDirectoryPath);
		splash.updateProgress("Updating records...");
		Records.init(defaultDirectoryPath);
		splash.updateProgress("Ready");
		splash.close();

		frame = new ContestFrame();

		// One argument opens that file interactively. Any other argument count, or an unknown
		// flag, leaves just the frame.
		if (args.length == 1)
		{
		    frame.doOpenClick(args[0]);
		}
		// no GUI support. Open and export run on the event thread, whose paint re-sorts the contestants.
		else if ((args.length == 2) && args[0].equalsIgnoreCase("--exportPoints")) {
		    SwingUtilities.invokeLater(() -> {
		        frame.setBatchMode(true);
		        frame.doOpenClick(args[1]);
		        frame.getPageFormat().setOrientation(PageFormat.LANDSCAPE);
		        frame.getPanel().setView(ContestPanel.POINTS);
		        frame.doFileExportBatch(".txt");
		        System.exit(0);
		    });
		}
		else if ((args.length == 2) && args[0].equalsIgnoreCase("--XML")) {
		    SwingUtilities.invokeLater(() -> {
		        frame.setBatchMode(true);
		        frame.doOpenClick(args[1]);
		        frame.doFileExportBatch(".xml");
		        System.exit(0);
		    });
		}
	}

	public static Contest getContest()
	{
		return frame != null ? frame.getContest() : null;
	}
	
	public static String getVersion()
	{
		return version;
	}

	private static ContestFrame frame;
	private static String version = "2.7.4";
}
