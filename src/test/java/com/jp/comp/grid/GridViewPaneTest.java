/*
 * Tests a grid pane that shows beans in a three-column table. The first test checks that switching
 * views through the toolbar selector or through setCurrentView changes the columns and the sort
 * order. The second checks that a view filter with AND or OR conditions hides rows, and that
 * selections are saved and restored by model row. The Pane subclass supplies the model, the
 * columns, three items and two views, and both tests build on it.
 */
package com.jp.comp.grid;

import static org.junit.jupiter.api.Assertions.*;

import com.jp.comp.grid.filter.FilterCondition;
import com.jp.comp.grid.panel.GridViewToolbarSelectorAction;

import dev.gui.table.BeanTableModel;
import dev.gui.table.TableColumnEx;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

class GridViewPaneTest {

  public static class Item {
    String name;
    int size;

    Item(String name, int size) {
      this.name = name;
      this.size = size;
    }

    public String getName() {
      return name;
    }

    public int getSize() {
      return size;
    }

    public String getKind() {
      return "k" + size;
    }
  }

  static TableColumnEx column(int index, String property, String name) {
    TableColumnEx c = new TableColumnEx(index);
    c.setPropertyName(property);
    c.setName(name);
    return c;
  }

  static class Pane extends GridViewPane {
    /**
     * Each column's constructor index is its model index (name 0, size 1, kind 2), and its
     * property name is the bean getter that is read.
     */
    TableColumnEx name = column(0, "name", "Name"), size = column(1, "size", "Size"), kind = column(2, "kind", "Kind");
    GridView all = new GridView(), bySize = new GridView();
    BeanTableModel model = new BeanTableModel(new TableColumnEx[] {kind, name, size}, Item.class, this);

    Pane() {
      // With automatic creation off, the grid shows the columns added below in that order, Name,
      // Size, Kind, rather than the order in the model's array.
      fGrid.setAutoCreateColumnsFromModel(false);
      setTableModel(model);
      fGrid.getColumnModel().addColumn(name);
      fGrid.getColumnModel().addColumn(size);
      fGrid.getColumnModel().addColumn(kind);
      model.setRows(new ArrayList(Arrays.asList(new Item("b", 10), new Item("a", 9), new Item("c", 100))));
    }

    protected void initGridViews() {
      all.setName("All");
      bySize.setName("By size");
      // This view shows Size then Name and sorts on model column 1; the first test expects
      // ascending numbers.
      bySize.getColumnRefs().add(new ColumnRef(size));
      bySize.getColumnRefs().add(new ColumnRef(name));
      bySize.getSortKeys().add(new SortKey(1, 1));
      fGridViews.add(all);
      fGridViews.add(bySize);
      // The first test expects this view to be the one selected once the pane is built.
      setCurrentView(all);
    }
  }

  @Test
  void showsBeansThenTheViewChosenInTheToolbarSelector() {
    Pane p = new Pane();
    JGrid g = p.fGrid;
    assertEquals(Arrays.asList("Name", "Size", "Kind"), Arrays.asList(g.getColumnName(0), g.getColumnName(1), g.getColumnName(2)));
    assertEquals(Arrays.asList("b", 10, "k10"), Arrays.asList(g.getValueAt(0, 0), g.getValueAt(0, 1), g.getValueAt(0, 2)));

    GridViewToolbarSelectorAction selector = p.getViewSelectorAction();
    JComboBox combo = selector.getComboBox();
    assertEquals(Arrays.asList(p.all, p.bySize), Arrays.asList(combo.getItemAt(0), combo.getItemAt(1)));
    assertSame(p.all, selector.getSelectedView());

    // Choosing in the combo must switch the pane's current view as well.
    combo.setSelectedItem(p.bySize);
    assertSame(p.bySize, p.getCurrentView());
    assertEquals(2, g.getColumnCount());
    assertEquals(Arrays.asList("Size", "Name"), Arrays.asList(g.getColumnName(0), g.getColumnName(1)));
    // sorted by size as numbers, not as text
    assertEquals(Arrays.asList(9, 10, 100), Arrays.asList(g.getValueAt(0, 0), g.getValueAt(1, 0), g.getValueAt(2, 0)));
    // Row 0 holds size 9, which belongs to item "a".
    assertEquals("a", g.getValueAt(0, 1));

    p.setCurrentView(p.all);
    // Setting the view on the pane works the other way and updates the selector.
    assertSame(p.all, selector.getSelectedView());
    assertEquals(3, g.getColumnCount());
  }

  static FilterCondition condition(int column, int operator, Object value) {
    FilterCondition c = new FilterCondition();
    c.setColumnModelIndex(column);
    c.setOperator(operator);
    c.setValue(value);
    return c;
  }

  @Test
  void viewFilterPassesRowsMatchingAllOrAnyConditionsAndSelectionFollowsModelRows() {
    Pane p = new Pane();
    JGrid g = p.fGrid;
    GridView v = new GridView();
    // Model column 0 is name and 2 is kind. With AND, b (kind k10) and c (kind k100) pass, while a
    // fails on its name.
    v.getFilter().getConditions().add(condition(0, FilterCondition.NOT_EQUALS, "a"));
    v.getFilter().getConditions().add(condition(2, FilterCondition.CONTAINS, "10"));
    g.setView(v);
    assertEquals(2, g.getRowCount()); // b (k10) and c (k100)
    // Model row 1, item a, is filtered out, so it has no view row.
    assertEquals(-1, g.getViewRow(1));

    // View row 1 is c, which is model row 2 in the original b, a, c order.
    g.setRowSelectionInterval(1, 1);
    GridSelection[] saved = g.saveSelection();
    assertEquals(2, saved[0].getModelRow());
    assertEquals(2, g.getLeadSelection().getModelRow());

    v.getFilter().setMatchAll(false);
    // With OR, a now passes on its name and b and c on their kind, so all three rows show.
    v.getFilter().getConditions().set(0, condition(0, FilterCondition.EQUALS, "a"));
    // Sort key on column 0 with direction 2; the assertion below expects the names in descending
    // order.
    v.getSortKeys().add(new SortKey(0, 2));
    g.setView(v);
    assertEquals(Arrays.asList("c", "b", "a"), Arrays.asList(g.getValueAt(0, 0), g.getValueAt(1, 0), g.getValueAt(2, 0)));
    // The saved model row 2, item c, is now first in the view, so view row 0 is selected.
    g.restoreSelection(saved);
    assertArrayEquals(new int[] {0}, g.getSelectedRows());
  }
}
