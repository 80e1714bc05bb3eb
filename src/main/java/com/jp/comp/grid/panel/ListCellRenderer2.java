package com.jp.comp.grid.panel;

/**
 * Shows the GridColumn items of a ItemList by their header text.
 */
class ListCellRenderer2 extends ComboCellRenderer
{
    /**
     * The list is passed as the combo argument, which the base class ignores.
     */
    ListCellRenderer2(ItemList list,
                      ListPanel owner)
    {
        super(list,
              owner);
    }
}
