package dev.gui.table;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Mirrors the column changes of one column model (added, removed, moved, resized) on the
 * columns of a target header. Two listeners, each on the other's target, are peers: while one
 * changes its target, the peer ignores the events this causes.
 */
public class HeaderColumnModelListener implements TableColumnModelListener {

  protected JTableHeader fTarget;
  /** 1: from the table to an extra header; 0: from an extra header to the table. */
  protected int fMode;
  protected HeaderColumnModelListener fPeer;
  protected Object fHeaderValue;
  protected boolean fMuted;

  public HeaderColumnModelListener(JTableHeader target, int mode) {
    fTarget = target;
    fMode = mode;
  }

  public void setPeer(HeaderColumnModelListener peer) {
    fPeer = peer;
  }

  /** Sets the header value of the columns added to the target. */
  public void setHeaderValue(Object v) {
    fHeaderValue = v;
  }

  /**
   * Returns false while the peer is applying a change, so the echo of that change is not mirrored
   * back. Otherwise it mutes the peer until end().
   */
  protected boolean begin() {
    if (fMuted) {
      return false;
    }
    if (fPeer != null) {
      fPeer.fMuted = true;
    }
    return true;
  }

  /**
   * Must follow every begin() that returned true, or the peer stays muted and stops mirroring.
   */
  protected void end() {
    if (fPeer != null) {
      fPeer.fMuted = false;
    }
  }

  public void columnAdded(TableColumnModelEvent e) {
    if (!begin()) {
      return;
    }
    // The added source column sits at the event's to-index.
    TableColumn src = ((TableColumnModel) e.getSource()).getColumn(e.getToIndex());
    TableColumn col = new TableColumn(src.getModelIndex(), src.getWidth());
    col.setHeaderValue(fHeaderValue != null ? fHeaderValue : src.getHeaderValue());
    col.setIdentifier(src.getIdentifier());
    col.setPreferredWidth(src.getPreferredWidth());
    col.setResizable(src.getResizable());
    TableColumnModel target = fTarget.getColumnModel();
    target.addColumn(col);
    // addColumn appends, so the copy is moved from the end to the source column's position.
    target.moveColumn(target.getColumnCount() - 1, e.getToIndex());
    end();
  }

  public void columnRemoved(TableColumnModelEvent e) {
    if (begin()) {
      // Both models must hold their columns in the same order, so one index names the matching
      // column on both sides.
      fTarget.getColumnModel().removeColumn(fTarget.getColumnModel().getColumn(e.getFromIndex()));
      end();
    }
  }

  public void columnMoved(TableColumnModelEvent e) {
    // Moves with equal indexes change nothing and are not mirrored.
    if (e.getFromIndex() != e.getToIndex() && begin()) {
      fTarget.getColumnModel().moveColumn(e.getFromIndex(), e.getToIndex());
      end();
    }
  }

  /** Copies the widths and the margin of the columns. */
  public void columnMarginChanged(ChangeEvent e) {
    if (!begin()) {
      return;
    }
    TableColumnModel source = (TableColumnModel) e.getSource();
    TableColumnModel target = fTarget.getColumnModel();
    // Columns are matched by position; extra columns on either side are left untouched.
    int n = Math.min(source.getColumnCount(), target.getColumnCount());
    for (int i = 0; i < n; i++) {
      target.getColumn(i).setPreferredWidth(source.getColumn(i).getPreferredWidth());
      target.getColumn(i).setWidth(source.getColumn(i).getWidth());
    }
    target.setColumnMargin(source.getColumnMargin());
    end();
  }

  public void columnSelectionChanged(ListSelectionEvent e) {
  }
}
