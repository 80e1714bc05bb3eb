package dev.gui.pane;

/**
 * The group selection that a user list and its editor share (type only).
 */
public interface GroupSelection {
}
