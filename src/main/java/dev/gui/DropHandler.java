package dev.gui;

import java.awt.Point;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JComponent;

/**
 * Follows the drop point of a drag over a component. Add it to the component's drop target
 * (<code>getDropTarget().addDropTargetListener</code>); the transfer handler still does the
 * drop.
 */
public class DropHandler implements DropTargetListener {

  /** Called as the drag moves over the component; repaints it. */
  protected void updateDropPoint(JComponent component, Point dropPoint) {
    // The base version ignores the point and only repaints.
    component.repaint();
  }

  /** Called when the drag leaves or drops; repaints the component. */
  protected void clearDropPoint(JComponent component) {
    component.repaint();
  }

  static JComponent target(DropTargetEvent e) {
    // Throws ClassCastException if the drop target's component is not a JComponent.
    return (JComponent) e.getDropTargetContext().getComponent();
  }

  public void dragEnter(DropTargetDragEvent e) {
    updateDropPoint(target(e), e.getLocation());
  }

  public void dragOver(DropTargetDragEvent e) {
    updateDropPoint(target(e), e.getLocation());
  }

  /**
   * A change of drop action does not move the point.
   */
  public void dropActionChanged(DropTargetDragEvent e) {
  }

  public void dragExit(DropTargetEvent e) {
    clearDropPoint(target(e));
  }

  public void drop(DropTargetDropEvent e) {
    clearDropPoint(target(e));
  }
}
