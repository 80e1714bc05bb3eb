package dev.gui;

import java.awt.event.MouseEvent;

/**
 * Something over a component with its own tooltip.
 */
public interface TooltipOverlay {

  /** Returns the tooltip at the mouse location, or null if the mouse is not over it. */
  public String getTooltipText(MouseEvent e);
}
