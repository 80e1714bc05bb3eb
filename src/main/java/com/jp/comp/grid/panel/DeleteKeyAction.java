/*
 * Key-bound action whose every invocation calls deleteCondition on the owning condition panel; it
 * keeps no state besides that owner.
 */
package com.jp.comp.grid.panel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** DELETE deletes the selected condition. */
class DeleteKeyAction extends AbstractAction
{
    private final FilterConditionPanel owner;

    DeleteKeyAction(FilterConditionPanel owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.deleteCondition();
    }
}
