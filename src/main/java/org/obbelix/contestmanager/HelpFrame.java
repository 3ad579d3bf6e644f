/*
 * Opens a help window sized to fit the screen and centred on it. The window shows the bundled
 * /help/index.html page in a read-only editor pane inside a scroll pane. Link clicks go to a
 * Hyperactive listener, and keys are bound through ScrollAction so the page can be scrolled by
 * line, by page and to the ends from the keyboard. If the page cannot be loaded, an error message
 * is shown and the frame gets no content. The constructor does not make the frame visible; the
 * caller does.
 */
package org.obbelix.contestmanager;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
 * Display help contents.
 *
 */
public class HelpFrame extends JFrame
{
    private static final long serialVersionUID = -7386071429274343329L;
    
    public HelpFrame()
    {
        super("ContestManager Help");
        
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Each side is capped separately at 800 by 600. On a 1024x768 screen the frame is 800x600
        // at (112, 84); on a 640x480 screen it fills the screen at (0, 0).
        Dimension size = new Dimension(screen.width > 800 ? 800 : screen.width,
                                       screen.height > 600 ? 600 : screen.height);
        setSize(size);
        setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);
        
        // The icon is optional: when the resource is absent, getResource returns null and the
        // platform's default icon stays.
        URL url = getClass().getResource("/images/toolbarButtonGraphics/general/Help16.gif");
        if ( url != null) {
            setIconImage(Toolkit.getDefaultToolkit().getImage(url));
        }
        
        try {
            
            // Loading the page is the step that can throw IOException, so every step that depends
            // on the pane sits inside the try.
            final JEditorPane editorPane = new JEditorPane(getClass().getResource("/help/index.html"));
            editorPane.setEditable(false);
            editorPane.addHyperlinkListener(new Hyperactive());
            
            JScrollPane scrollPane = new JScrollPane(editorPane);
            
            // Keyboard scrolling: (pane, bar, unit, direction, key, modifiers)
            ScrollAction.register(scrollPane, JScrollBar.HORIZONTAL, ScrollAction.UNIT, -1,
                                  KeyEvent.VK_LEFT, 0);
            ScrollAction.register(scrollPane, JScrollBar.HORIZONTAL, ScrollAction.UNIT, 1,
                                  KeyEvent.VK_RIGHT, 0);
            ScrollAction.register(scrollPane, JScrollBar.VERTICAL, ScrollAction.UNIT, -1,
                                  KeyEvent.VK_UP, 0);
            ScrollAction.register(scrollPane, JScrollBar.VERTICAL, ScrollAction.UNIT, 1,
                                  KeyEvent.VK_DOWN, 0);
            // Ctrl+PageUp and Ctrl+PageDown page sideways, while the plain keys page vertically.
            // Home and End alone act on the horizontal bar, and Ctrl must be held for the vertical
            // one.
            ScrollAction.register(scrollPane, JScrollBar.HORIZONTAL, ScrollAction.BLOCK, -1,
                                  KeyEvent.VK_PAGE_UP, InputEvent.CTRL_DOWN_MASK);
            ScrollAction.register(scrollPane, JScrollBar.HORIZONTAL, ScrollAction.BLOCK, 1,
                                  KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_DOWN_MASK);
            ScrollAction.register(scrollPane, JScrollBar.VERTICAL, ScrollAction.BLOCK, -1,
                                  KeyEvent.VK_PAGE_UP, 0);
            ScrollAction.register(scrollPane, JScrollBar.VERTICAL, ScrollAction.BLOCK, 1,
                                  KeyEvent.VK_PAGE_DOWN, 0);
            ScrollAction.register(scrollPane, JScrollBar.HORIZONTAL, ScrollAction.HOME, 1,
                                  KeyEvent.VK_HOME, 0);
            ScrollAction.register(scrollPane, JScrollBar.HORIZONTAL, ScrollAction.HOME, -1,
                                  KeyEvent.VK_END, 0);
            ScrollAction.register(scrollPane, JScrollBar.VERTICAL, ScrollAction.HOME, 1,
                                  KeyEvent.VK_HOME, InputEvent.CTRL_DOWN_MASK);
            ScrollAction.register(scrollPane, JScrollBar.VERTICAL, ScrollAction.HOME, -1,
                                  KeyEvent.VK_END, InputEvent.CTRL_DOWN_MASK);
            // Horizontal steps are wide (125 px) and vertical ones are 20 px; the scroll bars use
            // these unit increments for their arrow clicks.
            scrollPane.getHorizontalScrollBar().setUnitIncrement(125);
            scrollPane.getVerticalScrollBar().setUnitIncrement(20);
            
            getContentPane().add(scrollPane);
        }
        catch ( IOException ex) {
            
            // The frame passed as parent is not yet shown and has had nothing added, so it stays
            // empty if it is displayed later.
            JOptionPane.showMessageDialog(this, "Error loading help file.",
                                                "Help Error",
                                                JOptionPane.ERROR_MESSAGE);
        }
    }
}
