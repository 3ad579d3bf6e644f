package org.obbelix.contestmanager;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Starts the program once per test run, as App.main does, and answers its message boxes.
 */
final class TestSupport
{
    /** Messages of the option panes shown since the last clearMessages. */
    static final List<String> messages = new ArrayList<String>();

    /** Option index (YES/OK 0, NO 1, CANCEL 2, or the index into custom options) given to the next panes. */
    static volatile int answer = JOptionPane.NO_OPTION;

    private static boolean listening;

    private TestSupport()
    {
    }

    /**
     * Builds App without arguments the first time (later calls return the same frame) and returns
     * its main window.
     */
    static synchronized ContestFrame start() throws Exception
    {
        answerDialogs();
        if (App.getContest() == null)
        {
            new App(new String[0]);
        }
        return App.getContest().getFrame();
    }

    /** Every JOptionPane dialog that opens is recorded and answered with {@link #answer}. */
    static synchronized void answerDialogs()
    {
        if (listening)
        {
            return;
        }
        listening = true;
        Toolkit.getDefaultToolkit().addAWTEventListener(event -> {
            if (event.getID() == WindowEvent.WINDOW_OPENED && event.getSource() instanceof JDialog)
            {
                JOptionPane pane = findPane((JDialog) event.getSource());
                if (pane != null)
                {
                    synchronized (messages)
                    {
                        messages.add(String.valueOf(pane.getMessage()));
                    }
                    Object[] options = pane.getOptions();
                    Object value = options != null ? options[answer] : Integer.valueOf(answer);
                    SwingUtilities.invokeLater(() -> pane.setValue(value));
                }
            }
        }, AWTEvent.WINDOW_EVENT_MASK);
    }

    private static JOptionPane findPane(java.awt.Container container)
    {
        for (java.awt.Component c : container.getComponents())
        {
            if (c instanceof JOptionPane)
            {
                return (JOptionPane) c;
            }
            if (c instanceof java.awt.Container)
            {
                JOptionPane pane = findPane((java.awt.Container) c);
                if (pane != null)
                {
                    return pane;
                }
            }
        }
        return null;
    }

    /** Runs the action on the event thread and waits for it. */
    static void onEdt(Runnable action) throws Exception
    {
        SwingUtilities.invokeAndWait(action);
    }

    /** Clicks the menu item with the given label in the frame's menu bar, on the event thread. */
    static void click(ContestFrame frame, String label) throws Exception
    {
        javax.swing.JMenuBar bar = frame.getJMenuBar();
        for (int m = 0; m < bar.getMenuCount(); m++)
        {
            for (int i = 0; i < bar.getMenu(m).getItemCount(); i++)
            {
                javax.swing.JMenuItem item = bar.getMenu(m).getItem(i);
                if (item != null && label.equals(item.getText()))
                {
                    onEdt(item::doClick);
                    return;
                }
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    static String lastMessage()
    {
        synchronized (messages)
        {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    static void clearMessages()
    {
        synchronized (messages)
        {
            messages.clear();
        }
    }

    /** True if a window of the given type is showing. */
    static boolean showing(Class<? extends Window> type)
    {
        for (Window w : Window.getWindows())
        {
            if (type.isInstance(w) && w.isShowing())
            {
                return true;
            }
        }
        return false;
    }
}
