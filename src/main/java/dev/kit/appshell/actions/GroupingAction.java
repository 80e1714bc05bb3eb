package dev.kit.appshell.actions;

/**
 * The shared action that sets the grouping of a grid's rows; the component it is used on does it (see DelegateAction).
 */
public class GroupingAction extends DelegateAction {

  public GroupingAction() {
    // Title only: no mnemonic and no accelerator key.
    setTitle("Grouping...");
  }
}
