/*
 * Mouse adapter that overrides only mouseClicked.
 */
package com.jp.comp.grid.panel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Double-clicking a condition edits it. */
class TableMouseListener extends MouseAdapter
{
    private final FilterConditionPanel owner;

    TableMouseListener(FilterConditionPanel owner)
    {
        this.owner = owner;
    }

    public void mouseClicked(MouseEvent e)
    {
        // Only a click count of exactly 2 edits, so single clicks and the third click of a triple
        // click do nothing.
        if (e.getClickCount() == 2)
            owner.editCondition();
    }
}
