package com.jp.comp.grid;

import com.jp.comp.grid.panel.GridViewToolbarSelectorAction;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A panel showing a JGrid in a scroll pane with named views, one of them current. A subclass fills
 * fGridViews in initGridViews(), which is called when the views are first needed.
 */
public class GridViewPane extends JPanel {

  protected JGrid fGrid = new JGrid();
  protected List fGridViews = new ArrayList();
  protected JScrollPane fScrollPane = new JScrollPane(fGrid);
  protected GridView fCurrentView;
  protected GridViewToolbarSelectorAction fViewSelector;

  public GridViewPane() {
    super(new BorderLayout());
    add(fScrollPane);
  }

  /** Fills fGridViews and may make one current. */
  protected void initGridViews() {
  }

  public List getGridViews() {
    // While initGridViews leaves the list empty, it runs again on every call.
    if (fGridViews.isEmpty()) initGridViews();
    return fGridViews;
  }

  public void addNotify() {
    super.addNotify();
    // Ensures the views exist once the pane joins a displayed hierarchy.
    getGridViews();
  }

  public void setTableModel(TableModel model) {
    fGrid.setModel(model);
  }

  public AbstractTableModel getTableModel() {
    // Throws ClassCastException if the model set is not an AbstractTableModel.
    return (AbstractTableModel) fGrid.getModel();
  }

  public GridView getCurrentView() {
    return fCurrentView;
  }

  /** Shows the view in the grid and selects it in the view selector. */
  public void setCurrentView(GridView view) {
    // Setting the current view again returns at once, without rebuilding the grid's columns or
    // sorter.
    if (view == fCurrentView) return;
    fCurrentView = view;
    fGrid.setView(view);
    if (fViewSelector != null) fViewSelector.setSelectedView(view);
  }

  /** Returns the toolbar action whose combo lists the views and makes the chosen one current. */
  public GridViewToolbarSelectorAction getViewSelectorAction() {
    if (fViewSelector == null) {
      List views = getGridViews();
      // Built once, so views added to fGridViews afterwards are not listed in it.
      fViewSelector = new GridViewToolbarSelectorAction(this);
      for (int i = 0; i < views.size(); i++) fViewSelector.addView((GridView) views.get(i));
      fViewSelector.setSelectedView(fCurrentView);
    }
    return fViewSelector;
  }

  /** Tells the grid of a row added to the model and selects it where the view shows it. */
  public void rowInserted(int modelRow) {
    // The row must already be in the model; the sorter maps it only after this event.
    getTableModel().fireTableRowsInserted(modelRow, modelRow);
    int row = fGrid.getViewRow(modelRow);
    // -1 when the filter hides the new row; the selection is then left as it was.
    if (row != -1) fGrid.setRowSelectionInterval(row, row);
  }

  /** Selects the row now at the view row of a removed one, or the last row. */
  public void selectRowAfterRemoval(int oldViewRow) {
    // Clamped to 0..rowCount-1: with 5 rows left, old row 7 selects row 4; with none left, row is
    // -1 and nothing is selected.
    int row = Math.min(Math.max(oldViewRow, 0), fGrid.getRowCount() - 1);
    if (row != -1) fGrid.setRowSelectionInterval(row, row);
  }
}
