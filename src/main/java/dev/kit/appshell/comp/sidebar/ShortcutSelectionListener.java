package dev.kit.appshell.comp.sidebar;

import java.awt.Component;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Keeps one selected shortcut in a side bar: a selection on one page clears the other pages'.
 */
public class ShortcutSelectionListener implements ListSelectionListener {
	protected ShortcutsSideBar fBar;

	public ShortcutSelectionListener(ShortcutsSideBar bar) {
		fBar = bar;
	}

	public void valueChanged(ListSelectionEvent e) {
		// ShortcutsSideBar.onPageAdded registers this on page panes; any other source fails this
		// cast.
		ShortcutsSideBarPane source = (ShortcutsSideBarPane) e.getSource();
		// Skips drags in progress and deselection. Clearing the other panes fires empty-selection
		// events there, which stop here instead of looping.
		if (e.getValueIsAdjusting() || source.isSelectionEmpty()) {
			return;
		}
		for (int n = 0; n < fBar.getComponentCount(); ++n) {
			Component c = fBar.getComponent(n);
			// Only page components are checked; other children of the bar are skipped.
			if (c instanceof ShortcutsSideBarPage && ((ShortcutsSideBarPage) c).getPane() != source) {
				((ShortcutsSideBarPage) c).getPane().clearSelection();
			}
		}
	}
}
