/*
 * Draws the nodes of a condition tree. Each node's user object picks the look: a basic condition
 * gets the panel's description and the leaf icon. Any other user object keeps the default text,
 * with the root icon on the root node and the tree icon elsewhere.
 */
package dev.gui.rule;

import dev.util.rule.BasicCondition;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/** Shows the conditions of a {@link ConditionEditorPanel}: basic conditions by their description. */
public class TreeCellRenderer extends DefaultTreeCellRenderer {

    protected ConditionEditorPanel fPanel;

    public TreeCellRenderer(ConditionEditorPanel panel) {
        fPanel = panel;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                  boolean leaf, int row, boolean hasFocus) {
        // Called first so it sets the colors, the default text and the default icons, which the
        // lines below then override.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        // Every node must be a DefaultMutableTreeNode, or this cast fails.
        Object o = ((DefaultMutableTreeNode) value).getUserObject();
        if (o instanceof BasicCondition) {
            setText(fPanel.describeCondition((BasicCondition) o));
            setIcon(ConditionEditorPanel.leafIcon);
        } else {
            setIcon(((DefaultMutableTreeNode) value).isRoot() ? ConditionEditorPanel.rootIcon : ConditionEditorPanel.treeIcon);
        }
        // The same component is returned for every cell, which is why text and icon are set again
        // on each call.
        return this;
    }
}
