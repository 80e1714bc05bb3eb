package dev.gui.pane;

import javax.swing.JPanel;

/**
 * A pane that shows the details of the items a sender adds, changes or removes.
 */
public abstract class DetailsPane extends JPanel {
	/**
	 * The sender is the source of the change, and v is the item concerned.
	 */
	public abstract void itemAdded(Object sender, Object v);

	public abstract void itemChanged(Object sender, Object v);

	public abstract void itemRemoved(Object sender, Object v);
}
