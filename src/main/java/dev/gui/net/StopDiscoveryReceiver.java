package dev.gui.net;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stops the discovery of its combo box when its delay has passed.
 */
public class StopDiscoveryReceiver implements ActionListener {

  final NetworkDiscoveryCombobox owner;

  public StopDiscoveryReceiver(NetworkDiscoveryCombobox owner) {
    this.owner = owner;
  }

  /**
   * Runs when the delay has passed. stopDiscovery also stops the delay invoker itself.
   */
  public void actionPerformed(ActionEvent e) {
    owner.stopDiscovery();
  }
}
