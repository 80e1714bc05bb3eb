package com.jp.comp.grid;

/**
 * A column chosen as the third, optional setting of a view (then by), by its model index.
 */
public class GridOption extends GridColumn {

  public GridOption(int index) {
    // It equals only a GridOption of the same index, never a GridSetting.
    super(index);
  }
}
