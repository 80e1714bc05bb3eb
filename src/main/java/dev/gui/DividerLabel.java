package dev.gui;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * A label followed or underlined by a divider line. Styles: 0 etched line after the text,
 * 1 plain line after the text, 2 plain underline, 3 etched underline, 4 etched underline with
 * a gradient accent.
 */
public class DividerLabel extends JLabel {

  protected int fStyle;
  protected Color fDividerColor;

  public DividerLabel() {
  }

  public DividerLabel(String text, int style) {
    super(text);
    fStyle = style;
  }

  public void updateUI() {
    // Always installs DividerLabelUI, whatever the look and feel, since that class paints the
    // lines.
    setUI(new DividerLabelUI());
  }

  public int getStyle() {
    return fStyle;
  }

  public void setStyle(int v) {
    fStyle = v;
    // Repaints so the new style shows at once.
    repaint();
  }

  /** Colour of the plain lines; null for the shadow colour. */
  public Color getDividerColor() {
    return fDividerColor;
  }
}
