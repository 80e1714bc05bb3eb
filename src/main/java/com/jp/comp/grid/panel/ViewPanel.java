package com.jp.comp.grid.panel;

import javax.swing.JComboBox;

/**
 * The combo box of a ModePanel: grid columns shown by their header text.
 */
class ViewPanel extends JComboBox
{
    private final ModePanel owner;

    ViewPanel(ModePanel owner)
    {
        this.owner = owner;

        setRenderer(new ComboCellRenderer(this,
                                          owner));

        // Built only for what its constructor does; no reference to it is kept here.
        new ModeItemRenderer(this,
                             this,
                             owner);
    }

    static ModePanel getOwner(ViewPanel combo)
    {
        return combo.owner;
    }
}
