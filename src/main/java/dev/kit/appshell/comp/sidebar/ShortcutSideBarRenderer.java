/*
 * Draws each shortcut item of a shortcuts pane with one reused label, which configureRenderer
 * refills with the item's state on every call. The icon is chosen in pickIcon, which branches on
 * the pane's hover mode and the rollover flag and then falls back through the item's other icons.
 * Drop, selection and rollover state go into a button model. The width available inside the
 * owner's parent is recorded as the target width.
 */
package dev.kit.appshell.comp.sidebar;

import dev.gui.ButtonPainter;
import dev.gui.IconFilter;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * Renders a shortcut item of a side bar pane.
 */
public class ShortcutSideBarRenderer extends JLabel implements ItemRenderer {
	/**
	 * Holds pressed, armed, selected and rollover state for the item being drawn, rewritten on
	 * each configureRenderer call and exposed through getModel.
	 */
	protected ButtonModel fModel = new DefaultButtonModel();

	public static final int MARGIN_H = 3   ;
	public static final int MARGIN_V = 3   ;
	public static final int GAP      = 2   ;

	protected int fTargetWidth;
	protected boolean fShowHyperlink;
	protected boolean fDivider;

	final static SideBarUI sharedUI = new SideBarUI();
	
	public ButtonModel getModel() {
		return fModel;
	}
		
	public ShortcutSideBarRenderer() {
		setIcon(new ShortcutIcon());
		updateUI();
	}

	/**
	 * Adds the fixed margins to whatever the border reports, so a border with 1 pixel insets on
	 * every side yields 4 on every side.
	 */
	public Insets getInsets(Insets insets) {
		Insets i = super.getInsets(insets);
		i.left += MARGIN_H;
		i.right += MARGIN_H;
		i.top += MARGIN_V;
		i.bottom += MARGIN_V;
		return i;
	}

	/**
	 * Rollover selects the disabled variant (hover or normal, depending on the pane's hover mode),
	 * and no rollover selects the plain variant.
	 */
	protected Icon pickIcon(JComponent owner, ShortcutItem item, boolean rollover) {
		Icon i = null;
		if(((ShortcutsSideBarPane)owner).isHoverMode()) {
			// show hover icons
			if(rollover) {
				i = pickDisabledHoverIcon(owner, item);
			}
			else {
				i = pickHoverIcon(owner, item);
			}
		}
		else {
			// show normal icons
			if(rollover) {
				i = pickDisabledIcon(owner, item);
			}
			else {
				i = pickNormalIcon(owner, item);
			}
		}

		return i;
	}

	protected Icon pickNormalIcon(JComponent owner, ShortcutItem item) {
		Icon i = item.getIcon();
		if(i == null) {
			i = item.getHoverIcon();
		}
		return i;
	}

	/**
	 * An explicit disabled icon is returned as is, but any fallback is turned into a disabled
	 * image by IconFilter; the fallback must be an ImageIcon or the cast throws.
	 */
	protected Icon pickDisabledIcon(JComponent owner, ShortcutItem item) {
		Icon i = item.getDisabledIcon();
		if(i == null) {
			i = item.getDisabledHoverIcon();
			
			// desperate
			if(i == null) {
				i = item.getIcon();
			}
			if(i == null) {
				i = item.getHoverIcon();
			}
			
			if(i != null) {
				i = IconFilter.toDisabled((ImageIcon)i);
			}
		}
		return i;
	}

	protected Icon pickHoverIcon(JComponent owner, ShortcutItem item) {
		Icon i = item.getHoverIcon();
		if(i == null) {
			i = item.getIcon();
		}
		return i;
	}

	/**
	 * Same rule as pickDisabledIcon, but tries the hover icon before the normal one.
	 */
	protected Icon pickDisabledHoverIcon(JComponent owner, ShortcutItem item) {
		Icon i = item.getDisabledHoverIcon();
			
		// desperate
		if(i == null) {
			i = item.getHoverIcon();
			if(i == null) {
				i = item.getIcon();
			}
			if(i != null) {
				i = IconFilter.toDisabled((ImageIcon)i);
			}
		}
		
		return i;
	}

	public void updateUI(){
		setUI(new SideBarUI());
	}
	
	public int getTargetWidth() {
		return fTargetWidth;
	}

	/**
	 * The same label serves every item, so every property that differs between items is set here
	 * again; state left unset would carry over from the previous item.
	 */
	public Component configureRenderer(JComponent owner, ShortcutItem item, boolean dropping, boolean selected, boolean focus, boolean rollover) {
		setEnabled(item.isEnabled());
		ShortcutsSideBarPane pane = (ShortcutsSideBarPane)owner;
		setText(item.getText());
		
		// text decora
		fDivider = item.isDivider();

		// icon decora
		ShortcutIcon icon = (ShortcutIcon) getIcon();
		icon.setHoverMode(pane.isHoverMode()); // paint icon decora
		
		// icon
		ImageIcon ico = (ImageIcon)pickIcon(owner, item, rollover);
		// A disabled item gets a grayed copy made with GrayFilter; a null icon stays null.
		icon.setIcon(isEnabled() || ico == null ? ico : toDisabledIcon(ico));
		// A divider shows its icon slot only when it has an icon, while other items always reserve
		// it.
		icon.setVisible(fDivider ? icon.getIcon() != null : true);

		// position
		switch(pane.getOrientation()) {
			case 1:
				setHorizontalAlignment(LEFT);
				setVerticalTextPosition(CENTER);
				setHorizontalTextPosition(RIGHT);
				break;

			case 2:
				setHorizontalAlignment(CENTER);
				setVerticalTextPosition(BOTTOM);
				setHorizontalTextPosition(CENTER);
				break;
			
			default:
				break;
		}

		if(pane.isHyperlinkStyle() && !fDivider) {
			setForeground(rollover ? ButtonPainter.HYPERLINK_ROLLOVER_COLOR : ButtonPainter.HYPERLINK_COLOR);
		} else {
			setForeground(UIManager.getColor(foregroundKey));
		}
		
		fShowHyperlink = pane.isHyperlinkStyle() && !fDivider;
		
		// pane state
		fModel.setPressed(dropping && !fDivider);
		fModel.setArmed(dropping && !fDivider);
        fModel.setSelected(selected && pane.getShowSelection() && !fDivider);
        fModel.setRollover(rollover && !fDivider);
        
        // A parent 120 wide with left and right insets of 2 and 1 gives a target width of 117.
        if(owner.getParent() != null) {
        	Insets in =  owner.getParent().getInsets();
	        fTargetWidth = owner.getParent().getWidth() - in.left - in.right;
        }
        else {
			fTargetWidth = owner.getWidth();
        }
        return this;
	}

    /**
     * Returns the normal icon because configureRenderer has already swapped in a grayed one when
     * the item is disabled.
     */
    public javax.swing.Icon getDisabledIcon() {
        return getIcon();
    }
    
    public static ImageIcon toDisabledIcon(ImageIcon icon) {
		return new ImageIcon(GrayFilter.createDisabledImage(icon.getImage()));
    }

    static final long serialVersionUID = -67086534188732018L;
    private static final String foregroundKey = "".intern();
}
