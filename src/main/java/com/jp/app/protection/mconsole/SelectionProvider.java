package com.jp.app.protection.mconsole;

import java.util.Collection;

/**
 * The selection of a view, offered on the event dispatcher to the components that act on it.
 */
public interface SelectionProvider {

  /** @return the selected objects, an empty collection when none */
  Collection getSelection();
}
