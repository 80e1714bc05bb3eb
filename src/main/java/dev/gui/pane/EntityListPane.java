/*
 * A list with a column of buttons that edits subclass-supplied entities. setItems fills the list
 * and starts a transaction. The New, Edit and Delete buttons call the abstract createItem,
 * editItem and deleteItem hooks and record each change as added, updated or deleted. Save hands
 * the changes to saveChanges and then clears them, while Revert reloads through loadItems.
 * setModified keeps Save and Revert enabled only while changes are pending.
 */
package dev.gui.pane;

import dev.entities.EntityTransaction;
import dev.entities.EntityTransactionImpl;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A list of entities with buttons to create, edit, delete, save and revert them. Edits work on
 * clones of the loaded items; the changes are collected in itemTransaction until saved.
 */
public abstract class EntityListPane extends JPanel implements ActionListener {
	protected static boolean toggle;

	protected JList list = new JList();
	protected List items;
	protected boolean modified;
	/**
	 * The pane clears these three lists rather than replacing them, so references to them stay
	 * current.
	 */
	protected EntityTransaction itemTransaction = new EntityTransactionImpl(new ArrayList(), new ArrayList(), new ArrayList());
	protected JButton btnNew = new JButton("New");
	protected JButton btnEdit = new JButton("Edit");
	protected JButton btnDelete = new JButton("Delete");
	protected JButton btnSave = new JButton("Save");
	protected JButton btnRevert = new JButton("Revert");

	public EntityListPane() {
		super(new BorderLayout(5, 5));
		add(new JScrollPane(list), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 5));
		// The order of this array is the top-to-bottom order of the buttons.
		JButton[] all = { btnNew, btnEdit, btnDelete, btnSave, btnRevert };
		for (int i = 0; i < all.length; i++) {
			all[i].addActionListener(this);
			buttons.add(all[i]);
		}
		JPanel east = new JPanel(new BorderLayout());
		// Placing the grid at NORTH keeps the buttons at their preferred height instead of
		// stretching them to the list's height.
		east.add(buttons, BorderLayout.NORTH);
		add(east, BorderLayout.EAST);
		setModified(false);
	}

	/** Loads the items (through setItems). */
	public abstract void loadItems();

	/** Shows clones of the given items and starts a new transaction. */
	public void setItems(List v) {
		// items is null until this runs, so it must come before any add or show. It is a new list,
		// so later adds and removes do not touch the caller's list v.
		items = new ArrayList();
		for (int i = 0; i < v.size(); i++) {
			items.add(cloneItem(v.get(i)));
		}
		// Discards any changes pending from the previous load.
		itemTransaction.getAddedEntities().clear();
		itemTransaction.getUpdatedEntities().clear();
		itemTransaction.getDeletedEntities().clear();
		showItems(null);
	}

	public List getItems() {
		return items;
	}

	protected Object cloneItem(Object v) {
		return v;
	}

	protected abstract JComponent getEditor();

	/** A new item, or null if cancelled. */
	protected abstract Object createItem();

	/** Edits the item in place; false if cancelled. */
	protected abstract boolean editItem(Object v);

	/** False if the item must stay. */
	protected abstract boolean deleteItem(Object v);

	protected abstract void saveChanges();

	public void addItem() {
		Object v = createItem();
		if (v != null) {
			items.add(v);
			// A new item is recorded only as added. editSelected and deleteSelected check this
			// list, so an item never sits in both added and updated.
			itemTransaction.getAddedEntities().add(v);
			showItems(v);
			setModified(true);
		}
	}

	public void editSelected() {
		Object v = list.getSelectedValue();
		if (v != null && editItem(v)) {
			List updated = itemTransaction.getUpdatedEntities();
			// An item added in this transaction stays only in added. The contains check also keeps
			// an item edited twice from being listed twice.
			if (!itemTransaction.getAddedEntities().contains(v) && !updated.contains(v)) {
				updated.add(v);
			}
			showItems(v);
			setModified(true);
		}
	}

	public void deleteSelected() {
		Object v = list.getSelectedValue();
		if (v != null && deleteItem(v)) {
			items.remove(v);
			// If remove returns true, the item was added since the last save and is simply
			// dropped, with nothing recorded as deleted. For example, adding X and then deleting X
			// leaves X in none of the three lists. Otherwise any pending update is dropped and the
			// item is recorded as deleted.
			if (!itemTransaction.getAddedEntities().remove(v)) {
				itemTransaction.getUpdatedEntities().remove(v);
				itemTransaction.getDeletedEntities().add(v);
			}
			showItems(null);
			setModified(true);
		}
	}

	public void save() {
		// The lists are cleared only after saveChanges returns. If it throws, the changes and the
		// modified state remain.
		saveChanges();
		itemTransaction.getAddedEntities().clear();
		itemTransaction.getUpdatedEntities().clear();
		itemTransaction.getDeletedEntities().clear();
		setModified(false);
	}

	public void revert() {
		// Relies on loadItems calling setItems, which rebuilds items and clears the transaction.
		loadItems();
		setModified(false);
	}

	public void setModified(boolean v) {
		modified = v;
		btnSave.setEnabled(v);
		btnRevert.setEnabled(v);
	}

	protected void showItems(Object selected) {
		list.setListData(items.toArray());
		// Passing true scrolls the list to the selected value. A null selected value selects
		// nothing.
		list.setSelectedValue(selected, true);
	}

	public void actionPerformed(ActionEvent e) {
		Object s = e.getSource();
		if (s == btnNew) {
			addItem();
		} else if (s == btnEdit) {
			editSelected();
		} else if (s == btnDelete) {
			deleteSelected();
		} else if (s == btnSave) {
			save();
		} else {
			revert();
		}
	}
}
