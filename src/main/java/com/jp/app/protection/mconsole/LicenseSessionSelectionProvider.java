/*
 * Hands out the sessions selected in the pane, asking the pane on each call rather than keeping a
 * copy.
 */
package com.jp.app.protection.mconsole;

import java.util.Collection;

/**
 * The selected licence sessions of a LicenseSessionViewPane.
 */
class LicenseSessionSelectionProvider implements SelectionProvider {

  private final LicenseSessionViewPane pane;

  LicenseSessionSelectionProvider(LicenseSessionViewPane pane) {
    this.pane = pane;
  }

  public Collection getSelection() {
    return pane.getSelectedSessions();
  }
}
