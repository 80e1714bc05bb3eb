/*
 * Lets callers fix the preferred and minimum widths of a combo box while the heights stay as the
 * UI computes them. A negative width, such as the default -1, keeps the computed one.
 */
package dev.gui;

import java.awt.Dimension;

import javax.swing.JComboBox;

/**
 * A combo box with settable preferred and minimum widths.
 */
public class JComboBoxEx extends JComboBox {

  protected int fPreferredWidth = -1;
  protected int fMinimumWidth = -1;

  public void setPreferredWidth(int w) {
    // Revalidating makes the layout ask for the new size.
    fPreferredWidth = w;
    revalidate();
  }

  public void setMinimumWidth(int w) {
    fMinimumWidth = w;
    revalidate();
  }

  public Dimension getPreferredSize() {
    return JTextFieldEx.withWidth(super.getPreferredSize(), fPreferredWidth);
  }

  public Dimension getMinimumSize() {
    return JTextFieldEx.withWidth(super.getMinimumSize(), fMinimumWidth);
  }
}
