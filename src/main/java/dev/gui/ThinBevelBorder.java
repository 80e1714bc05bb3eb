/*
 * Draws a one-pixel frame with the highlight colour on the top and left edges and the shadow
 * colour on the bottom and right, and reserves one pixel on each side. Both colours start from the
 * look and feel's control colours and can be replaced.
 */
package dev.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * A one-pixel raised bevel: highlight at the top and left, shadow at the bottom and right.
 */
public class ThinBevelBorder extends AbstractBorder {

  protected Color fHighlightColor = UIManager.getColor("controlLtHighlight");
  protected Color fShadowColor = UIManager.getColor("controlShadow");

  public void setHighlightColor(Color c) {
    fHighlightColor = c;
  }

  public void setShadowColor(Color c) {
    fShadowColor = c;
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
    g.setColor(fHighlightColor);
    g.drawLine(x, y, x + w - 1, y);
    g.drawLine(x, y, x, y + h - 1);
    // Shadow is drawn last, so the top-right and bottom-left corner pixels, shared by both
    // colours, end up in shadow.
    g.setColor(fShadowColor);
    g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
    g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
  }

  public Insets getBorderInsets(Component c, Insets i) {
    // Fills and returns the caller's Insets rather than making a new one.
    i.set(1, 1, 1, 1);
    return i;
  }
}
