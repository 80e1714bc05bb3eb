/*
 * Applies one session notification to the pane. Activity is set on every run, then the session id
 * is added, updated or removed according to the type; any other type changes nothing more.
 */
package com.jp.app.protection.mconsole;

import com.jp.protection.priv.pro.lserver.mx.LicenseSessionNotification;

/**
 * Shows a LicenseSessionNotification in a LicenseSessionViewPane: marks activity and adds,
 * updates or removes the session's row.
 */
class NotificationRunnable implements Runnable {

  private final LicenseSessionViewPane pane;
  private final LicenseSessionNotification notification;

  NotificationRunnable(LicenseSessionViewPane pane, Object notification) {
    this.pane = pane;
    // Casting here makes an object of another type fail at construction, not in run.
    this.notification = (LicenseSessionNotification) notification;
  }

  public void run() {
    String type = notification.getType(), id = notification.getSessionID();
    pane.setActivity(true);
    if (LicenseSessionNotification.SESSION_ADDED.equals(type)) pane.addSession(id);
    else if (LicenseSessionNotification.SESSION_UPDATED.equals(type)) pane.updateSession(id);
    else if (LicenseSessionNotification.SESSION_REMOVED.equals(type)) pane.removeSession(id);
  }
}
