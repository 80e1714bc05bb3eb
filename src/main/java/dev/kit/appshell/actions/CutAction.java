package dev.kit.appshell.actions;

import java.awt.event.KeyEvent;

/**
 * The shared Cut action; the component it is used on does it (see DelegateAction).
 */
public class CutAction extends DelegateAction {

  public CutAction() {
    // Mnemonic T; the accelerator is the menu shortcut modifier plus X.
    ActionDefaults.apply(this, "Cut", KeyEvent.VK_T, KeyEvent.VK_X);
  }
}
