/*
 * Supplies combo item text for a mode panel: String entries are shown as they are, and other
 * entries are cast to GridColumn and shown as the header of the column with that index in the
 * modeGrid reached through ViewPanel.getOwner on the stored ViewPanel. Null entries give null.
 */
package com.jp.comp.grid.panel;

import dev.gui.ComboItemTextSupport;

import javax.swing.JComponent;
import javax.swing.ListModel;

class ModeItemRenderer extends ComboItemTextSupport
{
    private final ViewPanel combo;
    private final ModePanel owner;

    ModeItemRenderer(ViewPanel combo,
                     JComponent component,
                     ModePanel owner)
    {
        super(component);

        this.combo = combo;
        this.owner = owner;
    }

    protected String getItemText(ListModel model, int index)
    {
        Object value;

        value = model.getElementAt(index);

        if (value != null)
        {
            if (value instanceof String)
                return value.toString();

            return ViewPanel.getOwner(combo).modeGrid.getTableColumn(((com.jp.comp.grid.GridColumn) value).getIndex()).getHeaderValue().toString();
        }

        return null;
    }
}
