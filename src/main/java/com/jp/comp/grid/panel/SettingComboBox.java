/*
 * Combo box of GridSetting values. setItems rebuilds the model as a fixed placeholder entry
 * followed by the given items, and getSelectedSetting turns the placeholder back into null, so
 * callers see either a real setting or null.
 */
package com.jp.comp.grid.panel;

import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

class SettingComboBox extends JComboBox
{
    private final ItemPanel owner;

    private static final String labelText = decode("");

    public SettingComboBox(ItemPanel owner)
    {
        super();

        this.owner = owner;

        setRenderer(new SettingCellRenderer(this,
                                            owner));
    }

    // Decodes an XOR-obfuscated string literal.
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
            int key;

            switch (i % 5)
            {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 116;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

    public void setItems(List items)
    {
        // The placeholder is added first, so an empty item list still leaves one entry, and the
        // passed list is copied rather than shared.
        Vector v = new Vector();

        v.add(labelText);
        v.addAll(items);

        setModel(new DefaultComboBoxModel<>(v));
    }

    public com.jp.comp.grid.GridSetting getSelectedSetting()
    {
        // The placeholder check must come before the cast because the placeholder is a String;
        // with no selection the cast of null also returns null.
        if (labelText.equals(getSelectedItem()))
            return null;

        return (com.jp.comp.grid.GridSetting) getSelectedItem();
    }

    public void setSelectedSetting(com.jp.comp.grid.GridSetting item)
    {
        setSelectedItem(item);
    }
}
