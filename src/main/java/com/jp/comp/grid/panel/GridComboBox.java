/*
 * Combo box over an item panel's entries, drawn by a ComboCellRenderer and constructing a
 * ComboItemRenderer on itself for entry text; selections can be set from a column index found in
 * the owner's item list.
 */
package com.jp.comp.grid.panel;

import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

class GridComboBox extends JComboBox
{
    private final ItemPanel owner;

    public GridComboBox(ItemPanel owner)
    {
        super();

        this.owner = owner;

        setRenderer(new ComboCellRenderer(this,
                                          owner));

        new ComboItemRenderer(this,
                              this,
                              owner);
    }

    public void setItems(List items)
    {
        // The list is copied into a new Vector, so later changes to the passed list do not reach
        // this box's model.
        setModel(new DefaultComboBoxModel<>(new Vector(items)));
    }

    public com.jp.comp.grid.GridColumn getSelectedGridItem()
    {
        return (com.jp.comp.grid.GridColumn) getSelectedItem();
    }

    /**
     * The position found in the owner's items is used as this box's model index, so it only picks
     * the right entry when both hold the same items in the same order; for example index 7 at
     * position 2 selects entry 2, and an absent index clears the selection.
     */
    public void selectIndex(int index)
    {
        int itemIndex = owner.items.indexOf(new Integer(index));

        if (itemIndex != -1)
        {
            setSelectedIndex(itemIndex);

            if (!AbstractGridPanel.bypass)
                return;
        }

        setSelectedItem(null);
    }

    /**
     * Static accessor that ComboItemRenderer uses to reach the owning panel's grid.
     */
    static ItemPanel getOwner(GridComboBox combo)
    {
        return combo.owner;
    }
}
