package com.jp.app.protection.mconsole;

/**
 * Loads the sessions into a LicenseSessionViewPane once its connection is up.
 */
class ConnectedRunnable implements Runnable {

  private final LicenseSessionViewPane pane;

  ConnectedRunnable(LicenseSessionViewPane pane) {
    this.pane = pane;
  }

  /**
   * Posted with invokeLater from onConnectionStateChanged, so the reload runs on the event thread
   * after the proxies are set.
   */
  public void run() {
    pane.reloadSessions();
  }
}
