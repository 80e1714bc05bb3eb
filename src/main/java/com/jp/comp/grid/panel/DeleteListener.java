/*
 * Button listener whose every action event calls deleteCondition on the owning condition panel,
 * the same call the delete key action makes.
 */
package com.jp.comp.grid.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Deletes the selected condition. */
class DeleteListener implements ActionListener
{
    private final FilterConditionPanel owner;

    DeleteListener(FilterConditionPanel owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.deleteCondition();
    }
}
