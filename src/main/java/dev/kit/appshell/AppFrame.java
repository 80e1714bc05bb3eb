package dev.kit.appshell;

import dev.util.DispatcherContainer;
import dev.util.EventDispatcher;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The application frame. It hosts attached components and holds the event dispatcher of the
 * components inside it.
 */
public class AppFrame extends JFrame implements ComponentHost, DispatcherContainer {
	/**
	 * Each frame has its own dispatcher, created together with the frame.
	 */
	protected EventDispatcher fEventDispatcher = EventDispatcher.create();

	public AppFrame(String title) {
		super(title);
	}

	public EventDispatcher getEventDispatcher() {
		return fEventDispatcher;
	}

	/**
	 * Asks for a comment in a modal dialog and appends it to the buffer on OK.
	 *
	 * @return 0 on OK, another value otherwise
	 */
	public static int showCommentDialog(Component parent, String title, StringBuffer comment) {
		JTextArea text = new JTextArea(5, 40);
		int result = JOptionPane.showConfirmDialog(parent, new JScrollPane(text), title, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE);
		// Appends, so text already in the buffer stays. Cancel or closing the dialog leaves the
		// buffer unchanged.
		if (result == JOptionPane.OK_OPTION) comment.append(text.getText());
		// JOptionPane.OK_OPTION is 0.
		return result;
	}

	/** Shows the wait cursor over the component's window, or the default one again. */
	public static void setWaitCursor(Component c, boolean wait) {
		Window w = SwingUtilities.getWindowAncestor(c);
		// A component that is not in a window is ignored.
		if (w != null) w.setCursor(Cursor.getPredefinedCursor(wait ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
	}
}
