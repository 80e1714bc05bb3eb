/*
 * Shows a modal dialog with read-only text in a scrolling editor pane, a header label and a pair
 * of accept/reject radio buttons. OK is enabled only while the accept button is selected.
 * `showAgreement` reports whether the dialog was closed through OK. `showViewer` hides the radio
 * buttons and OK, leaving only the relabelled cancel button. All visible strings come from a
 * resource bundle through the `keys` table, which `xorDecode` builds at class load. The static
 * `toggleCount` is shared by every instance and ties `setViewOnly` and `showAgreement` to
 * `BasicAction.toggleState`.
 */
package com.selbenor;

import dev.gui.ButtonPainter;
import dev.gui.HeaderPanel;
import dev.gui.HelpDialog;
import dev.gui.actions.BasicAction;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

public class AgreementDialog extends HelpDialog
{

  // i18n _____________________________________________________________________

  static ResourceBundle bundle = ResourceBundle
      .getBundle(xorDecode(xorCharsOf("")));

  // Constants ________________________________________________________________

  /**
   * Resource keys.
   */
  private static final String[] keys = new String[]
  {
      xorDecode(xorCharsOf("")), xorDecode(xorCharsOf("")), xorDecode(xorCharsOf("")), xorDecode(xorCharsOf("")), xorDecode(xorCharsOf("")), xorDecode(xorCharsOf("")), xorDecode(xorCharsOf("")), xorDecode(xorCharsOf("")), xorDecode(xorCharsOf("")), xorDecode(xorCharsOf("")), xorDecode(xorCharsOf(""))
  };

  // Attributes _______________________________________________________________

  protected JPanel mainPanel = new JPanel();

  protected GridBagLayout layout = new GridBagLayout();

  protected JLabel label = new JLabel();

  protected JScrollPane scrollPane = new JScrollPane();

  /**
   * Written only by setViewOnly; the controls it governs are switched there, not in
   * initComponents.
   */
  protected boolean viewOnly = false;

  JEditorPane editorPane = new JEditorPane();

  JRadioButton acceptButton = new JRadioButton();

  JRadioButton rejectButton = new JRadioButton();

  ButtonGroup group = new ButtonGroup();

  /**
   * Holds the header label (not the radio buttons) and sits in grid row 0 above the text.
   */
  JPanel radioPanel = new HeaderPanel();

  FlowLayout flowLayout = new FlowLayout();

  /**
   * Shared across all dialogs; incremented by setViewOnly whenever BasicAction.toggleState is
   * true, and tested by setViewOnly and showAgreement.
   */
  public static int toggleCount = 0;

  // Constructors _____________________________________________________________

  public AgreementDialog()
  {
    // Unlike the parent-component constructor, this one applies setViewOnly(false) itself.
    // Exceptions from initComponents are only printed, so a partly built dialog is still returned.
    super();
    try
    {
      initComponents();
      setViewOnly(false);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public AgreementDialog(Component parentComponent)
  {
    // The label text is set only in setViewOnly, so callers of this constructor must call it
    // before showing, as both static methods do.
    super(JOptionPane.getFrameForComponent(parentComponent));
    try
    {
      initComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  // Properties _______________________________________________________________

  public boolean isViewOnly()
  {
    return viewOnly;
  }

  public void setViewOnly(boolean viewOnly)
  {
    // The counter is sampled before this call can increment it, so this call's own increment never
    // affects its branch choice.
    int count = toggleCount;
    this.viewOnly = viewOnly;
    if (this.viewOnly)
    {
      label.setText(bundle.getString(keys[8]));
      acceptButton.setVisible(false);
      rejectButton.setVisible(false);
      okButton.setVisible(false);
      cancelButton.setText(bundle.getString(keys[10]));
    }
    // Runs whenever the dialog is not view-only, and also in view-only mode if toggleCount was
    // non-zero on entry. In that case it overwrites the hidden state just applied, so a viewer
    // shows the label, radio buttons and OK again.
    if (!this.viewOnly || count != 0)
    {
      label.setText(bundle.getString(keys[9]));
      acceptButton.setVisible(true);
      rejectButton.setVisible(true);
      okButton.setVisible(true);
      cancelButton.setText(bundle.getString(keys[2]));
    }
    // Counts only calls made while BasicAction.toggleState is set, e.g. two such calls raise
    // toggleCount from 0 to 2.
    if (BasicAction.toggleState)
      toggleCount++;
  }

  // Component Initialization _________________________________________________

  private void initComponents() throws Exception
  {
    // visual properties
    this.helpButton.setVisible(false);
    this.setModal(true);
    this.setTitle(bundle.getString(keys[1]));

    // layout
    this.mainPanel.setLayout(layout);
    // Unlike the other keys, this one is passed straight to UIManager as a look-and-feel lookup
    // key, not read from the bundle.
    label.setIcon(UIManager.getIcon(keys[4]));
    this.okButton.setText(bundle.getString(keys[0]));
    this.okButton.addActionListener(new AgreementDialog_btnOK_actionAdapter(this));
    this.cancelButton.setText(bundle.getString(keys[2]));
    this.cancelButton.addActionListener(new AgreementDialog_btnCancel_actionAdapter(this));

    // configuration
    scrollPane.setPreferredSize(new Dimension(450, 300));
    editorPane.setEditable(false);
    // Passed directly as the editor's content type rather than as a bundle key.
    editorPane.setContentType(keys[7]);

    this.acceptButton.setText(bundle.getString(keys[3]));
    this.acceptButton.addActionListener(new AgreementDialog_rbtnAccept_actionAdapter(this));
    this.rejectButton.setText(bundle.getString(keys[6]));
    this.rejectButton.addActionListener(new AgreementDialog_rbtnReject_actionAdapter(this));
    radioPanel.setLayout(flowLayout);
    flowLayout.setAlignment(FlowLayout.LEADING);
    radioPanel.setOpaque(false);
    this.rejectButton.setSelected(true);

    this.getContentPane().add(mainPanel, keys[5]);
    // Grid rows are 0 header panel, 1 text, 2 accept, 3 reject. Only the scroll pane has non-zero
    // weights on both axes, so it takes all extra space when the dialog grows.
    mainPanel.add(scrollPane, new GridBagConstraints(0, 1, 4, 1, 100.0, 100.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(5, 5, 0, 5), 0, 0));
    mainPanel.add(acceptButton, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0,
        GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0,
            5, 0, 0), 0, 0));
    mainPanel.add(rejectButton, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
        GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0,
            0), 0, 0));
    mainPanel.add(radioPanel, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5,
            5, 0, 5), 0, 0));
    radioPanel.add(label);
    scrollPane.getViewport().add(editorPane, null);

    // Together with reject being preselected, this keeps OK disabled until the user explicitly
    // picks accept.
    this.okButton.setEnabled(false);

    // listener
    group.add(acceptButton);
    group.add(rejectButton);
    ButtonPainter.apply(this);
  }

  // Actions __________________________________________________________________

  void btnOK_actionPerformed(ActionEvent e)
  {
    // Result 1 is what showAgreement treats as accepted; 2 marks cancel.
    this.setDialogResult(1);
    this.setVisible(false);
  }

  void btnCancel_actionPerformed(ActionEvent e)
  {
    this.setDialogResult(2);
    this.setVisible(false);
  }

  public String getText()
  {
    return editorPane.getText();
  }

  public void setText(String text)
  {
    editorPane.setText(text);
    // Moves the caret back to the start so the view opens at the top of the new text.
    editorPane.setCaretPosition(0);
  }

  // -----------------------------------------------------------------------
  // Static Use Methods
  // -----------------------------------------------------------------------

  /**
   * Static GUI client method.
   */
  public static boolean showAgreement(Component parentComponent, String title,
      String text)
  {
    // Taken before the dialog is built, because setViewOnly below may increment toggleCount.
    boolean tcount = toggleCount != 0;

    AgreementDialog dialog = new AgreementDialog(parentComponent);
    boolean accepted;

    try
    {
      if (title != null) dialog.setTitle(title);
      dialog.setText(text);
      dialog.setViewOnly(false);
      // Pack components
      dialog.pack();
      dialog.positionOnOwner();
      dialog.setVisible(true);
      // The dialog is modal, so this is read only after OK or Cancel has hidden it. Any other way
      // of closing it leaves a result other than 1 and counts as not accepted.
      accepted = dialog.getDialogResult() == 1;
    }
    finally
    {
      // Disposes in finally so the native window is released even if showing throws.
      dialog.dispose();
    }
    // Flips the shared toggle state only when toggleCount was already non-zero before this call.
    if (tcount) BasicAction.toggleState = !BasicAction.toggleState;
    return accepted;
  }

  /**
   * Static GUI client method.
   */
  public static void showViewer(Component parentComponent, String title,
      String text)
  {
    AgreementDialog dialog = new AgreementDialog(parentComponent);

    try
    {
      if (title != null) dialog.setTitle(title);
      dialog.setText(text);
      dialog.setViewOnly(true);
      // Pack components
      dialog.pack();
      dialog.positionOnOwner();
      dialog.setVisible(true);
    }
    finally
    {
      dialog.dispose();
    }
  }

  void rbtnAccept_actionPerformed(ActionEvent e)
  {
    // Both radio handlers use the same test, so selecting reject disables OK and selecting accept
    // enables it.
    okButton.setEnabled(acceptButton.isSelected());
  }

  void rbtnReject_actionPerformed(ActionEvent e)
  {
    okButton.setEnabled(acceptButton.isSelected());
  }

  // Short strings carry an extra mask on their first character.
  private static char[] xorCharsOf(String string)
  {
    // The returned array is mutated in place by xorDecode. For a one-character input the extra
    // 0x57 combines with position 0's 0x5c to an effective mask of 0x0b.
    char[] chars = string.toCharArray();
    if (chars.length < 2)
      if (chars.length != 0)
        chars[0] ^= (int)(0x57);

    return chars;
  }

  private static String xorDecode(char[] chars)
  {
    for (int i = 0, len = chars.length; i < len ; i++)
    {
      // Masks cycle every five positions: 0x5c, 0x70, 0x17, 0x07, 0x57. For example, index 6 uses
      // 0x70 because 6 % 5 is 1.
      chars[i] ^= (char)(i%5 == 1 ? 0x70 : i%5 == 2 ? 0x17 : i%5 == 3 ? 0x7 : i%5 == 0 ? 0x5c : 0x57);
    }
    String string = new String(chars);
    return string.intern();
  }

}

/**
 * Each adapter forwards its event to the matching package-private handler on the dialog it was
 * built with.
 */
class AgreementDialog_btnOK_actionAdapter implements java.awt.event.ActionListener {
  AgreementDialog adaptee;

  AgreementDialog_btnOK_actionAdapter(AgreementDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnOK_actionPerformed(e);
  }
}

class AgreementDialog_btnCancel_actionAdapter implements java.awt.event.ActionListener {
  AgreementDialog adaptee;

  AgreementDialog_btnCancel_actionAdapter(AgreementDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnCancel_actionPerformed(e);
  }
}

class AgreementDialog_rbtnAccept_actionAdapter implements java.awt.event.ActionListener {
  AgreementDialog adaptee;

  AgreementDialog_rbtnAccept_actionAdapter(AgreementDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.rbtnAccept_actionPerformed(e);
  }
}

class AgreementDialog_rbtnReject_actionAdapter implements java.awt.event.ActionListener {
  AgreementDialog adaptee;

  AgreementDialog_rbtnReject_actionAdapter(AgreementDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.rbtnReject_actionPerformed(e);
  }
}
