package dev.gui.rule;

import dev.gui.HelpDialog;
import dev.util.rule.BasicCondition;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The editor of a basic condition, shown by showDialog: the property compared, the operator and
 * the value compared with, and whether a new condition goes into the selected complex condition
 * (same level).
 */
public class ConditionTreeModel extends JPanel {

  protected Settings fSettings;
  protected JTextField fProperty = new JTextField(20);
  protected JComboBox fOperator = new JComboBox();
  protected JTextField fValue = new JTextField(20);
  protected JCheckBox fSameLevel = new JCheckBox("Into the selected condition");

  public ConditionTreeModel(Settings settings) {
    super(new GridLayout(0, 2, 5, 5));
    fSettings = settings;
    BasicCondition c = new BasicCondition();
    // showDialog uses the combo index as the operator code, so operators must be added in code
    // order starting at EQUAL.
    for (int i = BasicCondition.EQUAL; i <= BasicCondition.NOT_NULL; i++) fOperator.addItem(c.getOperatorText(i));
    add(new JLabel("Property:"));
    add(fProperty);
    add(new JLabel("Operator:"));
    add(fOperator);
    add(new JLabel("Value:"));
    add(fValue);
    add(fSameLevel);
  }

  public Settings getSettings() {
    return fSettings;
  }

  public void setSettings(Settings settings) {
    fSettings = settings;
  }

  /** Whether the user chose to add the new condition into the selected one. */
  public boolean isSameLevel() {
    return fSameLevel.isSelected();
  }

  /**
   * Shows the condition, or a new one when null, in a modal dialog.
   *
   * @return on OK the condition edited in place, or the new one; null on cancel
   */
  public BasicCondition showDialog(Component parent, BasicCondition cond, boolean enableSameLevel) {
    fProperty.setText(cond != null ? cond.getLeftProperty() : "");
    fOperator.setSelectedIndex(cond != null ? cond.getOperator() : BasicCondition.EQUAL);
    fValue.setText(cond != null && cond.getRightValue() != null ? BasicCondition.valueToString(cond.getRightValue()) : "");
    // The panel is reused for every dialog, so the choice is reset each time.
    fSameLevel.setSelected(false);
    fSameLevel.setEnabled(enableSameLevel);
    // Any result other than 1 counts as cancel, and cond is left unchanged.
    if (HelpDialog.showModalForComponent(parent, "Condition", this) != 1) return null;
    // An existing condition is edited in place, so callers holding it see the new values.
    BasicCondition c = cond != null ? cond : new BasicCondition();
    c.setLeftProperty(fProperty.getText());
    c.setOperator(fOperator.getSelectedIndex());
    // Operators without a right operand get null, so text left in the value field is dropped.
    c.setRightValue(c.hasRightOperand(c.getOperator()) ? fValue.getText() : null);
    return c;
  }
}
