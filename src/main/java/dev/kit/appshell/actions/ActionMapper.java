package dev.kit.appshell.actions;

import javax.swing.Action;

/**
 * A component that does the job of shared actions (Copy, Delete, ...) with actions of its own.
 */
public interface ActionMapper {

  /** Returns the action doing the job of the given one here, or null. */
  Action mapAction(Action action);
}
