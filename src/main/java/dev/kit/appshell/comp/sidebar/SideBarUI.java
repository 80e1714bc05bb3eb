package dev.kit.appshell.comp.sidebar;

import java.awt.Graphics;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Label UI of a shortcut renderer: paints the pressed, selected or rollover background of the
 * renderer's button model behind the label.
 */
public class SideBarUI extends BasicLabelUI {
	public void paint(Graphics g, JComponent c) {
		// The cast assumes this UI is installed only on an ItemRenderer; any other label throws
		// ClassCastException.
		ButtonModel m = ((ItemRenderer) c).getModel();
		if (m.isPressed() || m.isSelected() || m.isRollover()) {
			// Pressed wins over selected and rollover. The fill comes before super.paint so the
			// text is drawn on top.
			g.setColor(UIManager.getColor(m.isPressed() ? "controlShadow" : "List.selectionBackground"));
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
		}
		super.paint(g, c);
	}
}
