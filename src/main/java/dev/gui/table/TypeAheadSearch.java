/*
 * Adds type-ahead search to a JTable. As a PopupController it collects typed text in a popup, and
 * as its own PopupListener it reacts to that popup. startSearchAt chooses a model column and
 * stores it in hitColumn, then labels the popup with that column's name. searchRows then scans the
 * model rows of hitColumn for a case-insensitive prefix match and selects and scrolls to the
 * matching cell. clearHitColumn resets hitColumn to -1. The component is always cast to JTable, so
 * it must be one.
 */
package dev.gui.table;

import dev.gui.PopupController;
import dev.gui.PopupListener;

import java.awt.Point;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableModel;

public class TypeAheadSearch extends PopupController implements PopupListener {
  // model column of the current search, -1 if none
  protected int hitColumn = -1;
  /**
   * Fixed model column set by the constructor or setColumn; -1 means the column is chosen from the
   * table each time a search starts.
   */
  protected int column = -1;

  public TypeAheadSearch(final JComponent component) {
    super(component);
    // Registers itself as listener of its own controller, so the controller's callbacks arrive at
    // the listener methods below.
    this.addPopupListener(this);
  }

  public TypeAheadSearch(JComponent component, int column) {
    this(component);
    this.column = column;
  }

  @Override
  protected boolean acceptKey(KeyEvent keyEvent) {
    JTable table = (JTable) this.component;
    int viewColumn = table.getSelectedColumn();

    if (viewColumn == -1 || table.getSelectedRow() == -1) {
      /*
       * reject key event if the selected cell is editable, otherwise accept anything
       */
      return true;
    }

    // The selection gives a view index, but isCellEditable takes a model index; after the user
    // drags view column 0 to hold model column 2, the editable check must use 2.
    int column = table.getColumnModel().getColumn(viewColumn).getModelIndex();
    TableModel model = table.getModel();

    return !model.isCellEditable(table.getSelectedRow(), column);
  }

  protected int getTargetColumn() {
    int column = this.column;
    JTable table = (JTable) component;

    if (column == -1) {
      if (table.getSelectedColumn() != -1) { // active column
        // Converts the selected view column to its model index; only when sharedState is zero is
        // it returned, otherwise the first column below is used.
        column = table.getColumnModel().getColumn(table.getSelectedColumn()).getModelIndex();
        if (TableColumnEx.sharedState == 0) return column;
      }

      if (table.getColumnModel().getColumnCount() > 0) {
        // The first column in view order, stored as its model index; with no columns at all the
        // result stays -1.
        column = table.getColumnModel().getColumns().nextElement()
            .getModelIndex(); // first column
      }
    }
    return column;
  }

  /**
   * Searches all cells in the #hitColumn column of the underlying table,
   * looking for a match. #hitColumn is the column set by #setColumn, otherwise the
   * selected column, otherwise the first column.
   *
   * @see PopupListener#searchRows(PopupController)
   */
  public void searchRows(PopupController controller) {
    int state = TableColumnEx.sharedState;
    int column = hitColumn;
    JTable table = (JTable) component;

    // hitColumn is -1 when no column could be chosen or after clearHitColumn, so there is nothing
    // to search.
    if (column == -1) {
      return;
    }

    // Lower-cased once here while matchesPrefix lower-cases each cell, so typing "Ab" matches a
    // cell "abc".
    String lookFor = controller.getPopupText().toLowerCase();
    TableModel model = table.getModel();
    int rows = model.getRowCount();

    try {
      for (int i = 0; i < rows; i++) {
        String cmp = getCellText(model, i, column);

        if (matchesPrefix(lookFor, cmp)) {
          // hitColumn is a model index, while column selection and getCellRect need the view
          // index.
          int viewColumn = table.convertColumnIndexToView(column);
          table.setColumnSelectionInterval(viewColumn, viewColumn);
          table.getSelectionModel().setSelectionInterval(i, i);
          table.scrollRectToVisible(table.getCellRect(i, viewColumn, true));
          // With the captured state zero the scan stops at the first matching row; otherwise the
          // check below ends the loop after the first row.
          if (state == 0) break;
        }
        if (state != 0) break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns <code>true</code> if <code>cellContent</code> starts with
   * <code>seek</code>.
   */
  protected boolean matchesPrefix(String seek, String cellContent) {
    // getCellText returns null for null values, so empty cells never match.
    if (cellContent == null) {
      return false;
    }

    cellContent = cellContent.toLowerCase();

    return cellContent.startsWith(seek);
  }

  protected String getCellText(TableModel model, int row, int column) {
    Object value = model.getValueAt(row, column);

    if (value == null) {
      return null;
    }
    return value.toString();
  }

  public void startSearchAt(PopupController controller, Point mp) {
    // convert the point to view coordinates
    if (component.getParent() instanceof JViewport) {
      // Shifts the point in place by the viewport's scroll offset, turning viewport coordinates
      // into table coordinates.
      Point origin = ((JViewport) component.getParent()).getViewPosition();
      mp.x += origin.x;
      mp.y += origin.y;
    }

    hitColumn = getTargetColumn();

    if (hitColumn != -1) {
      // getColumnName is given the model index stored in hitColumn.
      setPopupText(formatLabel(((JTable) component).getModel().getColumnName(hitColumn)));
      if (TableColumnEx.sharedState == 0) return;
    }

    // Reached when no column was found, giving the label without a column name.
    setPopupText(formatLabel(null));
  }

  protected String formatLabel(String colName) {
    if (colName != null) {
      return LABEL_PARTS[0] + colName + LABEL_PARTS[1];
    } else {
      return LABEL_PARTS[2];
    }
  }

  public void clearHitColumn(PopupController controller) {
    hitColumn = -1;
  }

  /**
   * @return Returns the column.
   */
  public int getColumn() {
    return column;
  }

  /**
   * @param column The column to set.
   */
  public void setColumn(int column) {
    this.column = column;
  }
  /**
   * Three label pieces filled by the static block below: entries 0 and 1 go before and after a
   * column name, entry 2 is used alone when there is no name.
   */
  private static final String[] LABEL_PARTS = (new String[3]);
  // XOR-decodes the string constants
  static {
    String[] strings = LABEL_PARTS;
    char[] chars;

    {
      String encoded = "".intern();
      chars = encoded.toCharArray();
      for(int index=0,count=chars.length;count>0;){
        char key= 0;
        switch(index%5){
          case 0: key=(char)118; break;
          case 1: key=(char)119; break;
          case 2: key=(char)38; break;
          case 3: key=(char)111; break;
          default: key=(char)107; break;
        };chars[index++]^=key;if(count<=index)break;
      }encoded=new String(chars).intern();
      strings[0]=encoded;
      encoded = "".intern();
      chars = encoded.toCharArray();
      for(int index=0,count=chars.length;count>0;){
        char key= 0;
        switch(index%5){
          case 0: key=(char)118; break;
          case 1: key=(char)119; break;
          case 2: key=(char)38; break;
          case 3: key=(char)111; break;
          default: key=(char)107; break;
        };chars[index++]^=key;if(count<=index)break;
      }encoded=new String(chars).intern();
      strings[1]=encoded;
      encoded = "".intern();
      chars = encoded.toCharArray();
      for(int index=0,count=chars.length;count>0;){
        char key= 0;
        switch(index%5){
          case 0: key=(char)118; break;
          case 1: key=(char)119; break;
          case 2: key=(char)38; break;
          case 3: key=(char)111; break;
          default: key=(char)107; break;
        };chars[index++]^=key;if(count<=index)break;
      }encoded=new String(chars).intern();
      strings[2]=encoded;
    }
  }
}
