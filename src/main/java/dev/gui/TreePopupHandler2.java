package dev.gui;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Classe responsable de l'ouverture d'un {@link JPopupMenu} sur un {@link JTree}.
 */
public class TreePopupHandler2 extends PopupMenuHandler {

  /**
   * Selects the tree path closest to the popup location.
   */
  @Override
  public void onPopup(final Component theC, final JPopupMenu theMenu, final Point thePoint) {
    try {
      final JTree aTree =(JTree) theC;
      if (aTree.isEnabled()) {
        aTree.requestFocus();
        final TreePath aPath =
            aTree.getClosestPathForLocation(thePoint.x, thePoint.y);
        aTree.setSelectionPath(aPath);
      }
    } catch (final Throwable t) {
      t.printStackTrace(System.err);
    }
  }
}
