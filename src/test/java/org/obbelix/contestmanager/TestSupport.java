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
                JOptionPane pane = find((JDialog) event.getSource(), JOptionPane.class, null);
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

    /** Runs the action on the event thread and waits for it. */
    static void onEdt(Runnable action) throws Exception
    {
        SwingUtilities.invokeAndWait(action);
    }

    /** File > New, discarding the contest other tests left. */
    static ContestFrame newContest() throws Exception
    {
        ContestFrame frame = start();
        answer = JOptionPane.NO_OPTION;
        click(frame, "New");
        return frame;
    }

    /** Runs the action, which shows a modal window of the type, later on the event thread and returns the window. */
    static <T extends Window> T open(Class<T> type, Runnable action) throws Exception
    {
        SwingUtilities.invokeLater(action);
        for (int i = 0; i < 200; i++)
        {
            Thread.sleep(50);
            for (Window w : Window.getWindows())
            {
                if (type.isInstance(w) && w.isShowing())
                {
                    return type.cast(w);
                }
            }
        }
        throw new AssertionError(type.getSimpleName() + " did not open");
    }

    /** The first component of the type below root whose label or button text is text (any text if null). */
    static <T extends java.awt.Component> T find(java.awt.Container root, Class<T> type, String text)
    {
        for (java.awt.Component c : root.getComponents())
        {
            if (type.isInstance(c) && (text == null || text.equals(c instanceof javax.swing.JLabel
                ? ((javax.swing.JLabel) c).getText()
                : c instanceof javax.swing.AbstractButton ? ((javax.swing.AbstractButton) c).getText() : null)))
            {
                return type.cast(c);
            }
            T found = c instanceof java.awt.Container ? find((java.awt.Container) c, type, text) : null;
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    /** The value of a private field of a dialog. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception
    {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    /** The menu item with the given label in the frame's menu bar. */
    static javax.swing.JMenuItem item(ContestFrame frame, String label)
    {
        javax.swing.JMenuBar bar = frame.getJMenuBar();
        for (int m = 0; m < bar.getMenuCount(); m++)
        {
            for (java.awt.Component c : bar.getMenu(m).getMenuComponents())
            {
                if (c instanceof javax.swing.JMenuItem && label.equals(((javax.swing.JMenuItem) c).getText()))
                {
                    return (javax.swing.JMenuItem) c;
                }
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    /** Clicks the menu item with the given label in the frame's menu bar, on the event thread. */
    static void click(ContestFrame frame, String label) throws Exception
    {
        onEdt(item(frame, label)::doClick);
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
