package com.selbenor;

import dev.gui.BuildFlags;
import dev.gui.OwnerFrame;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.accessibility.AccessibleContext;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class MessageDialog extends BuildFlags
{

  // i18n _____________________________________________________________________

  static ResourceBundle bundle = ResourceBundle
      .getBundle(xorDecode(toXorChars("")));

  // Constants ________________________________________________________________

  private static final String[] keys = new String[]
  {
      xorDecode(toXorChars("")), xorDecode(toXorChars(""))
  };

  // Attributes _______________________________________________________________

  protected JButton okButton = new JButton();

  protected InfoPanel content = new InfoPanel();

  protected JPanel buttonPanel = new JPanel();

  // Accessible Context _______________________________________________________

  public AccessibleContext getAccessibleContext()
  {
    // Accessibility is answered by the content panel, not by the dialog window.
    return content.getAccessibleContext();
  }

  // Properties _______________________________________________________________

  public String getMessage()
  {
    return this.content.getCopyrightText();
  }

  public Icon getIcon()
  {
    return this.content.getIcon();
  }

  public void setIcon(Icon icon)
  {
    this.content.setIcon(icon);
  }

  public void setMessage(String text)
  {
    this.content.setCopyrightText(text);
  }

  public boolean areFocusTraversalKeysSet(int id)
  {
    // Reports the panel's focus traversal key state rather than the dialog's own.
    return this.content.areFocusTraversalKeysSet(id);
  }

  public void setHeading(String heading)
  {
    this.content.setPrimaryText(heading);
  }

  public void setDetail(String description)
  {
    this.content.setPrimaryTooltip(description);
  }

  public void setFooter(String url)
  {
    this.content.setPrimaryUrl(url);
  }

  /**
   * Despite the name, this stores the item as the panel's data model, which showDialog uses to
   * load content.
   */
  public void setListener(DetailItem item)
  {
    this.content.setItem(item);
  }

  /**
   * Stores the panel's note row count; getResult reads the same value back, not the dialog result.
   */
  public void setResult(int rows)
  {
    this.content.setNoteRows(rows);
  }

  public void setButtonText(String note)
  {
    this.content.setNote(note);
  }

  public void setTooltip(String title)
  {
    this.content.setTitle(title);
  }

  public void setAltText(String text)
  {
    this.content.setSecondaryText(text);
  }

  public void setHint(String tip)
  {
    this.content.setSecondaryTooltip(tip);
  }

  public void setLink(String link)
  {
    this.content.setSecondaryUrl(link);
  }

  // /////////////////////////////////////////////////////////////////
  // InfoPanel Accessors

  public String getHeading()
  {
    return this.content.getPrimaryText();
  }

  public String getDetail()
  {
    return this.content.getPrimaryTooltip();
  }

  public String getFooter()
  {
    return this.content.getPrimaryUrl();
  }

  public DetailItem getListener()
  {
    return this.content.getItem();
  }

  public int getResult()
  {
    return this.content.getNoteRows();
  }

  public String getButtonText()
  {
    return this.content.getNote();
  }

  public String getTooltip()
  {
    return this.content.getTitle();
  }

  public String getAltText()
  {
    return this.content.getSecondaryText();
  }

  public String getHint()
  {
    return this.content.getSecondaryTooltip();
  }

  public String getLink()
  {
    return this.content.getSecondaryUrl();
  }

  // Constructors _____________________________________________________________

  /**
   * Creates a dialog without an owner.
   */
  public MessageDialog()
  {
    // The cast selects the Frame constructor, so the dialog is created with no owner.
    this((Frame) null);
  }

  public MessageDialog(Component parentComponent)
  {
    // Resolves the owning frame of the given component; positionOnOwner and the owner notification
    // in setVisible then act on that frame.
    this(JOptionPane.getFrameForComponent(parentComponent));
  }

  public MessageDialog(Frame owner)
  {
    super(owner);
    try
    {
      // Exceptions from setup are only printed, so a partly built dialog is still returned.
      initComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public MessageDialog(Dialog owner)
  {
    super(owner);
    try
    {
      initComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  // Component Initialization _________________________________________________

  private void initComponents() throws Exception
  {

    this.setTitle(bundle.getString(keys[1]));
    // presentation
    this.setResizable(false);
    setModal(true);
    // components
    this.okButton.setText(bundle.getString(keys[0]));
    this.okButton.addActionListener(new MessageDialog_btnOk_actionAdapter(this));
    this.buttonPanel.setLayout(new GridBagLayout());
    this.getContentPane().add(buttonPanel);
    buttonPanel.add(content, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0,
            0), 0, 0));
    buttonPanel.add(okButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5,
            0), 0, 0));
    // keyboard interface
    this.okButton.setDefaultCapable(true);
    // Makes Enter trigger OK, which sets result 1 and hides the dialog.
    this.getRootPane().setDefaultButton(okButton);
    okButton.requestFocus();

  }

  // -----------------------------------------------------------------------
  //
  // -----------------------------------------------------------------------

  /**
   * Static GUI client method.
   */
  public static void show(Component parentComponent)
  {
    // Passes a null item, so the panel shows no item-specific data.
    show(parentComponent, null);
  }

  /**
   * Static GUI client method.
   */
  public static void show(Component parentComponent, DetailItem item)
  {
    MessageDialog dialog = new MessageDialog(parentComponent);

    showDialog(dialog, item);

  }

  public static void showDialog(MessageDialog dialog,
      DetailItem item)
  {
    try
    {
      // Set data model
      dialog.setListener(item);
      // Pack components
      dialog.pack();
      // Use the preferred size if the packed width differs
      Dimension dialogDimension = dialog.getPreferredSize();
      // If the packed width differs from the preferred width, the dialog is resized to its full
      // preferred size, height included.
      if (dialog.getWidth() != dialogDimension.width)
        dialog.setSize(dialogDimension);
      dialog.positionOnOwner();
      // Blocks until OK or a close hides the dialog, because initComponents made it modal.
      dialog.setVisible(true);
    }
    finally
    {
      // Disposed in finally, so a dialog passed in here cannot be shown again afterwards.
      dialog.dispose();
    }
  }

  // Actions __________________________________________________________________

  void btnOk_actionPerformed(ActionEvent e)
  {
    // Result 1 is set, but neither static show method reads it.
    this.setDialogResult(1);
    this.setVisible(false);
  }

  // -----------------------------------------------------------------------
  // Owner notification
  // -----------------------------------------------------------------------

  /**
   * Notifies an {@link OwnerFrame} owner when this dialog is shown while the
   * owner is hidden, and when it is hidden while the owner is visible.
   */
  public void setVisible(boolean visible)
  {
    // The owner is checked before showing because a modal super.setVisible(true) does not return
    // until the dialog is hidden again.
    Window w = this.getOwner();
    if (w instanceof OwnerFrame)
    {
      if (!w.isVisible() && visible)
        ((OwnerFrame) w).attachDialog(this.getTitle());
    }

    super.setVisible(visible);

    if (w instanceof OwnerFrame)
    {
      // After hiding, the owner is detached only if it is still visible; a shown-then-closed
      // dialog over a hidden owner is attached but never detached here.
      if (w.isVisible() && !visible)
        ((OwnerFrame) w).detachDialog();
    }
  }

  // Short strings carry an extra mask on their first character.
  private static char[] toXorChars(String string)
  {
    // For a single character, the extra 0x55 combines with position 0's 0x0b to an effective mask
    // of 0x5e.
    char[] chars = string.toCharArray();
    if (chars.length < 2)
      if (chars.length != 0)
        chars[0] ^= (int)(0x55);

    return chars;
  }

  private static String xorDecode(char[] chars)
  {
    for (int i = 0, len = chars.length; i < len ; i++)
    {
      // Masks cycle every five positions: 0x0b, 0x0c, 0x3e, 0x18, 0x55. The array is modified in
      // place and the result is interned.
      chars[i] ^= (char)(i%5 == 1 ? 0x0c : i%5 == 2 ? 0x3e : i%5 == 3 ? 0x18 : i%5 == 0 ? 0x0b : 0x55);
    }
    String string = new String(chars);
    return string.intern();
  }

}

class MessageDialog_btnOk_actionAdapter implements java.awt.event.ActionListener {
  MessageDialog adaptee;

  MessageDialog_btnOk_actionAdapter(MessageDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnOk_actionPerformed(e);
  }
}
