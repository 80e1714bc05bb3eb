package dev.kit.appshell.actions;

import dev.gui.actions.BasicAction;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JPopupMenu;

/**
 * A shared action that the component it is used on does: performing it performs the action the
 * first ActionMapper among the source component and its ancestors (a popup menu leads to its
 * invoker) maps it to. Nothing happens where no component maps it.
 */
public class DelegateAction extends BasicAction {

  public void actionPerformed(ActionEvent e) {
    // A source that is not a Component finds no delegate, so nothing happens.
    Action a = getDelegate(e.getSource());
    if (a != null) a.actionPerformed(e);
  }

  /** Returns the action this one is mapped to from the source, or null. */
  public Action getDelegate(Object source) {
    Component c = source instanceof Component ? (Component) source : null;
    // From a popup menu the walk jumps to its invoker, because the popup's parent is not the
    // component it was opened on.
    for (; c != null; c = c instanceof JPopupMenu ? ((JPopupMenu) c).getInvoker() : c.getParent()) {
      // The first mapper returning non-null wins; a null answer passes the search on to the
      // ancestors.
      Action a = c instanceof ActionMapper ? ((ActionMapper) c).mapAction(this) : null;
      if (a != null) return a;
    }
    return null;
  }
}
