package dev.kit.appshell.actions;

/**
 * The shared action that sets the row filter of a grid's view; the component it is used on does it (see DelegateAction).
 */
public class FilterAction extends DelegateAction {

  public FilterAction() {
    // Title only: no mnemonic and no accelerator key.
    setTitle("Filter...");
  }
}
