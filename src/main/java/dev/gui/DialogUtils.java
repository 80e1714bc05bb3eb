package dev.gui;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Dialog helpers.
 */
public class DialogUtils {

  /** Shows the content in a modal OK/Cancel dialog; returns 1 on OK. */
  public static int showDialog(Component parent, String title, JComponent content) {
    // parent may be null, as the demo in AlignedIcon passes.
    return HelpDialog.showModalForComponent(parent, title, content);
  }
}
