package com.jp.comp.grid;

/**
 * The sort key of a view under the name LicenseStorageViewPane gives it.
 */
public class CellSpan extends SortKey {

  /**
   * The direction is read as in SortKey: 2 descending, anything else ascending.
   */
  public CellSpan(int modelIndex, int direction) {
    super(modelIndex, direction);
  }
}
