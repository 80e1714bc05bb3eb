package dev.kit.appshell.actions;

import dev.gui.actions.BasicAction;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Gives the standard actions their title, mnemonic and accelerator key.
 */
public class ActionDefaults {

  /**
   * Edit gets mnemonic E and the plain Enter key as accelerator, with no modifier.
   */
  public static void applyEdit(BasicAction a) {
    apply(a, "Edit", KeyEvent.VK_E, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
  }

  public static void applyDelete(BasicAction a) {
    apply(a, "Delete", KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
  }

  public static void applyNew(BasicAction a) {
    // New gets a mnemonic but no accelerator key.
    apply(a, "New", KeyEvent.VK_N, null);
  }

  /** @param key the key with the menu shortcut modifier, or 0 for none */
  static void apply(BasicAction a, String title, int mnemonic, int key) {
    // The accelerator takes the platform's menu shortcut modifier, e.g. Ctrl on Windows and
    // Command on macOS; 0 sets no accelerator.
    apply(a, title, mnemonic, key == 0 ? null : KeyStroke.getKeyStroke(key, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
  }

  static void apply(BasicAction a, String title, int mnemonic, KeyStroke accelerator) {
    a.setTitle(title);
    a.putValue(Action.MNEMONIC_KEY, Integer.valueOf(mnemonic));
    // A null accelerator leaves any accelerator already set on the action in place.
    if (accelerator != null) a.putValue(Action.ACCELERATOR_KEY, accelerator);
  }
}
