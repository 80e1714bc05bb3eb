/*
 * Every action event calls moveSelected on the owning condition panel with DIRECTION_UP;
 * MoveDownListener differs only in passing DIRECTION_DOWN.
 */
package com.jp.comp.grid.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Moves the selected condition up. */
class MoveUpListener implements ActionListener
{
    private final FilterConditionPanel owner;

    MoveUpListener(FilterConditionPanel owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.moveSelected(FilterConditionPanel.DIRECTION_UP);
    }
}
