package dev.kit.appshell.mconsole;

/**
 * Told of the JMX notifications an MBean reached through a ServerConnection sends.
 */
public interface NotificationListener {

  /** @param notification a javax.management.Notification; called on a JMX thread */
  void onConnectionNotification(ServerConnection connection, Object notification);
}
