package com.jp.comp.grid;

/**
 * A column chosen as the second setting of a view (then by), by its model index.
 */
public class GridSetting extends GridColumn {

  public GridSetting(int index) {
    // It equals only a GridSetting of the same index, never a GridOption.
    super(index);
  }
}
