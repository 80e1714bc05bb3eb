package dev.kit.appshell.actions;

import java.awt.event.KeyEvent;

/**
 * The shared Select All action; the component it is used on does it (see DelegateAction).
 */
public class SelectAllAction extends DelegateAction {

  public SelectAllAction() {
    // Mnemonic and accelerator are both A; the accelerator adds the menu shortcut modifier.
    ActionDefaults.apply(this, "Select All", KeyEvent.VK_A, KeyEvent.VK_A);
  }
}
