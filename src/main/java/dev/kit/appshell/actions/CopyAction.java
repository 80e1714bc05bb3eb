package dev.kit.appshell.actions;

import java.awt.event.KeyEvent;

/**
 * The shared Copy action; the component it is used on does it (see DelegateAction).
 */
public class CopyAction extends DelegateAction {

  public CopyAction() {
    // Mnemonic C; the accelerator is the menu shortcut modifier plus C.
    ActionDefaults.apply(this, "Copy", KeyEvent.VK_C, KeyEvent.VK_C);
  }
}
