package dev.kit.appshell.actions;

/**
 * A list of actions a menu shows in line among its other items.
 */
public class ActionList extends ActionGroup {
}
