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
    Object[] source = new Object[1];
    ActionListener l = (ActionEvent e) -> {
      source[0] = e.getSource();
      runs.incrementAndGet();
    };
    DelayedInvoker inv = new DelayedInvoker(100, l);
    inv.start();
    Thread.sleep(40);
    assertEquals(0, runs.get());
    Thread.sleep(300);
    assertEquals(1, runs.get());
    assertSame(inv, source[0]);
    assertFalse(inv.isRunning());
    Thread.sleep(200);
    assertEquals(1, runs.get());

    inv.startOrRestart();
    Thread.sleep(40);
    inv.startOrRestart(); // restarting while pending postpones, it does not add a run
    Thread.sleep(300);
    assertEquals(2, runs.get());

    inv.setDelay(60);
    inv.scheduleWithDelay(1000);
    inv.stop();
    Thread.sleep(200);
    assertEquals(2, runs.get());
    inv.start(); // the next start uses the delay again
    Thread.sleep(250);
    assertEquals(3, runs.get());
  }
}
