package com.jp.comp.grid.panel;

/**
 * Shows the GridColumn items of a SettingComboBox by their header text.
 */
class SettingCellRenderer extends ComboCellRenderer
{
    SettingCellRenderer(SettingComboBox combo,
                        ItemPanel owner)
    {
        super(combo,
              owner);
    }
}
