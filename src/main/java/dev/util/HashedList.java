package dev.util;

import java.util.List;

/** A list whose elements can also be found by key. */
public interface HashedList extends List {

    /** @return the element with the given key, or null */
    Object get(Object key);
}
