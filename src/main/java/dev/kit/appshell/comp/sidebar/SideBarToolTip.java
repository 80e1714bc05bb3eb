package dev.kit.appshell.comp.sidebar;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;

/**
 * Shows the tooltips of one target component (registers it with the tooltip manager).
 */
public class SideBarToolTip {
	protected JComponent fTarget;

	/**
	 * Unregisters the previous target first, so only one component at a time gets tooltips; null
	 * just clears it.
	 */
	public void setTarget(JComponent c) {
		if (fTarget != null) {
			ToolTipManager.sharedInstance().unregisterComponent(fTarget);
		}
		fTarget = c;
		if (c != null) {
			ToolTipManager.sharedInstance().registerComponent(c);
		}
	}
}
