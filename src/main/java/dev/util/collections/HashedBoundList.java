/*
 * Adds to the listening list a HashMap from each element's strategy key to the element, giving
 * lookup by key besides lookup by index. Every mutating method updates the map before delegating
 * to BoundList, so listeners already see the map in its new state. rehash rebuilds the map
 * wholesale from the wrapped list on construction, on setContainedList, on updateHash and after
 * deserialization. When two elements share a key, the map keeps the one put last.
 */
package dev.util.collections;

import dev.util.HashedList;
import dev.util.HashedListStrategy;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.List;

/** A {@link BoundList} whose elements can also be found by the key its {@link HashedListStrategy} gives.
 * The keyed lookup is rebuilt after deserialization.
 */
public class HashedBoundList extends BoundList implements HashedList {

    public static final long serialVersionUID = 1L;

    protected HashedListStrategy fStrategy;
    protected transient HashMap fHash;

    public HashedBoundList(List contained, HashedListStrategy strategy) {
        super(contained);
        fStrategy = strategy;
        rehash();
    }

    public HashedBoundList(List contained, HashedListStrategy strategy, ContainerListener listener) {
        this(contained, strategy);
        addContainerListener(listener);
    }

    /**
     * Gives null for an unknown key, or when the key maps to null.
     */
    public Object get(Object key) {
        return fHash.get(key);
    }

    /** Re-keys the lookup after the key of an element has changed. */
    public void updateHash(Object element) {
        // The element argument is not used; the whole map is rebuilt, costing one key computation
        // per element.
        rehash();
    }

    public void setContainedList(List list) {
        super.setContainedList(list);
        rehash();
    }

    public void add(int index, Object element) {
        fHash.put(fStrategy.getKeyForObject(element), element);
        super.add(index, element);
    }

    public Object set(int index, Object element) {
        // The old element's key is looked up before super.set replaces it, so the stale entry can
        // be removed.
        fHash.remove(fStrategy.getKeyForObject(get(index)));
        fHash.put(fStrategy.getKeyForObject(element), element);
        return super.set(index, element);
    }

    public Object remove(int index) {
        fHash.remove(fStrategy.getKeyForObject(get(index)));
        return super.remove(index);
    }

    public void clear() {
        fHash.clear();
        super.clear();
    }

    protected void rehash() {
        fHash = new HashMap();
        for (int i = 0; i < fContainedList.size(); i++) {
            Object element = fContainedList.get(i);
            fHash.put(fStrategy.getKeyForObject(element), element);
        }
    }

    /**
     * fHash is transient, so after default reading it is null until it is rebuilt here; the
     * listeners stay null.
     */
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
        rehash();
    }
}
