package dev.util;

/** Gives the key under which a {@link HashedList} finds an element. */
public interface HashedListStrategy {

    Object getKeyForObject(Object o);
}
