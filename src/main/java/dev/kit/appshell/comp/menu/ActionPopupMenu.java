package dev.kit.appshell.comp.menu;

import dev.gui.actions.BasicAction;
import dev.kit.appshell.actions.ActionGroup;

import java.awt.Container;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A popup menu with the items of an action group.
 */
public class ActionPopupMenu extends JPopupMenu {

  public ActionPopupMenu(ActionGroup group) {
    addItems(this, group);
  }

  /** Adds the group's items to the menu: a popup group as a submenu, another one in line. */
  protected static void addItems(Container menu, ActionGroup group) {
    for (Iterator i = group.getItems().iterator(); i.hasNext();) {
      Object item = i.next();
      // Compared by identity, as SEPARATOR is one shared marker object.
      if (item == BasicAction.SEPARATOR) {
        menu.add(new JPopupMenu.Separator());
      } else if (item instanceof Action) {
        menu.add(new JMenuItem((Action) item));
      } else if (item instanceof ActionGroup && ((ActionGroup) item).isPopup()) {
        JMenu sub = new JMenu(((ActionGroup) item).getName());
        // A mnemonic of 0, the default when none was given, sets no mnemonic.
        sub.setMnemonic(((ActionGroup) item).getMnemonic());
        // Recurses into the submenu's popup menu, so nested popup groups give nested submenus.
        addItems(sub.getPopupMenu(), (ActionGroup) item);
        menu.add(sub);
      } else if (item instanceof ActionGroup) {
        // A non-popup group's items merge into this menu at any depth; items of other types are
        // skipped.
        addItems(menu, (ActionGroup) item);
      }
    }
  }
}
