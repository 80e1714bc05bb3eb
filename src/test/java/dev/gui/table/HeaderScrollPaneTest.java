/*
 * Tests that an extra header installed on a table inside a HeaderScrollPane sits in the pane's
 * header viewport. Its column model mirrors the table's: columns added, moved, resized or removed
 * on either side follow on the other, with no echo back. A table outside such a pane cannot get
 * the extra header.
 */
package dev.gui.table;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.junit.jupiter.api.Test;

class HeaderScrollPaneTest {

  /**
   * Lists each column's model index in view order, e.g. "012" for three unmoved columns.
   */
  static String ids(TableColumnModel m) {
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < m.getColumnCount(); i++) b.append(m.getColumn(i).getModelIndex());
    return b.toString();
  }

  @Test
  void extraHeaderFollowsTableColumns() {
    JTable table = new JTable(3, 3);
    HeaderScrollPane pane = new HeaderScrollPane(table);
    TableHeaders.installHeader(table);
    JTableHeader extra = (JTableHeader) TableHeaders.getViewComponent(table);
    assertSame(extra, pane.getHeaderViewport().getView());
    TableColumnModel tm = table.getColumnModel(), em = extra.getColumnModel();
    assertEquals("012", ids(em));
    // Columns of the extra header show a blank header value instead of the table's titles.
    assertEquals(TableHeaders.BLANK_HEADER, em.getColumn(0).getHeaderValue());

    // A second column on model index 2 is appended, giving "0122".
    tm.addColumn(new TableColumn(2, 40));
    assertEquals("0122", ids(em));
    assertEquals(4, tm.getColumnCount()); // no echo back to the table
    assertEquals(TableHeaders.BLANK_HEADER, em.getColumn(3).getHeaderValue());

    // Moving view column 0 to 2 in "0122" takes out the '0' and inserts it at position 2, giving
    // "1202".
    tm.moveColumn(0, 2);
    assertEquals("1202", ids(em));
    tm.getColumn(1).setWidth(123);
    assertEquals(123, em.getColumn(1).getWidth());

    // the other way: a column moved in the extra header moves in the table
    em.moveColumn(3, 0);
    assertEquals("2120", ids(tm));
    // Removing the table's first column (the '2') leaves "120" in the extra header too.
    tm.removeColumn(tm.getColumn(0));
    assertEquals("120", ids(em));

    // the same header viewport set again stays in the pane, whatever the shared state
    int state = TableColumnEx.sharedState;
    TableColumnEx.sharedState = 1;
    try {
      pane.setHeaderViewport(pane.getHeaderViewport());
    } finally {
      // Restored in finally, so a failure here does not leave the changed static value for other
      // tests.
      TableColumnEx.sharedState = state;
    }
    // The header's parent is the viewport, and the viewport's parent is still this pane.
    assertSame(pane, extra.getParent().getParent());
  }

  @Test
  void tableOutsideHeaderScrollPane() {
    JTable table = new JTable(1, 1);
    // A table not in a HeaderScrollPane is expected to be refused with an exception.
    assertThrows(IllegalArgumentException.class, () -> TableHeaders.installHeader(table));
    new JScrollPane(table);
    // A plain JScrollPane does not wrap the table, so no extra header component exists.
    assertFalse(TableHeaders.isWrapped(table));
    assertNull(TableHeaders.getViewComponent(table));
  }
}
