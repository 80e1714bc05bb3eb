package dev.gui;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icon filters.
 */
public class IconFilter {

  /** Returns a grey, lightened copy of the icon. */
  public static Icon toDisabled(ImageIcon icon) {
    // The passed icon is left as is; the result wraps a new filtered image.
    return new ImageIcon(GrayFilter.createDisabledImage(icon.getImage()));
  }
}
