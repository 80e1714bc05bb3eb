package com.jp.comp.grid;

import dev.gui.table.TableColumnEx;

/**
 * A column of a view named as a group column; the grid shows no group rows, so it is a ColumnRef.
 */
public class GroupColumn extends ColumnRef {

  public GroupColumn(TableColumnEx column) {
    // Added to the column model like any other ColumnRef, in view order.
    super(column);
  }
}
