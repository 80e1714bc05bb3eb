package dev.kit.appshell;

/**
 * A container that hosts attached components.
 */
public interface ComponentHost {
}
