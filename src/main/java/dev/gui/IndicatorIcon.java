package dev.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An {@link AlignedIcon} painting an icon, or a small red corner mark without one.
 */
public class IndicatorIcon extends AlignedIcon {

  protected Icon fIcon;

  public IndicatorIcon(Icon icon, int align) {
    // Without an icon the mark is 5 by 5 pixels.
    super(icon == null ? 5 : icon.getIconWidth(), icon == null ? 5 : icon.getIconHeight(), align);
    fIcon = icon;
  }

  protected void paintContent(Graphics g, Component c) {
    if (fIcon != null) {
      fIcon.paintIcon(c, g, 0, 0);
    } else {
      g.setColor(Color.red);
      // A triangle with corners (0,0), (width,0) and (width,height): the upper right half of the
      // box.
      g.fillPolygon(new int[] {0, width, width}, new int[] {0, 0, height}, 3);
    }
  }
}
