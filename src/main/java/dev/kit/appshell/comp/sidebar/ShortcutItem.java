package dev.kit.appshell.comp.sidebar;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * An item of a side bar. The items form a tree: the root's children are the pages, their
 * children the shortcuts on them.
 */
public class ShortcutItem {
	protected ShortcutItem fParent;
	/**
	 * Children in display order; for a side bar's root item these are its pages.
	 */
	protected List fItems = new ArrayList();
	protected String fText;
	protected Icon fIcon;
	protected Icon fHoverIcon;
	protected Icon fDisabledIcon;
	protected Icon fDisabledHoverIcon;
	protected boolean fEnabled = true;
	protected boolean fDivider;

	/**
	 * Null text and icon are allowed; SideBar's root item has both null.
	 */
	public ShortcutItem(String text, Icon icon) {
		fText = text;
		fIcon = icon;
	}

	/** Adds a child item and returns it. */
	public ShortcutItem add(ShortcutItem item) {
		// Sets the parent link ShortcutsSideBar.selectItem uses to find the item's page.
		item.fParent = this;
		fItems.add(item);
		return item;
	}

	public ShortcutItem getParent() {
		return fParent;
	}

	public int getItemCount() {
		return fItems.size();
	}

	public ShortcutItem getItem(int n) {
		// Throws IndexOutOfBoundsException for n outside 0 to getItemCount() - 1.
		return (ShortcutItem) fItems.get(n);
	}

	public String getText() {
		return fText;
	}

	public Icon getIcon() {
		return fIcon;
	}

	public Icon getHoverIcon() {
		return fHoverIcon;
	}

	public Icon getDisabledIcon() {
		return fDisabledIcon;
	}

	public Icon getDisabledHoverIcon() {
		return fDisabledHoverIcon;
	}

	public boolean isEnabled() {
		return fEnabled;
	}

	public void setEnabled(boolean v) {
		fEnabled = v;
	}

	/** A divider separates groups of shortcuts; it is not selectable. */
	public boolean isDivider() {
		return fDivider;
	}

	public void setDivider(boolean v) {
		fDivider = v;
	}
}
