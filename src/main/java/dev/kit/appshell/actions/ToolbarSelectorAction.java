package dev.kit.appshell.actions;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * A toolbar action shown as a title label and a combo box; choosing an item in the combo box
 * performs the action.
 */
public abstract class ToolbarSelectorAction extends AbstractAction {

  protected JLabel fTitleLabel = new JLabel();
  protected JComboBox fComboBox = new JComboBox();

  public ToolbarSelectorAction() {
    // Every selection in the combo box, including one made with setSelectedItem, calls the
    // subclass's actionPerformed.
    fComboBox.addActionListener(this);
  }

  public JLabel getTitleLabel() {
    return fTitleLabel;
  }

  public JComboBox getComboBox() {
    return fComboBox;
  }
}
