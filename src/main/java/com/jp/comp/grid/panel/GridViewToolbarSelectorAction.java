/*
 * Toolbar selector that keeps a GridViewPane's views in a combo box and switches the pane's
 * current view when the user picks one. addView and removeView raise fFreezeListener around their
 * combo changes, so selection events those changes may fire are not passed on to the pane.
 * actionPerformed checks the flag before it calls setCurrentView with the combo's selection.
 */
package com.jp.comp.grid.panel;

import com.jp.comp.grid.GridViewPane;

import dev.kit.appshell.actions.ToolbarSelectorAction;

import java.awt.event.ActionEvent;

public class GridViewToolbarSelectorAction extends ToolbarSelectorAction
{
    protected GridViewPane fGridViewPane;
    /**
     * True only while addView or removeView is changing the combo; it is reset in finally so an
     * exception cannot leave the listener muted.
     */
    protected boolean fFreezeListener;

	static final long serialVersionUID = 5897842574907264036L;

    private static final String labelText = decode("");

    public GridViewToolbarSelectorAction(GridViewPane gridViewPane)
    {
        fGridViewPane = gridViewPane;
        getTitleLabel().setText(labelText);
    }

    // Decodes an XOR-obfuscated string literal.
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
            int key;

            // The key cycles with the position modulo 5, so characters 0 and 5 share a key.
            switch (i % 5)
            {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 109;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

    public com.jp.comp.grid.GridView getSelectedView()
    {
        return (com.jp.comp.grid.GridView) getComboBox().getSelectedItem();
    }

    public void setSelectedView(com.jp.comp.grid.GridView view)
    {
        getComboBox().setSelectedItem(view);
    }

    public void actionPerformed(ActionEvent e)
    {
        // Ignores events while fFreezeListener is set; otherwise it hands the combo's current
        // selection, which may be null, to the pane.
        if (!fFreezeListener)
            fGridViewPane.setCurrentView(getSelectedView());
    }

    public void addView(com.jp.comp.grid.GridView view)
    {
        fFreezeListener = true;

        try
        {
            getComboBox().addItem(view);
        }
        finally
        {
            fFreezeListener = false;
        }
    }

    public void removeView(com.jp.comp.grid.GridView view)
    {
        fFreezeListener = true;

        try
        {
            getComboBox().removeItem(view);
        }
        finally
        {
            fFreezeListener = false;
        }
    }
}
