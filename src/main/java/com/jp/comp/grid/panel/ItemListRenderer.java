/*
 * Text helper that shows each list element, a GridColumn, as the header value of the column with
 * that index in the owning panel's grid; null elements give null.
 */
package com.jp.comp.grid.panel;

import dev.gui.ListItemTextSupport;

import javax.swing.JComponent;
import javax.swing.ListModel;

class ItemListRenderer extends ListItemTextSupport
{
    private final ItemList list;
    private final ListPanel owner;

    ItemListRenderer(ItemList list,
                     JComponent component,
                     ListPanel owner)
    {
        super(component);

        this.list = list;
        this.owner = owner;
    }

    protected String getItemText(ListModel model, int index)
    {
        Object value;

        value = model.getElementAt(index);

        if (value != null)
            return ItemList.getOwner(list).grid.getTableColumn(((com.jp.comp.grid.GridColumn) value).getIndex()).getHeaderValue().toString();

        return null;
    }
}
