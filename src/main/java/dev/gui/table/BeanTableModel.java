package dev.gui.table;

import dev.beans.presentation.BeanPresentation;
import dev.beans.presentation.BeanPresentationService;
import dev.util.collections.BoundList;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A table model with one row per bean. The value of a column is the bean property (or the
 * registered virtual property) its TableColumnEx names; columns are found by their model index.
 */
public class BeanTableModel extends AbstractTableModel {

  /** The columns by model index. */
  protected TableColumnEx[] fColumns;
  protected BeanPresentation fPresentation;
  protected BoundList fRows;

  /**
   * @param selector handed to the virtual properties of the beans
   */
  public BeanTableModel(TableColumnEx[] columns, Class beanClass, Object selector) {
    this(columns, beanClass, null, selector);
  }

  /**
   * @param rows the beans, or null for none
   */
  public BeanTableModel(TableColumnEx[] columns, Class beanClass, List rows, Object selector) {
    int n = 0;
    // The array length is the highest model index plus one; e.g. indexes 0 and 3 give 4 slots,
    // with slots 1 and 2 left null.
    for (int i = 0; i < columns.length; i++) n = Math.max(n, columns[i].getModelIndex() + 1);
    fColumns = new TableColumnEx[n];
    // If two columns share a model index, the later one wins.
    for (int i = 0; i < columns.length; i++) fColumns[columns[i].getModelIndex()] = columns[i];
    fPresentation = BeanPresentationService.getInstance().getBeanPresentation(beanClass, selector);
    // A null list becomes an empty one, so fRows is never null.
    setRows(rows != null ? rows : new ArrayList());
  }

  /** Shows the beans of the list, which the model keeps (not a copy). */
  public void setRows(List rows) {
    fRows = new BoundList(rows);
    fireTableDataChanged();
  }

  /** Returns the beans, a BoundList over the list set. */
  public List getRows() {
    return fRows;
  }

  public int getRowCount() {
    return fRows.size();
  }

  public int getColumnCount() {
    return fColumns.length;
  }

  public String getColumnName(int column) {
    // Model indexes must run without gaps; a null slot makes these lookups throw.
    return fColumns[column].getName();
  }

  public Class getColumnClass(int column) {
    Class c = fColumns[column].getColumnClass();
    return c != null ? c : Object.class;
  }

  public Object getValueAt(int row, int column) {
    return fPresentation.getPropertyValue(fRows.get(row), fColumns[column].getPropertyName());
  }
}
