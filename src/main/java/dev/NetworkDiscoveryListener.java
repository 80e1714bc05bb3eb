package dev;

import java.net.InetAddress;
import java.util.EventListener;

/**
 * Listener of a {@link NetworkDiscovery}. It is called on the event dispatch thread.
 */
public interface NetworkDiscoveryListener extends EventListener {

  /** Called when the listener is added to the discovery. */
  public void onDiscoveryAdded(NetworkDiscovery sender);

  /** Called when the listener is removed from the discovery. */
  public void onDiscoveryRemoved(NetworkDiscovery sender);

  /** Called for each answer: the address that answered and what it told. */
  public void addDiscoveredAddress(NetworkDiscovery sender, InetAddress address, DiscoveryResult result);
}
