package com.jp.comp.grid.panel;

/**
 * Shows the GridColumn items of a OptionComboBox by their header text.
 */
class OptionCellRenderer extends ComboCellRenderer
{
    /**
     * The owning ItemPanel supplies the grid whose header text is shown.
     */
    OptionCellRenderer(OptionComboBox combo,
                       ItemPanel owner)
    {
        super(combo,
              owner);
    }
}
