package com.jp.comp.grid.filter;

/**
 * Gives the value of a filter condition as it is shown.
 */
public interface FilterValueViewer {

  /**
   * Maps a stored condition value to the object displayed in its place.
   */
  Object getValue(Object value);
}
