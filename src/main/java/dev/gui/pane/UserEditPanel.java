/*
 * Edits one user and the user's group memberships. Setters supply the user, the list of groups and
 * the transaction, and these must be set before loadFields or storeFields is called. loadFields
 * copies the name and password into the fields and selects each group whose identities contain the
 * user's identity. storeFields writes the fields back, toggles the user's identity in every group
 * whose selection differs from its membership, and records those groups as updated.
 */
package dev.gui.pane;

import dev.entities.EntityProvider;
import dev.entities.EntityTransaction;
import dev.entities.UserEntity;
import dev.entities.UserGroupEntity;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Collection;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Edits a user's name, password and group membership. Groups whose membership changes are
 * recorded as updated in the transaction.
 */
public class UserEditPanel extends JPanel {
	protected EntityProvider fEntityProvider;
	protected EntityTransaction fTransaction;
	protected List fUserGroups;
	protected List fExistingUsers;
	protected UserEntity fUser;
	protected JTextField fName = new JTextField();
	protected JPasswordField fPassword = new JPasswordField();
	/**
	 * setGroupSelection passes its value on to this renderer.
	 */
	protected UserGroupRenderer fRenderer = new UserGroupRenderer();
	protected JList fGroups = new JList();

	public UserEditPanel() {
		super(new BorderLayout(5, 5));
		JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
		fields.add(new JLabel("Name"));
		fields.add(fName);
		fields.add(new JLabel("Password"));
		fields.add(fPassword);
		add(fields, BorderLayout.NORTH);
		fGroups.setCellRenderer(fRenderer);
		add(new JScrollPane(fGroups), BorderLayout.CENTER);
	}

	public void setEntityProvider(EntityProvider v) {
		fEntityProvider = v;
	}

	public void setTransaction(EntityTransaction v) {
		fTransaction = v;
	}

	public void setUserGroups(List v) {
		fUserGroups = v;
	}

	public void setGroupSelection(GroupSelection v) {
		fRenderer.setGroupSelection(v);
	}

	public void setExistingUsers(List v) {
		fExistingUsers = v;
	}

	public void setUser(UserEntity v) {
		fUser = v;
	}

	/** Shows the user's fields and selects the groups the user belongs to. */
	public void loadFields() {
		fName.setText(fUser.getName());
		fPassword.setText(fUser.getPassword());
		// Replacing the data also clears the old selection, which the loop then rebuilds. List
		// index i matches index i of fUserGroups.
		fGroups.setListData(fUserGroups.toArray());
		for (int i = 0; i < fUserGroups.size(); i++) {
			if (((UserGroupEntity) fUserGroups.get(i)).getUserIdentities().contains(fUser.getIdentity())) {
				fGroups.addSelectionInterval(i, i);
			}
		}
	}

	/** Stores the fields into the user, and the selected groups into the group memberships. */
	public void storeFields() {
		fUser.setName(fName.getText());
		fUser.setPassword(new String(fPassword.getPassword()));
		for (int i = 0; i < fUserGroups.size(); i++) {
			UserGroupEntity group = (UserGroupEntity) fUserGroups.get(i);
			Collection ids = group.getUserIdentities();
			// Only a mismatch is acted on. A group that is selected but lacks the user gets the
			// identity added; a group that is unselected but has it gets it removed.
			if (fGroups.isSelectedIndex(i) != ids.contains(fUser.getIdentity())) {
				// If remove returns false, the identity was absent, so it is added instead; one
				// step toggles the membership either way.
				if (!ids.remove(fUser.getIdentity())) {
					ids.add(fUser.getIdentity());
				}
				// The contains check lists a group only once, even if storeFields runs again.
				if (!fTransaction.getUpdatedEntities().contains(group)) {
					fTransaction.getUpdatedEntities().add(group);
				}
			}
		}
	}
}
