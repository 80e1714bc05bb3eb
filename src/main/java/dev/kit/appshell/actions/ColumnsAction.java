package dev.kit.appshell.actions;

/**
 * The shared action that sets the columns of a grid's view; the component it is used on does it (see DelegateAction).
 */
public class ColumnsAction extends DelegateAction {

  public ColumnsAction() {
    // Title only: no mnemonic and no accelerator key.
    setTitle("Columns...");
  }
}
