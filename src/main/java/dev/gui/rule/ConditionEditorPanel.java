/*
 * Provides a Swing editor for a tree of conditions: a ComplexCondition root is mirrored into a
 * DefaultTreeModel whose nodes carry the Condition objects as user objects, and every add, edit,
 * delete and move updates the condition lists and the tree nodes together so that list order and
 * child-node order stay aligned. Buttons, Enter and Delete key bindings and a tree popup menu all
 * lead to the same edit operations, and tree selection decides which operations apply and where
 * new items go. setRootCondition must run before editing, since it replaces the placeholder tree
 * root; showDialog does this and then shows the panel in a modal dialog. Display text for
 * conditions is built from the settings held by the ConditionTreeModel, whose translations supply
 * property names and value labels.
 */
package dev.gui.rule;

import dev.gui.HelpDialog;
import dev.gui.IconLoader;
import dev.gui.TreeMouseListener;
import dev.gui.TreePopupHandler;
import dev.gui.actions.BasicAction;
import dev.kit.appshell.actions.ActionDefaults;
import dev.kit.appshell.actions.ActionGroup;
import dev.kit.appshell.actions.NamedAction;
import dev.kit.appshell.comp.menu.ActionPopupMenu;
import dev.util.rule.BasicCondition;
import dev.util.rule.ComplexCondition;
import dev.util.rule.Condition;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Editor panel with the tree on the left and buttons on the
 * right.
 */
public class ConditionEditorPanel extends JPanel implements
                                                 ActionListener,
                                                 TreeSelectionListener {
  /**
   * Lays out the panel itself: label above, tree below, button column to the right; gridBagLayout2
   * lays out the buttons inside that column.
   */
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JLabel treeLabel = new JLabel();
  JScrollPane treeScrollPane = new JScrollPane();
  JTree tree = new JTree();
  JPanel buttonPanel = new JPanel();
  JButton moveDownButton = new JButton();
  JButton moveUpButton = new JButton();
  JButton deleteButton = new JButton();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  JButton editButton = new JButton();
  JButton newButton = new JButton();
  /**
   * Shows the dialog for complex conditions; after it closes, isSameLevel reports the placement
   * the user chose.
   */
  protected DialogHelper helper = new DialogHelper();
  /**
   * Starts with a placeholder root whose user object is a string from the table; buildTree later
   * replaces the root with a node for the root condition. The static strings table is filled at
   * class initialization, before any instance initializer runs, so indexing it here works even
   * though it is declared below.
   */
  protected DefaultTreeModel treeModel = new DefaultTreeModel(
                                           new DefaultMutableTreeNode(strings[11]));
  /**
   * The condition being edited; its node is the hidden tree root, and selection-free operations
   * fall back to it.
   */
  protected ComplexCondition rootCondition;
  /**
   * The three icons are loaded once, in the static block below, and shared by all instances.
   */
  public static final ImageIcon treeIcon;
  public static final ImageIcon leafIcon;
  public static final ImageIcon rootIcon;
  /**
   * Holds the settings and shows the dialog for basic conditions. It is still null while the
   * JPanel constructor runs, because field initializers and the constructor body run only after
   * the superclass constructor returns.
   */
  protected ConditionTreeModel model = null;
  JButton newComplexButton = new JButton();
  /**
   * These actions back both the tree key bindings and the popup menu; each gets the panel and a
   * name from the string table, and the edit and delete names double as action-map keys in
   * initActions.
   */
  protected BasicAction editAction = new NamedAction(this, strings[10]);
  protected BasicAction deleteAction = new NamedAction(this, strings[9]);
  protected BasicAction newConditionAction = new NamedAction(this,
                                                        strings[13]);
  protected BasicAction newComplexConditionAction = new NamedAction(this,
                                                            strings[12]);
  /**
   * Every label, tooltip, action name and description fragment is referenced by index into this
   * table, and each entry is decoded once at class initialization.
   */
  private static final String strings[] = new String[] {decodeString(xorChars("")),
                                                        decodeString(xorChars("")),
                                                        decodeString(xorChars("")),
                                                        decodeString(xorChars("")),
                                                        decodeString(xorChars("")),
                                                        decodeString(xorChars("")),
                                                        decodeString(xorChars("")),
                                                        decodeString(xorChars("")),
                                                        decodeString(xorChars("")),
                                                        decodeString(xorChars("")),
                                                        decodeString(xorChars("")),
                                                        decodeString(xorChars("")),
                                                        decodeString(xorChars("")),
                                                        decodeString(xorChars("")),
                                                        decodeString(xorChars("")),
                                                        decodeString(xorChars("")),
                                                        decodeString(xorChars("")),
                                                        decodeString(xorChars("")),
                                                        decodeString(xorChars("")),
                                                        decodeString(xorChars("")),
                                                        decodeString(xorChars("")),
                                                        decodeString(xorChars("")),
                                                        decodeString(xorChars("")),
                                                        decodeString(xorChars(""))
    };

  static {
    // Each icon is loaded relative to this class, with a resource name taken from the decode
    // helpers.
    treeIcon = IconLoader.loadIcon(
        ConditionEditorPanel.class, decodeString(xorChars("")));
    leafIcon = IconLoader.loadIcon(
        ConditionEditorPanel.class, decodeString(xorChars("")));
    rootIcon = IconLoader.loadIcon(
        ConditionEditorPanel.class, decodeString(xorChars("")));
  }

  /**
             Updates the UI of this panel and of the condition editor.
          */
  @Override
  public void updateUI() {
    // The JPanel constructor calls updateUI before the subclass fields exist, so the null check
    // keeps that first call from reaching the condition editor.
    super.updateUI();
    if (model != null) {
      // The condition editor is not a child of this panel, so a look-and-feel change has to be
      // pushed to it explicitly.
      SwingUtilities.updateComponentTreeUI(model);
    }
  }

  /**
             Getter for property 'settings'.
             @return settings
          */
  public Settings getSettings() {
    // Delegates to the condition tree model; translate and resolveValue read all display text
    // through here.
    return model.getSettings();
  }

  /**
                   Setter for property 'settings'.
                   @param value Value to set for property 'settings'.
                */
  public void setSettings(Settings value) {
    model.setSettings(value);
  }

  /**
                   Creates a new editor panel
                */
  public ConditionEditorPanel() {
    // Uses the shared default settings when none are given.
    this(Settings.getDefault());
  }

  /**
                 Creates a new editor panel
                 @param settings the settings
                 */
  public ConditionEditorPanel(Settings settings) {
    // The model is created before the UI is built so that getSettings, which dereferences it, has
    // a target.
    this.model = new ConditionTreeModel(settings);
    try {
      // Any exception during setup is printed and swallowed, so construction always completes even
      // if the UI is only partly built.
      initComponents();
      // register the actions
      initActions();
      // register the menu stuff
      initPopupMenu();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
                   Find the translation value of the property that
                   matches the name given
                    */
  protected String translate(String name) {
    // When no translation exists for the property, the raw property name is shown instead.
    Translation t = getSettings().getTranslation(name);
    return t != null
        ? t.getDisplayName()
        : name;
  }

  /**
                Get the translated value of the given property.
                 */
  protected String resolveValue(BasicCondition c,
                                        String name,
                                        Object obj) {
    // get the translation object
    String valStr = null;
    // Only the value mappings of the property's translation are consulted; without a translation
    // or mappings, the plain string form of the value is used.
    Translation t = getSettings().getTranslation(name);
    if (t != null && t.getValueMappings() != null
        && t.getValueMappings().length > 0) {
      // The first mapping that matches wins: the loop stops once valStr is set. With mappings A
      // (no match) and B (match), the result is B's text.
      for (int i = 0;
           valStr == null && i < t.getValueMappings().length;
           i++) {
        ValueMapping m = t.getValueMappings()[i];
        if (m.matches(obj)) {
          valStr = m.getText();
        }
      }
    }
    // use the object string if none found
    return valStr != null
        ? valStr
        : BasicCondition.valueToString(obj);
  }

  /**
                     Concat the condition description.
                   */
  protected String describeCondition(
                                        BasicCondition condition) {
    // Builds the display text from fixed fragments in the string table, in this order: opening
    // fragment, left operand, a separator, the operator text, then the right operand if the
    // operator takes one, then a closing fragment. An operand is shown as its translated property
    // name when it names a property; otherwise it is a literal value wrapped in entries 22 and 19.
    String str = strings[20];
    if (condition.getLeftProperty() != null) {
      str += translate(condition.getLeftProperty());
    }
    else {
      str += strings[22];
      str += BasicCondition.valueToString(condition.getLeftValue());
      str += strings[19];
    }
    str += strings[18];
    // get the operator as a text value
    str += " " + condition.getOperatorText(condition.getOperator());
    str += strings[19];
    // Operators without a right operand skip it entirely, but the closing fragment is still
    // appended.
    if (condition.hasRightOperand(condition.getOperator())) {
      if (condition.getRightProperty() != null) {
        str += translate(condition.getRightProperty());
      }
      else {
        str += strings[22];
        // resolve the value, if it can be
        if (condition.getLeftProperty() != null) {
          str += resolveValue(condition,
                              condition.getLeftProperty(),
                              condition.getRightValue());
        }
        else {
          str += BasicCondition.valueToString(condition.getRightValue());
        }
        str += strings[19];
      }
    }
    str += strings[21];
    return str;
  }

  /**
                     Basic initialization of attributes.
                   */
  private void initComponents() throws Exception {
    // The renderer gets the panel itself so it can reach the panel's state. The root stays hidden
    // while root handles are shown, so the root condition's children appear as top-level rows.
    tree.setCellRenderer(new TreeCellRenderer(this));
    tree.setModel(treeModel);
    this.tree.setRootVisible(false);
    this.tree.setShowsRootHandles(true);
    newButton.addActionListener(this);

    // Edit, delete and move buttons start disabled; updateButtons enables them once something is
    // selected.
    this.editButton.setEnabled(false);
    editButton.setMnemonic('E');
    editButton.addActionListener(this);
    deleteButton.setEnabled(false);
    deleteButton.setMnemonic('D');
    deleteButton.addActionListener(this);
    moveUpButton.setEnabled(false);
    moveUpButton.addActionListener(this);
    moveDownButton.setEnabled(false);
    moveDownButton.setMnemonic('W');
    moveDownButton.addActionListener(this);
    this.setLayout(gridBagLayout1);
    treeLabel.setDisplayedMnemonic('C');
    treeLabel.setLabelFor(tree);
    treeLabel.setText(strings[2]);
    // A zero preferred size lets the container decide the size; showDialog later overrides it with
    // a fixed size.
    this.setPreferredSize(new Dimension(0, 0));
    moveDownButton.setText(strings[6]);
    moveUpButton.setToolTipText("");
    moveUpButton.setMnemonic('U');
    moveUpButton.setText(strings[5]);
    deleteButton.setText(strings[3]);
    buttonPanel.setLayout(gridBagLayout2);
    editButton.setText(strings[1]);
    newButton.setToolTipText(strings[4]);
    newButton.setMnemonic('N');
    newButton.setText(strings[8]);
    // Mouse events on the tree go to a listener built around the edit action.
    tree.addMouseListener(new TreeMouseListener(editAction));
    // Selection changes reach valueChanged, which refreshes the button states.
    tree.addTreeSelectionListener(this);
    newComplexButton.setToolTipText(strings[7]);
    newComplexButton.setMnemonic('X');
    newComplexButton.setText(strings[0]);
    newComplexButton.addActionListener(this);
    // The tree is shown through the scroll pane's viewport.
    treeScrollPane.getViewport().add(tree);
    this.add(treeLabel,
             new GridBagConstraints(0,
                                    0,
                                    1,
                                    1,
                                    0.0,
                                    0.0,
                                    GridBagConstraints.WEST,
                                    GridBagConstraints.NONE,
                                    new Insets(0, 0, 0, 0),
                                    0,
                                    0));
    // Only the tree cell has non-zero weights, so it absorbs all extra space while the label and
    // button column keep their preferred sizes.
    this.add(treeScrollPane,
             new GridBagConstraints(0,
                                    1,
                                    1,
                                    1,
                                    1.0,
                                    1.0,
                                    GridBagConstraints.CENTER,
                                    GridBagConstraints.BOTH,
                                    new Insets(2, 0, 0, 0),
                                    0,
                                    0));
    // The button column is anchored to the top left of the tree's row, so it stays beside the top
    // of the tree.
    this.add(buttonPanel,
             new GridBagConstraints(1,
                                    1,
                                    1,
                                    1,
                                    0.0,
                                    0.0,
                                    GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.NONE,
                                    new Insets(0, 0, 0, 0),
                                    0,
                                    0));
    // The buttons are added out of order, but their gridy values fix the visual order: new 0, new
    // complex 1, edit 2, delete 3, move up 4, move down 5.
    buttonPanel.add(newButton,
                    new GridBagConstraints(0,
                                           0,
                                           1,
                                           1,
                                           0.0,
                                           0.0,
                                           GridBagConstraints.WEST,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 5, 0, 0),
                                           0,
                                           0));
    buttonPanel.add(deleteButton,
                    new GridBagConstraints(0,
                                           3,
                                           1,
                                           1,
                                           0.0,
                                           0.0,
                                           GridBagConstraints.WEST,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(5, 5, 5, 0),
                                           0,
                                           0));
    buttonPanel.add(moveDownButton,
                    new GridBagConstraints(0,
                                           5,
                                           1,
                                           1,
                                           0.0,
                                           0.0,
                                           GridBagConstraints.WEST,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(5, 5, 0, 0),
                                           0,
                                           0));
    // The larger top inset sets the two move buttons apart from the buttons above them.
    buttonPanel.add(moveUpButton,
                    new GridBagConstraints(0,
                                           4,
                                           1,
                                           1,
                                           0.0,
                                           0.0,
                                           GridBagConstraints.WEST,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(15, 5, 0, 0),
                                           0,
                                           0));
    buttonPanel.add(newComplexButton,
                    new GridBagConstraints(0,
                                           1,
                                           1,
                                           1,
                                           0.0,
                                           0.0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(5, 5, 0, 0),
                                           0,
                                           0));
    buttonPanel.add(editButton,
                    new GridBagConstraints(0,
                                           2,
                                           1,
                                           1,
                                           0.0,
                                           0.0,
                                           GridBagConstraints.WEST,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(5, 5, 0, 0),
                                           0,
                                           0));
  }

  /**
                     Handle button events.
                   */
  public void actionPerformed(ActionEvent e) {
    // Dispatch is by source identity; each source matches at most one branch, so each click runs
    // one operation.
    if (e.getSource() == newButton) {
      addCondition();
    }
    if (e.getSource() == this.newComplexButton) {
      addComplexCondition();
    }
    if (e.getSource() == editButton) {
      editCondition();
    }
    if (e.getSource() == deleteButton) {
      deleteSelected();
    }
    if (e.getSource() == moveUpButton) {
      moveUp();
    }
    if (e.getSource() == moveDownButton) {
      moveDown();
    }
  }

  /**
                     Add a new condition to the currently selected node.
                   */
  protected void addCondition() {
    // The target parent is captured before the dialog opens: the selection's parent, or the root
    // condition when nothing is selected. The placement choice is offered only when a complex
    // condition other than the root is selected.
    ComplexCondition c = getParentCondition();
    Condition s = getSelectedCondition();
    boolean enableSameLevel = s instanceof ComplexCondition
        && s != rootCondition;
    // A null argument asks for a new condition; a null result means nothing is added.
    BasicCondition obj = model.showDialog(this,
                                             null,
                                             enableSameLevel);
    if (obj != null) {
      // When the user chose it, the new condition goes inside the selected complex condition
      // rather than beside it.
      addNode(c,
              obj,
              enableSameLevel && model.isSameLevel());
    }
  }

  /**
                   Add a new complex condition to the selection.
                 */
  protected void addComplexCondition() {
    ComplexCondition c = getParentCondition();
    Condition s = getSelectedCondition();
    boolean enableSameLevel = s instanceof ComplexCondition
        && s != rootCondition;
    // A fresh, empty complex condition is shown for editing and added only if the dialog returns
    // true.
    ComplexCondition obj = new ComplexCondition();
    if (helper.showDialog(this,
                                             obj,
                                             true,
                                             enableSameLevel)) {
      addNode(c, obj, enableSameLevel && helper.isSameLevel());
    }
  }

  /**
                     Add the given object to both the tree and the condition.
                   */
  private void addNode(ComplexCondition c,
                                 Condition obj,
                                 boolean sameLevel) {
    // Appends at the end of both the condition list and the node's children, so list positions and
    // child positions stay equal. For a selection under the root, the default target is the root
    // node and the root condition.
    DefaultMutableTreeNode pnode = getParentNode();
    DefaultMutableTreeNode snode;
    if (sameLevel) {
      // This cast holds because sameLevel is only passed as true when the selection is a
      // ComplexCondition.
      c = (ComplexCondition) getSelectedCondition();
      pnode = getSelectedNode();
    }
    c.getConditions().add(obj);
    snode = new DefaultMutableTreeNode(obj);
    // Inserting through the model, not the node, makes the tree redraw the new row.
    treeModel.insertNodeInto(snode,
                             pnode,
                             pnode.getChildCount());
    // Selecting the new node fires valueChanged, which updates the buttons for it.
    tree.setSelectionPath(new TreePath(snode.getPath()));
  }

  /**
                     Getter for property 'selectedNode'.
                     @return selectedNode
                   */
  protected DefaultMutableTreeNode getSelectedNode() {
    // Returns null when nothing is selected.
    TreePath path = tree.getSelectionPath();
    return path != null
        ? (DefaultMutableTreeNode) path.getLastPathComponent()
        : null;
  }

  /**
                     Getter for property 'parentNode'.
                     @return parentNode
                   */
  protected DefaultMutableTreeNode getParentNode() {
    // Relies on a selected path always having a parent, which holds while the root itself cannot
    // be selected; with no selection it falls back to the tree root.
    TreePath path = tree.getSelectionPath();
    return path != null
        ? (DefaultMutableTreeNode) path.getParentPath().getLastPathComponent()
        : (DefaultMutableTreeNode) treeModel.getRoot();
  }

  /**
                     Helper method to edit the selected condition.
                   */
  protected void editCondition() {
    // Basic conditions are edited through the model's dialog, complex ones through the helper; a
    // null selection does nothing.
    Condition s = getSelectedCondition();
    if (s != null) {
      if (s instanceof BasicCondition) {
        // edit the condition in isolation
        BasicCondition condition = (BasicCondition)
            s;
        BasicCondition edited = model.showDialog(this,
                                                  condition,
                                                  false);
        if (edited != null) {
          // The dialog may edit the object in place or return a new one; in-place edits only need
          // a repaint of the node.
          if (edited == s) {
            treeModel.nodeChanged(getSelectedNode());
          }
          else {
            // update the condition tree item with the new object
            ComplexCondition c = getParentCondition();
            // The index is taken before removal so the replacement lands where the old condition
            // was, keeping list and node order aligned.
            int idx = c.getConditions().indexOf(s);
            c.getConditions().remove(s);
            c.getConditions().add(idx, edited);
            // update the node too
            DefaultMutableTreeNode node = getSelectedNode();
            node.setUserObject(edited);
            treeModel.nodeChanged(node);
          }
        }
        return;
      }
      if (s instanceof ComplexCondition) {
        ComplexCondition obj = (ComplexCondition) s;
        if (helper.showDialog(this, obj, false, false)) {
          // A structure change, not a node change, is fired because editing a complex condition
          // can affect how its subtree is shown.
          treeModel.nodeStructureChanged(getSelectedNode());
        }
      }
    }
  }

  /**
                   Helper method to delete the currently selected condition.
                 */
  protected void deleteSelected() {
    // The condition is removed from its parent's list first, then the node is removed from the
    // tree. The row is recorded before removal so the row now at that position is selected
    // afterwards, clamped to the last row. For example, deleting the third of three rows selects
    // row 1.
    Condition s = getSelectedCondition();
    if (s != null) {
      getParentCondition().getConditions().remove(s);
      DefaultMutableTreeNode node = getSelectedNode();
      int row = this.tree.getRowForPath(new TreePath(node.getPath()));
      treeModel.removeNodeFromParent(node);
      if (row >= tree.getRowCount()) {
        row = tree.getRowCount() - 1;
      }
      // With no rows left, nothing is selected.
      if (tree.getRowCount() > 0) {
        tree.setSelectionRow(row);
      }
    }
  }

  /**
                     Helper method to move the selected object down.
                   */
  protected void moveDown() {
    // Does nothing for the last child; for list [A, B, C] with B selected, B moves to index 2.
    Condition s = getSelectedCondition();
    if (s != null) {
      ComplexCondition c = getParentCondition();
      int oldIdx = c.getConditions().indexOf(s);
      if (oldIdx < c.getConditions().
          size() - 1) {
        this.moveNode(s, c, oldIdx + 1);
      }
    }
  }

  /**
                   Helper method to move the node in the tree and condition
                   object.
                 */
  private void moveNode(
                                      Condition obj,
                                      ComplexCondition parentCondition,
                                      int newIdx) {
    // Remove, then insert at the target index. For [A, B, C], moving B to 2 gives [A, C] then [A,
    // C, B]. The tree node is moved the same way so both orders match.
    parentCondition.getConditions().remove(obj);
    parentCondition.getConditions().add(newIdx, obj);
    // get the current node for the selected condition
    DefaultMutableTreeNode selectedNode = getSelectedNode();
    // Expansion is recorded before the node is removed, because removing and re-inserting it can
    // change its expanded state.
    boolean oldExpanded = tree.isExpanded(new TreePath(selectedNode.
                                                       getPath()));
    // now re-add it with the delete and insert methods
    DefaultMutableTreeNode parent = getParentNode();
    treeModel.removeNodeFromParent(selectedNode);
    treeModel.insertNodeInto(selectedNode, parent, newIdx);
    TreePath path = new TreePath(selectedNode.getPath());
    tree.setSelectionPath(path);
    // The earlier expanded or collapsed state is restored only if re-insertion changed it.
    if (oldExpanded != tree.isExpanded(path)) {
      if (oldExpanded) {
        tree.expandPath(path);
      }
      else {
        tree.collapsePath(path);
      }
    }
  }

  /**
                     Helper method to move the selected object up.
                   */
  protected void moveUp() {
    // Does nothing for the first child; otherwise the condition swaps places with its previous
    // sibling.
    Condition s = getSelectedCondition();
    if (s != null) {
      ComplexCondition c = getParentCondition();
      int oldIndex = c.getConditions().indexOf(s);
      if (oldIndex > 0) {
        this.moveNode(s, c, oldIndex - 1);
      }
    }
  }

  /**
                   Gets the parent of the selected node, or the root condition
                   if there is no selected node.
                    */
  public ComplexCondition getParentCondition() {
    // Reads the parent node's user object as a ComplexCondition. With no selection it uses the
    // tree root, which holds the root condition only after setRootCondition; before that, the root
    // holds the placeholder string.
    ComplexCondition c = null;
    TreePath path = tree.getSelectionPath();
    if (path != null) {
      c = (ComplexCondition) ( (DefaultMutableTreeNode)
                              path.getParentPath().getLastPathComponent()).getUserObject();
    }
    else {
      c = (ComplexCondition) ( (DefaultMutableTreeNode)
                              treeModel.getRoot()).getUserObject();
    }
    return c;
  }

  /**
                     Gets the selected condition (or null if no selection).
                   */
  public Condition getSelectedCondition() {
    // Returns null when nothing is selected.
    Condition s = null;
    TreePath path = tree.getSelectionPath();
    if (path != null) {
      s = (Condition) ( (DefaultMutableTreeNode)
                            path.getLastPathComponent()).getUserObject();
    }
    return s;
  }

  /**
                     Change the actions based on what is selected.
                   */
  public void valueChanged(TreeSelectionEvent e) {
    updateButtons();
  }

  /**
                   Enables and disables the buttons based on the current
                   selected value.
                 */
  protected void updateButtons() {
    // Edit and delete need only a selection. Move up needs a previous sibling and move down a next
    // sibling, so a first child has move up disabled and a last child has move down disabled.
    DefaultMutableTreeNode node = null;
    if (tree.getSelectionPath() != null) {
      node = (DefaultMutableTreeNode) tree.getSelectionPath().
          getLastPathComponent();
    }
    boolean hasSelection = node != null;
    // set the enabled values based on the node selection
    this.editButton.setEnabled(hasSelection);
    this.deleteButton.setEnabled(hasSelection);
    if (hasSelection) {
      // conditional based on selected type
      this.moveUpButton.setEnabled(node.getPreviousSibling() != null);
      this.moveDownButton.setEnabled(node.getNextSibling() != null);
    }
    else {
      // disable everything
      this.moveUpButton.setEnabled(false);
      this.moveDownButton.setEnabled(false);
    }
  }

  /**
                     Getter for property 'rootCondition'.
                     @return rootCondition
                   */
  public ComplexCondition getRootCondition() {
    return rootCondition;
  }

  /**
                   Setter for property 'rootCondition'.
                   @param o Value to set for property 'rootCondition'.
                 */
  public void setRootCondition(ComplexCondition o) {
    // The current root node is captured before buildTree replaces it, so the structure-change
    // event is fired on that node after its children are cleared. The first row is selected only
    // when the root condition has children, so the buttons start in a usable state.
    this.rootCondition = o;
    DefaultMutableTreeNode root = (DefaultMutableTreeNode)
        treeModel.getRoot();
    root.removeAllChildren();
    this.buildTree(null, rootCondition);
    treeModel.nodeStructureChanged(root);
    if (!o.getConditions().isEmpty()) {
      tree.setSelectionRow(0);
    }
  }

  /**
                     Builds the tree from the condition.
                   */
  protected void buildTree(DefaultMutableTreeNode treeNode,
                           Condition c) {
    // Recursively mirrors the conditions: each complex condition gets a node with one child node
    // per entry in its list, in list order. A null parent means the node becomes the new tree
    // root, so a non-complex condition must always come with a parent node.
    DefaultMutableTreeNode node;
    if (c instanceof ComplexCondition) {
      // add a new complex condition node into the tree
      final ComplexCondition o = (ComplexCondition)
          c;
      node = new DefaultMutableTreeNode(c);
      if (treeNode != null) {
        treeNode.add(node);
      }
      else {
        this.treeModel.setRoot(node);
      }
      // add the child conditions
      for (Condition child : (List<Condition>) o.getConditions()) {
        buildTree(node, child);
      }
      return;
    }
    // add a new node to the tree
    treeNode.add(new DefaultMutableTreeNode(c));
  }

  /**
   * Action names from the string table serve as action-map keys. Enter triggers edit and Delete
   * triggers delete while the tree has focus, since the no-argument getInputMap is the
   * focused-component map.
   */
  protected void initActions() {
    // set up the action appearance
    ActionDefaults.applyEdit(editAction);
    ActionDefaults.applyDelete(deleteAction);
    ActionDefaults.applyNew(newConditionAction);
    newConditionAction.setTitle(strings[15]);
    newConditionAction.setDescription(strings[14]);
    ActionDefaults.applyNew(newComplexConditionAction);
    newComplexConditionAction.setTitle(strings[17]);
    newComplexConditionAction.setDescription(strings[16]);
    // register the actions with the tree's key bindings
    tree.getActionMap().put(strings[10],
                            editAction);
    tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.
        VK_ENTER, 0), strings[10]);
    tree.getActionMap().put(strings[9],
                            deleteAction);
    tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.
        VK_DELETE, 0), strings[9]);
  }

  protected void initPopupMenu() {
    // The menu has two groups: a popup submenu with mnemonic N holding the two new actions, then
    // edit and delete.
    final ActionGroup global = new ActionGroup();
    final ActionGroup newActions = new ActionGroup();
    final ActionGroup subnew = new ActionGroup(strings[23],
        KeyEvent.VK_N);
    subnew.setPopup(true);
    subnew.add(newConditionAction);
    subnew.add(newComplexConditionAction);
    newActions.add(subnew);
    global.add(newActions);
    final ActionGroup other = new ActionGroup();
    other.add(editAction);
    other.add(deleteAction);
    global.add(other);
    // popup menu for the tree
    new TreePopupHandler(this.
        tree, new ActionPopupMenu(global), null, true);
  }

  /**
   * Same path as the Edit button and the Enter key.
   */
  public void edit_actionPerformed(Object sender, String id) {
    editCondition();
  }

  /**
   * Edit is enabled only while a node is selected.
   */
  public void edit_actionUpdate(Object source, BasicAction a) {
    a.setEnabled(this.getSelectedNode() != null);
  }

  public void delete_actionPerformed(Object sender, String id) {
    deleteSelected();
  }

  /**
   * Delete is enabled only while a node is selected; the Delete key uses this same action.
   */
  public void delete_actionUpdate(Object source, BasicAction a) {
    a.setEnabled(this.getSelectedNode() != null);
  }

  public void newCondition_actionPerformed(Object sender,
                                           String id) {
    addCondition();
  }

  /**
   * Adding needs no selection, since it falls back to the root condition, so the enabled state is
   * left as it is.
   */
  public void newCondition_actionUpdate(Object source,
                                        BasicAction a) {
  }

  public void newComplexCondition_actionPerformed(Object sender,
      String id) {
    addComplexCondition();
  }

  public void newComplexCondition_actionUpdate(
      Object source, BasicAction a) {
  }

  /**
                     Display the dialog box for editing the conditions
                     encapsulated by this editor component.
                   */
  public boolean showDialog(Component parent,
                                        String title,
                                        ComplexCondition rootCondition) {
    // init the panel
    this.setPreferredSize(new Dimension(500, 300));
    this.setBorder(new EmptyBorder(10, 5, 10, 5));
    // set the root condition
    setRootCondition(rootCondition);
    return HelpDialog.showModalForComponent(parent,
                                               title, this) == 1;
  }

  // unmasks the first character of single-character strings
  private static char[] xorChars(String str) {
    // Arrays of two or more characters are returned unchanged; a one-character array has that
    // character XORed with 0x1f.
    char[] chars = str.toCharArray();
    int length;
    do {
      length = chars.length;
      if (length >= 2) {
        return chars;
      }
    } while (length == 0);
    chars[0] ^= 0x1f;
    return chars;
  }

  // decodes an entry of the string table with a five-byte rolling key
  private static String decodeString(char[] chars) {
    // Works on the given array in place, XORing each character with a key picked by its position
    // modulo 5. For example, position 7 gives 7 % 5 = 2 and key 0x5d, and position 5 starts the
    // cycle again at 0x33.
    int offset = 0;
    do {
      int key;
      switch (offset % 5) {
        case 0:
          key = 0X33;
          break;
        case 1:
          key = 0Xe;
          break;
        case 2:
          key = 0X5d;
          break;
        case 3:
          key = 0X34;
          break;
        default:
          key = 0X1f;
          break;
      }
      chars[offset] = (char) (chars[offset] ^ key);
      offset++;
    } while (offset < chars.length);
    // The result is interned, so equal decoded strings share one instance.
    return new String(chars).intern();
  }

}
