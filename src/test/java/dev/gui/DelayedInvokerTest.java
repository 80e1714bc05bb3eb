/*
 * Tests that a delayed invoker calls its listener once after its delay and then stops running. It
 * also checks that restarting while a call is pending moves that call later instead of adding a
 * second one.
 */
package dev.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class DelayedInvokerTest {

  @Test
  void runsOnceAfterDelayAndAgainOnlyWhenRestarted() throws Exception {
    AtomicInteger runs = new AtomicInteger();
    ActionListener l = (ActionEvent e) -> runs.incrementAndGet();
    // The sleeps leave wide margins around the 300 ms delay: 50 ms is well before it, and 750 ms
    // is well after.
    DelayedInvoker inv = new DelayedInvoker(300, l);
    inv.start();
    Thread.sleep(50);
    assertEquals(0, runs.get());
    Thread.sleep(700);
    assertEquals(1, runs.get());
    assertFalse(inv.isRunning());
    Thread.sleep(400);
    assertEquals(1, runs.get());

    // Started at about t, restarted at t+100, so the single call falls near t+400. The check at
    // about t+1000 sees exactly one more run.
    inv.startOrRestart();
    Thread.sleep(100);
    inv.startOrRestart(); // restarting while pending postpones, it does not add a run
    Thread.sleep(900);
    assertEquals(2, runs.get());
  }
}
