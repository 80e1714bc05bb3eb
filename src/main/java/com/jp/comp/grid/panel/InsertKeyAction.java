/*
 * Action whose every invocation calls addCondition on the owning condition panel, the same call
 * the add button listener makes.
 */
package com.jp.comp.grid.panel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** INSERT adds a condition. */
class InsertKeyAction extends AbstractAction
{
    private final FilterConditionPanel owner;

    InsertKeyAction(FilterConditionPanel owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.addCondition();
    }
}
