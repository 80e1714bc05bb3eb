package com.jp.comp.grid.filter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.RowFilter;

/**
 * The row filter of a grid view: rows pass that meet all its conditions (match all) or any of them.
 */
public class ViewFilter {

  protected List fConditions = new ArrayList();
  protected boolean fMatchAll = true;

  public List getConditions() {
    return fConditions;
  }

  public void setConditions(List conditions) {
    fConditions = conditions;
  }

  public boolean isMatchAll() {
    return fMatchAll;
  }

  public void setMatchAll(boolean matchAll) {
    fMatchAll = matchAll;
  }

  /** Whether the row passes; with no conditions every row does. */
  public boolean accept(RowFilter.Entry row) {
    for (Iterator i = fConditions.iterator(); i.hasNext();) {
      FilterCondition c = (FilterCondition) i.next();
      // Stops at the first condition that decides the result: a failing one when matching all, or
      // a passing one when matching any.
      if (c.matches(row.getValue(c.getColumnModelIndex())) != fMatchAll) return !fMatchAll;
    }
    // With match any, getting here means no condition passed, so the row fails unless there are no
    // conditions.
    return fMatchAll || fConditions.isEmpty();
  }
}
