package com.jp.comp.grid.filter;

/**
 * A condition of a view filter: the value of a column compared with a value by an operator, as text.
 */
public class FilterCondition {

  public static final int EQUALS = 0;
  public static final int NOT_EQUALS = 1;
  public static final int CONTAINS = 2;
  /** The names of the operators, by their code. */
  public static final String[] OPERATORS = {"=", "<>", "contains"};

  protected int fColumnModelIndex;
  protected int fOperator;
  protected Object fValue;

  public int getColumnModelIndex() {
    return fColumnModelIndex;
  }

  public void setColumnModelIndex(int columnModelIndex) {
    fColumnModelIndex = columnModelIndex;
  }

  public int getOperator() {
    return fOperator;
  }

  public void setOperator(int operator) {
    fOperator = operator;
  }

  public Object getValue() {
    return fValue;
  }

  public void setValue(Object value) {
    fValue = value;
  }

  /** Whether the cell value meets the condition. */
  public boolean matches(Object cell) {
    String cellText = String.valueOf(cell), valueText = String.valueOf(fValue);
    // Both sides compare as text: a null cell and a null value both read "null" and match. "="
    // with 5 matches the Integer 5; "contains" with 5 also matches 15. Codes other than CONTAINS
    // and NOT_EQUALS act as EQUALS.
    return fOperator == CONTAINS ? cellText.contains(valueText) : cellText.equals(valueText) != (fOperator == NOT_EQUALS);
  }
}
