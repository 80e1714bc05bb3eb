package com.jp.comp.grid;

/**
 * A row of a grid under the name LicenseSessionViewPane gives it.
 */
public class GridRow extends GridSelection {

  public GridRow(int modelRow) {
    // Takes a model row, which stays the same when sorting or filtering moves the view row.
    super(modelRow);
  }
}
