package dev.kit.appshell;

import dev.util.DispatcherContainer;
import dev.util.EventDispatcher;

import javax.swing.JFrame;

/**
 * The application frame. It hosts attached components and holds the event dispatcher of the
 * components inside it.
 */
public class AppFrame extends JFrame implements ComponentHost, DispatcherContainer {
	protected EventDispatcher fEventDispatcher = EventDispatcher.create();

	public AppFrame(String title) {
		super(title);
	}

	public EventDispatcher getEventDispatcher() {
		return fEventDispatcher;
	}
}
