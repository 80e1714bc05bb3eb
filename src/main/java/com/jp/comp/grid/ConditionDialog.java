package com.jp.comp.grid;

import com.jp.comp.grid.filter.FilterCondition;

import java.awt.Component;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog that edits a filter condition: a column of the grid, an operator and a value.
 */
public class ConditionDialog {

  /**
   * Shows the dialog.
   *
   * @param condition the condition to edit in place, or null for a new one
   * @param items the model indices (Integer) of the columns to choose from
   * @return the condition, or null when cancelled
   */
  public static FilterCondition showDialog(Component parent, FilterCondition condition, String title, JGrid grid, List items) {
    String[] names = new String[items.size()];
    // Each header is taken by position in items; a model index with no column among the grid's
    // throws NullPointerException here.
    for (int i = 0; i < names.length; i++) names[i] = String.valueOf(grid.getTableColumn(((Integer) items.get(i)).intValue()).getHeaderValue());
    JComboBox column = new JComboBox(names), operator = new JComboBox(FilterCondition.OPERATORS);
    JTextField value = new JTextField(20);
    if (condition != null) {
      // indexOf gets the boxed model index; -1, when the column is not among items, leaves no
      // column selected.
      column.setSelectedIndex(items.indexOf(condition.getColumnModelIndex()));
      operator.setSelectedIndex(condition.getOperator());
      // A null value shows as the text "null".
      value.setText(String.valueOf(condition.getValue()));
    }
    JPanel panel = new JPanel();
    panel.add(column);
    panel.add(operator);
    panel.add(value);
    // Cancel, closing the dialog or no column chosen all return null, and a given condition is
    // left unchanged.
    if (JOptionPane.showConfirmDialog(parent, panel, title, JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION || column.getSelectedIndex() < 0) return null;
    if (condition == null) condition = new FilterCondition();
    // The combo index maps back through items to the model index.
    condition.setColumnModelIndex(((Integer) items.get(column.getSelectedIndex())).intValue());
    condition.setOperator(operator.getSelectedIndex());
    // The value is always stored as text, whatever the column holds.
    condition.setValue(value.getText());
    return condition;
  }
}
