package dev.gui;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Shows a popup menu on the popup trigger of the components it listens to. Subclasses
 * prepare the component in {@link #onPopup}.
 */
public abstract class PopupMenuHandler extends MouseAdapter {

  protected JPopupMenu fMenu;

  /**
   * Press and release are both checked because the popup trigger comes on press on some platforms
   * and on release on others.
   */
  public void mousePressed(MouseEvent e) {
    maybeShowPopup(e);
  }

  public void mouseReleased(MouseEvent e) {
    maybeShowPopup(e);
  }

  protected void maybeShowPopup(MouseEvent e) {
    if (e.isPopupTrigger() && fMenu != null) {
      // onPopup runs before show, so the menu can still be adapted to the clicked point.
      onPopup(e.getComponent(), fMenu, e.getPoint());
      fMenu.show(e.getComponent(), e.getX(), e.getY());
    }
  }

  /** Called before the menu shows at the point of the component. */
  public void onPopup(Component c, JPopupMenu menu, Point p) {
  }
}
