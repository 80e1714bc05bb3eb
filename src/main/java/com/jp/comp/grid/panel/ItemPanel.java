/*
 * Maps the view's sort keys to three combo boxes filled from the panel's items, integer model
 * indices. refresh wraps each index for each combo and selects the columns of the first three
 * keys; layoutComponents writes the selections back with direction 1, replacing the old keys.
 */
package com.jp.comp.grid.panel;

import com.jp.comp.grid.GridColumn;
import com.jp.comp.grid.GridOption;
import com.jp.comp.grid.GridSetting;
import com.jp.comp.grid.SortKey;

import java.util.ArrayList;
import java.util.List;

/**
 * Panel choosing the sort keys of a view: a column, then a second and a third one or none, from
 * the columns whose model indices (Integer) are the items.
 */
class ItemPanel extends AbstractGridPanel
{
    GridComboBox gridCombo = new GridComboBox(this);
    SettingComboBox settingCombo = new SettingComboBox(this);
    OptionComboBox optionCombo = new OptionComboBox(this);

    ItemPanel()
    {
        add(gridCombo);
        add(settingCombo);
        add(optionCombo);
    }

    public void refresh()
    {
        List columns = new ArrayList(), settings = new ArrayList(), options = new ArrayList();

        for (int i = 0; i < items.size(); i++)
        {
            int index = ((Integer) items.get(i)).intValue();

            columns.add(new GridColumn(index));
            settings.add(new GridSetting(index));
            options.add(new GridOption(index));
        }

        gridCombo.setItems(columns);
        settingCombo.setItems(settings);
        optionCombo.setItems(options);

        List keys = view.getSortKeys();

        gridCombo.selectIndex(keys.size() > 0 ? ((SortKey) keys.get(0)).getModelIndex() : -1);

        // The second and third keys are selected only when present, so a view with one key leaves
        // those combos as setItems left them.
        if (keys.size() > 1)
            settingCombo.setSelectedSetting(new GridSetting(((SortKey) keys.get(1)).getModelIndex()));

        if (keys.size() > 2)
            optionCombo.setSelectedOption(new GridOption(((SortKey) keys.get(2)).getModelIndex()));
    }

    /** Stores the chosen columns as the view's ascending sort keys. */
    public void layoutComponents()
    {
        GridColumn[] chosen = {gridCombo.getSelectedGridItem(), settingCombo.getSelectedSetting(), optionCombo.getSelectedOption()};

        // Clearing first makes the keys exactly the non-null choices in combo order; a null choice
        // leaves no gap, so a third column chosen with no second becomes the second key.
        view.getSortKeys().clear();

        for (int i = 0; i < chosen.length; i++)
        {
            if (chosen[i] != null)
                view.getSortKeys().add(new SortKey(chosen[i].getIndex(), 1));
        }
    }

    public void clearItems()
    {
        gridCombo.setSelectedItem(null);
        settingCombo.setSelectedIndex(0);
        optionCombo.setSelectedIndex(0);
    }

    public boolean isEmpty()
    {
        return gridCombo.getSelectedItem() == null;
    }
}
