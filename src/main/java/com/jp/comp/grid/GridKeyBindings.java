package com.jp.comp.grid;

import java.awt.event.KeyEvent;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;

/**
 * Puts the clipboard action under the action key its owner bound to the C key (with the menu
 * shortcut) on the grid: copies the selected rows as tab-separated text.
 */
public class GridKeyBindings {

  public GridKeyBindings(JGrid grid) {
    InputMap im = grid.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    KeyStroke[] keys = im.keys();
    // keys() gives null for a map with no bindings of its own; the parent map's keys are not
    // looked at.
    for (int i = 0; keys != null && i < keys.length; i++) {
      // Every C binding, whatever its modifiers, gets the copy action under its own action key.
      if (keys[i].getKeyCode() == KeyEvent.VK_C) grid.getActionMap().put(im.get(keys[i]), TransferHandler.getCopyAction());
    }
  }
}
