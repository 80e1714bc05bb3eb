/*
 * Provides a Swing panel for editing an ordered list of filter conditions and a match-all or
 * match-any choice for a grid view. refresh builds a new BeanTableModel over a copy of the view
 * filter's conditions and sets the radio buttons from the filter. Buttons and the Enter, Insert
 * and Delete keys then call the add, edit, delete and move methods, which change the row list and
 * fire table events. layoutComponents writes the list and the match mode back to the filter.
 * refresh must run before any method that uses model, since model stays null until then.
 */
package com.jp.comp.grid.panel;

import com.jp.comp.grid.filter.FilterCondition;
import com.jp.comp.grid.filter.FilterDataType;
import com.jp.comp.grid.filter.FilterValueViewer;

import com.jp.comp.grid.ConditionDialog;
import dev.PropertyClassRegistry;
import dev.gui.actions.BasicAction;
import dev.gui.TransparentViewport;
import dev.gui.table.BeanTableModel;
import dev.gui.table.TableColumnEx;
import dev.util.collections.BoundList;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;

/**
 * Each listener and key action is built with this panel as its argument.
 */
public class FilterConditionPanel extends AbstractGridPanel {

   /**
    * matchAllButton starts selected, and clearItems selects it again.
    */
   JPanel matchPanel = new JPanel(new GridBagLayout());
   ButtonGroup matchGroup = new ButtonGroup();
   JRadioButton matchAllButton = new JRadioButton();
   JRadioButton matchAnyButton = new JRadioButton();

   JScrollPane tableScrollPane = new JScrollPane();
   JTable table = new JTable();

   JPanel buttonPanel = new JPanel(new GridBagLayout());

   JButton moveUpButton = new JButton();
   JButton moveDownButton = new JButton();
   JButton addButton = new JButton();
   JButton editButton = new JButton();
   JButton deleteButton = new JButton();

   /**
    * Null until refresh, which replaces it with a new model on every call.
    */
   protected BeanTableModel model;

   /**
    * moveSelected treats any value other than DIRECTION_UP as a move down.
    */
   protected static final int DIRECTION_UP = 0;
   protected static final int DIRECTION_DOWN = 1;

   /**
    * Static, so every panel shares these three column objects, and each construction runs
    * initColumns on them again.
    */
   protected static final TableColumnEx fieldColumn;
   protected static final TableColumnEx operatorColumn;
   protected static final TableColumnEx valueColumn;

   protected static final TableColumnEx[] columns;

   /**
    * Filled lazily by loadClass; the conditional expressions below load each class at most once.
    */
   static Class conditionClass;
   static Class firstClass;
   static Class secondClass;
   static Class thirdClass;

   /**
    * Encoded texts used as property names, column headers, button texts, action map keys,
    * BorderLayout constraints and dialog titles.
    */
   private static final String[] labels = new String[]{xorToString(toCharArrayXor("")),
           xorToString(toCharArrayXor("")),
           xorToString(toCharArrayXor("")),
           xorToString(toCharArrayXor("")),
           xorToString(toCharArrayXor("")),
           xorToString(toCharArrayXor("")),
           xorToString(toCharArrayXor("")),
           xorToString(toCharArrayXor("")),
           xorToString(toCharArrayXor("")),
           xorToString(toCharArrayXor("")),
           xorToString(toCharArrayXor("")),
           xorToString(toCharArrayXor("")),
           xorToString(toCharArrayXor("")),
           xorToString(toCharArrayXor("")),
           xorToString(toCharArrayXor("")),
           xorToString(toCharArrayXor("")),
           xorToString(toCharArrayXor("")),
           xorToString(toCharArrayXor("")),
           xorToString(toCharArrayXor("")),
           xorToString(toCharArrayXor("")),
           xorToString(toCharArrayXor("")),
           xorToString(toCharArrayXor(""))};

   static {
    // Model indices 0, 1 and 2 give the field, operator and value positions in each row.
    columns = new TableColumnEx[]{fieldColumn = new TableColumnEx(0), operatorColumn = new TableColumnEx(1), valueColumn = new TableColumnEx(2)};
    // Property names labels[17], labels[19] and labels[16] are the same ones initColumns gives the
    // three columns, so each column's property is registered against the condition class.
    PropertyClassRegistry.getInstance().register(conditionClass == null ? (conditionClass = loadClass(labels[21])) : conditionClass, labels[17], firstClass == null ? (firstClass = loadClass(xorToString(toCharArrayXor("")))) : firstClass);
    PropertyClassRegistry.getInstance().register(conditionClass == null ? (conditionClass = loadClass(labels[21])) : conditionClass, labels[19], secondClass == null ? (secondClass = loadClass(xorToString(toCharArrayXor("")))) : secondClass);
    PropertyClassRegistry.getInstance().register(conditionClass == null ? (conditionClass = loadClass(labels[21])) : conditionClass, labels[16], thirdClass == null ? (thirdClass = loadClass(xorToString(toCharArrayXor("")))) : thirdClass);
   }

   /**
    * Any exception is printed and the panel is left as far as it got.
    */
   public FilterConditionPanel() {
    try {
     initComponents();
     initColumns();
    } catch (Exception e) {
     e.printStackTrace();
    }
   }

   void initComponents() throws Exception {
    setLayout(new BorderLayout());

    tableScrollPane.setViewport(new TransparentViewport());
    tableScrollPane.getViewport().add(table, null);
    tableScrollPane.getViewport().addMouseListener(new GridClickListener(this));

    table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Off so the setModel call in refresh keeps the three static columns rather than building new
    // ones from the model.
    table.setAutoCreateColumnsFromModel(false);
    table.addMouseListener(new TableMouseListener(this));
    table.getSelectionModel().addListSelectionListener(new SelectionListener(this));
    // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Enter, Insert and Delete fire while focus is in the
    // table or a component inside it.
    table.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), labels[9]);
    table.getActionMap().put(labels[9], new EnterKeyAction(this));
    table.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), labels[6]);
    table.getActionMap().put(labels[6], new InsertKeyAction(this));
    table.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), labels[7]);
    table.getActionMap().put(labels[7], new DeleteKeyAction(this));

    moveUpButton.setMnemonic('U');
    moveUpButton.setText(labels[13]);
    moveUpButton.addActionListener(new MoveUpListener(this));

    moveDownButton.setMnemonic('M');
    moveDownButton.setText(labels[5]);
    moveDownButton.addActionListener(new MoveDownListener(this));

    addButton.setMnemonic('N');
    addButton.setText(labels[3]);
    addButton.addActionListener(new AddListener(this));

    editButton.setMnemonic('E');
    editButton.setText(labels[2]);
    editButton.addActionListener(new EditListener(this));

    deleteButton.setMnemonic('D');
    deleteButton.setText(labels[7]);
    deleteButton.addActionListener(new DeleteListener(this));

    matchAllButton.setMnemonic('M');
    matchAllButton.setText(labels[11]);
    matchAllButton.setSelected(true);

    matchAnyButton.setMnemonic('A');
    matchAnyButton.setText(labels[8]);

    matchGroup.add(matchAllButton);
    matchGroup.add(matchAnyButton);

    // Match radios go in one region, the table in another and the button row in a third.
    this.add(matchPanel, labels[12]);
    this.add(tableScrollPane, labels[4]);
    this.add(buttonPanel, labels[10]);

    // Grid columns 0 to 5; the empty JPanel at column 2 has weightx 1.0 and takes all spare width,
    // keeping the move buttons at the left and add, edit and delete at the right.
    buttonPanel.add(moveUpButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
    buttonPanel.add(moveDownButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
    buttonPanel.add(new JPanel(), new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    buttonPanel.add(addButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
    buttonPanel.add(editButton, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
    buttonPanel.add(deleteButton, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

    matchPanel.add(matchAllButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    matchPanel.add(matchAnyButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
    // Same filler trick pushes both radio buttons to the left.
    matchPanel.add(new JPanel(), new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    if (bypass) {
     BasicAction.bypass = !BasicAction.bypass;
    }
   }

   /**
    * Preferred widths are 150, 100 and 200 for field, operator and value.
    */
   protected void initColumns() {
    fieldColumn.setPropertyName(labels[17]);
    fieldColumn.setName(labels[20]);
    fieldColumn.setPreferredWidth(150);
    operatorColumn.setPropertyName(labels[19]);
    operatorColumn.setName(labels[18]);
    operatorColumn.setPreferredWidth(100);
    valueColumn.setPropertyName(labels[16]);
    valueColumn.setName(labels[15]);
    valueColumn.setPreferredWidth(200);

    TableColumnModel columnModel = table.getColumnModel();

    for (int i = 0; i < columns.length; i++) {
     columnModel.addColumn(columns[i]);
     if (bypass) {
      break;
     }
    }
   }

   /**
    * Needs a selected row with a neighbour in the chosen direction, which updateMoveButtons
    * enforces through button enablement; for example row 2 moved up gives replaceRow 1, swaps rows
    * 1 and 2 and selects row 1.
    */
   protected void moveSelected(int direction) {
    int selectedRow = table.getSelectedRow();
    int replaceRow;

    if (direction == DIRECTION_UP) {
     replaceRow = selectedRow - 1;
    } else {
     replaceRow = selectedRow + 1;
    }

    // Kept in a local so the swap does not lose the selected row once it is overwritten.
    FilterCondition original = (FilterCondition) model.getRows().get(selectedRow);
    model.getRows().set(selectedRow, model.getRows().get(replaceRow));
    model.getRows().set(replaceRow, original);
    model.fireTableRowsUpdated(selectedRow, selectedRow);
    model.fireTableRowsUpdated(replaceRow, replaceRow);
    // Selection follows the moved condition, so repeated clicks keep moving the same item.
    table.setRowSelectionInterval(replaceRow, replaceRow);
    table.scrollRectToVisible(table.getCellRect(replaceRow, 0, true));
    updateMoveButtons();
   }

   protected void addCondition() {
    // A null result adds nothing.
    FilterCondition item = ConditionDialog.showDialog(this, null, labels[0], grid, items);

    if (item != null) {
     model.getRows().add(item);
     // The new row is appended last; with 3 rows it lands at index 3 and is selected and scrolled
     // into view.
     int rowNum = model.getRows().size() - 1;
     model.fireTableRowsInserted(rowNum, rowNum);
     table.setRowSelectionInterval(rowNum, rowNum);
     table.scrollRectToVisible(table.getCellRect(rowNum, 0, true));
     updateButtonStates();
    }
   }

   protected void editCondition() {
    // Checking the button lets the Enter key path obey the same selection rule as the button.
    if (editButton.isEnabled()) {
     int editRow = table.getSelectedRow();
     FilterCondition original = (FilterCondition) model.getRows().get(editRow);
     FilterCondition item = ConditionDialog.showDialog(this, original, labels[1], grid, items);
     // The returned object is only tested for null and is not stored, so only a repaint of the row
     // follows.
     if (item != null) {
      model.fireTableRowsUpdated(editRow, editRow);
     }
    }
   }

   protected void deleteCondition() {
    // The same enablement check guards the Delete key.
    if (deleteButton.isEnabled()) {
     // The confirm dialog takes its title from the frame that holds this panel.
     int result = JOptionPane.showConfirmDialog(JOptionPane.getFrameForComponent(this), labels[14], JOptionPane.getFrameForComponent(this).getTitle(), JOptionPane.YES_NO_OPTION);
     if (result == JOptionPane.YES_OPTION) {
      int deleteRow = table.getSelectedRow();
      model.getRows().remove(deleteRow);
      model.fireTableRowsDeleted(deleteRow, deleteRow);
      // Selection stays on the same index, or moves back one if that was the last row; deleting
      // index 2 of 3 rows selects index 1, and deleting the only row leaves deleteRow at -1 so
      // nothing is selected.
      if (deleteRow >= model.getRows().size()) {
       deleteRow--;
      }
      if (deleteRow >= 0) {
       table.setRowSelectionInterval(deleteRow, deleteRow);
      }
      updateButtonStates();
     }
    }
   }

   protected void updateButtonStates() {
    // Edit and delete both need a non-empty table and a selected row.
    editButton.setEnabled(table.getRowCount() > 0 && table.getSelectedRow() != -1);
    deleteButton.setEnabled(table.getRowCount() > 0 && table.getSelectedRow() != -1);
    updateMoveButtons();
   }

   protected void updateMoveButtons() {
    // Up needs a row above the selection; down needs one below, so with 4 rows and row 3 selected
    // only up is enabled.
    moveUpButton.setEnabled(model.getRows().size() > 0 && table.getSelectedRow() > 0);
    moveDownButton.setEnabled(model.getRows().size() > 0 && table.getSelectedRow() != -1 && table.getSelectedRow() < model.getRows().size() - 1);
   }

   /**
    * Returns the raw value when no viewer is found, otherwise the viewer's form of it.
    */
   protected Object getDisplayValue(FilterCondition item) {
    FilterValueViewer viewer = getValueViewer(item);
    if (viewer == null) {
     return item.getValue();
    } else {
     return viewer.getValue(item.getValue());
    }
   }

   protected FilterValueViewer getValueViewer(FilterCondition item) {
    // Looks up the data type first by the column model index, and falls back to the class the
    // grid's table model reports for that column.
    FilterDataType dataType = grid.getFilterSupport().getDataTypeByColumnType(item.getColumnModelIndex());
    if (dataType == null) {
     dataType = grid.getFilterSupport().getDataTypeByColumnType(grid.getTableModel().getColumnClass(item.getColumnModelIndex()));
    }
    return grid.getFilterSupport().getFilterValueViewer(dataType, item.getOperator(), item.getColumnModelIndex());
   }

   public void refresh() {
    table.setModel(model = new BeanTableModel(columns, conditionClass == null ? (conditionClass = loadClass(labels[21])) : conditionClass, null, this));
    // Rows are a new ArrayList, so adds, deletes and moves do not touch the filter's own list
    // until layoutComponents.
    model.setRows(new ArrayList(view.getFilter().getConditions()));
    if (view.getFilter().isMatchAll()) {
     matchAllButton.setSelected(true);
     if (bypass) {
      matchAnyButton.setSelected(true);
     }
    } else {
     matchAnyButton.setSelected(true);
    }
    // Selects the first row when there is one, so edit and delete start enabled.
    if (table.getRowCount() > 0) {
     table.setRowSelectionInterval(0, 0);
    }
    updateButtonStates();
   }

   public void layoutComponents() {
    // The cast relies on the model holding its rows as a BoundList; the contained list goes back
    // to the filter.
    view.getFilter().setConditions(((BoundList) model.getRows()).getContainedList());
    view.getFilter().setMatchAll(matchAllButton.isSelected());
   }

   /**
    * Empties the rows and resets match mode without writing anything to the filter.
    */
   public void clearItems() {
    model.setRows(new ArrayList());
    matchAllButton.setSelected(true);
    updateButtonStates();
   }

   /**
    * Returns true whatever the rows hold.
    */
   public boolean isEmpty() {
    return true;
   }

   public void requestFocus() {
    table.requestFocus();
   }

   /**
    * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the static
    * initializer and refresh need no try block.
    */
   static Class loadClass(String className) {
    try {
     return Class.forName(className);
    } catch (ClassNotFoundException e) {
     throw new NoClassDefFoundError(e.getMessage());
    }
   }

   // First step of decoding an encoded string literal: single characters get an extra XOR.
   private static char[] toCharArrayXor(String s) {
    char[] result = s.toCharArray();
    if (result.length < 2) {
     result[0] ^= 23;
    }
    return result;
   }

   // Second step of decoding: XOR with a five-value repeating key.
   private static String xorToString(char[] chars) {
    // Key values repeat every five characters by index; index 7 uses the same value as index 2,
    // since 7 % 5 is 2.
    for (int i = 0, l = chars.length; i < l; i++) {
     chars[i] ^= switch (i % 5) {
      case 0 -> 60;
      case 1 -> 82;
      case 2 -> 31;
      case 3 -> 125;
      default -> 23;
     };
    }
    // intern returns the shared canonical instance of the resulting string.
    return new String(chars).intern();
   }
}
