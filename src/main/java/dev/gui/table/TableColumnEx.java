package dev.gui.table;

import dev.gui.actions.BasicAction;

import java.awt.datatransfer.DataFlavor;

import javax.swing.Icon;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class TableColumnEx extends TableColumn {

  protected boolean fColumnEditable = false;
  protected boolean fSortable = true;
  protected boolean fShowSortOrder = true;
  protected String fPropertyName = null;
  protected Icon fIcon = null;
  protected boolean fVisible = true;
  protected String fName = null;
  protected Class fColumnClass = null;
  protected String fToolTipText = null;
  protected boolean fShowName = true;
  protected int fAlign = ALIGN_LEFT;
  protected DataFlavor fDataFlavour;
  public static final int ALIGN_LEFT = 1;
  public static final int ALIGN_CENTER = 2;
  public static final int ALIGN_RIGHT = 3;
  public static final int ALIGN_JUSTIFIED = 4;
  static final long serialVersionUID = 3813913801815989311L;

  /**
   * Constructor for TableColumnEx.
   */
  public TableColumnEx() {
    super();
  }

  /**
   * Constructor for TableColumnEx.
   *
   * @param modelIndex int
   */
  public TableColumnEx(int modelIndex) {
    super(modelIndex);
  }

  /**
   * Constructor for TableColumnEx.
   *
   * @param modelIndex int
   * @param width int
   */
  public TableColumnEx(int modelIndex, int width) {
    super(modelIndex, width);
  }

  /**
   * Constructor for TableColumnEx.
   *
   * @param modelIndex int
   * @param width int
   * @param cellRenderer TableCellRenderer
   * @param cellEditor TableCellEditor
   */
  public TableColumnEx(int modelIndex, int width, TableCellRenderer cellRenderer, TableCellEditor cellEditor) {
    super(modelIndex, width, cellRenderer, cellEditor);
  }

  /**
   * Constructor for TableColumnEx.
   *
   * @param modelIndex int
   * @param width int
   * @param propertyName String
   * @param name String
   */
  public TableColumnEx(int modelIndex, int width, String propertyName, String name) {
    super(modelIndex, width);
    setPropertyName(propertyName);
    setName(name);
    if (BasicAction.sharedFlag) {
      sharedState++;
    }
  }

  public boolean isEditableAt(int viewRowIndex) {
    return fColumnEditable;
  }

  /**
   * Returns the columnEditable.
   *
   * @return boolean
   */
  public boolean isColumnEditable() {
    return fColumnEditable;
  }

  /**
   * Sets the columnEditable.
   *
   * @param columnEditable The columnEditable to set
   */
  public void setColumnEditable(boolean columnEditable) {
    fColumnEditable = columnEditable;
  }

  /**
   * Returns the icon.
   *
   * @return Icon
   */
  public Icon getIcon() {
    return fIcon;
  }

  /**
   * Sets the icon.
   *
   * @param icon The icon to set
   */
  public void setIcon(Icon icon) {
    fIcon = icon;
  }

  /**
   * Returns the propertyName.
   *
   * @return String
   */
  public String getPropertyName() {
    return fPropertyName;
  }

  /**
   * Sets the propertyName.
   *
   * @param propertyName The propertyName to set
   */
  public void setPropertyName(String propertyName) {
    fPropertyName = propertyName;
  }

  /**
   * Returns the sortable.
   *
   * @return boolean
   */
  public boolean isSortable() {
    return fSortable;
  }

  /**
   * Sets the sortable.
   *
   * @param sortable The sortable to set
   */
  public void setSortable(boolean sortable) {
    fSortable = sortable;
  }

  /**
   * Returns the visible.
   *
   * @return boolean
   */
  public boolean isVisible() {
    return fVisible;
  }

  /**
   * Sets the visible.
   *
   * @param visible The visible to set
   */
  public void setVisible(boolean visible) {
    fVisible = visible;
  }

  /**
   * Returns the name.
   *
   * @return String
   */
  public String getName() {
    return fName;
  }

  /**
   * Sets the name.
   *
   * @param name The name to set
   */
  public void setName(String name) {
    fName = name;
    setHeaderValue(fName);
  }

  /**
   * Returns the Class.
   *
   * @return Class
   */
  public Class getColumnClass() {
    return fColumnClass;
  }

  /**
   * Sets the Class.
   *
   * @param columnClass The Class to set
   */
  public void setColumnClass(Class columnClass) {
    fColumnClass = columnClass;
  }

  /**
   * Returns the ShowSortOrder.
   *
   * @return boolean
   */
  public boolean isShowSortOrder() {
    return fShowSortOrder;
  }

  /**
   * Sets the ShowSortOrder.
   *
   * @param showSortOrder The ShowSortOrder to set
   */
  public void setShowSortOrder(boolean showSortOrder) {
    fShowSortOrder = showSortOrder;
  }

  /**
   * Returns the toolTipText.
   *
   * @return String
   */
  public String getToolTipText() {
    if (fToolTipText != null) return fToolTipText;
    else if (fSortable) return TOOLTIP_PREFIX + fName;
    return null;
  }

  /**
   * Sets the toolTipText.
   *
   * @param toolTipText The toolTipText to set
   */
  public void setToolTipText(String toolTipText) {
    fToolTipText = toolTipText;
  }

  /**
   * Returns the ShowName.
   *
   * @return boolean
   */
  public boolean isShowName() {
    return fShowName;
  }

  /**
   * Sets the ShowName.
   *
   * @param showName The ShowName to set
   */
  public void setShowName(boolean showName) {
    fShowName = showName;
  }

  public int getAlign() {
    return fAlign;
  }

  /**
   * Sets the align mode
   *
   * @param align The align mode to set
   */
  public void setAlign(int align) {
    fAlign = align;
  }

  public DataFlavor getDataFlavor() {
    return fDataFlavour;
  }

  /**
   * Sets the data flavour of the column.
   */
  public void setDataFlavor(DataFlavor flavour) {
    fDataFlavour = flavour;
  }

  private static final String TOOLTIP_PREFIX;
  public static int sharedState;
  // XOR-decodes the string constant
  static
  {
    char[] chars = "".toCharArray();
    for(int index=0,count=chars.length;count>0;){
      char key= 0;
      switch(index%5){
        case 0: key=(char)20; break;
        case 1: key=(char)122; break;
        case 2: key=(char)65; break;
        case 3: key=(char)56; break;
        default: key=(char)34; break;
      };chars[index++]^=key;if(count<=index)break;
    }TOOLTIP_PREFIX=new String(chars).intern();
  }
}
