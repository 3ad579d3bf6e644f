/*
 * Opens a window showing an HTML document read from SportingCode/index.html under the process
 * working directory, in a read-only, scrollable editor pane. The window is at most 800 by 600
 * pixels and centered on the screen. Hyperlink events go to a Hyperactive listener, and
 * ScrollAction.register binds arrow, page, Home and End keys to scroll-bar moves. If loading the
 * page throws IOException, an error dialog appears and nothing is added to the content pane.
 */
package org.obbelix.contestmanager;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
 * Frame showing the US Model Rocket Sporting Code
 */

//==============================================================================
//                            >>>>> PINK BOOK FRAME <<<<<
//==============================================================================

public class PinkBookFrame extends JFrame
{

	/**
	 * CONSTRUCTOR
	 */
	public PinkBookFrame()
	{
		// call superclass constructor
		super("US Model Rocket Sporting Code");
		
		// get screen size
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Each side is capped on its own; for example, a 1920x1080 screen gives 800x600 at (560,
		// 240), and a 640x480 screen gives 640x480 at (0, 0).
		Dimension frameSize = new Dimension(screenSize.width > 800 ? 800 : screenSize.width, screenSize.height > 600 ? 600 : screenSize.height);
		setSize(frameSize);
		setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		

		// set icon
		URL iconUrl = getClass().getResource("/images/icons/nar16.gif");
		// If the icon resource is absent, the frame keeps its default icon instead of failing.
		if (iconUrl != null)
			setIconImage(Toolkit.getDefaultToolkit().getImage(iconUrl));
						
		// arrange dialog
		//	================
		try
		{
			// create editor pane
			File workingDirectory = new File(".");
			// The URL is built from the working directory, not the class path, so the document is
			// found only when the program runs from the folder holding SportingCode; this
			// constructor loads the page and throws IOException if it cannot.
			JEditorPane editorPane = new JEditorPane("file:///" + workingDirectory.getAbsolutePath() + "/SportingCode/index.html");
			editorPane.setEditable(false);
			editorPane.addHyperlinkListener(new Hyperactive());
			
			// stuff it in a scroller
			JScrollPane scrollPane = new JScrollPane(editorPane);

			// configure keyboard scrolling
			ScrollAction.register(scrollPane, JScrollBar.HORIZONTAL, ScrollAction.UNIT, -1, KeyEvent.VK_LEFT, 0);				
			// Bindings come in pairs: direction -1 for left, up or Home, and +1 for right, down or
			// End.
			ScrollAction.register(scrollPane, JScrollBar.HORIZONTAL, ScrollAction.UNIT, 1, KeyEvent.VK_RIGHT, 0);				
			ScrollAction.register(scrollPane, JScrollBar.VERTICAL, ScrollAction.UNIT, -1, KeyEvent.VK_UP, 0);				
			ScrollAction.register(scrollPane, JScrollBar.VERTICAL, ScrollAction.UNIT, 1, KeyEvent.VK_DOWN, 0);				
			// Ctrl with Page Up and Page Down scrolls sideways by a block; without Ctrl the same
			// keys scroll vertically.
			ScrollAction.register(scrollPane, JScrollBar.HORIZONTAL, ScrollAction.BLOCK, -1, KeyEvent.VK_PAGE_UP, InputEvent.CTRL_DOWN_MASK);				
			ScrollAction.register(scrollPane, JScrollBar.HORIZONTAL, ScrollAction.BLOCK, 1, KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_DOWN_MASK);				
			ScrollAction.register(scrollPane, JScrollBar.VERTICAL, ScrollAction.BLOCK, -1, KeyEvent.VK_PAGE_UP, 0);				
			ScrollAction.register(scrollPane, JScrollBar.VERTICAL, ScrollAction.BLOCK, 1, KeyEvent.VK_PAGE_DOWN, 0);				
			// Home and End alone act on the horizontal bar; with Ctrl they act on the vertical
			// bar.
			ScrollAction.register(scrollPane, JScrollBar.HORIZONTAL, ScrollAction.HOME, 1, KeyEvent.VK_HOME, 0);				
			ScrollAction.register(scrollPane, JScrollBar.HORIZONTAL, ScrollAction.HOME, -1, KeyEvent.VK_END, 0);				
			ScrollAction.register(scrollPane, JScrollBar.VERTICAL, ScrollAction.HOME, 1, KeyEvent.VK_HOME, InputEvent.CTRL_DOWN_MASK);				
			ScrollAction.register(scrollPane, JScrollBar.VERTICAL, ScrollAction.HOME, -1, KeyEvent.VK_END, InputEvent.CTRL_DOWN_MASK);				
			// Sets the unit step of the scroll bars: 125 pixels across and 20 pixels down.
			scrollPane.getHorizontalScrollBar().setUnitIncrement(125);
			scrollPane.getVerticalScrollBar().setUnitIncrement(20);
	
			// stuff in dialog
			getContentPane().add(scrollPane);
		} // End TRY
		
		catch(IOException e)
		{
		    // The frame is still built when this runs, but its content pane stays empty.
		    String message = "Error loading Pink Book. Make sure the PinkBook\n";
		    message += "folder is in the ContestManager directory.";
		    JOptionPane.showMessageDialog(this, message, "Open Pink Book Error", JOptionPane.ERROR_MESSAGE);		    
		}
		
	} // End PinkBookFrame constructor
	
	
	/**
	 * Needed because JFrame is Serializable.
	 */
	private static final long serialVersionUID = 6213577296685128441L;

} // End PinkBookFrame
