package dev;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Properties;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Finds hosts by UDP: {@link #start()} sends a probe datagram to a broadcast, multicast or
 * host address and port, then reads the answers until {@link #stop()}. An answer is a
 * datagram of <code>key=value</code> lines (<code>Properties</code> format); each goes to the
 * listeners as a {@link DiscoveryResult}.
 */
public class NetworkDiscovery implements Runnable {

  protected InetAddress fAddress;
  protected int fPort;
  protected byte[] fProbe;
  protected Vector fListeners = new Vector();
  protected DatagramSocket fSocket;

  public NetworkDiscovery(InetAddress address, int port, byte[] probe) {
    fAddress = address;
    fPort = port;
    fProbe = probe;
  }

  /**
   * The listener is notified at once. A Vector allows duplicates, so a listener added twice gets
   * every answer twice.
   */
  public void addListener(NetworkDiscoveryListener l) {
    fListeners.add(l);
    l.onDiscoveryAdded(this);
  }

  public void removeListener(NetworkDiscoveryListener l) {
    // Only one occurrence is removed, and the listener is notified only if it was registered.
    if (fListeners.remove(l)) {
      l.onDiscoveryRemoved(this);
    }
  }

  /** Sends the probe and starts reading the answers; a running discovery starts again. */
  public synchronized void start() {
    // Closing the old socket first makes a restarted discovery end the previous reader thread
    // before a new one starts.
    stop();
    try {
      fSocket = new DatagramSocket();
      // Without this, sending the probe to a broadcast address fails.
      fSocket.setBroadcast(true);
      fSocket.send(new DatagramPacket(fProbe, fProbe.length, fAddress, fPort));
      Thread t = new Thread(this, "NetworkDiscovery");
      // A daemon reader blocked in receive does not keep the JVM alive.
      t.setDaemon(true);
      t.start();
    } catch (IOException e) {
      e.printStackTrace();
      stop();
    }
  }

  /** Stops reading answers. */
  public synchronized void stop() {
    if (fSocket != null) {
      fSocket.close();
      fSocket = null;
    }
  }

  /** Reads the answers until the socket closes. */
  public void run() {
    // The field is read once. After stop() nulls it, this thread still holds the closed socket and
    // leaves its loop.
    DatagramSocket socket = fSocket;
    // Answers longer than 4096 bytes are cut to the buffer. Reusing the buffer works because each
    // answer is parsed before the next receive.
    byte[] buf = new byte[4096];
    while (socket != null && !socket.isClosed()) {
      try {
        DatagramPacket p = new DatagramPacket(buf, buf.length);
        socket.receive(p);
        Properties props = new Properties();
        props.load(new ByteArrayInputStream(p.getData(), 0, p.getLength()));
        SwingUtilities.invokeLater(new DiscoveryResult(this, p.getAddress(), props));
      } catch (IOException e) {
        // closed by stop()
      }
    }
  }

  void fireDiscovered(InetAddress address, DiscoveryResult result) {
    for (int i = 0; i < fListeners.size(); i++) {
      ((NetworkDiscoveryListener) fListeners.get(i)).addDiscoveredAddress(this, address, result);
    }
  }
}
