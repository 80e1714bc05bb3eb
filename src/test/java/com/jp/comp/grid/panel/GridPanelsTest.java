/*
 * Tests the column chooser panels against a grid of three columns named Name, Size and Kind, with
 * model indexes 0 to 2. It covers the item panel's three chained combos, the list panel and the
 * mode combo. Each test checks that entries render as column headers, that selections map back to
 * column indexes, and that layoutComponents writes the choices into the GridView.
 */
package com.jp.comp.grid.panel;

import static org.junit.jupiter.api.Assertions.*;

import com.jp.comp.grid.ColumnRef;
import com.jp.comp.grid.GridView;
import com.jp.comp.grid.JGrid;
import com.jp.comp.grid.SortKey;

import dev.gui.table.TableColumnEx;

import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.junit.jupiter.api.Test;

class GridPanelsTest {

  static JGrid grid() {
    JGrid g = new JGrid();
    String[] names = {"Name", "Size", "Kind"};
    for (int i = 0; i < names.length; i++) {
      TableColumnEx c = new TableColumnEx(i);
      c.setName(names[i]);
      g.getColumnModel().addColumn(c);
    }
    return g;
  }

  static String text(ListCellRenderer r, Object item) {
    // Renders the item in a throwaway list at row 0, unselected and unfocused, and reads the label
    // text the renderer produced; the cast expects the renderer to return a JLabel.
    return ((JLabel) r.getListCellRendererComponent(new JList(), item, 0, false, false)).getText();
  }

  static String text(JComboBox c, int i) {
    return text(c.getRenderer(), c.getItemAt(i));
  }

  @Test
  void itemPanelCombosListColumnsByHeaderAndGiveTheChosenOnes() {
    ItemPanel p = new ItemPanel();
    p.setGrid(grid());
    p.setItems(Arrays.asList(0, 1, 2));
    GridView v = new GridView();
    v.getSortKeys().add(new SortKey(2, 1));
    // The view's one sort key on column 2 is expected to preselect Kind in the first combo.
    p.setView(v);
    p.refresh();

    assertEquals(Arrays.asList("Name", "Size", "Kind"), Arrays.asList(text(p.gridCombo, 0), text(p.gridCombo, 1), text(p.gridCombo, 2)));
    assertEquals(2, p.gridCombo.getSelectedGridItem().getIndex());
    // In this combo the entry at position 2 stands for column 1, one position behind its column
    // index, and nothing is chosen at first.
    assertEquals("Size", text(p.settingCombo, 2));
    assertNull(p.settingCombo.getSelectedSetting());
    p.settingCombo.setSelectedIndex(2);
    assertEquals(1, p.settingCombo.getSelectedSetting().getIndex());
    assertEquals("Name", text(p.optionCombo, 1));
    p.optionCombo.setSelectedIndex(1);
    assertEquals(0, p.optionCombo.getSelectedOption().getIndex());

    p.layoutComponents();
    // The choices Kind, Size and Name, in combo order, become the view's three sort keys 2, 1 and
    // 0.
    assertEquals(Arrays.asList(2, 1, 0), Arrays.asList(((SortKey) v.getSortKeys().get(0)).getModelIndex(),
        ((SortKey) v.getSortKeys().get(1)).getModelIndex(), ((SortKey) v.getSortKeys().get(2)).getModelIndex()));

    // a cleared selection gives none
    p.optionCombo.setSelectedOption(null);
    assertNull(p.optionCombo.getSelectedOption());
    p.settingCombo.setSelectedSetting(null);
    assertNull(p.settingCombo.getSelectedSetting());
  }

  @Test
  void itemListListsColumnsByHeaderAndGivesTheSelectedOnes() {
    ListPanel p = new ListPanel();
    p.setGrid(grid());
    p.setItems(Arrays.asList(0, 1, 2));
    GridView v = new GridView();
    p.setView(v);
    p.refresh();
    // An empty view comes out with all three columns selected.
    assertEquals(3, p.list.getSelectedItems().length); // a view naming no columns shows them all
    assertEquals("Kind", text(p.list.getCellRenderer(), p.list.getModel().getElementAt(2)));

    p.list.setSelectedIndices(new int[] {0, 2});
    assertEquals(Arrays.asList(0, 2), Arrays.asList(p.list.getSelectedItems()[0].getIndex(), p.list.getSelectedItems()[1].getIndex()));
    p.layoutComponents();
    // Selecting positions 0 and 2 keeps Name and Kind, so the second column ref is Kind.
    assertEquals("Kind", ((ColumnRef) v.getColumnRefs().get(1)).getColumn().getName());
  }

  @Test
  void modeComboGivesTheChosenMode() {
    ModePanel p = new ModePanel(grid());
    p.modeCombo.setMode(1);
    // getModeIndex is not the combo position: position 0 gives mode 3, while setMode(1) gives back
    // 1.
    assertEquals(1, p.modeCombo.getModeIndex());
    p.modeCombo.setSelectedIndex(0);
    assertEquals(3, p.modeCombo.getModeIndex());
  }
}
