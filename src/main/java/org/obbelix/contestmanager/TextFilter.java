/*
 * Swing file-chooser filter showing directories, so the user can still navigate, plus files whose
 * name ends in .txt in any letter case.
 */
package org.obbelix.contestmanager;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 *
 * File filter for Text files (.txt).
 *
 */

class TextFilter extends FileFilter
{
    public boolean accept(File file)
    {
        return file.getName().toLowerCase().endsWith(".txt") || file.isDirectory();
    }

    public String getDescription()
    {
        return "Text Files (*.txt)";
    }
}
