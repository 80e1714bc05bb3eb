/*
 * Every action event goes to the owning condition panel's editCondition, the same call made by
 * ENTER and by double-clicking a condition.
 */
package com.jp.comp.grid.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Edits the selected condition. */
class EditListener implements ActionListener
{
    private final FilterConditionPanel owner;

    EditListener(FilterConditionPanel owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.editCondition();
    }
}
