package com.jp.comp.grid;

import java.util.Comparator;

/**
 * Compares the values of a column: null first, values of one comparable class in their natural
 * order, other values by their text.
 */
public class ColumnComparator implements Comparator {

  public int compare(Object a, Object b) {
    // Two nulls are equal; a null sorts before any value.
    if (a == null || b == null) return a == b ? 0 : a == null ? -1 : 1;
    // The classes must match exactly, so compareTo only sees its own class.
    if (a instanceof Comparable && a.getClass() == b.getClass()) return ((Comparable) a).compareTo(b);
    // Mixed classes compare as text, so the Integer 10 sorts before the Long 9.
    return a.toString().compareTo(b.toString());
  }
}
