package com.jp.comp.grid.panel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * ENTER on the list stores its owner's choice into its view.
 */
class ListKeyAction extends AbstractAction
{
    private final ItemList list;

    ListKeyAction(ItemList list)
    {
        this.list = list;
    }

    /**
     * Stores the selected columns in the view, as a double click does.
     */
    public void actionPerformed(ActionEvent e)
    {
        ItemList.getOwner(list).layoutComponents();
    }
}
