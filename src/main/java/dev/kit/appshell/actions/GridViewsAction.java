package dev.kit.appshell.actions;

/**
 * The shared action that sets the view a grid shows; the component it is used on does it (see DelegateAction).
 */
public class GridViewsAction extends DelegateAction {

  public GridViewsAction() {
    // Title only: no mnemonic and no accelerator key.
    setTitle("Views...");
  }
}
