package com.jp.comp.grid;

/**
 * A selected row of a grid, by its model row. The grid shows no group rows, so each row is a data row.
 */
public class GridSelection {

  protected int fModelRow;

  public GridSelection(int modelRow) {
    // A model row stays valid across sorting and filtering, unlike a view row.
    fModelRow = modelRow;
  }

  public boolean isDataRow() {
    return true;
  }

  public int getModelRow() {
    return fModelRow;
  }
}
