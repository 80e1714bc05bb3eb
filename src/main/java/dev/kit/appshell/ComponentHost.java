package dev.kit.appshell;

/**
 * A container that hosts attached components (type only).
 */
public interface ComponentHost {
}
