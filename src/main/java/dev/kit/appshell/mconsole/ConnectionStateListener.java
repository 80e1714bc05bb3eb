package dev.kit.appshell.mconsole;

/**
 * Told when the state of a ServerConnection changes.
 */
public interface ConnectionStateListener {

  /**
   * Called on the thread that changed the state, once per setState call.
   */
  void onConnectionStateChanged(ServerConnection connection, int oldState, int newState);
}
