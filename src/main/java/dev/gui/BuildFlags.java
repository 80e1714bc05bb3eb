package dev.gui;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Base of the application dialogs: keeps the dialog result and places the dialog on its
 * owner. Also holds the build-wide compact flag of the buttons.
 */
public class BuildFlags extends JDialog {

  /** When set, buttons are laid out compact; starts false. */
  protected static boolean compact;

  /** Result of the dialog: 1 OK, 2 Cancel, 0 none. */
  protected int fDialogResult;

  public BuildFlags(Frame owner) {
    super(owner);
  }

  public BuildFlags(Dialog owner) {
    super(owner);
  }

  /**
   * CompactButton and CaptionButton read this each time they compute a size.
   */
  public static boolean isCompact() {
    return compact;
  }

  public int getDialogResult() {
    return fDialogResult;
  }

  /**
   * Any value is stored as given; only 0, 1 and 2 have a meaning.
   */
  public void setDialogResult(int v) {
    fDialogResult = v;
  }

  /** Centres the dialog on its owner (on the screen without one). */
  public void positionOnOwner() {
    setLocationRelativeTo(getOwner());
  }
}
