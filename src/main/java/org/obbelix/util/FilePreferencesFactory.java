/*
 * Backs java.util.prefs with one file: userRoot builds the root node once per factory, and
 * systemRoot returns that same node, so both trees share the file. All nodes share the root's
 * Properties map, keyed by node path and key, and each put or remove rewrites the whole file
 * through save.
 */
package org.obbelix.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.TreeSet;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;
import java.util.prefs.PreferencesFactory;

/**
 * Keeps the user preferences in one properties file, .contestmanager.prefs in the user's home
 * folder. Every change is written to the file at once, so no flush is needed.
 */
public class FilePreferencesFactory implements PreferencesFactory {
	/**
	 * Built on the first userRoot call; the synchronized method keeps concurrent callers on the
	 * same node.
	 */
	private Preferences root;

	public Preferences systemRoot() {
		return userRoot();
	}

	public synchronized Preferences userRoot() {
		if (root == null)
			root = new FilePreferences(null, "", new File(System.getProperty("user.home"), ".contestmanager.prefs"));
		return root;
	}

	/**
	 * A node whose values are stored in the root's properties under "node path::key".
	 */
	private static class FilePreferences extends AbstractPreferences {
		private static final String SEPARATOR = "::";
		private final File file;
		private final Properties properties;

		FilePreferences(FilePreferences parent, String name, File file) {
			super(parent, name);
			this.file = file;
			// Only the root reads the file; children share its map, so one save writes every node.
			// A missing or unreadable file starts empty.
			if (parent == null) {
				properties = new Properties();
				if (file.exists()) {
					try (InputStream in = new FileInputStream(file)) {
						properties.load(in);
					} catch (IOException e) {
						System.out.println("Error reading preferences file " + file);
					}
				}
			} else {
				properties = parent.properties;
			}
		}

		/**
		 * Key Recent_File_1 of node /org/obbelix/contestmanager is stored as
		 * /org/obbelix/contestmanager::Recent_File_1.
		 */
		private String prefix() {
			return absolutePath() + SEPARATOR;
		}

		private void save() {
			// Creates the folder if needed, then rewrites the file from the shared map; a write
			// error is only printed, and the map keeps the change.
			file.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(file)) {
				properties.store(out, "ContestManager preferences");
			} catch (IOException e) {
				System.out.println("Error writing preferences file " + file);
			}
		}

		protected void putSpi(String key, String value) {
			properties.setProperty(prefix() + key, value);
			save();
		}

		protected String getSpi(String key) {
			return properties.getProperty(prefix() + key);
		}

		protected void removeSpi(String key) {
			properties.remove(prefix() + key);
			save();
		}

		protected void removeNodeSpi() throws BackingStoreException {
			String path = absolutePath();
			// Removes this node's keys and those of every node below it, whose paths start with
			// this path and a slash.
			properties.keySet().removeIf(k -> ((String) k).startsWith(prefix()) || ((String) k).startsWith(path + "/"));
			save();
		}

		protected String[] keysSpi() throws BackingStoreException {
			TreeSet<String> keys = new TreeSet<String>();
			for (String name : properties.stringPropertyNames())
				if (name.startsWith(prefix()))
					keys.add(name.substring(prefix().length()));
			return keys.toArray(new String[0]);
		}

		protected String[] childrenNamesSpi() throws BackingStoreException {
			String path = absolutePath().equals("/") ? "/" : absolutePath() + "/";
			TreeSet<String> names = new TreeSet<String>();
			for (String name : properties.stringPropertyNames()) {
				// Child names come from stored keys: the part of the node path after this path, up
				// to the next slash, so at the root /org/obbelix::x yields org.
				String nodePath = name.substring(0, name.indexOf(SEPARATOR));
				if (nodePath.startsWith(path) && nodePath.length() > path.length())
					names.add(nodePath.substring(path.length()).split("/")[0]);
			}
			return names.toArray(new String[0]);
		}

		protected AbstractPreferences childSpi(String name) {
			return new FilePreferences(this, name, file);
		}

		/**
		 * Nothing to reload, since the file is read only when the root is built.
		 */
		protected void syncSpi() throws BackingStoreException {
		}

		protected void flushSpi() throws BackingStoreException {
			save();
		}
	}
}
