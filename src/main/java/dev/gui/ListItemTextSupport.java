package dev.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListModel;

/**
 * Key selection for a list by the text of its items: a typed key selects the next item whose text
 * starts with it. Installs itself on the list.
 */
public abstract class ListItemTextSupport extends KeyAdapter {

  protected JList fList;

  public ListItemTextSupport(JComponent list) {
    // Only a JList may be passed; other components fail this cast.
    fList = (JList) list;
    fList.addKeyListener(this);
  }

  /** Returns the text of the item, or null. */
  protected abstract String getItemText(ListModel model, int index);

  public void keyTyped(KeyEvent e) {
    // Only the single typed character is matched, ignoring case.
    String prefix = String.valueOf(e.getKeyChar()).toLowerCase();
    ListModel model = fList.getModel();
    // Starts after the selection (index 0 with none), wraps, and ends on the selection. An empty
    // list skips the loop, so n is never a zero divisor.
    for (int i = 1, n = model.getSize(); i <= n; i++) {
      int index = (fList.getSelectedIndex() + i) % n;
      String text = getItemText(model, index);
      if (text != null && text.toLowerCase().startsWith(prefix)) {
        fList.setSelectedIndex(index);
        fList.ensureIndexIsVisible(index);
        e.consume();
        return;
      }
    }
  }
}
