package com.jp.comp.grid.panel;

import com.jp.comp.grid.JGrid;

import javax.swing.JPanel;

/**
 * Panel choosing a column of the grid and a mode for it: 1 or 2 as the ModeComboBox gives, 3 none.
 */
class ModePanel extends JPanel
{
    JGrid modeGrid;
    ViewPanel viewCombo = new ViewPanel(this);
    ModeComboBox modeCombo = new ModeComboBox(this);

    /**
     * The grid is kept in modeGrid, where ComboCellRenderer looks it up to get header text.
     */
    ModePanel(JGrid grid)
    {
        modeGrid = grid;
        add(viewCombo);
        add(modeCombo);
    }
}
