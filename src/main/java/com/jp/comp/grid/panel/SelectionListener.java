/*
 * Calls updateButtonStates on the owning panel for every selection event, adjusting ones included,
 * as getValueIsAdjusting is not checked.
 */
package com.jp.comp.grid.panel;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Updates the buttons when the selected condition changes. */
class SelectionListener implements ListSelectionListener
{
    private final FilterConditionPanel owner;

    SelectionListener(FilterConditionPanel owner)
    {
        this.owner = owner;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        owner.updateButtonStates();
    }
}
