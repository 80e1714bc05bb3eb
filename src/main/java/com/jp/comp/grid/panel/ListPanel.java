package com.jp.comp.grid.panel;

import com.jp.comp.grid.ColumnRef;
import com.jp.comp.grid.GridColumn;

import dev.gui.table.TableColumnEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Panel choosing the columns a view shows, in a list of the columns whose model indices (Integer)
 * are the items; a view that names no columns shows them all.
 */
class ListPanel extends AbstractGridPanel
{
    ItemList list = new ItemList(this);

    ListPanel()
    {
        add(list);
    }

    public void refresh()
    {
        List columns = new ArrayList();

        for (int i = 0; i < items.size(); i++)
            columns.add(new GridColumn(((Integer) items.get(i)).intValue()));

        list.setItems(columns);
        list.clearSelection();

        List refs = view.getColumnRefs();

        // A view naming no columns shows them all, so every item starts selected.
        if (refs.isEmpty())
            list.setSelectionInterval(0, columns.size() - 1);

        for (int i = 0; i < refs.size(); i++)
        {
            // Columns are matched by model index, so GridColumn equality must compare indices.
            // References to columns not among the items are ignored.
            int index = columns.indexOf(new GridColumn(((ColumnRef) refs.get(i)).getColumn().getModelIndex()));

            if (index != -1)
                list.addSelectionInterval(index, index);
        }
    }

    /** Stores the selected columns as the view's columns. */
    public void layoutComponents()
    {
        // An empty selection clears the view's columns, so the view shows them all again.
        GridColumn[] chosen = list.getSelectedItems();

        view.getColumnRefs().clear();

        // This cast needs the grid's column to be a TableColumnEx.
        for (int i = 0; i < chosen.length; i++)
            view.getColumnRefs().add(new ColumnRef((TableColumnEx) grid.getTableColumn(chosen[i].getIndex())));
    }

    public void clearItems()
    {
        list.clearSelection();
    }

    public boolean isEmpty()
    {
        return list.isSelectionEmpty();
    }
}
