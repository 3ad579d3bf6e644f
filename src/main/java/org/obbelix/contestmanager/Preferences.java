/*
 * Keeps the application's settings behind static getters and setters. Four of them live in the
 * open contest: altitude method, redundant trackers and two tracking station names, and their
 * getters fall back to fixed values when no contest is open. The rest are stored in the per-user
 * java.util.prefs node. Every getter passes a default to the store and returns that same default
 * if the read throws. Every setter prints a message and carries on if the write fails. The
 * recent-file list is five fixed keys that updateRecentFiles keeps in most-recent-first order.
 */
package org.obbelix.contestmanager;

import java.io.File;

import javax.swing.filechooser.FileSystemView;

import org.obbelix.event.Altitude;
import org.obbelix.event.Constants;

public class Preferences {
	/**
	 * Key names are what is written to the backing store; renaming one orphans values users
	 * already saved under the old name.
	 */
	private static String KEY_MAX_CLOSURE_PCT = "Maximum_Closure_Pct";
	private static String KEY_WARN_REMOVE_CONTESTANT = "Warn_On_Remove_Contestant";
	private static String KEY_WARN_REMOVE_EVENT = "Warn_On_Remove_Event";
	private static String KEY_WARN_REMOVE_FLIGHT = "Warn_On_Remove_Flight";
	private static String KEY_ONE_EVENT_PER_PAGE = "One_Event_Per_Page";
	private static String KEY_SHOW_NEW_FLIGHT = "Show_New_Flight";
	private static String KEY_AUTO_PUBLISH_HTML = "Auto_Publish_Html";
	private static String KEY_UPDATE_INTERVAL = "Update_Interval";
	private static String KEY_HTML_DOC_FOLDER = "Html_Doc_Folder";
	/**
	 * Slot indexes are zero-based but the stored key names run 1 to 5, so index 0 reads and writes
	 * "Recent_File_1".
	 */
	private static String KEY_RECENT_FILE_0 = "Recent_File_1";
	private static String KEY_RECENT_FILE_1 = "Recent_File_2";
	private static String KEY_RECENT_FILE_2 = "Recent_File_3";
	private static String KEY_RECENT_FILE_3 = "Recent_File_4";
	private static String KEY_RECENT_FILE_4 = "Recent_File_5";
	private static String KEY_CURRENT_DIRECTORY = "Current_Directory";

	/**
	 * getRecentFile and setRecentFile only handle indexes 0 through 4, so this must not exceed 5
	 * unless keys and switch cases are added too.
	 */
	public static int MAX_RECENT_FILES = 5;
	
	// These are in the contest, not in this class
	public static int getAltitudeMethod() {
		// With no contest open, fixed defaults are returned: GEODESIC here, false and
		// "East"/"West" in the getters below.
		if (App.getContest() != null)
			return App.getContest().getAltitudeMethod();
		else
			return Constants.GEODESIC;
	}
	
	public static void setAltitudeMethod(int altitudeMethod) {
		// Compared before storing so the contest is marked modified and fully recalculated only
		// when the method actually changes. Setters need an open contest, since App.getContest()
		// is used unchecked.
		boolean recalc = (altitudeMethod != getAltitudeMethod());
		App.getContest().setAltitudeMethod(altitudeMethod);
		if (recalc) {
			App.getContest().setModified(true);
			App.getContest().recalculateAll();
		}
	}
	
	public static boolean getUseRedundantTrackers() {
		if (App.getContest() != null)
			return App.getContest().getUseRedundantTrackers();
		else
			return false;
	}
	
	public static void setUseRedundantTrackers(boolean useRedundantTrackers) {
		// Unlike setAltitudeMethod, this stores the value without marking the contest modified or
		// recalculating.
		App.getContest().setUseRedundantTrackers(useRedundantTrackers);
	}
	
	public static String getTrackingStation1() {
		if (App.getContest() != null)
			return App.getContest().getTrackingStation1(); 
		else
			return "East";
	}
	
	public static void setTrackingStation1(String trackingStation1) {
		App.getContest().setTrackingStation1(trackingStation1);
	}
	
	public static String getTrackingStation2() {
		if (App.getContest() != null)
			return App.getContest().getTrackingStation2(); 
		else
			return "West";
	}
	
	public static void setTrackingStation2(String trackingStation2) {
		App.getContest().setTrackingStation2(trackingStation2);
	}
	
	public static int getMaxClosurePct() {
		int value = 0;
		try {
			// The second argument is returned when the key is absent; java.util.prefs also returns
			// it when the stored text is not a valid int. The catch falls back to the same
			// default, so callers always get a value.
			value = prefs.getInt(KEY_MAX_CLOSURE_PCT, Altitude.MAX_CLOSURE);
		} catch (Exception ex) {
			System.out.println("Error reading preferences for max closure. Using default of 10");
			value = Altitude.MAX_CLOSURE;
		}
		return value;
	}

	public static void setMaxClosurePct(int maxClosurePct) {
		try {
			// A failed write is only printed, so the caller cannot tell the value was not
			// persisted.
			prefs.putInt(KEY_MAX_CLOSURE_PCT, maxClosurePct);
		} catch (Exception e) {
			System.out.println("Error writing preferences for max closure");
		}
	}

	public static boolean getWarnOnRemoveContestant() {
		boolean value = false;
		try {
			// The warn, one-event-per-page and show-new-flight flags all default to true; auto
			// publish below defaults to false.
			value = prefs.getBoolean(KEY_WARN_REMOVE_CONTESTANT, true);
		} catch (Exception ex) {
			System.out.println("Error reading preferences for warn on remove contestant. Using default of true");
			value = true;
		}
		return value;
	}

	public static void setWarnOnRemoveContestant(boolean warnOnRemoveContestant) {
		try {
			prefs.putBoolean(KEY_WARN_REMOVE_CONTESTANT, warnOnRemoveContestant);
		} catch (Exception ex) {
			System.out.println("Error writing preferences for warn on remove contestant");
		}
	}

	public static boolean getWarnOnRemoveEvent() {
		boolean value = false;
		try {
			value = prefs.getBoolean(KEY_WARN_REMOVE_EVENT, true);
		} catch (Exception ex) {
			System.out.println("Error reading preferences for warn on remove event. Using default of true");
			value = true;
		}
		return value;
	}

	public static void setWarnOnRemoveEvent(boolean warnOnRemoveEvent) {
		try {
			prefs.putBoolean(KEY_WARN_REMOVE_EVENT, warnOnRemoveEvent);
		} catch (Exception ex) {
			System.out.println("Error writing preferences for warn on remove event");
		}
	}

	public static boolean getWarnOnRemoveFlight() {
		boolean value = false;
		try {
			value = prefs.getBoolean(KEY_WARN_REMOVE_FLIGHT, true);
		} catch (Exception ex) {
			System.out.println("Error reading preferences for warn on remove flight. Using default of true");
			value = true;
		}
		return value;
	}

	public static void setWarnOnRemoveFlight(boolean warnOnRemoveFlight) {
		try {
			prefs.putBoolean(KEY_WARN_REMOVE_FLIGHT, warnOnRemoveFlight);
		} catch (Exception ex) {
			System.out.println("Error writing preferences for warn on remove flight");
		}
	}

	public static boolean getOneEventPerPage() {
		boolean value = false;
		try {
			value = prefs.getBoolean(KEY_ONE_EVENT_PER_PAGE, true);
		} catch (Exception ex) {
			System.out.println("Error reading preferences for one event per page. Using default of true");
			value = true;
		}
		return value;
	}

	public static void setOneEventPerPage(boolean oneEventPerPage) {
		try {
			prefs.putBoolean(KEY_ONE_EVENT_PER_PAGE, oneEventPerPage);
		} catch (Exception ex) {
			System.out.println("Error writing preferences for one event per page");
		}
	}

	public static boolean getShowNewFlight() {
		boolean value = false;
		try {
			value = prefs.getBoolean(KEY_SHOW_NEW_FLIGHT, true);
		} catch (Exception ex) {
			System.out.println("Error reading preferences for show new flight. Using default of true");
			value = true;
		}
		return value;
	}

	public static void setShowNewFlight(boolean showNewFlight) {
		try {
			prefs.putBoolean(KEY_SHOW_NEW_FLIGHT, showNewFlight);
		} catch (Exception ex) {
			System.out.println("Error writing preferences for show new flight");
		}
	}

	public static boolean getAutoPublishHtml() {
		boolean value = false;
		try {
			value = prefs.getBoolean(KEY_AUTO_PUBLISH_HTML, false);
		} catch (Exception ex) {
			System.out.println("Error reading preferences for auto publish HTML. Using default of false");
			value = false;
		}
		return value;
	}

	public static void setAutoPublishHtml(boolean autoPublishHtml) {
		try {
			prefs.putBoolean(KEY_AUTO_PUBLISH_HTML, autoPublishHtml);
		} catch (Exception ex) {
			System.out.println("Error writing preferences for auto publish HTML");
		}
	}

	public static int getUpdateInterval() {
		int value = 0;
		try {
			// Defaults to 300; the dialog labels this value as seconds.
			value = prefs.getInt(KEY_UPDATE_INTERVAL, 300);
		} catch (Exception ex) {
			System.out.println("Error reading preferences for update interval. Using default of 300");
			value = 300;
		}
		return value;
	}

	public static void setUpdateInterval(int updateInterval) {
		try {
			prefs.putInt(KEY_UPDATE_INTERVAL, updateInterval);
		} catch (Exception ex) {
			System.out.println("Error writing preferences for update interval");
		}
	}

	public static String getHtmlDocFolder() {
		String value = "";
		try {
			// Defaults to the root of a Windows C drive when nothing has been saved.
			value = prefs.get(KEY_HTML_DOC_FOLDER, "c:\\");
		} catch (Exception ex) {
			System.out.println("Error reading preferences for HTML doc folder. Using default of c:\\");
			value = "c:\\";
		}
		return value;
	}

	public static void setHtmlDocFolder(String htmlDocFolder) {
		try {
			prefs.put(KEY_HTML_DOC_FOLDER, htmlDocFolder);
		} catch (Exception ex) {
			System.out.println("Error writing preferences for HTML doc folder");
		}
	}

	/**
	 * Returns "" for an empty slot, for a read failure and for an index outside 0 to 4; the last
	 * case also prints to standard error.
	 */
	public static String getRecentFile(int i) {
		String value = "";
		try {
			switch (i) {
			case 0:
				value = prefs.get(KEY_RECENT_FILE_0, "");
				break;
			case 1:
				value = prefs.get(KEY_RECENT_FILE_1, "");
				break;
			case 2:
				value = prefs.get(KEY_RECENT_FILE_2, "");
				break;
			case 3:
				value = prefs.get(KEY_RECENT_FILE_3, "");
				break;
			case 4:
				value = prefs.get(KEY_RECENT_FILE_4, "");
				break;
			default:
				System.err.println("Recent file index out of range in getRecentFile");
			}
		} catch (Exception ex) {
			System.out.println("Error reading preferences for recent file");
			value = "";
		}
		return value;
	}

	/**
	 * Private so the list is only reordered through updateRecentFiles.
	 */
	private static void setRecentFile(String newFile, int i) {
		try {
			switch (i) {
			case 0:
				prefs.put(KEY_RECENT_FILE_0, newFile);
				break;
			case 1:
				prefs.put(KEY_RECENT_FILE_1, newFile);
				break;
			case 2:
				prefs.put(KEY_RECENT_FILE_2, newFile);
				break;
			case 3:
				prefs.put(KEY_RECENT_FILE_3, newFile);
				break;
			case 4:
				prefs.put(KEY_RECENT_FILE_4, newFile);
				break;
			default:
				System.err.println("Recent file index out of range in setRecentFile");
			}
		} catch (Exception ex) {
			System.out.println("Error writing preferences for recent file");
		}
	}

	/**
	 * Moves newFile to slot 0 and shifts the others down, keeping each path at most once. A null
	 * argument leaves the list untouched.
	 */
	public static void updateRecentFiles(String newFile) {
		if (newFile == null) return;
		int index = -1;
		for (int i = 0; i < MAX_RECENT_FILES; i++)
			if (newFile.equals(getRecentFile(i))) {
				index = i;
				break;
			}
		// Not found: every slot moves down one and the last is dropped. With [A,B,C,D,E] and new
		// F, slots 4..1 get D,C,B,A, then slot 0 gets F, giving [F,A,B,C,D].
		if (index == -1) {
			// File is not currently in the list. Put it at the top.
			// and shift everything down one.
			// File numbers go 0, 1, 2, 3, 4 -> 1, 2, 3, 4, 5
			for (int i = MAX_RECENT_FILES - 1; i > 0; i--) {
				setRecentFile(getRecentFile(i - 1), i);
			}
		} else {
			// It is in the list. shift everything down to fill.
			for (int i = index; i > 0; i--) {
				// File numbers go 0, 1, 2, 3, 4 -> 1, 2, 3, 4, 5
				setRecentFile(getRecentFile(i - 1), i);
			}
		}
		setRecentFile(newFile, 0);
	}

	public static String getCurrentDirectory() {
		String defaultDirectoryPath;
		// Try to get the path from which the jar is executing
		try {
			// The code source location is the jar file or the classes folder, so its parent is the
			// folder that contains it.
			File f = new File(
					Preferences.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			defaultDirectoryPath = f.getParent();
		}
		// On failure, use the user's default folder.
		catch(Exception e) {
			// Reached when the location is unavailable or is not a file URI; falls back to the
			// platform's default user folder.
			FileSystemView fsv = FileSystemView.getFileSystemView();
			File f = fsv.getDefaultDirectory();
			defaultDirectoryPath = f.getPath();
		}
		
		String value = "";
		try {
			// A saved directory wins; the computed path is only used when none was saved or the
			// read fails.
			value = prefs.get(KEY_CURRENT_DIRECTORY, defaultDirectoryPath);
		} catch (Exception ex) {
			System.out.println(
					"Error reading preferences for HTML doc folder. Using default of " + defaultDirectoryPath);
			value = defaultDirectoryPath;
		}
		return value;
	}

	public static void setCurrentDirectory(String directory) {
		try {
			// A null directory is skipped, so the previously saved directory stays.
			if (directory != null)
				prefs.put(KEY_CURRENT_DIRECTORY, directory);
		} catch (Exception ex) {
			System.out.println("Error writing preferences for current directory");
		}
	}

	/**
	 * One per-user node shared by every accessor, named after App's package. Being a static
	 * initializer, it is set when the class loads, before any of the methods above can run.
	 */
	private static java.util.prefs.Preferences prefs = java.util.prefs.Preferences.userNodeForPackage(App.class);
}
