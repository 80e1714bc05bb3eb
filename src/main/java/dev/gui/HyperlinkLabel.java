/*
 * Shows a label in the hyperlink colour with a hand cursor, switches to the highlight colour while
 * the mouse is over it, and on a click opens fUrl in the desktop browser. The mouse handlers share
 * fNormalColor: entering saves the colour and exiting restores it. The underline is reported on
 * only while the label is enabled, in the current foreground colour.
 */
package dev.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URI;

import javax.swing.JLabel;

/**
 * An underlined label that takes its highlight colour under the mouse and opens its URL in
 * the browser when clicked.
 */
public class HyperlinkLabel extends JLabel implements MouseListener {

  protected String fUrl;
  protected Color fHighlightColor;
  protected Color fNormalColor;

  public HyperlinkLabel() {
    setForeground(ButtonPainter.HYPERLINK_COLOR);
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    addMouseListener(this);
  }

  public void updateUI() {
    setUI(new HyperlinkLabelUI());
  }

  public String getUrl() {
    return fUrl;
  }

  public void setUrl(String url) {
    fUrl = url;
  }

  public void setHighlightColor(Color c) {
    fHighlightColor = c;
  }

  public boolean isUnderlineEnabled() {
    return isEnabled();
  }

  public Color getUnderlineColor() {
    return getForeground();
  }

  public void mouseEntered(MouseEvent e) {
    if (isEnabled() && fHighlightColor != null) {
      // Saved only when a highlight colour is set, so with none the colour stays as it is and
      // exiting restores nothing.
      fNormalColor = getForeground();
      setForeground(fHighlightColor);
    }
  }

  public void mouseExited(MouseEvent e) {
    // Keyed on the saved colour rather than isEnabled, so a label disabled while hovered still
    // gets its colour back; clearing it keeps a second exit from resetting.
    if (fNormalColor != null) {
      setForeground(fNormalColor);
      fNormalColor = null;
    }
  }

  public void mouseClicked(MouseEvent e) {
    // Does nothing when disabled, without a URL or without desktop support; a malformed URI or a
    // failed browse is printed and swallowed.
    if (isEnabled() && fUrl != null && Desktop.isDesktopSupported()) {
      try {
        Desktop.getDesktop().browse(new URI(fUrl));
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
  }
}
