/*
 * Combo box of GridOption values. setItems rebuilds the model as a fixed placeholder entry
 * followed by the given items, and getSelectedOption turns the placeholder back into null, so
 * callers see either a real option or null.
 */
package com.jp.comp.grid.panel;

import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

class OptionComboBox extends JComboBox
{
    private final ItemPanel owner;

    private static final String labelText = decode("");

    public OptionComboBox(ItemPanel owner)
    {
        super();

        this.owner = owner;

        setRenderer(new OptionCellRenderer(this,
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
                    key = 22;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 103;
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

    public com.jp.comp.grid.GridOption getSelectedOption()
    {
        // The placeholder check must come before the cast because the placeholder is a String;
        // with no selection the cast of null also returns null.
        if (labelText.equals(getSelectedItem()))
            return null;

        return (com.jp.comp.grid.GridOption) getSelectedItem();
    }

    public void setSelectedOption(com.jp.comp.grid.GridOption item)
    {
        setSelectedItem(item);
    }
}
