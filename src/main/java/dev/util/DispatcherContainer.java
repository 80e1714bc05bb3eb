package dev.util;

/** A container that holds the {@link EventDispatcher} of the components inside it. */
public interface DispatcherContainer {

    /**
     * EventDispatcher.fromComponent asks the nearest ancestor that implements this.
     */
    EventDispatcher getEventDispatcher();
}
