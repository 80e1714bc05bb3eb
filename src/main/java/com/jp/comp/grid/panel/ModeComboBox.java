/*
 * Combo box with a blank entry and two labelled modes, mapped to and from the integer codes 1 and
 * 2, with 3 standing for the blank entry.
 */
package com.jp.comp.grid.panel;

import javax.swing.JComboBox;

class ModeComboBox extends JComboBox
{
    private final ModePanel owner;

    private static final String labels[] = {decode(""), decode("")};

    public ModeComboBox(ModePanel owner)
    {
        // Position 0 holds null, so setMode can clear the choice with setSelectedIndex(0) and
        // getModeIndex then sees no selection.
        super(new Object[]{null, labels[0], labels[1]});

        this.owner = owner;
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
                    key = 12;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 8;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

    /**
     * No selection gives 3, the first label gives 1, and anything else gives 2; for example
     * choosing labels[1] skips the inner branch and yields 2.
     */
    public int getModeIndex()
    {
        int value = 3;

        if (getSelectedItem() != null)
        {
            if (getSelectedItem().equals(labels[0]))
            {
                value = 1;

                if (!AbstractGridPanel.bypass)
                    return value;
            }

            value = 2;
        }

        return value;
    }

    public void setMode(int mode)
    {
        // Codes 1 and 2 select their labels; any other code, such as 0 or 3, selects the null
        // entry at position 0.
        switch (mode)
        {
            case 1:
            {
                setSelectedItem(labels[0]);

                if (!AbstractGridPanel.bypass)
                    return;
            }

            case 2:
            {
                setSelectedItem(labels[1]);

                if (!AbstractGridPanel.bypass)
                    return;
            }

            default:
            {
                setSelectedIndex(0);
                return;
            }
        }
    }
}
