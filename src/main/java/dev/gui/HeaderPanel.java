package dev.gui;

import javax.swing.JPanel;
import javax.swing.UIManager;

import dev.gui.border.SideLineBorder;

/**
 * A panel heading a dialog: a line separates it from what follows.
 */
public class HeaderPanel extends JPanel {

  public HeaderPanel() {
    // The colour is read from the look and feel's controlShadow when the panel is built.
    setBorder(new SideLineBorder(false, false, true, false, UIManager.getColor("controlShadow")));
  }
}
