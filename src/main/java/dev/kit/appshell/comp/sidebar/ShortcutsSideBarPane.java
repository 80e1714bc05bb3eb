package dev.kit.appshell.comp.sidebar;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

/**
 * The list of the shortcuts of one page, drawn by an ItemRenderer.
 */
public class ShortcutsSideBarPane extends JList implements ListCellRenderer {
	protected ItemRenderer fRenderer = new ShortcutSideBarRenderer();
	protected boolean fShowSelection = true;
	protected boolean fHoverMode;
	protected boolean fHyperlinkStyle;
	/**
	 * Defaults to 2, which puts the text under the icon.
	 */
	protected int fOrientation = 2;

	public ShortcutsSideBarPane(ShortcutItem page) {
		// Takes a snapshot of the page's children; items added to the page later do not show.
		Object[] items = new Object[page.getItemCount()];
		for (int n = 0; n < items.length; ++n) {
			items[n] = page.getItem(n);
		}
		setListData(items);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The list renders its own cells by handing them to fRenderer.
		setCellRenderer(this);
	}

	public Component getListCellRendererComponent(JList l, Object v, int index, boolean selected, boolean focus) {
		// Dropping and rollover are always false here, so cells never show those states.
		return fRenderer.configureRenderer(this, (ShortcutItem) v, false, selected, focus, false);
	}

	public String getToolTipText(MouseEvent e) {
		// locationToIndex returns the nearest cell, so a point below the last cell shows that
		// cell's tooltip; -1 only for an empty list.
		int n = locationToIndex(e.getPoint());
		return n < 0 ? null : ((ShortcutItem) getModel().getElementAt(n)).getText();
	}

	public ShortcutItem getSelectedItem() {
		return (ShortcutItem) getSelectedValue();
	}

	/** Selects the item if it is on this pane and not a divider. */
	public boolean select(ShortcutItem item) {
		for (int n = 0; n < getModel().getSize(); ++n) {
			// Matched by identity; a divider is never selected, and false is returned.
			if (getModel().getElementAt(n) == item && !item.isDivider()) {
				setSelectedIndex(n);
				ensureIndexIsVisible(n);
				return true;
			}
		}
		return false;
	}

	public boolean getShowSelection() {
		return fShowSelection;
	}

	public void setShowSelection(boolean v) {
		// Repaints so the cells redraw with or without the selection.
		fShowSelection = v;
		repaint();
	}

	/** In hover mode the hover icons are shown. */
	public boolean isHoverMode() {
		return fHoverMode;
	}

	public void setHoverMode(boolean v) {
		// No repaint here; the change shows at the next paint.
		fHoverMode = v;
	}

	/** 1: icon left of the text; 2: text under the icon. */
	public int getOrientation() {
		return fOrientation;
	}

	public boolean isHyperlinkStyle() {
		return fHyperlinkStyle;
	}
}
