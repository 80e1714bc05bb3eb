package dev.gui;

import javax.swing.JScrollPane;
import javax.swing.UIManager;

/**
 * A scroll pane whose border can be hidden.
 */
public class JScrollPaneEx extends JScrollPane {

  public void setBorderVisible(boolean v) {
    // true restores the look and feel's scroll pane border; false leaves the pane with none.
    setBorder(v ? UIManager.getBorder("ScrollPane.border") : null);
  }
}
