package dev.gui;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A scroll pane without scroll bars: two arrow buttons over its right corners scroll the view
 * vertically, and each shows only while there is more to see in its direction.
 */
public class FlatScrollPane extends JScrollPane implements ActionListener, ChangeListener {

  JButton btnScrollUp = new BasicArrowButton(SwingConstants.NORTH);
  JButton btnScrollDown = new BasicArrowButton(SwingConstants.SOUTH);

  public FlatScrollPane(Component view) {
    // Both bars are off; the arrow buttons take their place.
    super(view, VERTICAL_SCROLLBAR_NEVER, HORIZONTAL_SCROLLBAR_NEVER);
    setLayout(new FlatScrollPaneLayout(this));
    btnScrollUp.addActionListener(this);
    btnScrollDown.addActionListener(this);
    // Index 0 puts the buttons first in child order, and Swing paints the first child on top, over
    // the viewport.
    add(btnScrollUp, 0);
    add(btnScrollDown, 0);
    getViewport().addChangeListener(this);
  }

  /**
   * The buttons overlap the viewport, so Swing must not paint the children as if they were
   * independent.
   */
  public boolean isOptimizedDrawingEnabled() {
    return false;
  }

  /** Scrolls the view by one unit increment up or down. */
  public void actionPerformed(ActionEvent e) {
    JViewport vp = getViewport();
    int dir = e.getSource() == btnScrollUp ? -1 : 1;
    // The hidden vertical bar still supplies the unit increment; each click scrolls four units.
    int unit = getVerticalScrollBar().getUnitIncrement(dir) * 4;
    Point p = vp.getViewPosition();
    // max is negative when the view is shorter than the viewport, and the outer max then pins y at
    // 0.
    int max = vp.getView().getHeight() - vp.getExtentSize().height;
    p.y = Math.max(0, Math.min(max, p.y + dir * unit));
    vp.setViewPosition(p);
  }

  public void stateChanged(ChangeEvent e) {
    updateButtonVisibility();
  }

  void updateButtonVisibility() {
    JViewport vp = getViewport();
    Component view = vp.getView();
    Rectangle r = vp.getViewRect();
    // Up shows once scrolled below the top; down shows while the view goes past the bottom of the
    // viewport.
    btnScrollUp.setVisible(view != null && r.y > 0);
    btnScrollDown.setVisible(view != null && r.y + r.height < view.getHeight());
  }
}
