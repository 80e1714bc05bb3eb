/*
 * Shows the entries of a LicenseStorage as rows of a grid, with product and edition names looked
 * up through a launcher config storage or a products storage. The pane keeps its own row list,
 * fLicenseList, which mirrors the storage. A load event replaces that list wholesale, while add,
 * update and remove events patch it and fire the matching table-model event, unless
 * fSkipProcessing is set. Launcher-config and product events only repaint rows, keeping the
 * selection. Selection changes are published on an EventDispatcher that is attached in addNotify
 * and detached in removeNotify.
 */
package com.jp.protection.gui.app.ls;

import com.jp.comp.grid.CellRenderer;
import com.jp.comp.grid.CellSpan;
import com.jp.comp.grid.ColumnRef;
import com.jp.comp.grid.GridKeyBindings;
import com.jp.comp.grid.GridSelection;
import com.jp.comp.grid.GridView;
import com.jp.comp.grid.GridViewPane;
import com.jp.comp.grid.JGrid;
import com.jp.protection.priv.products.Product;
import com.jp.protection.priv.products.ProductEdition;
import com.jp.protection.priv.products.ProductsStorage;
import com.jp.protection.priv.products.ProductsStorageListener;
import com.jp.protection.pub.launch.ProtectionLauncherConfig;
import com.jp.protection.pub.pro.ls.LauncherConfigStorage;
import com.jp.protection.pub.pro.ls.LauncherConfigStorageListener;
import com.jp.protection.pub.pro.ls.LicenseStorage;
import com.jp.protection.pub.pro.ls.LicenseStorageListener;

import dev.gui.actions.BasicAction;
import dev.util.EventDispatcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The pane subscribes itself to each storage passed to the setters below and to the grid selection
 * model, so one instance should be given to one set of storages at a time.
 */
public class LicenseStorageViewPane extends GridViewPane implements LicenseStorageListener, LauncherConfigStorageListener, ProductsStorageListener, ListSelectionListener {
	/**
	 * Assigned once in the static initializer from an encoded constant.
	 */
	public final static String TITLE;
	/**
	 * Holds 30 decoded constants, read by index as property names, column headers, view names, an
	 * action key and class names; STRINGS[1], for instance, names the row bean class, so indices
	 * must stay in step with every use below.
	 */
	private final static String[] STRINGS;
	static final long serialVersionUID = 2291000057864116078L;
	/**
	 *  Cached classes looked up by encoded name.
	 */
	static Class sBeanClass;
	/**
	 * Each class field here is loaded lazily by classForName on first use and then reused, so each
	 * name is resolved at most once per class load.
	 */
	static Class sHasLicenseColumnClass;
	static Class sNamePropertyClass;
	static Class sPathPropertyClass;
	static Class sLicenseTypePropertyClass;
	static Class sProductPropertyClass;
	static Class sProductEditionPropertyClass;
	static Class sMajorVersionPropertyClass;
	static Class sMinorVersionPropertyClass;
	static Class sHasLicensePropertyClass;
	static Class sUserLicensingModelPropertyClass;
/**
 *  Licensing server mode flag.
 */
protected boolean fLicensingServerMode = false;
/**
 *  License Storage.
 */
protected LicenseStorage fLicenseStorage;
/**
 *  Suppresses handling of storage events while the storage is being loaded.
 */
protected boolean fSkipProcessing = false;
/**
 *  Launcher config storage.
 */
protected LauncherConfigStorage fLauncherConfigStorage;
/**
 *  Products storage.
 */
protected ProductsStorage fProductsStorage;
/**
 *  Information bus.
 */
protected EventDispatcher fInfobus;
/**
 *  License entry selection behavior.
 */
protected EntrySelection fLicenseEntrySelection = new EntrySelectionAdapter(this);
/**
 *  License list.
 */
protected List fLicenseList = new ArrayList();
/**
 *  Grid table columns.
 */
public final dev.gui.table.TableColumnEx COLUMN_PATH = 
	new dev.gui.table.TableColumnEx(0);
public final dev.gui.table.TableColumnEx COLUMN_NAME = 
	new dev.gui.table.TableColumnEx(1);
public final dev.gui.table.TableColumnEx COLUMN_LICENSE_NUMBER = 
	new dev.gui.table.TableColumnEx(2);
public final dev.gui.table.TableColumnEx COLUMN_PRODUCT = 
	new dev.gui.table.TableColumnEx(3);
public final dev.gui.table.TableColumnEx COLUMN_PRODUCT_EDITION = 
	new dev.gui.table.TableColumnEx(4);
public final dev.gui.table.TableColumnEx COLUMN_MAJOR_VERSION = 
	new dev.gui.table.TableColumnEx(5);
public final dev.gui.table.TableColumnEx COLUMN_MINOR_VERSION = 
	new dev.gui.table.TableColumnEx(6);
public final dev.gui.table.TableColumnEx COLUMN_LICENSE_TYPE = 
	new dev.gui.table.TableColumnEx(7);
public final dev.gui.table.TableColumnEx COLUMN_HAS_LICENSE =
	new dev.gui.table.TableColumnEx(8);
public final dev.gui.table.TableColumnEx COLUMN_USER_LICENSING_MODEL =
	new dev.gui.table.TableColumnEx(9);
/**
 *  Table columns list.
 */
protected dev.gui.table.TableColumnEx[] COLUMNS = null;
/**
 *  License storage table model.
 */
protected dev.gui.table.BeanTableModel fLicenseTableModel;

static {
	// The size must cover the highest index read anywhere in the class, which is 29.
	String[] strings = new String[30];
	TITLE = fromXorChars(toXorChars(""));
	strings[0] = fromXorChars(toXorChars(""));
	strings[1] = fromXorChars(toXorChars(""));
	strings[2] = fromXorChars(toXorChars(""));
	strings[3] = fromXorChars(toXorChars(""));
	strings[4] = fromXorChars(toXorChars(""));
	strings[5] = fromXorChars(toXorChars(""));
	strings[6] = fromXorChars(toXorChars(""));
	strings[7] = fromXorChars(toXorChars(""));
	strings[8] = fromXorChars(toXorChars(""));
	strings[9] = fromXorChars(toXorChars(""));
	strings[10] = fromXorChars(toXorChars(""));
	strings[11] = fromXorChars(toXorChars(""));
	strings[12] = fromXorChars(toXorChars(""));
	strings[13] = fromXorChars(toXorChars(""));
	strings[14] = fromXorChars(toXorChars(""));
	strings[15] = fromXorChars(toXorChars(""));
	strings[16] = fromXorChars(toXorChars(""));
	strings[17] = fromXorChars(toXorChars(""));
	strings[18] = fromXorChars(toXorChars(""));
	strings[19] = fromXorChars(toXorChars(""));
	strings[20] = fromXorChars(toXorChars(""));
	strings[21] = fromXorChars(toXorChars(""));
	strings[22] = fromXorChars(toXorChars(""));
	strings[23] = fromXorChars(toXorChars(""));
	strings[24] = fromXorChars(toXorChars(""));
	strings[25] = fromXorChars(toXorChars(""));
	strings[26] = fromXorChars(toXorChars(""));
	strings[27] = fromXorChars(toXorChars(""));
	strings[28] = fromXorChars(toXorChars(""));
	strings[29] = fromXorChars(toXorChars(""));
	STRINGS = strings;
	// Registers, for the row bean class, a property class under each property name that a column
	// binds to; if any named class cannot be loaded, classForName throws an error and class
	// initialization of this pane fails.
	dev.PropertyClassRegistry.getInstance().register(sBeanClass == null ? (sBeanClass = classForName(STRINGS[1])) : sBeanClass, STRINGS[12],
		sNamePropertyClass == null ? (sNamePropertyClass = classForName(fromXorChars(toXorChars("")))) : sNamePropertyClass);
	dev.PropertyClassRegistry.getInstance().register(sBeanClass == null ? (sBeanClass = classForName(STRINGS[1])) : sBeanClass, STRINGS[11],
		sPathPropertyClass == null ? (sPathPropertyClass = classForName(fromXorChars(toXorChars("")))) : sPathPropertyClass);
	dev.PropertyClassRegistry.getInstance().register(sBeanClass == null ? (sBeanClass = classForName(STRINGS[1])) : sBeanClass, STRINGS[29],
		sLicenseTypePropertyClass == null ? (sLicenseTypePropertyClass = classForName(fromXorChars(toXorChars("")))) : sLicenseTypePropertyClass);
	dev.PropertyClassRegistry.getInstance().register(sBeanClass == null ? (sBeanClass = classForName(STRINGS[1])) : sBeanClass, STRINGS[18],
		sProductPropertyClass == null ? (sProductPropertyClass = classForName(fromXorChars(toXorChars("")))) : sProductPropertyClass);
	dev.PropertyClassRegistry.getInstance().register(sBeanClass == null ? (sBeanClass = classForName(STRINGS[1])) : sBeanClass, STRINGS[17],
		sProductEditionPropertyClass == null ? (sProductEditionPropertyClass = classForName(fromXorChars(toXorChars("")))) : sProductEditionPropertyClass);
	dev.PropertyClassRegistry.getInstance().register(sBeanClass == null ? (sBeanClass = classForName(STRINGS[1])) : sBeanClass, STRINGS[23],
		sMajorVersionPropertyClass == null ? (sMajorVersionPropertyClass = classForName(fromXorChars(toXorChars("")))) : sMajorVersionPropertyClass);
	dev.PropertyClassRegistry.getInstance().register(sBeanClass == null ? (sBeanClass = classForName(STRINGS[1])) : sBeanClass, STRINGS[26],
		sMinorVersionPropertyClass == null ? (sMinorVersionPropertyClass = classForName(fromXorChars(toXorChars("")))) : sMinorVersionPropertyClass);
	dev.PropertyClassRegistry.getInstance().register(sBeanClass == null ? (sBeanClass = classForName(STRINGS[1])) : sBeanClass, STRINGS[10],
		sHasLicensePropertyClass == null ? (sHasLicensePropertyClass = classForName(fromXorChars(toXorChars("")))) : sHasLicensePropertyClass);
	dev.PropertyClassRegistry.getInstance().register(sBeanClass == null ? (sBeanClass = classForName(STRINGS[1])) : sBeanClass, STRINGS[22],
		sUserLicensingModelPropertyClass == null ? (sUserLicensingModelPropertyClass = classForName(fromXorChars(toXorChars("")))) : sUserLicensingModelPropertyClass);
}

/**
 * Starts from the raw edition id of the entry; a matching launcher config replaces it with its own
 * edition name and, while sCompat is false, returns at once; otherwise a products-storage edition
 * of the entry's product overrides it, and if none is found the earlier value stays.
 */
protected String getEditionName(LicenseStorage.LicenseEntry entry) {
	String ret = entry.getProductEdition();
	ProtectionLauncherConfig cfg = getLauncherConfig(entry);
	if (cfg != null) {
		ret = cfg.getProductInfo().getProductEditionName(entry.getProductEdition());
		// With sCompat set, the products-storage lookup below can still override the launcher
		// config name.
		if (!sCompat) return ret;
	}
	if (getProductsStorage() != null) {
		Product p = getProductsStorage().getProduct(entry.getProduct());
		if (p != null) {
			ProductEdition pe = p.getProductEdition(entry.getProductEdition());
			ret = pe != null ? pe.getName() : ret;
		}
	}
	return ret;
}

/**
 * Returns null when no launcher config storage is set, which makes both name lookups skip the
 * config step.
 */
protected ProtectionLauncherConfig getLauncherConfig(LicenseStorage.LicenseEntry entry) {
	return getLauncherConfigStorage() != null ?
		getLauncherConfigStorage().getLauncherConfig(entry, false) : null;
}

/**
 * Same order as getEditionName: raw product id, then the config short name (returned directly
 * unless sCompat), then the products-storage name when that product exists.
 */
protected String getProductName(LicenseStorage.LicenseEntry entry) {
	String ret = entry.getProduct();
	ProtectionLauncherConfig cfg = getLauncherConfig(entry);
	if (cfg != null) {
		ret = cfg.getProductInfo().getShortName();
		if (!sCompat) return ret;
	}
	if (getProductsStorage() != null) {
		Product p = getProductsStorage().getProduct(entry.getProduct());
		ret = p != null ? p.getName() : ret;
	}
	return ret;
}

/**
 *  Initialize grid columns.
 */
protected void initColumns() {
	// Each column is bound to a bean property by name and given a header; these property names
	// line up with those registered in the static initializer.
	this.COLUMN_NAME.setPropertyName(STRINGS[12]);
	this.COLUMN_NAME.setName(STRINGS[13]);
	this.COLUMN_PATH.setPropertyName(STRINGS[11]);
	this.COLUMN_PATH.setName(STRINGS[16]);
	this.COLUMN_LICENSE_NUMBER.setPropertyName(STRINGS[14]);
	this.COLUMN_LICENSE_NUMBER.setName(STRINGS[24]);
	this.COLUMN_PRODUCT.setPropertyName(STRINGS[18]);
	this.COLUMN_PRODUCT.setName(STRINGS[20]);
	this.COLUMN_PRODUCT_EDITION.setPropertyName(STRINGS[17]);
	this.COLUMN_PRODUCT_EDITION.setName(STRINGS[28]);
	this.COLUMN_MAJOR_VERSION.setPropertyName(STRINGS[23]);
	this.COLUMN_MAJOR_VERSION.setName(STRINGS[25]);
	// The version columns are right-aligned, as the two version values are numeric.
	this.COLUMN_MAJOR_VERSION.setAlign(javax.swing.SwingConstants.RIGHT);
	this.COLUMN_MINOR_VERSION.setPropertyName(STRINGS[26]);
	this.COLUMN_MINOR_VERSION.setName(STRINGS[21]);
	this.COLUMN_MINOR_VERSION.setAlign(javax.swing.SwingConstants.RIGHT);
	this.COLUMN_LICENSE_TYPE.setPropertyName(STRINGS[29]);
	this.COLUMN_LICENSE_TYPE.setName(STRINGS[27]);
	this.COLUMN_HAS_LICENSE.setPropertyName(STRINGS[10]);
	// The has-license column gets an explicit column class, loaded by name once and cached, so the
	// grid can render it by type rather than as text.
	this.COLUMN_HAS_LICENSE.setColumnClass(sHasLicenseColumnClass == null ? (sHasLicenseColumnClass = classForName(STRINGS[9])) : sHasLicenseColumnClass);
	this.COLUMN_HAS_LICENSE.setName(STRINGS[15]);
	this.COLUMN_USER_LICENSING_MODEL.setPropertyName(STRINGS[22]);
	this.COLUMN_USER_LICENSING_MODEL.setName(STRINGS[19]);
}

/**
 * Needs fGrid, COLUMNS and fLicenseTableModel to be set. Only visible columns enter the column
 * model, but every column gets a renderer keyed by its model index, so a hidden column still
 * renders if shown later.
 */
protected void initColumnModel() {
	javax.swing.table.TableColumnModel cm = this.fGrid.getColumnModel();
	for (int i = 0; i < this.COLUMNS.length; i++) {
		dev.gui.table.TableColumnEx column = this.COLUMNS[i];
		if (column.isVisible()) {
			cm.addColumn(column);
		}
		this.fGrid.setCellRenderer(column.getModelIndex(), new CellRenderer());
		// With sCompat set, only the first column is processed.
		if (sCompat) break;
	}
	// Tells listeners the columns changed once the column model is filled.
	this.fLicenseTableModel.fireTableStructureChanged();
}

/**
 *  Создает панель просмотра хранилища лицензий в обычном режиме.
 */
public LicenseStorageViewPane() {
	this(false);
}

/**
 *  Создает панель просмотра хранилища лицензий.
 */
public LicenseStorageViewPane(boolean licensingServerMode) {
	super();
	fLicensingServerMode = licensingServerMode;
	// Server mode drops the path, name and has-license columns, giving 7 columns instead of 10;
	// each column keeps its fixed model index whatever its position here.
	COLUMNS = fLicensingServerMode ? new dev.gui.table.TableColumnEx[] {
		COLUMN_LICENSE_NUMBER, 
		COLUMN_PRODUCT, 
		COLUMN_PRODUCT_EDITION, 
		COLUMN_MAJOR_VERSION, 
		COLUMN_MINOR_VERSION, 
		COLUMN_LICENSE_TYPE, 
		COLUMN_USER_LICENSING_MODEL} : new dev.gui.table.TableColumnEx[] {COLUMN_PATH, 
		COLUMN_NAME, 
		COLUMN_LICENSE_NUMBER, 
		COLUMN_PRODUCT, 
		COLUMN_PRODUCT_EDITION, 
		COLUMN_MAJOR_VERSION, 
		COLUMN_MINOR_VERSION, 
		COLUMN_LICENSE_TYPE,
		COLUMN_USER_LICENSING_MODEL,
		COLUMN_HAS_LICENSE};
	// The model gets the column array, the row bean class and this pane.
	fLicenseTableModel = new dev.gui.table.BeanTableModel(COLUMNS, sBeanClass == null ? (sBeanClass = classForName(STRINGS[1])) : sBeanClass, this);
	// Columns are built by hand in initColumnModel; without this, the structure-change event fired
	// there would rebuild columns from the model.
	fGrid.setAutoCreateColumnsFromModel(false);
	// Order matters: the model must be installed before the columns are set up, and the rows are
	// attached afterwards.
	setTableModel(fLicenseTableModel);
	initColumns();
	initColumnModel();
	// The model shares fLicenseList, so the listener methods below can change that list directly
	// and only need to fire the matching event.
	fLicenseTableModel.setRows(fLicenseList);
	initActions();
	// Lets valueChanged publish each finished selection change.
	fGrid.getSelectionModel().addListSelectionListener(this);
	// Maps the menu-shortcut C, V and X keys to the same action key.
	fGrid.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_C, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), STRINGS[0]);
	fGrid.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_V, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), STRINGS[0]);
	fGrid.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_X, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), STRINGS[0]);
	// Constructed only for its effect on the grid; the instance itself is not kept.
	new GridKeyBindings(fGrid);
	if (sCompat) {
		// Flips the flag on every construction while sCompat is set, so two panes built in a row
		// leave it as it was.
		BasicAction.sCompat = !BasicAction.sCompat;
	}
}
/**
 *  Initialize grid views.
 */

protected void initGridViews() {
	// Clears first so a repeated call does not duplicate views. The first view becomes current;
	// its sort keys 3 and 4 are the model indices of the product and edition columns.
	fGridViews.clear();
	{
        GridView view = new GridView();
        view.setName(STRINGS[4]);
        view.getColumnRefs().add(new ColumnRef(COLUMN_PRODUCT));
        view.getColumnRefs().add(new ColumnRef(COLUMN_PRODUCT_EDITION));
        view.getSortKeys().add(new CellSpan(3, 1));
        view.getSortKeys().add(new CellSpan(4, 1));
        fGridViews.add(view);
		setCurrentView(view);
	}
	// The path view sorts by model indices 0 and 1 (path, then name), which exist only outside
	// server mode, so there are six views in normal mode and five in server mode.
	if (!fLicensingServerMode) {
		{
            GridView view = new GridView();
            view.setName(STRINGS[6]);
            view.getColumnRefs().add(new ColumnRef(COLUMN_PATH));
            view.getSortKeys().add(new CellSpan(0, 1));
            view.getSortKeys().add(new CellSpan(1, 1));
            fGridViews.add(view);
        }
	}
	{
        GridView view = new GridView();
        view.setName(STRINGS[8]);
        fGridViews.add(view);
    }
	{
        GridView view = new GridView();
        view.setName(STRINGS[3]);
        fGridViews.add(view);
    }
	{
        GridView view = new GridView();
        view.setName(STRINGS[7]);
        fGridViews.add(view);
    }
	{
        GridView view = new GridView();
        view.setName(STRINGS[5]);
        fGridViews.add(view);
    }
}
/**
 *  Initialize actions.
 */

protected void initActions() {
	// Builds the grid's action group that backs the viewport popup menu.
	dev.kit.appshell.actions.ActionGroup ag = fGrid.getActionGroup();
	// Outside server mode, adds a popup submenu whose action list LicenseActions fills.
	if (!fLicensingServerMode) {
		dev.kit.appshell.actions.ActionGroup agAdd;
		agAdd = new dev.kit.appshell.actions.ActionGroup(STRINGS[2]);
		agAdd.setMnemonic('N');
		agAdd.setPopup(true);
		agAdd.add(BasicAction.SEPARATOR);
		dev.kit.appshell.actions.ActionList a;
		a = new dev.kit.appshell.actions.ActionList();
		LicenseActions.configureNewAction(a);
		agAdd.add(a);
		ag.add(agAdd);
	}
	// The delegate action group is added in server mode, and also in normal mode when sCompat is
	// set.
	if (fLicensingServerMode || sCompat) {
        dev.kit.appshell.actions.ActionGroup agSep = new dev.kit.appshell.actions.ActionGroup();
        agSep.add(BasicAction.SEPARATOR);
        dev.kit.appshell.actions.DelegateAction a = new dev.kit.appshell.actions.DelegateAction();
        LicenseActions.configureDelegateAction(a);
        agSep.add(a);
        ag.add(agSep);
    }
    {
		dev.kit.appshell.actions.ActionGroup action;
		action = new dev.kit.appshell.actions.ActionGroup();
		action.add(new dev.kit.appshell.actions.GridViewsAction());
		action.add(new dev.kit.appshell.actions.GroupingAction());
		action.add(new dev.kit.appshell.actions.SortingAction());
		action.add(new dev.kit.appshell.actions.ColumnsAction());
		action.add(new dev.kit.appshell.actions.FilterAction());
		ag.add(action);
		// The popup is attached to the scroll pane viewport, so it also opens on the empty area
		// below the rows.
		new dev.gui.TreePopupHandler(fScrollPane.getViewport(), new dev.kit.appshell.comp.menu.ActionPopupMenu(ag));
	}
}
/**
 *  Gets selected license entry
 *
 *@return    Returns selected license entry.
 */
public LicenseStorage.LicenseEntry getSelectedEntry() {
	// Maps the lead selection to a model row and reads that row from fLicenseList; gives null when
	// there is no lead or it is not a data row.
	LicenseStorage.LicenseEntry ret = null;
	GridSelection sel = fGrid.getLeadSelection();
	if (sel != null && sel.isDataRow()) {
		ret = (LicenseStorage.LicenseEntry) fLicenseList.get(sel.getModelRow());
	}
	return ret;
}
/**
 *  Gets selected license entries.
 *
 *@return    Returns collection of selected license entries.
 */
public Collection getSelectedEntries() {
	return getSelectedEntries(null);
}

/**
 * A passed collection is cleared and filled in place; otherwise an ArrayList is made only once a
 * data row is found. Several selections on the same row add its entry once, as contains is checked
 * first. With null passed and no data rows selected, the result is the shared immutable empty
 * list.
 */
public Collection getSelectedEntries(Collection col) {
	Collection ret = col;
	if (ret != null) ret.clear();
	GridSelection[] sel = fGrid.getSelections(true);
	for (int i = 0; sel != null && i < sel.length; i++) {
		if (sel[i].isDataRow()) {
			ret = ret != null ? ret : new ArrayList();
			LicenseStorage.LicenseEntry le = (LicenseStorage.LicenseEntry) fLicenseList.get(sel[i].getModelRow());
			if (!ret.contains(le)) ret.add(le);
		}
		// With sCompat set, only the first selection is examined.
		if (sCompat) break;
	}
	return ret != null ? ret : java.util.Collections.EMPTY_LIST;
}
/**
 *  Gets license storage instance.
 *
 *@return    license storage instance.
 */
public LicenseStorage getLicenseStorage() {
	return fLicenseStorage;
}
/**
 *  Sets license storage instance.
 *
 *@param  ls  license storage instance.
 */
public void setLicenseStorage(LicenseStorage ls) {
	// Unsubscribes from the old storage before switching so its events stop reaching this pane;
	// null leaves the pane detached. The row list is not reloaded here, only on a later load
	// event.
	if (fLicenseStorage != null) fLicenseStorage.removeLicenseStorageListener(this);
	fLicenseStorage = ls;
	if (fLicenseStorage != null) fLicenseStorage.addLicenseStorageListener(this);
}

/**
 * Events that arrive while a load is in progress are ignored, as the load replaces the whole list
 * anyway.
 */
public void licenseEntryAdded(LicenseStorage ls, LicenseStorage.LicenseEntry entry) {
	if (fSkipProcessing) return;
	fLicenseList.add(entry);
	// The entry is appended, so its index is normally the last one; indexOf returns the first
	// match, so a duplicate entry would report the earlier row.
	rowInserted(fLicenseList.indexOf(entry));
}

public void licenseEntryUpdated(LicenseStorage ls, LicenseStorage.LicenseEntry entry) {
	if (fSkipProcessing) return;
	int index = fLicenseList.indexOf(entry);
	getTableModel().fireTableRowsUpdated(index, index);
	// Converts the model index to a view row, which differs under sorting or grouping; -1 means
	// the row is not shown, and the selection is then left alone.
	int row = fGrid.getViewRow(index);
	if (row != -1) fGrid.setRowSelectionInterval(row, row);
}

public void licenseEntryRemoved(LicenseStorage ls, LicenseStorage.LicenseEntry entry) {
	if (fSkipProcessing) return;
	// The selected view row is read before the removal so selectRowAfterRemoval can pick a nearby
	// row afterwards.
	int oldViewRow = fGrid.getSelectedRow();
	int index = fLicenseList.indexOf(entry);
	fLicenseList.remove(index);
	getTableModel().fireTableRowsDeleted(index, index);
	selectRowAfterRemoval(oldViewRow);
}

public void beforeLicenseStorageLoad(LicenseStorage license_storage) {
	// Stays set until licenseStorageLoaded clears it, so every entry event fired during the load
	// is skipped.
	fSkipProcessing = true;
}

public void licenseStorageLoaded(LicenseStorage license_storage, boolean flag) {
	// Set here too so the rebuild also holds if no before-load event came; finally clears it even
	// when reading entries throws.
	fSkipProcessing = true;
	try {
		fLicenseList.clear();
		// The list is replaced by what the storage returns for these arguments; the reference
		// stays the same because the model shares it.
		fLicenseList.addAll(fLicenseStorage.getLicenseEntries("", true));
		fLicenseTableModel.fireTableDataChanged();
		// Selects the first row, which fires valueChanged and publishes that entry.
		if (!fLicenseList.isEmpty()) fGrid.setRowSelectionInterval(0, 0);
	} finally {
		fSkipProcessing = false;
	}
}

public void beforeLicenseStorageSave(LicenseStorage license_storage) {
}

public void licenseStorageSaved(LicenseStorage license_storage, boolean flag) {
}

public LauncherConfigStorage getLauncherConfigStorage() {
	return fLauncherConfigStorage;
}

public void setLauncherConfigStorage(LauncherConfigStorage storage) {
	if (fLauncherConfigStorage != null) fLauncherConfigStorage.removeLauncherConfigStorageListener(this);
	fLauncherConfigStorage = storage;
	if (fLauncherConfigStorage != null) fLauncherConfigStorage.addLauncherConfigStorageListener(this);
}

public void launcherConfigAdded(LauncherConfigStorage storage, ProtectionLauncherConfig launch_cfg) {
}

public void launcherConfigRemoved(LauncherConfigStorage storage, ProtectionLauncherConfig launch_cfg) {
}

/**
 * Names shown in rows may come from launcher configs, so a reload only needs a repaint.
 */
public void launcherConfigStorageLoaded(LauncherConfigStorage storage) {
	refreshGrid();
}

public void launcherConfigStorageSaved(LauncherConfigStorage storage) {
}

public ProductsStorage getProductsStorage() {
	return fProductsStorage;
}

public void setProductsStorage(ProductsStorage ps) {
	if (fProductsStorage != null) fProductsStorage.removeProductsStorageListener(this);
	fProductsStorage = ps;
	if (fProductsStorage != null) fProductsStorage.addProductsStorageListener(this);
}

/**
 * Saves the selection first because a data-changed event clears the grid selection, then restores
 * it.
 */
protected void refreshGrid() {
	GridSelection[] sel = fGrid.saveSelection();
	fLicenseTableModel.fireTableDataChanged();
	fGrid.restoreSelection(sel);
}

public void productsStorageLoaded(ProductsStorage ps) {
	refreshGrid();
}

public void beforeProductsStorageSave(ProductsStorage ps) {
}

public void productsStorageSaved(ProductsStorage ps) {
}

/**
 * Product additions, deletions and updates change the names rows show, so each repaints the grid.
 */
public void productAdded(ProductsStorage source, Product product) {
	refreshGrid();
}

public void productDeleted(ProductsStorage source, Product product) {
	refreshGrid();
}

public void productUpdated(ProductsStorage source, Product product) {
	refreshGrid();
}

public void addNotify() {
	super.addNotify();
	// The dispatcher is looked up once the pane is added to a container; if none is found, nothing
	// is attached and selection changes are not published.
	fInfobus = EventDispatcher.fromComponent(this);
	if (fInfobus != null) {
		fInfobus.attach(this, fLicenseEntrySelection);
	}
}

public void removeNotify() {
	// Detaches before super.removeNotify, while the pane is still in its container.
	if (fInfobus != null) {
		fInfobus.detach(this, fLicenseEntrySelection);
	}
	fInfobus = null;
	super.removeNotify();
}

public void valueChanged(ListSelectionEvent e) {
	if (fInfobus != null) {
		// Waits until a mouse drag ends so only the final selection is republished.
		if (!e.getValueIsAdjusting()) {
			fInfobus.reattach(this, fLicenseEntrySelection);
		}
	}
}

/**
 * Lets code in the same package reach the protected grid of a given pane.
 */
static JGrid getGrid(LicenseStorageViewPane pane) {
	return pane.fGrid;
}

/**
 * Turns the checked lookup failure into an error, so callers in field initializers and the static
 * block need no try block.
 */
static java.lang.Class classForName(String className) {
	try {
		return java.lang.Class.forName(className);
	} catch (java.lang.ClassNotFoundException e) {
		throw new java.lang.NoClassDefFoundError(e.getMessage());
	}
}

/**
 * Defaults to false; when set, it changes the name lookups, the column setup loop, the selection
 * loop and the actions added.
 */
public static boolean sCompat;

/**
 *  Prepares an encoded string constant for decoding.
 */
private static char[] toXorChars(String s) {
	// The character array is returned unchanged except for a one-character string, whose only
	// character is XORed with 0x5e.
	char[] chars = s.toCharArray();
	if (chars.length < 2) {
		chars[0] ^= 0x5e;
	}
	return chars;
}

/**
 *  Decodes an encoded string constant.
 */
private static String fromXorChars(char[] chars) {
	// XORs each character with a key chosen by its position modulo 5: positions 0 and 5 use 14, 1
	// uses 15, 2 uses 3, 3 uses 11 and 4 uses 94. The passed array is changed in place, and the
	// result is interned so equal constants share one instance.
	for (int i = 0; i < chars.length; i++) {
		int key;
		switch (i % 5) {
			case 0: key = 14; break;
			case 1: key = 15; break;
			case 2: key = 3; break;
			case 3: key = 11; break;
			default: key = 94; break;
		}
		chars[i] = (char) (chars[i] ^ key);
	}
	return new String(chars).intern();
}

}
