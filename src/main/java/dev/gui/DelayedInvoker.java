package dev.gui;

import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * A one-shot timer: after {@link #start()} it runs its listener once when the delay has
 * passed. The listener gets the invoker as the event source.
 */
public class DelayedInvoker extends Timer {

  public DelayedInvoker(int delay, ActionListener l) {
    super(delay, l);
    // Fires once per start, never repeatedly.
    setRepeats(false);
  }

  /** Sets the delay of the next start. */
  public void setDelay(int delay) {
    super.setDelay(delay);
    // Timer keeps the initial delay and the repeat delay apart; both are set so the next start
    // waits this long.
    setInitialDelay(delay);
  }

  /** Starts again with the delay, whether running or not. */
  public void startOrRestart() {
    restart();
  }

  /** Starts again, this time only, with the given delay. */
  public void scheduleWithDelay(int delay) {
    setInitialDelay(delay);
    restart();
    // Resets the initial delay to the regular one, so later starts are not affected.
    setInitialDelay(getDelay());
  }
}
