package com.jp.comp.grid.filter;

import com.jp.comp.grid.JGrid;

import dev.gui.table.TableColumnEx;

import javax.swing.table.TableColumn;

/**
 * The data types of a grid's columns for its filter conditions.
 */
public class FilterSupport {

  protected JGrid fGrid;

  public FilterSupport(JGrid grid) {
    fGrid = grid;
  }

  /** Returns the type the column's TableColumnEx declares, or null. */
  public FilterDataType getDataTypeByColumnType(int modelIndex) {
    TableColumn c = fGrid.getTableColumn(modelIndex);
    Class type = c instanceof TableColumnEx ? ((TableColumnEx) c).getColumnClass() : null;
    return type != null ? new FilterDataType(type) : null;
  }

  public FilterDataType getDataTypeByColumnType(Class type) {
    return new FilterDataType(type);
  }

  /** Returns null: condition values show as they are, whatever the type, operator and column. */
  public FilterValueViewer getFilterValueViewer(FilterDataType type, int operator, int modelIndex) {
    return null;
  }
}
