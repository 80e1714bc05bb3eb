package dev.kit.appshell.comp;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * A pane split into a side bar and a centre component.
 */
public class SmartSplitPane extends JPanel {
	/** Constraint of the centre component. */
	public static final String CENTER = BorderLayout.CENTER;
	/** Constraint of the side bar. */
	public static final String SIDEBAR = BorderLayout.WEST;

	public SmartSplitPane() {
		// The side bar sits west and the centre fills the rest. ShortcutsSideBar.attach recognises
		// this layout and docks as SIDEBAR.
		super(new SplitLayout());
	}
}
