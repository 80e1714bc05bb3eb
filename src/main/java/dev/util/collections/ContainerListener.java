package dev.util.collections;

import java.util.Collection;

/** Told of elements added to and removed from a {@link BoundList}. */
public interface ContainerListener {

    void elementAdded(Object element, Object source);

    void elementRemoved(Object element, Object source);

    /**
     * The batch forms. BoundList.clear reports through elementsRemoved.
     */
    void elementsAdded(Collection elements, Object source);

    void elementsRemoved(Collection elements, Object source);
}
