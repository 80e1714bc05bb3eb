package com.jp.comp.grid.filter;

/**
 * The data type of a column's values in filter conditions: their class.
 */
public class FilterDataType {

  protected Class fType;

  public FilterDataType(Class type) {
    // The class is kept as given, null included.
    fType = type;
  }

  public Class getType() {
    return fType;
  }
}
