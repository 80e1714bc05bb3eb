package dev.gui.border;

import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * A border made of an outside border around an inside one.
 */
public class CompositeBorder extends CompoundBorder {

  public static boolean enabled;

  /**
   * The outside border is painted around the inside one, and their insets add up.
   */
  public CompositeBorder(Border outside, Border inside) {
    super(outside, inside);
  }
}
