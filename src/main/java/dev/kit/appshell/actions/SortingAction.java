package dev.kit.appshell.actions;

/**
 * The shared action that sets the sort keys of a grid's view; the component it is used on does it (see DelegateAction).
 */
public class SortingAction extends DelegateAction {

  public SortingAction() {
    // Title only: no mnemonic and no accelerator key.
    setTitle("Sorting...");
  }
}
