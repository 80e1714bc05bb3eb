package dev.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;

/**
 * Colours and look of the buttons and hyperlinks.
 */
public class ButtonPainter {

  public static final Color HYPERLINK_COLOR = new Color(0, 0, 204);
  public static final Color HYPERLINK_ROLLOVER_COLOR = new Color(204, 0, 0);

  /** Moves each component of the colour towards white by the fraction (0-1). */
  public static Color adjustPositive(Color c, float f) {
    // Example: red 100 at f 0.5 gives 100 + 155 * 0.5 = 177. Alpha is kept.
    return new Color(lighten(c.getRed(), f), lighten(c.getGreen(), f), lighten(c.getBlue(), f), c.getAlpha());
  }

  /** Moves each component of the colour towards black by the fraction (0-1). */
  public static Color adjustNegative(Color c, float f) {
    // f at 1 or above gives factor 0, i.e. black. Example: red 200 at f 0.25 gives 150.
    f = Math.max(0, 1 - f);
    return new Color((int) (c.getRed() * f), (int) (c.getGreen() * f), (int) (c.getBlue() * f), c.getAlpha());
  }

  static int lighten(int v, float f) {
    // The min caps f above 1 at 255, and the cast truncates.
    return Math.min(255, (int) (v + (255 - v) * f));
  }

  /** Gives every button in the component tree the rollover look, without focus painting. */
  public static void apply(Component c) {
    // Works on the tree as it is now, so buttons added later don't get the look.
    if (c instanceof AbstractButton) {
      ((AbstractButton) c).setRolloverEnabled(true);
      ((AbstractButton) c).setFocusPainted(false);
    }
    if (c instanceof Container) {
      Component[] children = ((Container) c).getComponents();
      for (int i = 0; i < children.length; i++) {
        apply(children[i]);
      }
    }
  }
}
