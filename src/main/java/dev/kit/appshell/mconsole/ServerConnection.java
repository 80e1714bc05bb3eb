package dev.kit.appshell.mconsole;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.JMException;
import javax.management.JMX;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.Notification;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

/**
 * A management console's connection to the JMX agent of a server, as a user with a password.
 * Its state is 1 (connecting), 2 (connected) or 3 (disconnected); connection listeners are told
 * of each change.
 */
public class ServerConnection {

  public static final int STATE_CONNECTING = 1;
  public static final int STATE_CONNECTED = 2;
  public static final int STATE_DISCONNECTED = 3;

  protected JMXServiceURL fUrl;
  /**
   * Holds the user and password sent on every connect.
   */
  protected Map fEnvironment = new HashMap();
  protected JMXConnector fConnector;
  protected MBeanServerConnection fConnection;
  protected int fState = STATE_DISCONNECTED;
  protected List fListeners = new ArrayList();
  /** The JMX listeners by [object name, listener]. */
  protected Map fNotificationListeners = new HashMap();

  public ServerConnection(JMXServiceURL url, String user, String password) {
    fUrl = url;
    fEnvironment.put(JMXConnector.CREDENTIALS, new String[] {user, password});
  }

  /**
   * Listeners see CONNECTING, then either CONNECTED or, if the connector fails, DISCONNECTED
   * before the exception is rethrown.
   */
  public void connect() throws IOException {
    setState(STATE_CONNECTING);
    try {
      fConnector = JMXConnectorFactory.connect(fUrl, fEnvironment);
      fConnection = fConnector.getMBeanServerConnection();
    } catch (IOException | RuntimeException ex) {
      // Without this, listeners would be left believing the connection is still being made.
      setState(STATE_DISCONNECTED);
      throw ex;
    }
    setState(STATE_CONNECTED);
  }

  public int getState() {
    return fState;
  }

  protected void setState(int state) {
    int old = fState;
    fState = state;
    // Iterates a copy, so a listener may add or remove listeners during the call without
    // ConcurrentModificationException.
    Object[] l = fListeners.toArray();
    for (int i = 0; i < l.length; i++) ((ConnectionStateListener) l[i]).onConnectionStateChanged(this, old, state);
  }

  public void addConnectionListener(ConnectionStateListener l) {
    fListeners.add(l);
  }

  public void removeConnectionListener(ConnectionStateListener l) {
    fListeners.remove(l);
  }

  /**
   * Returns a proxy calling the MBean through the connection.
   *
   * @param broadcaster whether the proxy is also a NotificationEmitter
   */
  public Object getMBeanProxy(String objectName, Class iface, boolean broadcaster) throws MalformedObjectNameException {
    // Uses fConnection, which stays null until connect has succeeded.
    return JMX.newMBeanProxy(fConnection, new ObjectName(objectName), iface, broadcaster);
  }

  public void addNotificationListener(String objectName, final NotificationListener l) throws JMException, IOException {
    javax.management.NotificationListener jl = new javax.management.NotificationListener() {
      public void handleNotification(Notification n, Object handback) {
        l.onConnectionNotification(ServerConnection.this, n);
      }
    };
    // Registered on the server before the pair is recorded, so a failing add leaves no map entry.
    fConnection.addNotificationListener(new ObjectName(objectName), jl, null, null);
    // A List compares its elements in equals, so removeNotificationListener can rebuild the same
    // key from the name and listener.
    fNotificationListeners.put(Arrays.asList(new Object[] {objectName, l}), jl);
  }

  public void removeNotificationListener(String objectName, NotificationListener l) {
    Object jl = fNotificationListeners.remove(Arrays.asList(new Object[] {objectName, l}));
    // Unknown pairs are ignored. The local entry is dropped even when there is no connection.
    if (jl == null || fConnection == null) return;
    try {
      fConnection.removeNotificationListener(new ObjectName(objectName), (javax.management.NotificationListener) jl);
    } catch (JMException | IOException ex) {
      // the server dropped it already, or the connection is gone with it
    }
  }
}
