package dev.gui;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * Registers itself on a component to show a popup menu over it. On a tree it can first select
 * the path closest to the mouse; a default action, if any, runs on a double click.
 */
public class TreePopupHandler extends PopupMenuHandler {

  protected Action fDefaultAction;
  protected boolean fSelectPath;

  public TreePopupHandler(Component invoker, JPopupMenu menu) {
    this(invoker, menu, null, false);
  }

  /**
   * Adds itself as a mouse listener on the invoker, so building a second handler for the same
   * component makes each click handled twice.
   */
  public TreePopupHandler(Component invoker, JPopupMenu menu, Action defaultAction, boolean selectPath) {
    fMenu = menu;
    fDefaultAction = defaultAction;
    fSelectPath = selectPath;
    invoker.addMouseListener(this);
  }

  public void onPopup(Component c, JPopupMenu menu, Point p) {
    // Selecting the closest path makes the popup act on the row under the mouse, even when the
    // click lands beside it. A disabled tree keeps its selection.
    if (fSelectPath && c instanceof JTree && c.isEnabled()) {
      JTree tree = (JTree) c;
      tree.requestFocus();
      tree.setSelectionPath(tree.getClosestPathForLocation(p.x, p.y));
    }
  }

  /**
   * The default action is optional. With null, double clicks do nothing here.
   */
  public void mouseClicked(MouseEvent e) {
    if (fDefaultAction != null && e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)
        && fDefaultAction.isEnabled()) {
      fDefaultAction.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, null));
    }
  }
}
