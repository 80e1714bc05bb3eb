/*
 * Base Swing panel for the grid editors: callers hand in the grid, a view and an item list through
 * the setters, and subclasses implement refresh, layout, clearing and the emptiness check against
 * that shared state.
 */
package com.jp.comp.grid.panel;

import com.jp.comp.grid.JGrid;

import java.util.List;

import javax.swing.JPanel;

public abstract class AbstractGridPanel extends JPanel
{
    protected JGrid grid;
    protected com.jp.comp.grid.GridView view;
    protected List items;

    public static boolean bypass;

    public void setItems(List items)
    {
        this.items = items;
    }

    public void setGrid(JGrid grid)
    {
        this.grid = grid;
    }

    public void setView(com.jp.comp.grid.GridView view)
    {
        this.view = view;
    }

    public abstract void refresh();

    public abstract void layoutComponents();

    public abstract void clearItems();

    public abstract boolean isEmpty();
}
