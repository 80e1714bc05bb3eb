package com.jp.comp.grid;

/**
 * A column of a grid, by its model index, as an item of the view settings controls.
 */
public class GridColumn {

  protected int fIndex;

  public GridColumn(int index) {
    fIndex = index;
  }

  /**
   * Returns the model index of the column.
   */
  public int getIndex() {
    return fIndex;
  }

  /** Items of one kind are equal when they stand for the same column. */
  public boolean equals(Object o) {
    // The classes must match exactly, so a GridSetting never equals a GridOption of the same
    // index.
    return o != null && o.getClass() == getClass() && ((GridColumn) o).fIndex == fIndex;
  }

  public int hashCode() {
    // The index itself, which keeps hashCode consistent with equals.
    return fIndex;
  }
}
