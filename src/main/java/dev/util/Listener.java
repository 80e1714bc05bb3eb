package dev.util;

/** Told by an {@link EventDispatcher} when a target is attached, reattached or detached. */
public interface Listener {

    void targetAttached(Object owner, Object target);

    void targetReattached(Object owner, Object target);

    void targetDetached(Object owner, Object target);
}
