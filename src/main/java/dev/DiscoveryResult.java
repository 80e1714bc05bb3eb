package dev;

import java.net.InetAddress;
import java.util.Map;

/**
 * One answer to a {@link NetworkDiscovery}: the address that answered and the properties of
 * its reply. Run on the event dispatch thread, it hands itself to the listeners.
 */
public class DiscoveryResult implements Runnable {

  protected NetworkDiscovery fSender;
  protected InetAddress fAddress;
  protected Map fProperties;

  public DiscoveryResult(NetworkDiscovery sender, InetAddress address, Map properties) {
    fSender = sender;
    fAddress = address;
    fProperties = properties;
  }

  public Map getProperties() {
    return fProperties;
  }

  /**
   * Meant for SwingUtilities.invokeLater, so listeners run on the event dispatch thread rather
   * than the reading thread.
   */
  public void run() {
    fSender.fireDiscovered(fAddress, this);
  }
}
