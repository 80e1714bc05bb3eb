package com.jp.comp.grid;

/**
 * A sort key of a grid view: the model index of a column and the direction, 1 ascending, 2 descending.
 */
public class SortKey {

  protected int fModelIndex;
  protected int fDirection;

  public SortKey(int modelIndex, int direction) {
    fModelIndex = modelIndex;
    // The direction is not checked; any value other than 2 sorts ascending.
    fDirection = direction;
  }

  public int getModelIndex() {
    return fModelIndex;
  }

  public int getDirection() {
    return fDirection;
  }
}
