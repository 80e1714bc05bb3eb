/*
 * Tests type-ahead search on a table of four rows. Typed characters build a prefix, matched
 * case-insensitively against one column, and the first matching row is selected. Backspace
 * shortens the prefix, a non-match leaves the selection as it is, escape clears the search, and a
 * new search starts after Enter. In a table with editable cells, typed keys are left unconsumed
 * for the cell editor.
 */
package dev.gui.table;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class TypeAheadSearchTest {

  JTable table;

  JTable table(final boolean editable) {
    Object[][] rows = {{"1", "Alpha"}, {"2", "beta"}, {"3", "Bravo"}, {"4", "gamma"}};
    return table = new JTable(new DefaultTableModel(rows, new Object[] {"n", "name"}) {
      public boolean isCellEditable(int r, int c) {
        return editable;
      }
    });
  }

  void type(TypeAheadSearch s, char c) {
    // A typed key carries the character with VK_UNDEFINED as its key code, as AWT delivers
    // KEY_TYPED events.
    s.keyTyped(new KeyEvent(table, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
  }

  void press(TypeAheadSearch s, int code) {
    s.keyPressed(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
  }

  @Test
  void typingSelectsFirstMatchingRowOfColumn() {
    TypeAheadSearch s = new TypeAheadSearch(table(false), 1);
    type(s, 'b');
    assertEquals(1, table.getSelectedRow());
    assertEquals(1, table.getSelectedColumn());
    // "bR" skips "beta" and matches "Bravo", so case is ignored when matching.
    type(s, 'R');
    assertEquals("bR", s.getPopupText());
    assertEquals(2, table.getSelectedRow());
    // The prefix drops back to "b", so the first match is again "beta" in row 1.
    press(s, KeyEvent.VK_BACK_SPACE);
    assertEquals(1, table.getSelectedRow());
    type(s, 'x'); // no match: the selection stays
    assertEquals(1, table.getSelectedRow());
    press(s, KeyEvent.VK_ESCAPE);
    assertEquals("", s.getPopupText());
    // Escape also forgets the column the last match was found in.
    assertEquals(-1, s.hitColumn);
    type(s, 'g');
    assertEquals(3, table.getSelectedRow());
  }

  @Test
  void searchesSelectedColumnAndLeavesEditableCells() {
    TypeAheadSearch s = new TypeAheadSearch(table(false));
    type(s, '3'); // no column set or selected: the first column
    assertEquals(2, table.getSelectedRow());
    // Enter ends this search, so the next typed 'g' starts a new prefix rather than extending "3".
    press(s, KeyEvent.VK_ENTER);
    table.changeSelection(0, 1, false, false);
    type(s, 'g'); // the selected column
    assertEquals(3, table.getSelectedRow());

    // The same rows, but every cell is editable.
    TypeAheadSearch e = new TypeAheadSearch(table(true), 1);
    table.changeSelection(0, 1, false, false);
    KeyEvent k = new KeyEvent(table, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'b');
    e.keyTyped(k);
    assertFalse(k.isConsumed()); // left to the cell editor
    // The selection is not moved either.
    assertEquals(0, table.getSelectedRow());
    assertEquals("", e.getPopupText());
  }
}
