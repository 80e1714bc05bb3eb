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
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

public class LicenseSessionViewPane extends GridViewPane
  implements ListSelectionListener, Listener, ConnectionStateListener, NotificationListener, ActionMapper, ActionListener
{
  protected HashedList fLicenseSessionDataList = new HashedBoundList(new ArrayList(), new LicenseSessionListHandler(this));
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
  protected final TableColumnEx[] COLUMNS = { this.COLUMN_SESSION_ID, this.COLUMN_LICENSE_REVOKE, this.COLUMN_USE_COUNT, this.COLUMN_ACTIVE, this.COLUMN_PRODUCT, this.COLUMN_PRODUCT_EDITION, this.COLUMN_PRODUCT_VERSION, this.COLUMN_LICENSE_NUMBER, this.COLUMN_NUMBER_COPIES, this.COLUMN_LICENSE_TYPE, this.COLUMN_USER_LICENSING_MODEL, this.COLUMN_USER_NAME, this.COLUMN_HOST_NAME, this.COLUMN_IP_ADDRESS, this.COLUMN_AVAILABLE_PROCESSORS, this.COLUMN_MAC_ADDRESS, this.COLUMN_MAC_ADDRESSES, this.COLUMN_INSTALL_ID };
  BeanTableModel fLicenseSessionDataTableModel = new BeanTableModel(this.COLUMNS, null == LicenseSessionViewPane.eventTargetClass ? (LicenseSessionViewPane.eventTargetClass = LicenseSessionViewPane.loadClass(LicenseSessionViewPane.encodedStrings[3])) : LicenseSessionViewPane.eventTargetClass, this);
  protected EventDispatcher fInfobus;
  protected SelectionProvider fLicenseSessionDataSelection = new LicenseSessionSelectionProvider(this);
  protected ServerConnection fServerConnection;
  protected LicenseSessionMgrMBean fLicenseSessionMgr;
  protected User fCurrentUser;
  protected ProductsDataMgrMBean fProductsDataMgr;
  protected ProductsData fProductsData;
  protected boolean fHasActivity = false;
  protected DelayedInvoker fActivityDelayedInvoker = new DelayedInvoker(5000, this);
  protected Action fLicenseSessionRemoveAction = new NamedAction(this, 
    LicenseSessionViewPane.encodedStrings[6]);
  protected Action fLicenseSessionCopyAction = new NamedAction(this, 
    LicenseSessionViewPane.encodedStrings[4]);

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
  public static int tamperFlag;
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

  protected void addColumnsToGrid() {
    int flag = tamperFlag;
    TableColumnModel localTableColumnModel = this.fGrid.getColumnModel();
    for (int j = 0; j < this.COLUMNS.length; j++) {
      TableColumnEx localTableColumnEx = this.COLUMNS[j];
      localTableColumnModel.addColumn(localTableColumnEx);
      this.fGrid.setColumnComparator(localTableColumnEx.getModelIndex(), new ColumnComparator());
      if (flag != 0) {
        break;
      }
    }
    this.fLicenseSessionDataTableModel.fireTableStructureChanged();
  }

  public LicenseSessionViewPane() {
    int flag = tamperFlag;
    this.fGrid.setAutoCreateColumnsFromModel(false);
    setTableModel(this.fLicenseSessionDataTableModel);
    initColumns();
    addColumnsToGrid();
    this.fLicenseSessionDataTableModel.setRows(this.fLicenseSessionDataList);
    initPopupMenu();
    this.fGrid.getSelectionModel().addListSelectionListener(this);

    this.fGrid.getInputMap(1).put(KeyStroke.getKeyStroke(67, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), 
      encodedStrings[5]);
    this.fGrid.getInputMap(1).put(KeyStroke.getKeyStroke(86, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), 
      encodedStrings[5]);
    this.fGrid.getInputMap(1).put(KeyStroke.getKeyStroke(88, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), 
      encodedStrings[5]);

    new GridClipboardHandler(this.fGrid);
    if (BasicAction.checkFlag) tamperFlag = ++flag; 
  }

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

  protected void initPopupMenu() {
    ActionGroup localActionGroup1 = this.fGrid.getActionGroup();
    ActionGroup localActionGroup2;
    (localActionGroup2 = new ActionGroup()).add(new CutAction());
    localActionGroup2.add(new CopyAction());
    localActionGroup2.add(new PasteAction());
    localActionGroup2.add(new SelectAllAction());
    localActionGroup2.add(new DeleteAction());
    localActionGroup1.add(localActionGroup2);

    new TreePopupHandler(this.fScrollPane
      .getViewport(), new ActionPopupMenu(localActionGroup1));
  }

  public void selectSession(LicenseSessionData paramLicenseSessionData) {
    int i = this.fGrid.getViewRow(
      this.fLicenseSessionDataList.indexOf(paramLicenseSessionData));
    if (i != -1) {
      this.fGrid.setRowSelectionInterval(i, i);
    }
  }

  public LicenseSessionData getSessionAt(int paramInt) {
    return (LicenseSessionData)this.fLicenseSessionDataList.get(paramInt);
  }

  public int indexOfSession(LicenseSessionData paramLicenseSessionData) {
    return this.fLicenseSessionDataList.indexOf(paramLicenseSessionData);
  }

  public LicenseSessionData findSession(String paramString)
  {
    return (LicenseSessionData)this.fLicenseSessionDataList.get(paramString);
  }

  public LicenseSessionData getSelectedSession() {
    LicenseSessionData session = null;
    GridSelection row = this.fGrid.getLeadSelection();
    if ((row != null) && (row.isDataRow())) {
      int i = row.getModelRow();
      session = (LicenseSessionData)this.fLicenseSessionDataList.get(i);
    }
    return session;
  }

  public Collection getSelectedSessions() {
    return getSessionsFrom(null);
  }

  public Collection getSessionsFrom(Collection paramCollection) {
    int flag = tamperFlag;
    Collection localCollection = paramCollection;
    if (localCollection != null) {
      localCollection.clear();
    }
    GridSelection[] rows = this.fGrid.getSelections(true);
    for (int i = 0; (rows != null) && (i < rows.length); i++) {
      if (rows[i].isDataRow()) {
        if (localCollection == null) {
          localCollection = new ArrayList();
        }
        LicenseSessionData localLicenseSessionData = (LicenseSessionData)this.fLicenseSessionDataList.get(rows[i].getModelRow());
        if (!localCollection.contains(localLicenseSessionData)) {
          localCollection.add(localLicenseSessionData);
        }
      }
      if (flag != 0) {
        break;
      }
    }
    return localCollection != null ? localCollection : Collections.EMPTY_LIST;
  }

  protected void refreshSelection() {
    GridSelection[] rows = this.fGrid.saveSelection();
    this.fLicenseSessionDataTableModel.fireTableDataChanged();
    this.fGrid.restoreSelection(rows);
  }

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

  public void removeNotify()
  {
    if (this.fInfobus != null) {
      this.fInfobus.detach(this, this.fLicenseSessionDataSelection);
      this.fInfobus.removeListener(null == infobusClass ? (LicenseSessionViewPane.infobusClass = loadClass(encodedStrings[1])) : infobusClass, this);
    }
    this.fInfobus = null;
    super.removeNotify();
  }

  public void valueChanged(ListSelectionEvent paramListSelectionEvent) {
    if ((this.fInfobus != null) && 
      (!paramListSelectionEvent.getValueIsAdjusting())) {
      this.fInfobus.reattach(this, this.fLicenseSessionDataSelection);
    }
  }

  public ServerConnection getServerConnection() {
    return this.fServerConnection;
  }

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
      onConnectionStateChanged(this.fServerConnection, 3, this.fServerConnection
        .getState());
    }
  }

  public void targetAttached(Object paramObject1, Object paramObject2)
  {
    if ((paramObject2 instanceof ServerConnection))
      setServerConnection((ServerConnection)paramObject2);
  }

  public void targetReattached(Object paramObject1, Object paramObject2)
  {
  }

  public void targetDetached(Object paramObject1, Object paramObject2) {
    if ((paramObject2 instanceof ServerConnection))
      setServerConnection((ServerConnection)null);
  }

  public void reloadSessions()
  {
    int i = this.fGrid.getSelectedRow();
    this.fLicenseSessionDataList.clear();
    if ((this.fServerConnection != null) && (this.fServerConnection
      .getState() == 2) && 
      (this.fLicenseSessionMgr != null)) {
      try {
        this.fLicenseSessionDataList.addAll(this.fLicenseSessionMgr
          .getLicenseSessions());
      } catch (Exception localException) {
        localException.printStackTrace();
      }
      this.fProductsData = this.fProductsDataMgr.getProductsData();
    }
    this.fLicenseSessionDataTableModel.fireTableDataChanged();
    if (i != -1) {
      selectRowAfterRemoval(i);
      if (tamperFlag == 0) {
        return;
      }
    }
    if (!this.fLicenseSessionDataList.isEmpty())
      this.fGrid.setRowSelectionInterval(0, 0);
  }

  public void onConnectionStateChanged(ServerConnection connection, int paramInt1, int paramInt2)
  {
    if (paramInt2 == 2) {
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
      catch (Exception localException) {
        localException.printStackTrace();
      }
      SwingUtilities.invokeLater(new ConnectedRunnable(this));
      if (tamperFlag == 0) {
        return;
      }
    }
    if (paramInt2 == 3) {
      setActivity(false);
      this.fLicenseSessionMgr = null;
      this.fCurrentUser = null;
      reloadSessions();
    }
  }

  public Color getRowColor(JGrid paramJGrid, Object paramObject, boolean paramBoolean1, boolean paramBoolean2, int paramInt1, int paramInt2) {
    Color color = null;
    GridSelection row = new GridSelection(paramJGrid.convertRowIndexToModel(paramInt1));
    if (row.isDataRow()) {
      LicenseSessionData localLicenseSessionData = getSessionAt(row.getModelRow());

      if (localLicenseSessionData.isLicenseRevoke())
        color = Color.GRAY;
      else if ((!paramBoolean1) && 
        (localLicenseSessionData.getUseCount() > 0))
        color = Color.BLUE;
    }
    return color;
  }

  public void onConnectionNotification(ServerConnection connection, Object paramObject) {
    if ((paramObject instanceof LicenseSessionNotification))
      SwingUtilities.invokeLater(new NotificationRunnable(this, paramObject));
  }

  public boolean hasActivity()
  {
    return this.fHasActivity;
  }

  public void setActivity(boolean paramBoolean) {
    if (paramBoolean) {
      this.fActivityDelayedInvoker.startOrRestart();
      if (tamperFlag != 0) {
        this.fActivityDelayedInvoker.stop();
      }
    }
    else
    {
      this.fActivityDelayedInvoker.stop();
    }
    this.fHasActivity = paramBoolean;
  }

  protected void updateSession(String paramString)
  {
    try {
      LicenseSessionData localLicenseSessionData1;
      if ((localLicenseSessionData1 = 
        findSession(paramString)) != null) {
        int i = indexOfSession(localLicenseSessionData1);
        LicenseSessionData localLicenseSessionData2;
        if ((localLicenseSessionData2 = 
          this.fLicenseSessionMgr.getLicenseSessionData(
          paramString)) != null) {
          localLicenseSessionData2.update(localLicenseSessionData1);
          this.fLicenseSessionDataTableModel.fireTableRowsUpdated(i, i);
        }
      }
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }
  }

  protected void addSession(String paramString) {
    try {
      LicenseSessionData localLicenseSessionData;
      if ((localLicenseSessionData = 
        this.fLicenseSessionMgr.getLicenseSessionData(paramString)) != null) {
        this.fLicenseSessionDataList.add(localLicenseSessionData);
        int i = this.fLicenseSessionDataList.size() - 1;
        this.fLicenseSessionDataTableModel.fireTableRowsInserted(i, i);
      }
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }
  }

  protected void removeSession(String paramString) {
    try {
      LicenseSessionData localLicenseSessionData;
      if ((localLicenseSessionData = 
        findSession(paramString)) != null) {
        int i = indexOfSession(localLicenseSessionData);
        this.fLicenseSessionDataList.remove(i);
        this.fLicenseSessionDataTableModel.fireTableRowsDeleted(i, i);
      }
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }
  }

  public void revokeSessions(Collection paramCollection) {
    int flag = tamperFlag;
    StringBuffer localStringBuffer;
    if (AppFrame.showCommentDialog(this, encodedStrings[2], 
      localStringBuffer = new StringBuffer()) == 0) {
      AppFrame.setWaitCursor(this, true);
      try {
        String[] arrayOfString = new String[paramCollection.size()];

        int i = 0;
        Iterator localIterator = paramCollection.iterator();
        while (localIterator.hasNext()) {
          arrayOfString[(i++)] = ((LicenseSessionData)localIterator.next()).getSessionID();
          if (flag != 0) {
            break;
          }
        }
        try
        {
          this.fLicenseSessionMgr.revokeLicenseSessions(
            arrayOfString, localStringBuffer
            .length() > 0 ? 
            localStringBuffer.toString() : null);
        } catch (Exception localException1) {
          localException1.printStackTrace();
          JOptionPane.showMessageDialog(this, localException1.toString(), encodedStrings[2], JOptionPane.ERROR_MESSAGE);
        }
      }
      finally {
        AppFrame.setWaitCursor(this, false);
      }
    }
  }

  protected boolean canManageSessions() {
    return (this.fCurrentUser != null) && ((
      this.fCurrentUser.getRole() == 1) || 
      (this.fCurrentUser.getRole() == 2));
  }

  public void licenseSessionRemove_actionPerformed(Object paramObject, String paramString) {
    revokeSessions(getSelectedSessions());
  }

  public void licenseSessionRemove_actionUpdate(Object paramObject, BasicAction paramBasicAction) {
    paramBasicAction.setEnabled((this.fGrid.getSelectedRowCount() > 0) && 
      (canManageSessions()));
  }

  public void licenseSessionCopy_actionPerformed(Object paramObject, String paramString) {
    copySelectionToClipboard();
  }

  public void licenseSessionCopy_actionUpdate(Object paramObject, BasicAction paramBasicAction) {
    paramBasicAction.setEnabled(this.fGrid.getSelectedRowCount() > 0); }

  public void copySelectionToClipboard() {
    int flag = tamperFlag;
    StringBuffer localStringBuffer = new StringBuffer();
    Iterator localIterator = getSelectedSessions().iterator();
    while (localIterator.hasNext()) {
      LicenseSessionData localLicenseSessionData = (LicenseSessionData)localIterator.next();
      localStringBuffer.append(
        LicenseSessionDetailsPane.getDetailsText(localLicenseSessionData, 
        this.fProductsData));

      if (localIterator.hasNext()) {
        localStringBuffer.append(encodedStrings[0]);
      }
      if (flag != 0) {
        break;
      }
    }
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
      new StringSelection(localStringBuffer.toString()), 
      null);
  }

  public Action mapAction(Action paramAction) {
    Action mapped = null;
    if ((paramAction instanceof DeleteAction))
      mapped = this.fLicenseSessionRemoveAction;
    else if ((paramAction instanceof CopyAction))
      mapped = this.fLicenseSessionCopyAction;
    return mapped;
  }

  public void actionPerformed(ActionEvent paramActionEvent) {
    if (paramActionEvent.getSource() == this.fActivityDelayedInvoker)
      setActivity(false);
  }

  static Class loadClass(String paramString) {
    try {
      return Class.forName(paramString);
    } catch (ClassNotFoundException localClassNotFoundException) {
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }

  // Strings shorter than two characters get their first character XORed with 0x11.
  private static char[] toXorChars(String paramString) {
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
