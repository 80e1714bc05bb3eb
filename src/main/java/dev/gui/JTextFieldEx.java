/*
 * Extends a text field with fixed preferred and minimum widths, where a negative value keeps the
 * computed width. It can also carry an IndicatorIcon painted after the text at the top right.
 * While an indicator is set, the icon answers tooltip requests in place of the field's own
 * tooltip.
 */
package dev.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

/**
 * A text field with settable preferred and minimum widths and an optional indicator icon
 * (with its own tooltip) painted over it.
 */
public class JTextFieldEx extends JTextField implements IndicatorComponent {

  protected int fPreferredWidth = -1;
  protected int fMinimumWidth = -1;
  protected IndicatorIcon fIndicator;

  public void setPreferredWidth(int w) {
    fPreferredWidth = w;
    revalidate();
  }

  public void setMinimumWidth(int w) {
    fMinimumWidth = w;
    revalidate();
  }

  public Dimension getPreferredSize() {
    return withWidth(super.getPreferredSize(), fPreferredWidth);
  }

  public Dimension getMinimumSize() {
    return withWidth(super.getMinimumSize(), fMinimumWidth);
  }

  /**
   * Overwrites the width of the Dimension it is given, in place. For example, 120x20 with w=200
   * becomes 200x20, and with w=-1 it stays 120x20.
   */
  static Dimension withWidth(Dimension d, int w) {
    if (w >= 0) {
      d.width = w;
    }
    return d;
  }

  public void setIndicator(IndicatorIcon icon) {
    fIndicator = icon;
    // Any non-null text, even an empty one, registers the field with the tooltip manager, so
    // getToolTipText(MouseEvent) gets asked; null unregisters it.
    setToolTipText(icon == null ? null : "");
    repaint();
  }

  public void setIndicator(String text) {
    IndicatorIcon icon = null;
    if (text != null) {
      icon = new IndicatorIcon(null, AlignedIcon.ALIGN_TOP | AlignedIcon.ALIGN_RIGHT);
      icon.setText(text);
    }
    setIndicator(icon);
  }

  public String getToolTipText(MouseEvent e) {
    // While an indicator is set, the field's own tooltip text is never returned.
    return fIndicator == null ? super.getToolTipText(e) : fIndicator.getTooltipText(e);
  }

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (fIndicator != null) {
      fIndicator.paintAligned(g, this);
    }
  }
}
