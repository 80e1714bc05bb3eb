package dev.kit.appshell.mconsole;

/**
 * The MBean interface telling a console which user it is connected as.
 */
public interface UserManager {

  /** @return the user of the calling connection, or null */
  User getCurrentUser();
}
