package dev.gui;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.ListModel;

/**
 * Key selection for a combo box by the text of its items: a typed key selects the next item whose
 * text starts with it. Installs itself on the combo box.
 */
public abstract class ComboItemTextSupport implements JComboBox.KeySelectionManager {

  protected JComboBox fCombo;

  public ComboItemTextSupport(JComponent combo) {
    // Throws ClassCastException unless a JComboBox is given.
    fCombo = (JComboBox) combo;
    fCombo.setKeySelectionManager(this);
  }

  /** Returns the text of the item, or null. */
  protected abstract String getItemText(ListModel model, int index);

  public int selectionForKey(char key, ComboBoxModel model) {
    // Only the one typed char is matched, ignoring case.
    String prefix = String.valueOf(key).toLowerCase();
    // Starts one past the selection and wraps, so repeated keys cycle through the matches and the
    // current item is checked last. With no selection (-1) it starts at 0. An empty model skips
    // the loop and the modulo by zero.
    for (int i = 1, n = model.getSize(); i <= n; i++) {
      int index = (fCombo.getSelectedIndex() + i) % n;
      String text = getItemText(model, index);
      if (text != null && text.toLowerCase().startsWith(prefix)) return index;
    }
    return -1;
  }
}
