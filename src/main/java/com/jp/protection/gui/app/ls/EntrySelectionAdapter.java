/*
 * Passes both EntrySelection calls straight to the pane, so each answer reflects the pane's
 * selection at call time; it stores nothing but the pane.
 */
package com.jp.protection.gui.app.ls;

import com.jp.protection.pub.pro.ls.LicenseStorage;

import java.util.Collection;

/**
 * The entry selection of a LicenseStorageViewPane.
 */
class EntrySelectionAdapter implements EntrySelection {

  private final LicenseStorageViewPane pane;

  EntrySelectionAdapter(LicenseStorageViewPane pane) {
    this.pane = pane;
  }

  public LicenseStorage.LicenseEntry getSelectedEntry() {
    return pane.getSelectedEntry();
  }

  public Collection getSelectedEntries() {
    return pane.getSelectedEntries();
  }
}
