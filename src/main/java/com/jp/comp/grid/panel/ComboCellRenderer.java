/*
 * Before the default renderer draws an item, a GridColumn is swapped for the header value of the
 * matching table column; any other item is drawn unchanged.
 */
package com.jp.comp.grid.panel;

import com.jp.comp.grid.GridColumn;
import com.jp.comp.grid.JGrid;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;

/**
 * Shows a GridColumn item by the header text of the owner's grid column, other items as they are.
 */
class ComboCellRenderer extends DefaultListCellRenderer
{
    private final Object owner;

    ComboCellRenderer(JComponent combo,
                      Object owner)
    {
        this.owner = owner;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        if (value instanceof GridColumn)
        {
            // The owner is either a ModePanel, whose modeGrid is used, or else it is cast to
            // AbstractGridPanel; any other owner type fails here with a ClassCastException.
            JGrid grid = owner instanceof ModePanel ? ((ModePanel) owner).modeGrid : ((AbstractGridPanel) owner).grid;

            value = grid.getTableColumn(((GridColumn) value).getIndex()).getHeaderValue();
        }

        return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }
}
