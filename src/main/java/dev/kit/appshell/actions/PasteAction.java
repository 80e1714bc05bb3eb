package dev.kit.appshell.actions;

import java.awt.event.KeyEvent;

/**
 * The shared Paste action; the component it is used on does it (see DelegateAction).
 */
public class PasteAction extends DelegateAction {

  public PasteAction() {
    // Mnemonic P; the accelerator is the menu shortcut modifier plus V.
    ActionDefaults.apply(this, "Paste", KeyEvent.VK_P, KeyEvent.VK_V);
  }
}
