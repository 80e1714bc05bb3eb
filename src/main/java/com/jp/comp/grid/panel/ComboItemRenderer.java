/*
 * Supplies display text for combo box entries: String entries are shown as they are, and any other
 * entry is shown as the header text of the grid column it refers to.
 */
package com.jp.comp.grid.panel;

import dev.gui.ComboItemTextSupport;

import javax.swing.JComponent;
import javax.swing.ListModel;

class ComboItemRenderer extends ComboItemTextSupport
{
    private final GridComboBox combo;
    private final ItemPanel owner;

    ComboItemRenderer(GridComboBox combo,
                      JComponent component,
                      ItemPanel owner)
    {
        super(component);

        this.combo = combo;
        this.owner = owner;
    }

    /**
     * Null elements give null. A non-String element is cast to GridColumn, so any other type
     * throws; its header comes from the owning panel's grid, looked up by the column index.
     */
    protected String getItemText(ListModel model, int index)
    {
        Object value;

        value = model.getElementAt(index);

        if (value != null)
        {
            if (value instanceof String)
                return value.toString();

            return GridComboBox.getOwner(combo).grid.getTableColumn(((com.jp.comp.grid.GridColumn) value).getIndex()).getHeaderValue().toString();
        }

        return null;
    }
}
