package dev.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A modal dialog with OK, Cancel and (hidden) Help buttons below its content.
 */
public class HelpDialog extends BuildFlags implements ActionListener {

  protected JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
  protected JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
  protected JButton helpButton = new JButton();
  protected JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

  public HelpDialog() {
    this(null);
  }

  public HelpDialog(Frame owner) {
    super(owner);
    // Modal, so setVisible(true) in showModalForComponent blocks until the dialog closes. The
    // result is read only after that.
    setModal(true);
    // Help stays hidden and gets no listener here; a subclass has to show and wire it.
    helpButton.setVisible(false);
    okButton.addActionListener(this);
    cancelButton.addActionListener(this);
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    buttonPanel.add(helpButton);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    // Enter pressed in the content triggers OK.
    getRootPane().setDefaultButton(okButton);
  }

  /** OK sets the result 1, Cancel 2; both close the dialog. */
  public void actionPerformed(ActionEvent e) {
    // Any source other than the OK button counts as Cancel.
    setDialogResult(e.getSource() == okButton ? 1 : 2);
    setVisible(false);
  }

  /**
   * Shows the content in a modal dialog over the parent's frame.
   * 
   * @return 1 on OK, 2 on Cancel, 0 when closed otherwise.
   */
  public static int showModalForComponent(Component parent, String title, JComponent content) {
    // A null parent gives JOptionPane's shared root frame as the owner.
    HelpDialog d = new HelpDialog(JOptionPane.getFrameForComponent(parent));
    try {
      d.setTitle(title);
      d.getContentPane().add(content, BorderLayout.CENTER);
      // Packed before positioning, so the placement uses the final size.
      d.pack();
      d.positionOnOwner();
      d.setVisible(true);
      return d.getDialogResult();
    } finally {
      // Disposed even when showing throws.
      d.dispose();
    }
  }
}
