package com.jp.app.protection.mconsole;

import com.jp.protection.priv.pro.lserver.mx.LicenseSessionData;

import dev.util.HashedListStrategy;

/**
 * Keys the licence sessions of a LicenseSessionViewPane by their session id.
 */
class LicenseSessionListHandler implements HashedListStrategy {

  LicenseSessionListHandler(LicenseSessionViewPane pane) {
  }

  /**
   * The session id is the key, so findSession is a lookup by id. Two sessions with the same id
   * share one key.
   */
  public Object getKeyForObject(Object o) {
    return ((LicenseSessionData) o).getSessionID();
  }
}
