package dev.gui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Something painted at a place of a component chosen by its alignment.
 */
public interface Alignable {

  /**
   * The area paintAligned draws in, in the component's coordinates.
   */
  public Rectangle getBounds(Graphics g, Component c);

  public void paintAligned(Graphics g, Component c);
}
