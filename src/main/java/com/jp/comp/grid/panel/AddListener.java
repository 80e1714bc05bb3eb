/*
 * Forwards each action event, such as a button press, to the owning condition panel's
 * addCondition; it holds no other state.
 */
package com.jp.comp.grid.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Adds a condition. */
class AddListener implements ActionListener
{
    private final FilterConditionPanel owner;

    AddListener(FilterConditionPanel owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.addCondition();
    }
}
