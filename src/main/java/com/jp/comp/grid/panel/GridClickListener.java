/*
 * Mouse handler for a filter condition panel: a double click adds a condition through the owner,
 * and a single click moves keyboard focus to the owner's table.
 */
package com.jp.comp.grid.panel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class GridClickListener extends MouseAdapter
{
    private final FilterConditionPanel owner;

    GridClickListener(FilterConditionPanel owner)
    {
        super();

        this.owner = owner;
    }

    public void mouseClicked(MouseEvent e)
    {
        if (e.getClickCount() == 2)
        {
            owner.addCondition();

            if (!AbstractGridPanel.bypass)
                return;
        }

        if (e.getClickCount() == 1)
        {
            owner.table.requestFocus();
        }
    }
}
