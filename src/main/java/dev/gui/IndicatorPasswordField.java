/*
 * Paints a small red mark at the top right of the field while fIndicatorActive is set. A 500 ms
 * timer, firing an OwnerActionListener built on this field, runs only between addNotify and
 * removeNotify. isCapsLockOn reports false where the toolkit cannot read the lock state.
 */
package dev.gui;

import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.JPasswordField;
import javax.swing.Timer;

/**
 * A password field that shows an indicator while Caps Lock is on. The lock state is polled
 * while the field is displayed.
 */
public class IndicatorPasswordField extends JPasswordField {

  protected IndicatorIcon fIndicator = new IndicatorIcon(null, AlignedIcon.ALIGN_TOP | AlignedIcon.ALIGN_RIGHT);
  protected boolean fIndicatorActive;
  protected Timer fTimer = new Timer(500, new OwnerActionListener(this));

  public void setIndicatorActive(boolean v) {
    // Repeated calls with the same value cause no repaint.
    if (fIndicatorActive != v) {
      fIndicatorActive = v;
      repaint();
    }
  }

  public boolean isCapsLockOn() {
    try {
      return Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK);
    } catch (UnsupportedOperationException e) {
      return false;
    }
  }

  public void addNotify() {
    super.addNotify();
    fTimer.start();
  }

  public void removeNotify() {
    // Stopped before removal so the timer no longer fires for a field taken out of the hierarchy.
    fTimer.stop();
    super.removeNotify();
  }

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (fIndicatorActive) {
      fIndicator.paintAligned(g, this);
    }
  }
}
