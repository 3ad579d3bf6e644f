/*
 * Binds keystrokes to scrolling a scroll pane. register creates an action fixed to one scroll bar
 * orientation, step type and direction, and actionPerformed moves that bar by one unit, by one
 * visible page, or to an end.
 */
package org.obbelix.contestmanager;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

class ScrollAction extends AbstractAction {
	private static final long serialVersionUID = -1151715120076915212L;
	private JScrollPane scrollPane;
	private int orientation;
	private int type;
	/**
	 * Sign of the step, multiplied into the increment so that 1 moves forward and -1 moves back;
	 * for HOME, 1 means the start.
	 */
	private int direction;
	
	public static final int UNIT = 1;
	public static final int BLOCK = 2;
	public static final int HOME = 3;
	
	public ScrollAction(JScrollPane scrollPane, int orientation, int type, int direction) {
		this.scrollPane = scrollPane;
		this.orientation = orientation;
		this.type = type;
		this.direction = direction;
	}
	
	public static void register(JScrollPane scrollPane, int orientation, int type, int direction, int keyCode, int modifier) {
		// The key fires on press, not on release, and works while the pane's window has focus,
		// even if another component inside it holds focus.
		scrollPane.registerKeyboardAction(new ScrollAction(scrollPane, orientation, type, direction), KeyStroke.getKeyStroke(keyCode, modifier, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int increment;
		JScrollBar scrollBar;
		if(orientation == JScrollBar.HORIZONTAL) {
			scrollBar = scrollPane.getHorizontalScrollBar();
		} else {
			scrollBar = scrollPane.getVerticalScrollBar();
		}
		// A hidden bar means there is nothing to scroll that way, so the key does nothing.
		if(scrollBar == null || !scrollBar.isVisible()) {
			return;
		}
		if(type == HOME) {
			if(direction == 1) {
				scrollBar.setValue(0);
			} else {
				// The scroll bar's model keeps the value in range, so asking for the maximum lands
				// on the last page.
				scrollBar.setValue(scrollBar.getMaximum());
			}
			return;
		}
		if(type == UNIT) {
			increment = scrollBar.getUnitIncrement();
		} else {
			// A block step is one viewport extent: with a visible height of 400 and direction -1,
			// the value drops by 400.
			Dimension d = scrollPane.getViewport().getExtentSize();
			if(orientation == JScrollBar.VERTICAL) {
				increment = d.height;
			} else {
				increment = d.width;
			}
		}
		scrollBar.setValue(scrollBar.getValue() + increment * direction);
	}
}
