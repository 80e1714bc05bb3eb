package dev.kit.appshell.actions;

/**
 * The shared Delete action; the component it is used on does it (see DelegateAction).
 */
public class DeleteAction extends DelegateAction {

  public DeleteAction() {
    // Mnemonic D; the accelerator is the plain Delete key with no modifier.
    ActionDefaults.applyDelete(this);
  }
}
