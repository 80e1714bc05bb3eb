package dev.gui.pane;

/**
 * The group selection that a user list and its editor share.
 */
public interface GroupSelection {
}
