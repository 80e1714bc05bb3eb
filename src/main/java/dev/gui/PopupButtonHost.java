/*
 * Shows one caption button filling the panel; its action opens the popup menu below the panel.
 * Listeners on the button model and on the popup's properties are built with this host. setPopup
 * moves fVisibleListener from the old menu to the new one, so only the current menu is watched.
 */
package dev.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * A button that opens a popup menu below itself.
 */
public class PopupButtonHost extends JPanel {

  JPopupMenu popup;
  AbstractButton popupButton = new CaptionButton(this);
  VisibleChangeListener fVisibleListener = new VisibleChangeListener(this);

  public PopupButtonHost(String caption) {
    super(new BorderLayout());
    popupButton.setText(caption);
    popupButton.addActionListener(new PopupButtonActionListener(this));
    popupButton.getModel().addChangeListener(new PopupStateListener(this));
    add(popupButton);
  }

  public void setPopup(JPopupMenu p) {
    if (popup != null) {
      popup.removePropertyChangeListener(fVisibleListener);
    }
    popup = p;
    if (popup != null) {
      popup.addPropertyChangeListener(fVisibleListener);
    }
  }

  void btnPopup_actionPerformed(ActionEvent e) {
    if (popup != null) {
      // A y of getHeight puts the popup's top at the panel's bottom edge, with the left edges
      // aligned.
      popup.show(this, 0, getHeight());
    }
  }

  /** Makes the shown popup at least as wide as the button. */
  void updatePopup() {
    // Needs a popup to be set. It only widens: an 80-wide popup under a 120-wide panel becomes 120
    // wide, and a wider one keeps its size.
    if (popup.getWidth() < getWidth()) {
      popup.setPopupSize(getWidth(), popup.getHeight());
    }
  }
}
