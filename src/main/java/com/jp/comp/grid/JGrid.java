package com.jp.comp.grid;

import com.jp.comp.grid.filter.FilterSupport;
import com.jp.comp.grid.filter.ViewFilter;

import dev.kit.appshell.actions.ActionGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * A table whose owner puts its columns into the column model and which shows a GridView: the
 * view's columns in their order, its rows sorted by its sort keys and passed by its filter.
 * Cell renderers and comparators are set per model column.
 */
public class JGrid extends JTable {

  /** All columns the owner put into the column model, taken when the first view is shown. */
  protected List fColumns;
  protected Map fRenderers = new HashMap();
  protected Map fComparators = new HashMap();
  protected ActionGroup fActionGroup = new ActionGroup();
  protected FilterSupport fFilterSupport = new FilterSupport(this);

  /**
   * Shows the view: its columns (all the owner's when it names none), sorted and filtered.
   */
  public void setView(GridView view) {
    TableColumnModel cm = getColumnModel();
    // Taken only once; columns put into the model after the first view are not in fColumns.
    if (fColumns == null) fColumns = Collections.list(cm.getColumns());
    while (cm.getColumnCount() > 0) cm.removeColumn(cm.getColumn(0));
    List refs = view.getColumnRefs();
    // An empty refs list shows all the owner's columns in the order they first had.
    for (int i = 0; i < (refs.isEmpty() ? fColumns : refs).size(); i++) {
      cm.addColumn(refs.isEmpty() ? (TableColumn) fColumns.get(i) : ((ColumnRef) refs.get(i)).getColumn());
    }
    TableRowSorter sorter = new TableRowSorter(getModel()) {
      public Comparator getComparator(int column) {
        // The key is the boxed model index, as setColumnComparator stores it.
        Comparator c = (Comparator) fComparators.get(column);
        // The default puts nulls first, then natural or text order.
        return c != null ? c : new ColumnComparator();
      }

      protected boolean useToString(int column) {
        // False, so comparators get the cell objects themselves, not their text.
        return false;
      }
    };
    List keys = new ArrayList();
    for (Iterator i = view.getSortKeys().iterator(); i.hasNext();) {
      SortKey k = (SortKey) i.next();
      // Only direction 2 sorts descending; every other value sorts ascending.
      keys.add(new RowSorter.SortKey(k.getModelIndex(), k.getDirection() == 2 ? SortOrder.DESCENDING : SortOrder.ASCENDING));
    }
    sorter.setSortKeys(keys);
    final ViewFilter filter = view.getFilter();
    sorter.setRowFilter(new RowFilter() {
      public boolean include(RowFilter.Entry row) {
        return filter.accept(row);
      }
    });
    setRowSorter(sorter);
  }

  /**
   * Returns the column of the model index among the owner's columns, or null.
   */
  public TableColumn getTableColumn(int modelIndex) {
    // Before the first view is shown, these are the columns now in the model.
    List all = fColumns != null ? fColumns : Collections.list(getColumnModel().getColumns());
    for (int i = 0; i < all.size(); i++) {
      if (((TableColumn) all.get(i)).getModelIndex() == modelIndex) return (TableColumn) all.get(i);
    }
    return null;
  }

  public TableModel getTableModel() {
    return getModel();
  }

  public void setCellRenderer(int modelIndex, CellRenderer renderer) {
    // Keyed by model index, so the renderer stays with the column when a view moves it.
    fRenderers.put(modelIndex, renderer);
  }

  public TableCellRenderer getCellRenderer(int row, int column) {
    // The view column is converted to the model index the renderer is stored under.
    TableCellRenderer r = (TableCellRenderer) fRenderers.get(convertColumnIndexToModel(column));
    return r != null ? r : super.getCellRenderer(row, column);
  }

  /** Sets the comparator the rows are sorted with by the column; the next view shown uses it. */
  public void setColumnComparator(int modelIndex, ColumnComparator comparator) {
    fComparators.put(modelIndex, comparator);
  }

  /** Returns the group of the actions of the grid's popup menu. */
  public ActionGroup getActionGroup() {
    return fActionGroup;
  }

  public FilterSupport getFilterSupport() {
    return fFilterSupport;
  }

  /** Returns the view row of the model row, -1 when the view does not show it. */
  public int getViewRow(int modelRow) {
    // convertRowIndexToView gives -1 for a row the filter hides.
    return convertRowIndexToView(modelRow);
  }

  /** Returns the lead selected row, or null. */
  public GridSelection getLeadSelection() {
    int row = getSelectionModel().getLeadSelectionIndex();
    // The lead index can stay after deselection or point past the last row; both give null.
    return row < 0 || row >= getRowCount() || !isRowSelected(row) ? null : new GridSelection(convertRowIndexToModel(row));
  }

  /**
   * Returns the selected rows.
   *
   * @param dataRows whether group rows stand for their data rows; the grid shows no group rows.
   */
  public GridSelection[] getSelections(boolean dataRows) {
    int[] rows = getSelectedRows();
    GridSelection[] sel = new GridSelection[rows.length];
    // Stored as model rows, so they survive re-sorting and re-filtering.
    for (int i = 0; i < rows.length; i++) sel[i] = new GridSelection(convertRowIndexToModel(rows[i]));
    return sel;
  }

  public GridSelection[] saveSelection() {
    return getSelections(true);
  }

  /** Selects again the rows saved, where the view still shows them. */
  public void restoreSelection(GridSelection[] sel) {
    // Clears first, so saved rows the filter now hides stay unselected.
    clearSelection();
    for (int i = 0; i < sel.length; i++) {
      int row = getViewRow(sel[i].getModelRow());
      // Each row is added on its own, so the gaps between saved rows stay unselected.
      if (row != -1) addRowSelectionInterval(row, row);
    }
  }
}
