/*
 * Shows a page item's shortcuts in a list inside a scroll pane, passes selection listeners on to
 * that list, and registers the list with the tooltip manager so it shows item texts.
 */
package dev.kit.appshell.comp.sidebar;

import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionListener;

/**
 * A side bar page that lists the shortcuts of its item.
 */
public class ShortcutsSideBarPage extends SideBarPage {
	protected SideBarToolTip fToolTip = new SideBarToolTip();

	public ShortcutsSideBarPage(ShortcutItem item) {
		super(item, new JScrollPane(new ShortcutsSideBarPane(item)));
		fToolTip.setTarget(getPane());
	}

	public ShortcutsSideBarPane getPane() {
		// Gets the list back through the content scroll pane's viewport.
		return (ShortcutsSideBarPane) ((JScrollPane) fContent).getViewport().getView();
	}

	public void addListSelectionListener(ListSelectionListener l) {
		getPane().addListSelectionListener(l);
	}

	public void removeListSelectionListener(ListSelectionListener l) {
		getPane().removeListSelectionListener(l);
	}

	public SideBarToolTip getToolTip() {
		return fToolTip;
	}
}
