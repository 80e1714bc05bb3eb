package dev.gui;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

/**
 * Type-ahead popup over a component: the characters typed into the component are collected
 * and shown in a small popup, and the {@link PopupListener}s search with them.
 * Escape, Enter or the loss of focus close the popup.
 */
public class PopupController implements KeyListener, FocusListener {

  protected JComponent component;
  protected Vector fListeners = new Vector();
  protected StringBuffer fTyped = new StringBuffer();
  protected String fLabel = "";
  protected boolean fActive;
  protected JLabel fLabelComponent = new JLabel();
  protected Popup fPopup;

  public PopupController(JComponent component) {
    this.component = component;
    fLabelComponent.setBorder(BorderFactory.createEtchedBorder());
    component.addKeyListener(this);
    component.addFocusListener(this);
  }

  public void addPopupListener(PopupListener l) {
    fListeners.add(l);
  }

  /** Returns <code>true</code> if the key may open the popup. */
  protected boolean acceptKey(KeyEvent e) {
    return true;
  }

  /** Returns the text typed since the popup opened. */
  public String getPopupText() {
    return fTyped.toString();
  }

  /** Sets the label shown in the popup before the typed text. */
  public void setPopupText(String label) {
    // null is treated as no label.
    fLabel = label == null ? "" : label;
    updatePopup();
  }

  public void keyTyped(KeyEvent e) {
    char ch = e.getKeyChar();
    // Control characters, including Backspace, Enter and Escape, are handled in keyPressed. Keys
    // with Ctrl, Alt or Meta are left to the component as shortcuts.
    if (Character.isISOControl(ch) || ch == KeyEvent.CHAR_UNDEFINED
        || e.isControlDown() || e.isAltDown() || e.isMetaDown()) {
      return;
    }
    if (!fActive) {
      // acceptKey is asked only for the first character; once active, every printable key is
      // collected.
      if (!acceptKey(e)) {
        return;
      }
      fActive = true;
      // The popup sits at the top left of the visible area, so the local point is (0, 0).
      for (int i = 0; i < fListeners.size(); i++) {
        ((PopupListener) fListeners.get(i)).startSearchAt(this, new Point());
      }
    }
    fTyped.append(ch);
    search();
    // Consumed so that the component does not also act on the character.
    e.consume();
  }

  public void keyPressed(KeyEvent e) {
    if (!fActive) {
      return;
    }
    int code = e.getKeyCode();
    // Backspace on empty text is not consumed and leaves the popup open.
    if (code == KeyEvent.VK_BACK_SPACE && fTyped.length() > 0) {
      fTyped.setLength(fTyped.length() - 1);
      search();
      e.consume();
    } else if (code == KeyEvent.VK_ESCAPE || code == KeyEvent.VK_ENTER) {
      hidePopup();
      e.consume();
    }
  }

  public void keyReleased(KeyEvent e) {
  }

  public void focusGained(FocusEvent e) {
  }

  public void focusLost(FocusEvent e) {
    hidePopup();
  }

  protected void search() {
    updatePopup();
    for (int i = 0; i < fListeners.size(); i++) {
      ((PopupListener) fListeners.get(i)).searchRows(this);
    }
  }

  /** Closes the popup and forgets the typed text. */
  public void hidePopup() {
    if (!fActive) {
      return;
    }
    // Cleared before updatePopup, so that updatePopup only hides the popup and shows no new one.
    fActive = false;
    fTyped.setLength(0);
    updatePopup();
    for (int i = 0; i < fListeners.size(); i++) {
      ((PopupListener) fListeners.get(i)).clearHitColumn(this);
    }
  }

  /** Shows the label and the typed text at the top left of the visible area. */
  protected void updatePopup() {
    if (fPopup != null) {
      // A hidden Popup is not reused; each change builds a new one with the current text.
      fPopup.hide();
      fPopup = null;
    }
    // convertPointToScreen needs the component on screen, and getPopup takes screen coordinates.
    if (fActive && component.isShowing()) {
      fLabelComponent.setText(fLabel + fTyped);
      Rectangle r = component.getVisibleRect();
      Point p = new Point(r.x, r.y);
      SwingUtilities.convertPointToScreen(p, component);
      fPopup = PopupFactory.getSharedInstance().getPopup(component, fLabelComponent, p.x, p.y);
      fPopup.show();
    }
  }
}
