/*
 * Renders list rows for a StateCombobox; when the owner is decorated, each row's value is replaced
 * by the owner's static prefix and suffix at that row's position, joined by a separator.
 */
package dev.gui.combo;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class StateComboRenderer extends DefaultListCellRenderer {

	final StateCombobox owner;
	private static final String separator;

	static {
		char[] l_array = "".toCharArray();
		for (int l_index = 0, l_count = l_array.length; l_index < l_count; l_index++) {
			// XOR
			l_array[l_index] ^= (int) "zt@\u001a3".charAt(l_index % 5) & 0xFF;
		}
		separator = new String(l_array).intern();
	}

	StateComboRenderer(StateCombobox owner) {
		this.owner = owner;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {

		// Index is -1 for the combo's closed display area, so that cell keeps its own value; the
		// prefix and suffix arrays must cover every row index.
		if (this.owner.isDecorated() && index >= 0)
			value = StateCombobox.prefixes[index] + separator
					+ StateCombobox.suffixes[index];

		// this will replace text with one from a value
		super.getListCellRendererComponent(list, value, index, isSelected,
				cellHasFocus);

		// The renderer itself is the JLabel that the superclass call has just configured.
		return this;
	}
}
