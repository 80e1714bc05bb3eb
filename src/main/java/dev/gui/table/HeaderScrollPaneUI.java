package dev.gui.table;

import javax.swing.plaf.basic.BasicScrollPaneUI;

/**
 * UI of a {@link HeaderScrollPane}. The basic UI paints the viewport border at the pane's
 * <code>getViewportBorderBounds</code>, which leaves out the header viewport.
 */
public class HeaderScrollPaneUI extends BasicScrollPaneUI {
}
