/*
 * Holds a shortcut's image icon, which can be hidden: when hidden or unset it measures zero and
 * paints nothing; in hover mode a one-pixel frame in the component's foreground colour is drawn
 * round the image.
 */
package dev.kit.appshell.comp.sidebar;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The icon slot of a shortcut renderer; in hover mode it frames the icon.
 */
public class ShortcutIcon implements Icon {
	protected ImageIcon fIcon;
	protected boolean fHoverMode;
	protected boolean fVisible = true;

	public void setHoverMode(boolean v) {
		fHoverMode = v;
	}

	public void setIcon(ImageIcon v) {
		fIcon = v;
	}

	public Icon getIcon() {
		return fIcon;
	}

	public void setVisible(boolean v) {
		fVisible = v;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Zero width means hidden or unset, so fIcon is non-null past this check.
		if (getIconWidth() > 0) {
			fIcon.paintIcon(c, g, x, y);
			if (fHoverMode) {
				g.setColor(c.getForeground());
				g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
			}
		}
	}

	public int getIconWidth() {
		return fVisible && fIcon != null ? fIcon.getIconWidth() : 0;
	}

	public int getIconHeight() {
		return fVisible && fIcon != null ? fIcon.getIconHeight() : 0;
	}
}
