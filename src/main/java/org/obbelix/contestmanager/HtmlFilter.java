/*
 * Swing file-chooser filter showing directories, so the user can still navigate, plus files whose
 * name ends in .html in any letter case.
 */
package org.obbelix.contestmanager;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 *
 * File filter for HTML files (.html).
 *
 */

class HtmlFilter extends FileFilter
{
    public boolean accept(File file)
    {
        return file.getName().toLowerCase().endsWith(".html") || file.isDirectory();
    }

    public String getDescription()
    {
        return "HTML Files (*.html)";
    }
}
