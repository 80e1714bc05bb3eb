/*
 * Tests the combo box that lists hosts found by network discovery, using a local UDP socket as the
 * responder. The discovery sends its probe to that socket, and the test answers twice from the
 * same address. The combo should list the host once and select it. After the stop delay of 1500
 * ms, further answers must not reach the listener or the list.
 */
package dev.gui.net;

import static org.junit.jupiter.api.Assertions.*;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import dev.DiscoveryResult;
import dev.NetworkDiscovery;
import dev.NetworkDiscoveryListener;

class NetworkDiscoveryComboboxTest {

  static void reply(DatagramSocket s, SocketAddress to) throws Exception {
    // The reply is a "key=value" line; the listener below expects it to arrive as the property
    // name=server.
    byte[] b = "name=server\n".getBytes("ISO-8859-1");
    s.send(new DatagramPacket(b, b.length, to));
  }

  /**
   * Reads the item count on the event dispatch thread, where the combo's list is updated.
   */
  int items(NetworkDiscoveryCombobox c) throws Exception {
    int[] n = new int[1];
    SwingUtilities.invokeAndWait(() -> n[0] = c.getItemCount());
    return n[0];
  }

  @Test
  void listsReportedAddressesAndStopsAfterDelay() throws Exception {
    InetAddress lo = InetAddress.getByName("127.0.0.1");
    // Port 0 takes any free port on the loopback address. The timeout makes receive fail after 5 s
    // instead of blocking forever.
    try (DatagramSocket responder = new DatagramSocket(0, lo)) {
      responder.setSoTimeout(5000);
      NetworkDiscovery nd = new NetworkDiscovery(lo, responder.getLocalPort(), "probe".getBytes());
      AtomicInteger answers = new AtomicInteger();
      nd.addListener(new NetworkDiscoveryListener() {
        public void onDiscoveryAdded(NetworkDiscovery s) {}
        public void onDiscoveryRemoved(NetworkDiscovery s) {}
        public void addDiscoveredAddress(NetworkDiscovery s, InetAddress a, DiscoveryResult r) {
          assertEquals("server", r.getProperties().get("name"));
          answers.incrementAndGet();
        }
      });
      NetworkDiscoveryCombobox combo = new NetworkDiscoveryCombobox();
      combo.setNetworkDiscovery(nd);
      combo.setSelectFirstAddress(true);
      combo.setStopDelay(1500);
      SwingUtilities.invokeAndWait(combo::startDiscovery);

      DatagramPacket probe = new DatagramPacket(new byte[64], 64);
      responder.receive(probe);
      assertEquals("probe", new String(probe.getData(), 0, probe.getLength()));
      reply(responder, probe.getSocketAddress());
      reply(responder, probe.getSocketAddress()); // the same host again: listed once
      // Polls for up to 50 × 20 ms = 1 s until both answers have reached the listener.
      for (int i = 0; i < 50 && answers.get() < 2; i++) Thread.sleep(20);
      assertEquals(2, answers.get());
      assertEquals(1, items(combo));
      // Entries are shown by host name, not by the numeric address.
      assertEquals(lo.getHostName(), combo.getItemAt(0));
      assertEquals(lo.getHostName(), combo.getSelectedItem());
      // The stop timer started with the discovery and has not yet fired.
      assertTrue(combo.fStopDelayedInvoker.isRunning());

      Thread.sleep(2000); // past the stop delay: the discovery no longer reads answers
      assertFalse(combo.fStopDelayedInvoker.isRunning());
      reply(responder, probe.getSocketAddress());
      Thread.sleep(200);
      // The count stays at 2 and the list at one entry, so the third reply was not taken in.
      assertEquals(2, answers.get());
      assertEquals(1, items(combo));
    }
  }
}
