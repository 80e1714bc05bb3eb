package dev.gui;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * Icon helpers.
 */
public class IconLoader {

  /** Loads the icon resource next to the class; null if there is none. */
  public static ImageIcon loadIcon(Class base, String name) {
    // A name without a leading slash resolves in the package of base.
    URL url = base.getResource(name);
    return url == null ? null : new ImageIcon(url);
  }

  /** Returns the icon of the current look and feel under the key. */
  public static Icon getIcon(String key) {
    // null when the look and feel has no icon under the key.
    return UIManager.getIcon(key);
  }
}
