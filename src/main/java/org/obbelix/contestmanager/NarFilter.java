/*
 * Lets a Swing file chooser show directories and files whose names end in .nar, in any letter
 * case.
 */
package org.obbelix.contestmanager;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 *
 * File filter for NAR files (.nar).
 *
 */

class NarFilter extends FileFilter
{
    public boolean accept(File file)
    {
        return file.getName().toLowerCase().endsWith(".nar") || file.isDirectory();
    }

    public String getDescription()
    {
        return "NAR Contest Files (*.nar)";
    }
}
