package dev.kit.appshell.comp.sidebar;

import java.awt.Component;

import javax.swing.ButtonModel;
import javax.swing.JComponent;

/**
 * Renders a shortcut item; its button model holds the item's pressed, selected and rollover state.
 */
public interface ItemRenderer {
	/**
	 * The returned component holds this item's state only until the next call.
	 */
	Component configureRenderer(JComponent owner, ShortcutItem item, boolean dropping, boolean selected, boolean focus, boolean rollover);

	/**
	 * The model reflects the states given at the last configureRenderer call.
	 */
	ButtonModel getModel();
}
