package dev.gui;

import java.awt.Frame;

/**
 * An invisible owner frame for owner-less dialogs: it shows (with no size) while one of its
 * dialogs is shown, so that the dialog has an entry with its title in the task bar.
 */
public class OwnerFrame extends Frame {

  public OwnerFrame() {
    // Must be set before the frame becomes displayable. With no decorations and no size, only the
    // task bar entry shows.
    setUndecorated(true);
  }

  public void attachDialog(String title) {
    setTitle(title);
    setVisible(true);
  }

  public void detachDialog() {
    setVisible(false);
  }
}
