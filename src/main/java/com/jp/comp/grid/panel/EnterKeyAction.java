/*
 * Action whose every invocation calls editCondition on the owning condition panel, like the edit
 * button listener and a double-click do.
 */
package com.jp.comp.grid.panel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** ENTER edits the selected condition. */
class EnterKeyAction extends AbstractAction
{
    private final FilterConditionPanel owner;

    EnterKeyAction(FilterConditionPanel owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.editCondition();
    }
}
