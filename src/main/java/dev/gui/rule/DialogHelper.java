package dev.gui.rule;

import dev.gui.HelpDialog;
import dev.util.rule.ComplexCondition;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The editor of a complex condition: whether its conditions are joined by AND or by OR, and
 * whether a new one goes into the selected complex condition (same level).
 */
public class DialogHelper {

  protected JRadioButton fAnd = new JRadioButton("All conditions hold (AND)");
  protected JRadioButton fOr = new JRadioButton("Any condition holds (OR)");
  protected JCheckBox fSameLevel = new JCheckBox("Into the selected condition");
  protected JPanel fPanel = new JPanel(new GridLayout(0, 1, 5, 5));

  public DialogHelper() {
    // The group keeps AND and OR exclusive, so fOr alone decides the join on OK.
    ButtonGroup group = new ButtonGroup();
    group.add(fAnd);
    group.add(fOr);
    fPanel.add(fAnd);
    fPanel.add(fOr);
    fPanel.add(fSameLevel);
  }

  /**
   * Shows the condition in a modal dialog and sets it on OK.
   *
   * @param isNew whether the condition is a new one
   * @return true on OK
   */
  public boolean showDialog(Component parent, ComplexCondition cond, boolean isNew, boolean enableSameLevel) {
    (cond.isOr() ? fOr : fAnd).setSelected(true);
    // Reset on every call because the same panel is shown again.
    fSameLevel.setSelected(false);
    fSameLevel.setEnabled(enableSameLevel);
    // Only result 1 counts as OK. Otherwise cond is left untouched.
    if (HelpDialog.showModalForComponent(parent, isNew ? "New Complex Condition" : "Complex Condition", fPanel) != 1) return false;
    cond.setOr(fOr.isSelected());
    return true;
  }

  /** Whether the user chose to add the new condition into the selected one. */
  public boolean isSameLevel() {
    return fSameLevel.isSelected();
  }
}
