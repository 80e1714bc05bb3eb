package dev.kit.appshell.actions;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of menu items: actions, nested groups and BasicAction.SEPARATOR. A popup group shows
 * as a submenu with its name, another group in line.
 */
public class ActionGroup {

  protected String fName;
  protected char fMnemonic;
  protected boolean fPopup;
  /**
   * Items in menu order. The raw list takes any object, but menus show only actions, groups and
   * SEPARATOR.
   */
  protected List fItems = new ArrayList();

  public ActionGroup() {
  }

  public ActionGroup(String name) {
    fName = name;
  }

  public ActionGroup(String name, int mnemonic) {
    fName = name;
    // The int key code is narrowed to a char; letter codes equal their uppercase letter, e.g. VK_F
    // is 'F'.
    fMnemonic = (char) mnemonic;
  }

  public String getName() {
    return fName;
  }

  public char getMnemonic() {
    return fMnemonic;
  }

  public void setMnemonic(char mnemonic) {
    fMnemonic = mnemonic;
  }

  public boolean isPopup() {
    return fPopup;
  }

  public void setPopup(boolean popup) {
    fPopup = popup;
  }

  public void add(Object item) {
    fItems.add(item);
  }

  public List getItems() {
    // Returns the live list, so changing it changes the group.
    return fItems;
  }
}
