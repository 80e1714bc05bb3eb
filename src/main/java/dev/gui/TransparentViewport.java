package dev.gui;

import javax.swing.JViewport;

/**
 * A viewport that is not opaque: the parent's background shows where the view does not cover it.
 */
public class TransparentViewport extends JViewport {

  /**
   * Without this the viewport paints its own background over the parent's wherever the view leaves
   * space.
   */
  public TransparentViewport() {
    setOpaque(false);
  }
}
