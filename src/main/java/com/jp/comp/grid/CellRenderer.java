/*
 * Sets each cell's horizontal alignment from its column's align value, after the default renderer
 * has filled in text and colours.
 */
package com.jp.comp.grid;

import dev.gui.table.TableColumnEx;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Renders a cell aligned as its TableColumnEx says; justified (also SwingConstants.RIGHT) shows right.
 */
public class CellRenderer extends DefaultTableCellRenderer {

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    TableColumn c = table.getColumnModel().getColumn(column);
    int align = c instanceof TableColumnEx ? ((TableColumnEx) c).getAlign() : TableColumnEx.ALIGN_LEFT;
    // Centre maps to centre, and any value at or above ALIGN_RIGHT maps to right. Everything else
    // maps to left, including plain TableColumn columns, which default to ALIGN_LEFT.
    setHorizontalAlignment(align == TableColumnEx.ALIGN_CENTER ? SwingConstants.CENTER : align >= TableColumnEx.ALIGN_RIGHT ? SwingConstants.RIGHT : SwingConstants.LEFT);
    return this;
  }
}
