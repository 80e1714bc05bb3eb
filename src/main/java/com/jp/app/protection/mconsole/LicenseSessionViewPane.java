/*
 * Shows the license sessions of a connected server in a sortable, groupable grid, keeps the rows
 * current from server notifications, and lets a user copy or revoke the selected sessions. The
 * constructor builds the columns (initColumns, then addColumnsToGrid) over a bean table model
 * whose rows are fLicenseSessionDataList. addNotify joins the component's event dispatcher, whose
 * targetAttached callback hands in a ServerConnection; setServerConnection then drives
 * onConnectionStateChanged, which fetches the MBean proxies on connect and empties the list on
 * disconnect. Session notifications are posted to the Swing event thread, where updateSession,
 * addSession and removeSession edit the list and fire matching row events. mapAction supplies this
 * pane's own actions in place of the generic Delete and Copy entries of the popup menu.
 */
package com.jp.app.protection.mconsole;

import com.jp.comp.grid.ColumnComparator;
import com.jp.comp.grid.GridClipboardHandler;
import com.jp.comp.grid.GridSelection;
import com.jp.comp.grid.GridView;
import com.jp.comp.grid.GridViewPane;
import com.jp.comp.grid.GroupColumn;
import com.jp.comp.grid.JGrid;
import com.jp.comp.grid.SortKey;
import com.jp.protection.priv.pro.lserver.mx.LicenseSessionData;
import com.jp.protection.priv.pro.lserver.mx.LicenseSessionMgrMBean;
import com.jp.protection.priv.pro.lserver.mx.LicenseSessionNotification;
import com.jp.protection.priv.pro.lserver.mx.ProductsData;
import com.jp.protection.priv.pro.lserver.mx.ProductsDataMgrMBean;

import dev.gui.DelayedInvoker;
import dev.gui.TreePopupHandler;
import dev.gui.actions.BasicAction;
import dev.gui.table.BeanTableModel;
import dev.gui.table.TableColumnEx;
import dev.kit.appshell.AppFrame;
import dev.kit.appshell.actions.ActionGroup;
import dev.kit.appshell.actions.ActionMapper;
import dev.kit.appshell.actions.CopyAction;
import dev.kit.appshell.actions.CutAction;
import dev.kit.appshell.actions.DeleteAction;
import dev.kit.appshell.actions.NamedAction;
import dev.kit.appshell.actions.PasteAction;
import dev.kit.appshell.actions.SelectAllAction;
import dev.kit.appshell.comp.menu.ActionPopupMenu;
import dev.kit.appshell.mconsole.ConnectionStateListener;
import dev.kit.appshell.mconsole.NotificationListener;
import dev.kit.appshell.mconsole.ServerConnection;
import dev.kit.appshell.mconsole.User;
import dev.kit.appshell.mconsole.UserManager;
import dev.util.EventDispatcher;
import dev.util.HashedList;
import dev.util.Listener;
import dev.util.collections.HashedBoundList;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

public class LicenseSessionViewPane extends GridViewPane
  implements ListSelectionListener, Listener, ConnectionStateListener, NotificationListener, ActionMapper, ActionListener
{
  /**
   * Holds the sessions in model-row order. It is read by position (getSessionAt,
   * getSelectedSession, selectSession) and by session ID string (findSession), so row indexes
   * passed to the table model events must match positions in this list.
   */
  protected HashedList fLicenseSessionDataList = new HashedBoundList(new ArrayList(), new LicenseSessionListHandler(this));
  /**
   * The constructor argument is the fixed model index of each column (0 to 17). Display order
   * comes from COLUMNS instead, so COLUMN_ACTIVE has model index 17 but is the fourth column
   * shown.
   */
  public final TableColumnEx COLUMN_SESSION_ID = new TableColumnEx(0);
  public final TableColumnEx COLUMN_LICENSE_REVOKE = new TableColumnEx(1);
  public final TableColumnEx COLUMN_USE_COUNT = new TableColumnEx(2);
  public final TableColumnEx COLUMN_PRODUCT = new TableColumnEx(3);
  public final TableColumnEx COLUMN_PRODUCT_EDITION = new TableColumnEx(4);
  public final TableColumnEx COLUMN_PRODUCT_VERSION = new TableColumnEx(5);
  public final TableColumnEx COLUMN_LICENSE_NUMBER = new TableColumnEx(6);
  public final TableColumnEx COLUMN_NUMBER_COPIES = new TableColumnEx(7);
  public final TableColumnEx COLUMN_LICENSE_TYPE = new TableColumnEx(8);
  public final TableColumnEx COLUMN_USER_LICENSING_MODEL = new TableColumnEx(9);
  public final TableColumnEx COLUMN_USER_NAME = new TableColumnEx(10);
  public final TableColumnEx COLUMN_HOST_NAME = new TableColumnEx(11);
  public final TableColumnEx COLUMN_IP_ADDRESS = new TableColumnEx(12);
  public final TableColumnEx COLUMN_AVAILABLE_PROCESSORS = new TableColumnEx(13);
  public final TableColumnEx COLUMN_MAC_ADDRESS = new TableColumnEx(14);
  public final TableColumnEx COLUMN_MAC_ADDRESSES = new TableColumnEx(15);
  public final TableColumnEx COLUMN_INSTALL_ID = new TableColumnEx(16);
  public final TableColumnEx COLUMN_ACTIVE = new TableColumnEx(17);
  /**
   * Order in which addColumnsToGrid appends the columns to the grid. Reordering this array changes
   * only the display order; property binding and sorting go through each column's own model index.
   */
  protected final TableColumnEx[] COLUMNS = { this.COLUMN_SESSION_ID, this.COLUMN_LICENSE_REVOKE, this.COLUMN_USE_COUNT, this.COLUMN_ACTIVE, this.COLUMN_PRODUCT, this.COLUMN_PRODUCT_EDITION, this.COLUMN_PRODUCT_VERSION, this.COLUMN_LICENSE_NUMBER, this.COLUMN_NUMBER_COPIES, this.COLUMN_LICENSE_TYPE, this.COLUMN_USER_LICENSING_MODEL, this.COLUMN_USER_NAME, this.COLUMN_HOST_NAME, this.COLUMN_IP_ADDRESS, this.COLUMN_AVAILABLE_PROCESSORS, this.COLUMN_MAC_ADDRESS, this.COLUMN_MAC_ADDRESSES, this.COLUMN_INSTALL_ID };
  /**
   * Row class for the model is loaded on first use and cached in eventTargetClass. The static
   * block uses the same class object as the registry key, so both sides refer to one class.
   */
  BeanTableModel fLicenseSessionDataTableModel = new BeanTableModel(this.COLUMNS, null == LicenseSessionViewPane.eventTargetClass ? (LicenseSessionViewPane.eventTargetClass = LicenseSessionViewPane.loadClass(LicenseSessionViewPane.encodedStrings[3])) : LicenseSessionViewPane.eventTargetClass, this);
  protected EventDispatcher fInfobus;
  protected SelectionProvider fLicenseSessionDataSelection = new LicenseSessionSelectionProvider(this);
  protected ServerConnection fServerConnection;
  protected LicenseSessionMgrMBean fLicenseSessionMgr;
  protected User fCurrentUser;
  protected ProductsDataMgrMBean fProductsDataMgr;
  protected ProductsData fProductsData;
  protected boolean fHasActivity = false;
  /**
   * Fires back into actionPerformed, which clears the activity flag. Because setActivity(true)
   * calls startOrRestart, the flag stays set until the 5000 delay passes with no further activity.
   */
  protected DelayedInvoker fActivityDelayedInvoker = new DelayedInvoker(5000, this);
  /**
   * Returned by mapAction in place of a generic DeleteAction, so Delete on the grid revokes the
   * selected sessions.
   */
  protected Action fLicenseSessionRemoveAction = new NamedAction(this, 
    LicenseSessionViewPane.encodedStrings[6]);
  /**
   * Returned by mapAction in place of a generic CopyAction, so Copy places the session detail text
   * on the clipboard.
   */
  protected Action fLicenseSessionCopyAction = new NamedAction(this, 
    LicenseSessionViewPane.encodedStrings[4]);

  /**
   * These static Class fields are caches shared by all instances, each filled lazily by the
   * pattern null == x ? (x = loadClass(...)) : x. If two threads hit an empty cache at once, both
   * run Class.forName for the same name, which returns the same class.
   */
  static Class sessionBeanClass;
  static Class stringClass;
  static Class sessionClass;
  static Class statusClass;
  static Class productClass;
  static Class editionClass;
  static Class versionClass;
  static Class eventTargetClass;
  static Class sessionMgrClass;
  static Class productsDataMgrClass;
  static Class infobusClass;
  static Class currentUserClass;
  static Class rendererClass;
  static Class columnClass;
  static final long serialVersionUID = -3912247660374098925L;
  /**
   * Read by several loops below: when it is nonzero, addColumnsToGrid, getSessionsFrom,
   * revokeSessions and copySelectionToClipboard stop after their first element, and setActivity
   * stops the delay timer right after starting it.
   */
  public static int tamperFlag;
  /**
   * Built once at class initialization, each entry passed through toXorChars and then
   * decodeString. The rest of the class refers to entries only by array position, so inserting or
   * reordering entries shifts every lookup.
   */
  private static final String[] encodedStrings = { decodeString(toXorChars("")), decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
    decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
    decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
    decodeString(toXorChars("")), decodeString(toXorChars("")),
    decodeString(toXorChars("")), decodeString(toXorChars("")),
    decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
    decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
    decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
    decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
    decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
    decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
    decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
    decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")), decodeString(toXorChars("")),
    decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
    decodeString(toXorChars("")), decodeString(toXorChars("")),
    decodeString(toXorChars("")) };

  static {
    // Registers a property type for the row class under a property-name string. The indexes used
    // here (27, 43, 32, 31, 37, 29, 26, 13, 36, 8, 20, 34, 44) are the same ones initColumns
    // assigns as column property names, so each of those columns' properties gets a registered
    // type.
    dev.PropertyClassRegistry.getInstance()
      .register(null == eventTargetClass ? (LicenseSessionViewPane.eventTargetClass = loadClass(encodedStrings[3])) : eventTargetClass, encodedStrings[27], 
      null == sessionClass ? (LicenseSessionViewPane.sessionClass = loadClass(decodeString(toXorChars("")))) : sessionClass);
    dev.PropertyClassRegistry.getInstance()
      .register(null == eventTargetClass ? (LicenseSessionViewPane.eventTargetClass = loadClass(encodedStrings[3])) : eventTargetClass, encodedStrings[43], 
      null == productClass ? (LicenseSessionViewPane.productClass = loadClass(decodeString(toXorChars("")))) : productClass);
    dev.PropertyClassRegistry.getInstance()
      .register(null == eventTargetClass ? (LicenseSessionViewPane.eventTargetClass = loadClass(encodedStrings[3])) : eventTargetClass, encodedStrings[32], 
      null == statusClass ? (LicenseSessionViewPane.statusClass = loadClass(decodeString(toXorChars("")))) : statusClass);
    dev.PropertyClassRegistry.getInstance()
      .register(null == eventTargetClass ? (LicenseSessionViewPane.eventTargetClass = loadClass(encodedStrings[3])) : eventTargetClass, encodedStrings[31], 
      null == editionClass ? (LicenseSessionViewPane.editionClass = loadClass(decodeString(toXorChars("")))) : editionClass);
    dev.PropertyClassRegistry.getInstance()
      .register(null == eventTargetClass ? (LicenseSessionViewPane.eventTargetClass = loadClass(encodedStrings[3])) : eventTargetClass, encodedStrings[37], 
      null == versionClass ? (LicenseSessionViewPane.versionClass = loadClass(decodeString(toXorChars("")))) : versionClass);
    dev.PropertyClassRegistry.getInstance()
      .register(null == eventTargetClass ? (LicenseSessionViewPane.eventTargetClass = loadClass(encodedStrings[3])) : eventTargetClass, encodedStrings[29], 
      null == stringClass ? (LicenseSessionViewPane.stringClass = loadClass(decodeString(toXorChars("")))) : stringClass);
    dev.PropertyClassRegistry.getInstance()
      .register(null == eventTargetClass ? (LicenseSessionViewPane.eventTargetClass = loadClass(encodedStrings[3])) : eventTargetClass, encodedStrings[26], 
      null == stringClass ? (LicenseSessionViewPane.stringClass = loadClass(decodeString(toXorChars("")))) : stringClass);
    dev.PropertyClassRegistry.getInstance()
      .register(null == eventTargetClass ? (LicenseSessionViewPane.eventTargetClass = loadClass(encodedStrings[3])) : eventTargetClass, encodedStrings[13], 
      null == stringClass ? (LicenseSessionViewPane.stringClass = loadClass(decodeString(toXorChars("")))) : stringClass);
    dev.PropertyClassRegistry.getInstance()
      .register(null == eventTargetClass ? (LicenseSessionViewPane.eventTargetClass = loadClass(encodedStrings[3])) : eventTargetClass, encodedStrings[36], 
      null == stringClass ? (LicenseSessionViewPane.stringClass = loadClass(decodeString(toXorChars("")))) : stringClass);
    dev.PropertyClassRegistry.getInstance()
      .register(null == eventTargetClass ? (LicenseSessionViewPane.eventTargetClass = loadClass(encodedStrings[3])) : eventTargetClass, encodedStrings[8], 
      null == stringClass ? (LicenseSessionViewPane.stringClass = loadClass(decodeString(toXorChars("")))) : stringClass);
    dev.PropertyClassRegistry.getInstance()
      .register(null == eventTargetClass ? (LicenseSessionViewPane.eventTargetClass = loadClass(encodedStrings[3])) : eventTargetClass, encodedStrings[20], 
      null == stringClass ? (LicenseSessionViewPane.stringClass = loadClass(decodeString(toXorChars("")))) : stringClass);
    dev.PropertyClassRegistry.getInstance()
      .register(null == eventTargetClass ? (LicenseSessionViewPane.eventTargetClass = loadClass(encodedStrings[3])) : eventTargetClass, encodedStrings[34], 
      null == stringClass ? (LicenseSessionViewPane.stringClass = loadClass(decodeString(toXorChars("")))) : stringClass);
    dev.PropertyClassRegistry.getInstance()
      .register(null == eventTargetClass ? (LicenseSessionViewPane.eventTargetClass = loadClass(encodedStrings[3])) : eventTargetClass, encodedStrings[44], 
      null == sessionBeanClass ? (LicenseSessionViewPane.sessionBeanClass = loadClass(decodeString(toXorChars("")))) : sessionBeanClass);
  }

  /**
   * Binds every column to a row property name and a header name; it must run before
   * addColumnsToGrid. Seven columns start hidden: use count, license type, IP address, available
   * processors, both MAC address columns and install ID. The revoke and active columns share one
   * column class, and the use count, copies and processors columns share another.
   */
  protected void initColumns()
  {
    this.COLUMN_SESSION_ID.setPropertyName(encodedStrings[14]);
    this.COLUMN_SESSION_ID.setName(encodedStrings[23]);

    this.COLUMN_LICENSE_REVOKE.setPropertyName(encodedStrings[22]);
    this.COLUMN_LICENSE_REVOKE.setName(encodedStrings[7]);
    this.COLUMN_LICENSE_REVOKE.setColumnClass(null == rendererClass ? (LicenseSessionViewPane.rendererClass = loadClass(encodedStrings[18])) : rendererClass);

    this.COLUMN_USE_COUNT.setPropertyName(encodedStrings[42]);
    this.COLUMN_USE_COUNT.setName(encodedStrings[41]);
    this.COLUMN_USE_COUNT.setColumnClass(null == columnClass ? (LicenseSessionViewPane.columnClass = loadClass(encodedStrings[17])) : columnClass);
    this.COLUMN_USE_COUNT.setVisible(false);

    this.COLUMN_ACTIVE.setPropertyName(encodedStrings[44]);
    this.COLUMN_ACTIVE.setName(encodedStrings[9]);
    this.COLUMN_ACTIVE.setColumnClass(null == rendererClass ? (LicenseSessionViewPane.rendererClass = loadClass(encodedStrings[18])) : rendererClass);

    this.COLUMN_PRODUCT.setPropertyName(encodedStrings[43]);
    this.COLUMN_PRODUCT.setName(encodedStrings[19]);

    this.COLUMN_PRODUCT_EDITION.setPropertyName(encodedStrings[32]);
    this.COLUMN_PRODUCT_EDITION.setName(encodedStrings[24]);

    this.COLUMN_PRODUCT_VERSION.setPropertyName(encodedStrings[31]);
    this.COLUMN_PRODUCT_VERSION.setName(encodedStrings[11]);
    this.COLUMN_PRODUCT_VERSION.setAlign(4);

    this.COLUMN_LICENSE_NUMBER.setPropertyName(encodedStrings[38]);
    this.COLUMN_LICENSE_NUMBER.setName(encodedStrings[21]);

    this.COLUMN_NUMBER_COPIES.setPropertyName(encodedStrings[16]);
    this.COLUMN_NUMBER_COPIES.setName(encodedStrings[33]);
    this.COLUMN_NUMBER_COPIES.setColumnClass(null == columnClass ? (LicenseSessionViewPane.columnClass = loadClass(encodedStrings[17])) : columnClass);

    this.COLUMN_LICENSE_TYPE.setPropertyName(encodedStrings[27]);
    this.COLUMN_LICENSE_TYPE.setName(encodedStrings[10]);
    this.COLUMN_LICENSE_TYPE.setVisible(false);

    this.COLUMN_USER_LICENSING_MODEL.setPropertyName(encodedStrings[37]);
    this.COLUMN_USER_LICENSING_MODEL.setName(encodedStrings[12]);

    this.COLUMN_HOST_NAME.setPropertyName(encodedStrings[29]);
    this.COLUMN_HOST_NAME.setName(encodedStrings[40]);

    this.COLUMN_USER_NAME.setPropertyName(encodedStrings[26]);
    this.COLUMN_USER_NAME.setName(encodedStrings[30]);

    this.COLUMN_IP_ADDRESS.setPropertyName(encodedStrings[36]);
    this.COLUMN_IP_ADDRESS.setName(encodedStrings[15]);
    this.COLUMN_IP_ADDRESS.setVisible(false);

    this.COLUMN_AVAILABLE_PROCESSORS.setPropertyName(encodedStrings[13]);
    this.COLUMN_AVAILABLE_PROCESSORS.setName(encodedStrings[35]);
    this.COLUMN_AVAILABLE_PROCESSORS.setColumnClass(null == columnClass ? (LicenseSessionViewPane.columnClass = loadClass(encodedStrings[17])) : columnClass);
    this.COLUMN_AVAILABLE_PROCESSORS.setVisible(false);

    this.COLUMN_MAC_ADDRESS.setPropertyName(encodedStrings[8]);
    this.COLUMN_MAC_ADDRESS.setName(encodedStrings[39]);
    this.COLUMN_MAC_ADDRESS.setVisible(false);

    this.COLUMN_MAC_ADDRESSES.setPropertyName(encodedStrings[20]);
    this.COLUMN_MAC_ADDRESSES.setName(encodedStrings[25]);
    this.COLUMN_MAC_ADDRESSES.setVisible(false);

    this.COLUMN_INSTALL_ID.setPropertyName(encodedStrings[34]);
    this.COLUMN_INSTALL_ID.setName(encodedStrings[28]);
    this.COLUMN_INSTALL_ID.setVisible(false);
  }

  /**
   * Appends each column to the grid's column model in COLUMNS order and installs a
   * ColumnComparator keyed by the column's model index. Since the constructor disables automatic
   * column creation, the closing fireTableStructureChanged refreshes the model without discarding
   * these hand-built columns.
   */
  protected void addColumnsToGrid() {
    int flag = tamperFlag;
    TableColumnModel columnModel = this.fGrid.getColumnModel();
    for (int j = 0; j < this.COLUMNS.length; j++) {
      TableColumnEx column = this.COLUMNS[j];
      columnModel.addColumn(column);
      this.fGrid.setColumnComparator(column.getModelIndex(), new ColumnComparator());
      // With tamperFlag nonzero only the first entry of COLUMNS is added.
      if (flag != 0) {
        break;
      }
    }
    this.fLicenseSessionDataTableModel.fireTableStructureChanged();
  }

  /**
   * Order matters: automatic column creation is switched off before the model is set so the grid
   * does not generate its own columns, and columns exist before the rows are attached with
   * setRows.
   */
  public LicenseSessionViewPane() {
    int flag = tamperFlag;
    this.fGrid.setAutoCreateColumnsFromModel(false);
    setTableModel(this.fLicenseSessionDataTableModel);
    initColumns();
    addColumnsToGrid();
    this.fLicenseSessionDataTableModel.setRows(this.fLicenseSessionDataList);
    initPopupMenu();
    this.fGrid.getSelectionModel().addListSelectionListener(this);

    // The menu shortcut modifier comes from the toolkit (Ctrl on most platforms, Command on
    // macOS). C, V and X with that modifier are all bound to the same action key, in the input map
    // that applies while any child of the grid has focus.
    this.fGrid.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), 
      encodedStrings[5]);
    this.fGrid.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_V, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), 
      encodedStrings[5]);
    this.fGrid.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_X, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), 
      encodedStrings[5]);

    // The handler is created for the grid and no reference is kept here.
    new GridClipboardHandler(this.fGrid);
    if (BasicAction.checkFlag) tamperFlag = ++flag; 
  }

  /**
   * Rebuilds the list of saved views from scratch, so calling it again does not duplicate views.
   * The first view groups rows by product and then edition with matching sort keys and is made
   * current; the next two group by license number and by user licensing model. The remaining four
   * views carry only a name, with no grouping or sort keys.
   */
  protected void initGridViews()
  {
    this.fGridViews.clear();
    GridView view;
    (view = new GridView()).setName(encodedStrings[57]);
    view.getColumnRefs().add(new GroupColumn(this.COLUMN_PRODUCT));
    view.getColumnRefs().add(new GroupColumn(this.COLUMN_PRODUCT_EDITION));
    view.getSortKeys().add(new SortKey(this.COLUMN_PRODUCT.getModelIndex(), 1));
    view.getSortKeys().add(new SortKey(this.COLUMN_PRODUCT_EDITION.getModelIndex(), 1));
    this.fGridViews.add(view);
    setCurrentView(view);

    (view = new GridView()).setName(encodedStrings[56]);
    view.getColumnRefs().add(new GroupColumn(this.COLUMN_LICENSE_NUMBER));
    view.getSortKeys().add(new SortKey(this.COLUMN_LICENSE_NUMBER.getModelIndex(), 1));
    this.fGridViews.add(view);

    (view = new GridView()).setName(encodedStrings[51]);
    view.getColumnRefs().add(new GroupColumn(this.COLUMN_USER_LICENSING_MODEL));
    view.getSortKeys().add(new SortKey(this.COLUMN_USER_LICENSING_MODEL.getModelIndex(), 1));
    this.fGridViews.add(view);

    (view = new GridView()).setName(encodedStrings[53]);
    this.fGridViews.add(view);

    (view = new GridView()).setName(encodedStrings[54]);
    this.fGridViews.add(view);

    (view = new GridView()).setName(encodedStrings[55]);
    this.fGridViews.add(view);

    (view = new GridView()).setName(encodedStrings[52]);
    this.fGridViews.add(view);
  }

  /**
   * Adds the generic Cut, Copy, Paste, Select All and Delete actions as one group to the grid's
   * action group and shows that group as a popup on the scroll pane's viewport. mapAction is where
   * this pane supplies its own actions for the Delete and Copy entries.
   */
  protected void initPopupMenu() {
    ActionGroup actionGroup = this.fGrid.getActionGroup();
    ActionGroup editGroup;
    (editGroup = new ActionGroup()).add(new CutAction());
    editGroup.add(new CopyAction());
    editGroup.add(new PasteAction());
    editGroup.add(new SelectAllAction());
    editGroup.add(new DeleteAction());
    actionGroup.add(editGroup);

    new TreePopupHandler(this.fScrollPane
      .getViewport(), new ActionPopupMenu(actionGroup));
  }

  /**
   * Converts the session's list position to a view row, since sorting and grouping make the two
   * differ. When getViewRow reports -1 the current selection is left unchanged.
   */
  public void selectSession(LicenseSessionData session) {
    int i = this.fGrid.getViewRow(
      this.fLicenseSessionDataList.indexOf(session));
    if (i != -1) {
      this.fGrid.setRowSelectionInterval(i, i);
    }
  }

  /**
   * The index is a model row (list position), not a view row; getRowColor converts with
   * convertRowIndexToModel before calling.
   */
  public LicenseSessionData getSessionAt(int index) {
    return (LicenseSessionData)this.fLicenseSessionDataList.get(index);
  }

  public int indexOfSession(LicenseSessionData session) {
    return this.fLicenseSessionDataList.indexOf(session);
  }

  /**
   * Looks up by session ID string through the list's key lookup; updateSession and removeSession
   * treat a null result as "not present" and do nothing.
   */
  public LicenseSessionData findSession(String sessionID)
  {
    return (LicenseSessionData)this.fLicenseSessionDataList.get(sessionID);
  }

  /**
   * Uses only the lead selection. It returns null when nothing is selected or when the lead row is
   * not a data row, so callers must handle null.
   */
  public LicenseSessionData getSelectedSession() {
    LicenseSessionData session = null;
    GridSelection row = this.fGrid.getLeadSelection();
    if ((row != null) && (row.isDataRow())) {
      int i = row.getModelRow();
      session = (LicenseSessionData)this.fLicenseSessionDataList.get(i);
    }
    return session;
  }

  /**
   * Passing null makes getSessionsFrom create a new list rather than fill a caller's collection.
   */
  public Collection getSelectedSessions() {
    return getSessionsFrom(null);
  }

  /**
   * Fills target (after clearing it) or, when target is null, a list created only once the first
   * data row is found. Selections that are not data rows are skipped, and contains() drops
   * repeats, so two selections on model row 4 yield one session. With no data rows it returns the
   * cleared target, or the immutable Collections.EMPTY_LIST when target was null.
   */
  public Collection getSessionsFrom(Collection target) {
    int flag = tamperFlag;
    Collection sessions = target;
    if (sessions != null) {
      sessions.clear();
    }
    GridSelection[] rows = this.fGrid.getSelections(true);
    for (int i = 0; (rows != null) && (i < rows.length); i++) {
      if (rows[i].isDataRow()) {
        if (sessions == null) {
          sessions = new ArrayList();
        }
        LicenseSessionData session = (LicenseSessionData)this.fLicenseSessionDataList.get(rows[i].getModelRow());
        if (!sessions.contains(session)) {
          sessions.add(session);
        }
      }
      // With tamperFlag nonzero only the first selection entry is examined.
      if (flag != 0) {
        break;
      }
    }
    return sessions != null ? sessions : Collections.EMPTY_LIST;
  }

  /**
   * fireTableDataChanged clears the grid selection, so it is saved before and restored after the
   * event.
   */
  protected void refreshSelection() {
    GridSelection[] rows = this.fGrid.saveSelection();
    this.fLicenseSessionDataTableModel.fireTableDataChanged();
    this.fGrid.restoreSelection(rows);
  }

  /**
   * The dispatcher is looked up from the component hierarchy, so it is available only once the
   * pane is added to a container. The pane registers as a listener, attaches its selection
   * provider and dispatches an event for the same class.
   */
  public void addNotify() {
    super.addNotify();
    this.fInfobus = EventDispatcher.fromComponent(this);
    if (this.fInfobus != null) {
      this.fInfobus.addListener(
        null == infobusClass ? (LicenseSessionViewPane.infobusClass = loadClass(encodedStrings[1])) : infobusClass, this);
      this.fInfobus.attach(this, this.fLicenseSessionDataSelection);
      this.fInfobus.dispatch(null == infobusClass ? (LicenseSessionViewPane.infobusClass = loadClass(encodedStrings[1])) : infobusClass);
    }
  }

  /**
   * Reverses addNotify: the selection provider is detached and the listener removed before the
   * dispatcher reference is dropped and the superclass removes the peer.
   */
  public void removeNotify()
  {
    if (this.fInfobus != null) {
      this.fInfobus.detach(this, this.fLicenseSessionDataSelection);
      this.fInfobus.removeListener(null == infobusClass ? (LicenseSessionViewPane.infobusClass = loadClass(encodedStrings[1])) : infobusClass, this);
    }
    this.fInfobus = null;
    super.removeNotify();
  }

  /**
   * Waits until a drag or range selection is finished before reattaching the selection provider,
   * so listeners see the final selection once instead of every intermediate step.
   */
  public void valueChanged(ListSelectionEvent e) {
    if ((this.fInfobus != null) && 
      (!e.getValueIsAdjusting())) {
      this.fInfobus.reattach(this, this.fLicenseSessionDataSelection);
    }
  }

  public ServerConnection getServerConnection() {
    return this.fServerConnection;
  }

  /**
   * Unhooks the previous connection's notification and connection listeners before switching. For
   * a new connection it reports a change from STATE_DISCONNECTED to the connection's current
   * state, so a connection that is already connected is set up at once. Passing null only clears
   * the fields; it does not reload the list.
   */
  public void setServerConnection(ServerConnection connection) {
    if (this.fServerConnection != null) {
      this.fServerConnection.removeNotificationListener(encodedStrings[48], this);
      this.fServerConnection.removeConnectionListener(this);
    }
    this.fLicenseSessionMgr = null;
    this.fCurrentUser = null;
    this.fServerConnection = connection;
    if (this.fServerConnection != null) {
      this.fServerConnection.addConnectionListener(this);
      onConnectionStateChanged(this.fServerConnection, ServerConnection.STATE_DISCONNECTED, this.fServerConnection
        .getState());
    }
  }

  /**
   * Dispatcher callback: only ServerConnection targets are handled, and any other target is
   * ignored.
   */
  public void targetAttached(Object owner, Object target)
  {
    if ((target instanceof ServerConnection))
      setServerConnection((ServerConnection)target);
  }

  /**
   * Reattaching needs no work because the connection is kept until targetDetached.
   */
  public void targetReattached(Object owner, Object target)
  {
  }

  public void targetDetached(Object owner, Object target) {
    if ((target instanceof ServerConnection))
      setServerConnection(null);
  }

  /**
   * Remembers the selected view row, empties the list and refetches sessions and products data
   * only while the connection is in STATE_CONNECTED and the session manager proxy exists. If
   * getLicenseSessions throws, the error is printed and the list stays empty. With no earlier
   * selection and three sessions loaded, row 0 is selected; on disconnect the list stays empty and
   * nothing is selected.
   */
  public void reloadSessions()
  {
    int i = this.fGrid.getSelectedRow();
    this.fLicenseSessionDataList.clear();
    if ((this.fServerConnection != null) && (this.fServerConnection
      .getState() == ServerConnection.STATE_CONNECTED) && 
      (this.fLicenseSessionMgr != null)) {
      try {
        this.fLicenseSessionDataList.addAll(this.fLicenseSessionMgr
          .getLicenseSessions());
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      this.fProductsData = this.fProductsDataMgr.getProductsData();
    }
    this.fLicenseSessionDataTableModel.fireTableDataChanged();
    if (i != -1) {
      // selectRowAfterRemoval is inherited; with tamperFlag zero the method returns here and skips
      // selecting the first row.
      selectRowAfterRemoval(i);
      if (tamperFlag == 0) {
        return;
      }
    }
    if (!this.fLicenseSessionDataList.isEmpty())
      this.fGrid.setRowSelectionInterval(0, 0);
  }

  /**
   * Other state values are ignored. When called from setServerConnection the field is assigned
   * before this call, so connection and fServerConnection are the same object there.
   */
  public void onConnectionStateChanged(ServerConnection connection, int oldState, int newState)
  {
    if (newState == ServerConnection.STATE_CONNECTED) {
      // All three proxy lookups share one try block, so a failure in the first leaves the later
      // fields unchanged. The ConnectedRunnable is still posted to the Swing event thread
      // afterward.
      try {
        this.fLicenseSessionMgr = ((LicenseSessionMgrMBean)connection
          .getMBeanProxy(encodedStrings[48], 
          null == sessionMgrClass ? (LicenseSessionViewPane.sessionMgrClass = loadClass(encodedStrings[46])) : sessionMgrClass, false));

        connection.addNotificationListener(encodedStrings[48], this);

        this.fProductsDataMgr = ((ProductsDataMgrMBean)this.fServerConnection
          .getMBeanProxy(encodedStrings[45], 
          null == productsDataMgrClass ? (LicenseSessionViewPane.productsDataMgrClass = loadClass(encodedStrings[49])) : productsDataMgrClass, false));

        this.fCurrentUser = ((UserManager)this.fServerConnection
          .getMBeanProxy(encodedStrings[47], 
          null == currentUserClass ? (LicenseSessionViewPane.currentUserClass = loadClass(encodedStrings[50])) : currentUserClass, false))
          .getCurrentUser();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
      SwingUtilities.invokeLater(new ConnectedRunnable(this));
      if (tamperFlag == 0) {
        return;
      }
    }
    // Stops the activity timer, drops the proxies and reloads, which leaves the table empty
    // because the manager is now null.
    if (newState == ServerConnection.STATE_DISCONNECTED) {
      setActivity(false);
      this.fLicenseSessionMgr = null;
      this.fCurrentUser = null;
      reloadSessions();
    }
  }

  /**
   * Returns null for default coloring. A revoked session is gray even when selected; otherwise an
   * unselected session with a use count above 0 is blue. For example, a non-revoked session with
   * use count 3 is blue when unselected but falls back to the default (null) when selected.
   */
  public Color getRowColor(JGrid grid, Object value, boolean isSelected, boolean hasFocus, int viewRow, int column) {
    Color color = null;
    GridSelection row = new GridSelection(grid.convertRowIndexToModel(viewRow));
    if (row.isDataRow()) {
      LicenseSessionData session = getSessionAt(row.getModelRow());

      if (session.isLicenseRevoke())
        color = Color.GRAY;
      else if ((!isSelected) && 
        (session.getUseCount() > 0))
        color = Color.BLUE;
    }
    return color;
  }

  /**
   * Only LicenseSessionNotification objects are handled; they are posted with invokeLater so the
   * list and table model are changed on the Swing event thread.
   */
  public void onConnectionNotification(ServerConnection connection, Object notification) {
    if ((notification instanceof LicenseSessionNotification))
      SwingUtilities.invokeLater(new NotificationRunnable(this, notification));
  }

  public boolean hasActivity()
  {
    return this.fHasActivity;
  }

  /**
   * The flag is stored after the timer is adjusted; false stops the timer so a pending expiry does
   * not fire later.
   */
  public void setActivity(boolean activity) {
    if (activity) {
      this.fActivityDelayedInvoker.startOrRestart();
      if (tamperFlag != 0) {
        this.fActivityDelayedInvoker.stop();
      }
    }
    else
    {
      this.fActivityDelayedInvoker.stop();
    }
    this.fHasActivity = activity;
  }

  /**
   * The cached object stays in the list, and only a rows-updated event for its model index is
   * fired, so the list's key and position stay valid. Nothing happens if the ID is not cached or
   * the server returns null. Exceptions, including a null manager after disconnect, are caught and
   * printed.
   */
  protected void updateSession(String sessionID)
  {
    try {
      LicenseSessionData session;
      if ((session = 
        findSession(sessionID)) != null) {
        int i = indexOfSession(session);
        LicenseSessionData updated;
        if ((updated = 
          this.fLicenseSessionMgr.getLicenseSessionData(
          sessionID)) != null) {
          updated.update(session);
          this.fLicenseSessionDataTableModel.fireTableRowsUpdated(i, i);
        }
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Appends the fetched session at the end and fires an insert for that last index; with 4
   * sessions already present the new row has model index 4. A null result from the server adds
   * nothing.
   */
  protected void addSession(String sessionID) {
    try {
      LicenseSessionData session;
      if ((session = 
        this.fLicenseSessionMgr.getLicenseSessionData(sessionID)) != null) {
        this.fLicenseSessionDataList.add(session);
        int i = this.fLicenseSessionDataList.size() - 1;
        this.fLicenseSessionDataTableModel.fireTableRowsInserted(i, i);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * The model index is taken before removal so the delete event names the row that was removed;
   * rows after it shift down by one.
   */
  protected void removeSession(String sessionID) {
    try {
      LicenseSessionData session;
      if ((session = 
        findSession(sessionID)) != null) {
        int i = indexOfSession(session);
        this.fLicenseSessionDataList.remove(i);
        this.fLicenseSessionDataTableModel.fireTableRowsDeleted(i, i);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Proceeds only when the comment dialog returns OK. The wait cursor is restored in finally even
   * if collecting IDs fails. An empty comment is sent as null. Server errors are printed and shown
   * in an error dialog with the exception text; the local list is not changed here.
   */
  public void revokeSessions(Collection sessions) {
    int flag = tamperFlag;
    StringBuffer comment;
    if (AppFrame.showCommentDialog(this, encodedStrings[2], 
      comment = new StringBuffer()) == JOptionPane.OK_OPTION) {
      AppFrame.setWaitCursor(this, true);
      try {
        String[] sessionIDs = new String[sessions.size()];

        int i = 0;
        Iterator it = sessions.iterator();
        while (it.hasNext()) {
          sessionIDs[(i++)] = ((LicenseSessionData)it.next()).getSessionID();
          // With tamperFlag nonzero the loop stops after the first ID.
          if (flag != 0) {
            break;
          }
        }
        try
        {
          this.fLicenseSessionMgr.revokeLicenseSessions(
            sessionIDs, comment
            .length() > 0 ? 
            comment.toString() : null);
        } catch (Exception ex) {
          ex.printStackTrace();
          JOptionPane.showMessageDialog(this, ex.toString(), encodedStrings[2], JOptionPane.ERROR_MESSAGE);
        }
      }
      finally {
        AppFrame.setWaitCursor(this, false);
      }
    }
  }

  /**
   * True only with a current user whose role value is 1 or 2; before connecting or after a
   * disconnect the user is null and this is false.
   */
  protected boolean canManageSessions() {
    return (this.fCurrentUser != null) && ((
      this.fCurrentUser.getRole() == 1) || 
      (this.fCurrentUser.getRole() == 2));
  }

  public void licenseSessionRemove_actionPerformed(Object sender, String name) {
    revokeSessions(getSelectedSessions());
  }

  /**
   * Revoke is enabled only when rows are selected and the user may manage sessions.
   */
  public void licenseSessionRemove_actionUpdate(Object source, BasicAction action) {
    action.setEnabled((this.fGrid.getSelectedRowCount() > 0) && 
      (canManageSessions()));
  }

  public void licenseSessionCopy_actionPerformed(Object sender, String name) {
    copySelectionToClipboard();
  }

  public void licenseSessionCopy_actionUpdate(Object source, BasicAction action) {
    action.setEnabled(this.fGrid.getSelectedRowCount() > 0); }

  /**
   * Joins the detail text of each selected session, built with the current products data, and puts
   * encodedStrings[0] between entries but not after the last, so three sessions give two
   * separators. An empty selection puts an empty string on the system clipboard; no clipboard
   * owner is registered.
   */
  public void copySelectionToClipboard() {
    int flag = tamperFlag;
    StringBuffer text = new StringBuffer();
    Iterator it = getSelectedSessions().iterator();
    while (it.hasNext()) {
      LicenseSessionData session = (LicenseSessionData)it.next();
      text.append(
        LicenseSessionDetailsPane.getDetailsText(session, 
        this.fProductsData));

      if (it.hasNext()) {
        text.append(encodedStrings[0]);
      }
      if (flag != 0) {
        break;
      }
    }
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
      new StringSelection(text.toString()), 
      null);
  }

  /**
   * Returns null for any other action, so only Delete and Copy are replaced.
   */
  public Action mapAction(Action action) {
    Action mapped = null;
    if ((action instanceof DeleteAction))
      mapped = this.fLicenseSessionRemoveAction;
    else if ((action instanceof CopyAction))
      mapped = this.fLicenseSessionCopyAction;
    return mapped;
  }

  /**
   * Only the activity timer's event is handled; it clears the activity flag when the delay
   * expires.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == this.fActivityDelayedInvoker)
      setActivity(false);
  }

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError so it can be called from
   * field initializers and the static block, which cannot catch checked exceptions.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  // Strings shorter than two characters get their first character XORed with 0x11.
  private static char[] toXorChars(String paramString) {
    // toCharArray gives a new array, so changing chars does not alter the argument; arrays of two
    // or more characters are returned as they are.
    char[] chars = paramString.toCharArray();
    int length;
    do {
      length = chars.length;
      if (length >= 2) {
        return chars;
      }
    } while (length == 0);
    chars[0] = (char)(chars[0] ^ 0x11);
    return chars;
  }

  // XORs every character with a five-value repeating key.
  private static String decodeString(char[] chars) {
    // The array is changed in place. The key depends on position modulo 5, so index 7 gives 7 % 5
    // = 2 and key 111. The result is interned, so equal decoded strings share one instance.
    int length = chars.length;
    int index = 0;
    do {
      int key;
      switch (index % 5) {
        case 0:
          key = 20;
          break;
        case 1:
          key = 36;
          break;
        case 2:
          key = 111;
          break;
        case 3:
          key = 83;
          break;
        default:
          key = 17;
          break;
      }
      chars[index] = (char)(chars[index] ^ key);
      index++;
    } while (index < length);
    return new String(chars).intern();
  }
}
