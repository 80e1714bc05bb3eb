package dev.gui.table;

import dev.gui.actions.BasicAction;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Utility methods to add a header view to a HeaderScrollPane
 * that wraps a JTable.
 *
 */
public class TableHeaders {

  protected static final String NOT_WRAPPED_MESSAGE;
  public static final String BLANK_HEADER = " ";
  // XOR-decodes the string constant
  static {
    char[] chars = "".toCharArray();
    for(int index=0,count=chars.length;count>0;){
      char key= 0;
      switch(index%5){
        case 0: key=(char)7; break;
        case 1: key=(char)38; break;
        case 2: key=(char)123; break;
        case 3: key=(char)55; break;
        default: key=(char)58; break;
      };chars[index++]^=key;if(count<=index)break;
    }NOT_WRAPPED_MESSAGE=new String(chars).intern();
  }

  /**
   * Install a blank header in the HeaderScrollPane of the table, with columns
   * copied from the TableHeader.
   * <p>
   * The table must be the view of a JViewport whose parent is a HeaderScrollPane.
   *
   * @param table a JTable wrapped in a HeaderScrollPane
   */
  public static void installHeader(JTable table) {
    installHeaderText(table, BLANK_HEADER);
  }

  public static void installHeaderText(JTable table, Object headerText) {
    int state = TableColumnEx.sharedState;
    if (!isWrapped(table)) {
      throw new IllegalArgumentException(NOT_WRAPPED_MESSAGE);
    }

    // Create a JTableHeader
    JTableHeader aJTableHeader = new JTableHeader();

    // Copy the attributes of the original JTableHeader to the new one
    aJTableHeader.setReorderingAllowed(table.getTableHeader().getReorderingAllowed());
    aJTableHeader.setResizingAllowed(table.getTableHeader().getResizingAllowed());
    aJTableHeader.setTable(table);

    // Copy the columns from the TableColumnModel of the existing TableHeader
    // to the TableColumnModel of the new JTableHeader as new TableColumn instances.
    TableColumnModel oldColumnModel = table.getTableHeader().getColumnModel();
    TableColumnModel newColumnModel = aJTableHeader.getColumnModel();

    for (int i = 0; i < oldColumnModel.getColumnCount(); i++) {
      TableColumn clonedColumn = oldColumnModel.getColumn(i);
      TableColumn newColumn = new TableColumn();
      newColumn.setHeaderValue(headerText);
      newColumn.setIdentifier(clonedColumn.getIdentifier());
      newColumn.setModelIndex(clonedColumn.getModelIndex());
      newColumn.setWidth(clonedColumn.getWidth());
      newColumn.setPreferredWidth(clonedColumn.getPreferredWidth());
      newColumn.setResizable(clonedColumn.getResizable());
      newColumnModel.addColumn(newColumn);
      if (state != 0) {
        BasicAction.sharedFlag = !BasicAction.sharedFlag;
        break;
      }
    }

    // Install the new JTableHeader as the view of the header viewport
    installViewComponent(table, aJTableHeader);

    // Add the listeners as TableColumnModelListeners
    HeaderColumnModelListener oldTableListener
        = new HeaderColumnModelListener(aJTableHeader, 1);
    HeaderColumnModelListener newTableHeaderListener
        = new HeaderColumnModelListener(table.getTableHeader(), 0);

    // Cross-register the listeners
    oldTableListener.setPeer(newTableHeaderListener);
    oldTableListener.setHeaderValue(headerText);
    newTableHeaderListener.setPeer(oldTableListener);

    oldColumnModel.addColumnModelListener(oldTableListener);
    newColumnModel.addColumnModelListener(newTableHeaderListener);
  }

  /**
   * Install the component in the view port of the header.
   * <p>
   * Delegates to HeaderScrollPane#setViewComponent.
   *
   * @param table JTable
   * @param c Component
   */
  public static void installViewComponent(JTable table, Component c) {
    if (!isWrapped(table)) {
      throw new IllegalArgumentException(NOT_WRAPPED_MESSAGE);
    }

    ((HeaderScrollPane) table.getParent().getParent()).setViewComponent(c);
  }

  public static void removeViewComponent(JTable table) {
    if (!isWrapped(table)) {
      throw new IllegalArgumentException(NOT_WRAPPED_MESSAGE);
    }

    ((HeaderScrollPane) table.getParent().getParent()).setViewComponent(null);
  }

  /**
   * Obtain the component from the view port of the header of the table.
   *
   * @param table JTable
   * @return Component
   */
  public static Component getViewComponent(JTable table) {
    Component result = null;

    if (isWrapped(table)) {
      result = ((HeaderScrollPane) table.getParent().getParent()).getHeaderViewport().getView();
    }
    return result;
  }

  /**
   * @param table JTable
   */
  public static boolean isWrapped(JTable table) {
    return ((table.getParent() != null) && (table.getParent().getParent() instanceof HeaderScrollPane));
  }
}
