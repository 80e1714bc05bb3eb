package com.jp.comp.grid;

import dev.gui.table.TableColumnEx;

/**
 * A column a grid view shows; a view with column refs shows these columns in their order.
 */
public class ColumnRef {

  protected TableColumnEx fColumn;

  public ColumnRef(TableColumnEx column) {
    // The grid adds this column object itself to its column model.
    fColumn = column;
  }

  public TableColumnEx getColumn() {
    return fColumn;
  }
}
