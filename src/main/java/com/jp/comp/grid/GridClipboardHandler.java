package com.jp.comp.grid;

/**
 * The clipboard key bindings under the name LicenseSessionViewPane gives them.
 */
public class GridClipboardHandler extends GridKeyBindings {

  public GridClipboardHandler(JGrid grid) {
    // All binding is done in the GridKeyBindings constructor, against the grid's input map as it
    // is now.
    super(grid);
  }
}
