/*
 * Selection listener bound to one ItemList, with no other state.
 */
package com.jp.comp.grid.panel;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Tells the list when its selection becomes empty.
 */
class ListSelectionHandler implements ListSelectionListener
{
    private final ItemList list;

    ListSelectionHandler(ItemList list)
    {
        this.list = list;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        // Adjusting events, as in a drag, are skipped, so the callback runs once the change
        // settles.
        if (!e.getValueIsAdjusting() && list.isSelectionEmpty())
            list.onEmptySelection();
    }
}
