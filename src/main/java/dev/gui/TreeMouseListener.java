package dev.gui;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import dev.gui.actions.BasicAction;

/**
 * Runs an action on a double click with the left button, if the action is enabled.
 */
public class TreeMouseListener extends MouseAdapter {

  protected BasicAction fAction;

  public TreeMouseListener(BasicAction action) {
    fAction = action;
  }

  public void mouseClicked(MouseEvent e) {
    // Only a left-button double click fires, and only while the action is enabled; the event has
    // no command string.
    if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e) && fAction.isEnabled()) {
      fAction.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, null));
    }
  }
}
