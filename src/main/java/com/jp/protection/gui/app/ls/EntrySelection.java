package com.jp.protection.gui.app.ls;

import com.jp.protection.pub.pro.ls.LicenseStorage;

import java.util.Collection;

/**
 * The licence entries selected in a licence storage view, offered on the event dispatcher to the
 * components that act on them.
 */
public interface EntrySelection {

  /** @return the lead selected entry, or null */
  LicenseStorage.LicenseEntry getSelectedEntry();

  /** @return the selected entries, an empty collection when none */
  Collection getSelectedEntries();
}
