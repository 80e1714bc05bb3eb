package com.jp.protection.gui.app.ls;

import dev.kit.appshell.actions.ActionList;
import dev.kit.appshell.actions.DelegateAction;

import javax.swing.Action;

/**
 * The licence actions of the licence storage views. They are DelegateActions: the screen they
 * are used on does them, its ActionMapper telling them apart by their action command.
 */
public class LicenseActions {

  public static final String NEW_ENTRY = "newLicenseEntry";
  public static final String DELEGATE = "delegateLicense";

  /** Adds the action making a new licence entry to the list. */
  public static void configureNewAction(ActionList list) {
    // Each call makes a new action, so every list gets its own instance.
    DelegateAction a = new DelegateAction();
    configure(a, "License Entry...", NEW_ENTRY);
    list.add(a);
  }

  /** Makes the action the one delegating the selected licence entries. */
  public static void configureDelegateAction(DelegateAction a) {
    configure(a, "Delegate...", DELEGATE);
  }

  static void configure(DelegateAction a, String title, String command) {
    a.setTitle(title);
    // The ActionMapper tells these actions apart by this command, so NEW_ENTRY and DELEGATE must
    // stay distinct and unchanged.
    a.putValue(Action.ACTION_COMMAND_KEY, command);
  }
}
