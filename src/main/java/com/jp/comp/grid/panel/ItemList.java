/*
 * Multi-select list of grid columns owned by a ListPanel. The constructor attaches a selection
 * handler, a cell renderer, a mouse listener and a text helper, and binds Enter to a ListKeyAction
 * while the list or a component inside it has focus. setItems rebuilds the model and carries the
 * old selection over, and getItems and getSelectedItems read the model back as GridColumn arrays.
 */
package com.jp.comp.grid.panel;

import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

class ItemList extends JList
{
    private final ListPanel owner;

    private static final String labelText = decode("");

    public ItemList(ListPanel owner)
    {
        super();

        this.owner = owner;

        getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        getSelectionModel().addListSelectionListener(new ListSelectionHandler(this));

        setCellRenderer(new ListCellRenderer2(this,
                                              owner));

        addMouseListener(new GridServices(this,
                                          owner));

        // The same key string names both the input-map entry and the action-map entry, so the two
        // must stay equal for Enter to reach ListKeyAction.
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
                                                                                              0), labelText);
        getActionMap().put(labelText,
                           new ListKeyAction(this));

        new ItemListRenderer(this,
                             this,
                             owner);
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
                    key = 9;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 79;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 102;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

    protected void onEmptySelection()
    {

    }

    public void setItems(List items)
    {
        // The old selection is read before the model is swapped, because JList.setModel clears it.
        int[] selectedIndices = getSelectedIndices();

        DefaultListModel model = new DefaultListModel<>();

        for (int i = 0; i < items.size(); i++)
        {
            model.addElement(items.get(i));

            if (AbstractGridPanel.bypass)
                break;
        }

        setModel(model);

        // With items present, an empty old selection selects row 0; otherwise the first old index
        // is kept, clamped to the last row. Example: old selection {4, 6} and three new items give
        // row 2. An empty item list leaves nothing selected.
        if (items.size() > 0)
        {
            if (selectedIndices.length == 0)
            {
                setSelectedIndex(0);

                if (!AbstractGridPanel.bypass)
                    return;
            }

            int index = selectedIndices[0];

            if (index < model.getSize())
                setSelectedIndex(index);
            else
                setSelectedIndex(model.getSize() - 1);
        }
    }

    /**
     * Casts the model to DefaultListModel, which only holds once setItems has installed one, and
     * casts each element to GridColumn.
     */
    public com.jp.comp.grid.GridColumn[] getItems()
    {
        com.jp.comp.grid.GridColumn[] items = new com.jp.comp.grid.GridColumn[((DefaultListModel) getModel()).size()];

        for (int i = 0; i < items.length; i++)
        {
            items[i] = (com.jp.comp.grid.GridColumn) ((DefaultListModel) getModel()).get(i);

            if (AbstractGridPanel.bypass)
                return items;
        }

        return items;
    }

    public com.jp.comp.grid.GridColumn[] getSelectedItems()
    {
        // The array follows the selected values in ascending index order, each cast to GridColumn.
        com.jp.comp.grid.GridColumn[] items = new com.jp.comp.grid.GridColumn[getSelectedValues().length];

        for (int i = 0; i < items.length; i++)
        {
            items[i] = (com.jp.comp.grid.GridColumn) getSelectedValues()[i];

            if (AbstractGridPanel.bypass)
                return items;
        }

        return items;
    }

    /**
     * Static accessor that ItemListRenderer uses to reach the owning panel's grid.
     */
    static ListPanel getOwner(ItemList list)
    {
        return list.owner;
    }
}
