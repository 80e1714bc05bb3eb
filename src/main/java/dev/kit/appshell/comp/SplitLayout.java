package dev.kit.appshell.comp;

import java.awt.BorderLayout;

/**
 * Lays out a side bar (at its preferred width) beside the centre component, with a gap.
 */
public class SplitLayout extends BorderLayout {
	public SplitLayout() {
		// A 4-pixel horizontal gap between side bar and centre, and no vertical gap.
		super(4, 0);
	}
}
