/*
 * A list cell renderer that passes only the name of a user or group to the default renderer, which
 * draws it as text.
 */
package dev.gui.pane;

import dev.entities.UserEntity;
import dev.entities.UserGroupEntity;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders users and user groups by their names.
 */
public class UserGroupRenderer extends DefaultListCellRenderer {
	protected GroupSelection fGroupSelection;

	public GroupSelection getGroupSelection() {
		return fGroupSelection;
	}

	public void setGroupSelection(GroupSelection v) {
		fGroupSelection = v;
	}

	public Component getListCellRendererComponent(JList l, Object v, int index, boolean selected, boolean focus) {
		// Any value that is not a UserEntity is cast to UserGroupEntity, so the list must hold
		// only users and groups.
		return super.getListCellRendererComponent(l, v instanceof UserEntity ? ((UserEntity) v).getName()
				: ((UserGroupEntity) v).getName(), index, selected, focus);
	}
}
