package dev.gui.pane;

import dev.entities.EntityProvider;
import dev.entities.EntityTransaction;
import dev.entities.EntityTransactionImpl;
import dev.entities.UserEntity;
import dev.entities.UserGroupEntity;
import dev.gui.HelpDialog;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class UserAdminPane extends EntityListPane {

	protected EntityProvider entityProvider;
	protected List userGroups;
	protected List groupClones = new ArrayList();
	protected EntityTransaction transaction = new EntityTransactionImpl(
			new ArrayList(), new ArrayList(), new ArrayList());
	protected UserEditPanel editor;
	protected UserGroupRenderer renderer = new UserGroupRenderer();

	private static final String[] strings;

	static {
		String[] l_strings = { "", "", "" };
		for (int l_item = 0; l_item < l_strings.length; l_item++) {
			char[] l_array = l_strings[l_item].toCharArray();
			for (int l_index = 0, l_count = l_array.length; l_index < l_count; l_index++) {
				l_array[l_index] ^= (int) "74\u0007\rH".charAt(l_index % 5) & 0xFF;
			}
			l_strings[l_item] = new String(l_array).intern();
		}
		strings = l_strings;
	}

	public void setEntityProvider(EntityProvider v) {
		entityProvider = v;
	}

	public UserAdminPane() {
		list.setCellRenderer(renderer);
	}

	@Override
	public void loadItems() {
		boolean l_enabled = EntityListPane.toggle;

		if (entityProvider == null) {
			throw new IllegalArgumentException(strings[2]);
		}
		setItems(entityProvider.getUsers());

		transaction.getAddedEntities().clear();
		transaction.getUpdatedEntities().clear();
		transaction.getDeletedEntities().clear();

		userGroups = entityProvider.getUserGroups();
		groupClones.clear();

		for (int i = 0; i < userGroups.size(); i++) {
			UserGroupEntity group = (UserGroupEntity) userGroups.get(i);
			groupClones.add(group.clone());
			if (l_enabled) {
				break;
			}
		}
	}

	@Override
	protected Object cloneItem(Object value) {
		return ((UserEntity) value).clone();
	}

	@Override
	public void updateUI() {
		super.updateUI();

		if (editor != null) {
			SwingUtilities.updateComponentTreeUI(editor);
		}
	}

	@Override
	protected JComponent getEditor() {
		if (editor == null) {
			editor = createEditor();
			editor.setPreferredSize(new Dimension(300, 300));
			editor.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			editor.setEntityProvider(entityProvider);
			editor.setTransaction(transaction);
			editor.setUserGroups(groupClones);
			editor.setGroupSelection(getGroupSelection());
		}
		return editor;
	}

	protected UserEditPanel createEditor() {
		return new UserEditPanel();
	}

	@Override
	protected Object createItem() {
		UserEntity entry = entityProvider.createUser();
		UserEditPanel ed = (UserEditPanel) getEditor();
		ed.setExistingUsers(getItems());
		ed.setUser(entry);
		ed.loadFields();
		if (HelpDialog.showModalForComponent(this, getCreateTitle(), ed) == 1) {
			ed.storeFields();
			return entry;
		}

		return null;
	}

	protected String getCreateTitle() {
		return strings[1];
	}

	protected String getEditTitle() {
		return strings[0];
	}

	@Override
	protected boolean editItem(Object value) {
		UserEditPanel ed = (UserEditPanel) getEditor();
		ed.setExistingUsers(getItems());
		ed.setUser((UserEntity) value);
		ed.loadFields();
		if (HelpDialog.showModalForComponent(this, getEditTitle(), ed) == 1) {
			ed.storeFields();
			return true;
		}

		return false;
	}

	@Override
	protected boolean deleteItem(Object value) {
		boolean l_enabled = EntityListPane.toggle;

		UserEntity user = (UserEntity) value;
		for (int i = 0; i < groupClones.size(); i++) {
			UserGroupEntity currentGroup = (UserGroupEntity) groupClones.get(i);
			boolean removed = currentGroup.getUserIdentities().remove(
					user.getIdentity());
			if (removed && !transaction.getUpdatedEntities().contains(currentGroup)) {
				transaction.getUpdatedEntities().add(currentGroup);
			}
			if (l_enabled) {
				break;
			}
		}

		return true;
	}

	@Override
	public void revert() {
		if (modified && items != null) {
			loadItems();
			setModified(false);
		}
	}

	@Override
	protected void saveChanges() {
		entityProvider.updateUsers(itemTransaction);
		entityProvider.updateUserGroups(transaction);
		transaction.getAddedEntities().clear();
		transaction.getUpdatedEntities().clear();
		transaction.getDeletedEntities().clear();
	}

	public GroupSelection getGroupSelection() {
		return renderer.getGroupSelection();
	}

	public void setGroupSelection(GroupSelection v) {
		if (getGroupSelection() != v) {
			renderer.setGroupSelection(v);
			if (editor != null) {
				editor.setGroupSelection(v);
			}
			repaint();
		}
	}
}
