/*
 * Wraps a list so that every change made through it is also reported to registered
 * ContainerListener objects. Reads pass straight to the wrapped list. add, set and remove change
 * it first and then fire one event per element; set fires the removal of the old element, then the
 * addition of the new one. clear fires a single batch removal holding a copy of the former
 * contents. Listeners live in a transient Vector created on first registration, so a deserialized
 * instance fires nothing until a listener is added again.
 */
package dev.util.collections;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

/** A list over a contained list that tells its {@link ContainerListener}s of every element added or removed.
 * The listeners are not serialized.
 */
public class BoundList extends AbstractList implements Serializable {

    public static final long serialVersionUID = 1L;

    /**
     * Held by reference, not copied, so changes made directly on the passed list bypass the
     * events.
     */
    protected List fContainedList;
    protected transient Vector fContainerListeners;

    public BoundList(List contained) {
        fContainedList = contained;
    }

    public BoundList(List contained, ContainerListener listener) {
        this(contained);
        addContainerListener(listener);
    }

    public List getContainedList() {
        return fContainedList;
    }

    /** Replaces the elements by those of the given list, without events. */
    public void setContainedList(List list) {
        // Unlike the constructor, this stores a copy, so later changes to the passed list do not
        // show through here.
        fContainedList = new ArrayList(list);
    }

    /** A null listener is ignored (a transient listener is null after deserialization). */
    public synchronized void addContainerListener(ContainerListener l) {
        if (l == null) {
            return;
        }
        // Created lazily and null until the first non-null listener arrives, which is why every
        // fire method checks for null before looping.
        if (fContainerListeners == null) {
            fContainerListeners = new Vector();
        }
        fContainerListeners.addElement(l);
    }

    public Object get(int index) {
        return fContainedList.get(index);
    }

    public int size() {
        return fContainedList.size();
    }

    public void add(int index, Object element) {
        fContainedList.add(index, element);
        // modCount lets AbstractList iterators fail fast after this change; set leaves it
        // untouched because it does not change the size.
        modCount++;
        fireElementAdded(element);
    }

    public Object set(int index, Object element) {
        Object old = fContainedList.set(index, element);
        // Listeners hear the removal of the old element before the addition of the new one.
        fireElementRemoved(old);
        fireElementAdded(element);
        return old;
    }

    public Object remove(int index) {
        Object old = fContainedList.remove(index);
        modCount++;
        fireElementRemoved(old);
        return old;
    }

    public void clear() {
        // The copy is taken before clearing so that listeners still receive the removed elements.
        List old = new ArrayList(fContainedList);
        fContainedList.clear();
        modCount++;
        if (fContainerListeners != null) {
            // Each fire loop walks a clone, so a listener registered during an event does not
            // change the loop in progress.
            Vector listeners = (Vector) fContainerListeners.clone();
            for (int i = 0; i < listeners.size(); i++) {
                ((ContainerListener) listeners.elementAt(i)).elementsRemoved(old, this);
            }
        }
    }

    protected void fireElementAdded(Object element) {
        if (fContainerListeners != null) {
            Vector listeners = (Vector) fContainerListeners.clone();
            for (int i = 0; i < listeners.size(); i++) {
                ((ContainerListener) listeners.elementAt(i)).elementAdded(element, this);
            }
        }
    }

    protected void fireElementRemoved(Object element) {
        if (fContainerListeners != null) {
            Vector listeners = (Vector) fContainerListeners.clone();
            for (int i = 0; i < listeners.size(); i++) {
                ((ContainerListener) listeners.elementAt(i)).elementRemoved(element, this);
            }
        }
    }
}
