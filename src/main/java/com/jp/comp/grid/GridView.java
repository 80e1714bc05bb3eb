package com.jp.comp.grid;

import com.jp.comp.grid.filter.ViewFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * A named view of a grid: the columns it shows (all when it names none), its sort keys and its
 * row filter.
 */
public class GridView {

  protected String fName;
  protected List fColumnRefs = new ArrayList();
  /**
   * An empty list leaves the rows in model order.
   */
  protected List fSortKeys = new ArrayList();
  protected ViewFilter fFilter = new ViewFilter();

  public String getName() {
    return fName;
  }

  public void setName(String name) {
    fName = name;
  }

  /** Returns the ColumnRefs of the columns shown, in their order. */
  public List getColumnRefs() {
    // The live list, not a copy; the grid reads it each time the view is shown.
    return fColumnRefs;
  }

  /** Returns the SortKeys, the first the major one. */
  public List getSortKeys() {
    // Each key's direction is 2 for descending; any other value sorts ascending.
    return fSortKeys;
  }

  public ViewFilter getFilter() {
    return fFilter;
  }

  /** The name, as view selectors show it. */
  public String toString() {
    return fName;
  }
}
