/*
 * A side bar of shortcut pages that attaches either to the application frame or to a given
 * container. It allows single selection only, and its preferred width is 100. The show-selection
 * flag is applied to each page as it is created and pushed to existing pages when it changes. One
 * selection listener is shared by all pages: it is added when a page appears and removed, with the
 * page's tooltip target, when a page goes. selectItem finds the page whose item is the target's
 * parent, can switch to it, and then selects the item inside it.
 */
package dev.kit.appshell.comp.sidebar;

import dev.gui.ThinBevelBorder;
import dev.kit.appshell.AppFrame;
import dev.kit.appshell.Attachable;
import dev.kit.appshell.ComponentHost;
import dev.kit.appshell.comp.SmartSplitPane;
import dev.kit.appshell.comp.SplitLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.SystemColor;

import javax.swing.JComponent;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionListener;

/**
 * A side bar made of shortcut pages.
 */
public class ShortcutsSideBar extends SideBar implements Attachable {
	protected ThinBevelBorder fThinBevelBorder = new ThinBevelBorder();
	/**
	 * Places 2 pixels of space above and 1 to the left, outside the thin bevel.
	 */
	protected Border fBorder = new CompoundBorder(new EmptyBorder(2, 1, 0, 0), fThinBevelBorder);
	protected JComponent fOwner; // container to attach to, or null for the frame
	/**
	 * One listener instance is shared by every page, so adding and removing it per page pairs up
	 * exactly.
	 */
	protected ListSelectionListener fShortcutsListSelectionListener = new ShortcutSelectionListener(this);
	protected boolean fShowSelection = true;

	/** Construct a ShortcutsSideBar */
	public ShortcutsSideBar(JComponent owner) {
		super();

		fOwner = owner;

		// selection
		getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// width
		setPreferredSize(new Dimension(100, 0));
		// border
		setBorder(fBorder);
	}

	/** Construct a ShortcutsSideBar */
	public ShortcutsSideBar() {
		this(null);
	}

	public void attach(dev.kit.appshell.AppFrame af) {
		fAppFrame = af;

		// With no owner, the bar fills the frame's center slot; an owner using SplitLayout gets it
		// in the sidebar slot, and any other owner gets the first lookup name as its constraint.
		if (fOwner == null) {
			// "center"
			fAppFrame.getContentPane().add(this, SmartSplitPane.CENTER);
			return;
		}

		if(fOwner.getLayout() instanceof SplitLayout) {
			fOwner.add(this, SmartSplitPane.SIDEBAR);
			return;
		}

		fOwner.add(this, lookupNames[0]);
	}

	public void detach() {
		if (fOwner == null) {
			fAppFrame.getContentPane().remove(this);
		} else {
			fOwner.remove(this);
		}
		fAppFrame = null;
	}

	public ComponentHost getHost() {
		// Reports the frame as host only when attached to it directly; for an owner container
		// there is no host.
		return fOwner == null ? fAppFrame : null;
	}

	public boolean isShown() {
		return isVisible();
	}

	public void setShown(boolean keep) {
		setVisible(keep);
	}

	public String getName() {
		return lookupNames[1];
	}

	public boolean isCollapsible() {
		return true;
	}

	public void updateUI() {
		super.updateUI();
		// Field initializers have not yet run if updateUI is called from a superclass constructor,
		// so the border may still be null here.
		if (fThinBevelBorder != null) {
			fThinBevelBorder.setHighlightColor(SystemColor.controlLtHighlight);
			fThinBevelBorder.setShadowColor(SystemColor.controlShadow);
		}
	}

	/**
	 * Applying the flag at creation keeps new pages in step with setShowSelection, which updates
	 * only pages already present.
	 */
	protected SideBarPage createPage(ShortcutItem item) {
		ShortcutsSideBarPage page = new ShortcutsSideBarPage(item);
		page.getPane().setShowSelection(fShowSelection);
		return page;
	}

	public boolean getShowSelection() {
		return fShowSelection;
	}

	public void setShowSelection(boolean flag) {
		if(fShowSelection != flag) {
			fShowSelection = flag;
			// forward to all the pages
			for ( int n = 0; n < getComponentCount(); ++n) {
				Component comp = getComponent(n);
				if(comp instanceof ShortcutsSideBarPage) {
					((ShortcutsSideBarPage)comp).getPane().setShowSelection(fShowSelection);
				}
			}
		}
	}

	protected void onPageAdded(ShortcutItem child, PageEvent event) {
		super.onPageAdded(child, event);
		SideBarPage page = getPage(child);
		// selection
		if(page instanceof ShortcutsSideBarPage) {
			((ShortcutsSideBarPage)page).addListSelectionListener(fShortcutsListSelectionListener);
		}
	}

	protected void onPageRemoved(ShortcutItem child, PageEvent event) {
		// The listener and tooltip are released before the superclass handling, the reverse of the
		// order in onPageAdded.
		SideBarPage page = getPage(child);
		// selection
		if(page instanceof ShortcutsSideBarPage) {
			((ShortcutsSideBarPage)page).removeListSelectionListener(fShortcutsListSelectionListener);
			// remove tooltip
			((ShortcutsSideBarPage)page).getToolTip().setTarget(null);
		}
		super.onPageRemoved(child, event);
	}

	public ShortcutItem getSelectedEntry() {
		ShortcutItem entry = null;
		SideBarPage page = getCurrentPage();
		if(page instanceof ShortcutsSideBarPage) {
			entry = ((ShortcutsSideBarPage)page).getPane().getSelectedItem();
		}
		return entry;
	}
	
	public boolean select(ShortcutItem item) {
		return selectItem(item, true);
	}

	/**
	 * If no top-level item is the target's parent, or the target is null, the current page is
	 * used. With fullActivate false the page is not switched, so the item can be selected on a
	 * page that is not shown. Returns what the page's pane reports, and false when the model has
	 * no items.
	 */
	public boolean selectItem(ShortcutItem item, boolean fullActivate) {
		boolean selected = false;
		if(fModel.getItemCount() > 0) {
			SideBarPage p = getCurrentPage();
			// find the page of the item's parent
			for(int n = 0; n < fModel.getItemCount() && item != null ; ++n) {
				ShortcutItem pageItem = fModel.getItem(n);
				if(item.getParent() == pageItem) {
					p = getPage(pageItem);
					break;
				}
			}
			// change tab
			if( getCurrentPage() != p && fullActivate) {
				setCurrentPage(p);
			}
			if(p != null) {
				// Assumes every page is a ShortcutsSideBarPage; any other page type would make
				// this cast throw.
				selected = ((ShortcutsSideBarPage)p).getPane().select(item);
			}
		}
		return selected;
	}

	static final long serialVersionUID = -3736965668666339760L;
	
	public static final String TITLE = "".intern();
	public String getTitle() { return TITLE; }
	public boolean isAttachable(AppFrame af) { return true; }
	
	private static final String[] lookupNames = { "".intern(), "".intern() };
}
