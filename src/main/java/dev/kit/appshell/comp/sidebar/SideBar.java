package dev.kit.appshell.comp.sidebar;

import dev.kit.appshell.AppFrame;

import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * A bar of stacked pages, one per top-level item of its model. Only the current page shows its
 * content; the others show their headers. The selection model holds the current page's index.
 */
public abstract class SideBar extends JPanel {
	protected AppFrame fAppFrame;
	/**
	 * A root with no text or icon; its children are the pages.
	 */
	protected ShortcutItem fModel = new ShortcutItem(null, null);
	protected ListSelectionModel fSelectionModel = new DefaultListSelectionModel();
	/**
	 * Keyed by item identity, since ShortcutItem keeps Object's equals and hashCode.
	 */
	protected HashMap fPages = new HashMap();
	protected SideBarPage fCurrentPage;

	public SideBar() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	public ListSelectionModel getSelectionModel() {
		return fSelectionModel;
	}

	public ShortcutItem getModel() {
		return fModel;
	}

	/** Replaces the pages by those of the given root item and shows the first. */
	public void setModel(ShortcutItem root) {
		// The old pages are removed last to first, each with its own event, before the model
		// changes.
		for (int n = fModel.getItemCount() - 1; n >= 0; --n) {
			onPageRemoved(fModel.getItem(n), new PageEvent(this));
		}
		fModel = root;
		for (int n = 0; n < root.getItemCount(); ++n) {
			onPageAdded(root.getItem(n), new PageEvent(this));
		}
		// The first page becomes current; null for a root with no pages.
		setCurrentPage(root.getItemCount() > 0 ? getPage(root.getItem(0)) : null);
	}

	protected abstract SideBarPage createPage(ShortcutItem item);

	protected void onPageAdded(ShortcutItem child, PageEvent event) {
		SideBarPage page = createPage(child);
		fPages.put(child, page);
		add(page);
	}

	protected void onPageRemoved(ShortcutItem child, PageEvent event) {
		remove((SideBarPage) fPages.remove(child));
	}

	public SideBarPage getPage(ShortcutItem item) {
		return (SideBarPage) fPages.get(item);
	}

	public SideBarPage getCurrentPage() {
		return fCurrentPage;
	}

	/** Expands the given page and collapses the others. */
	public void setCurrentPage(SideBarPage page) {
		fCurrentPage = page;
		// Cleared first, so a null or unknown page leaves no index selected.
		fSelectionModel.clearSelection();
		for (int n = 0; n < getComponentCount(); ++n) {
			// Every child must be a SideBarPage, or this cast fails.
			SideBarPage p = (SideBarPage) getComponent(n);
			p.setExpanded(p == page);
			if (p == page) {
				// The index is the page's position among the children, e.g. the third page gives
				// 2.
				fSelectionModel.setSelectionInterval(n, n);
			}
		}
		// Expanding changes the pages' maximum sizes, so the BoxLayout must lay out again.
		revalidate();
		repaint();
	}
}
