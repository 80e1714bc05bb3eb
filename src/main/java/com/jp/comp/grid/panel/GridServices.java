package com.jp.comp.grid.panel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Double-clicking an item of the list stores the owner's choice into its view.
 */
class GridServices extends MouseAdapter
{
    private final ItemList list;
    private final ListPanel owner;

    GridServices(ItemList list,
                 ListPanel owner)
    {
        this.list = list;
        this.owner = owner;
    }

    /**
     * A double click stores the owner's current selection into its view; a single click only
     * changes the selection.
     */
    public void mouseClicked(MouseEvent e)
    {
        if (e.getClickCount() == 2)
            owner.layoutComponents();
    }
}
