package dev.gui;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.plaf.UIResource;

/**
 * Performs automatic scrolling during Drag & Drop operations.
 * <p>
 * The scrolled {@link JComponent} should implement {@link Scrollable}, so that the
 * auto-scrolling knows how fast to scroll (in case of the mouse staying outside the insets
 * rectangle).
 */
public class AutoScroller implements DropTargetListener, UIResource, ActionListener {
  /**
   * The timer thread, created when first needed.
   */
  private Timer timer;

  /**
   * The last point received in a {@link #dragOver(DropTargetDragEvent)}.
   */
  private Point lastPoint;

  /**
   * Cached visible rectangle.
   */
  private Rectangle visibleRect = new Rectangle();

  /**
   * Cached rectangle inside which we do not autoscroll, in the extent of the visibleRect.
   */
  private Rectangle insetRect = new Rectangle();

  /**
   * Movement threshold.
   */
  private int threshold = 10;

  /**
   * Whether the drop target interest auto scrolling.
   */
  private boolean active;

  /**
   * Currently scrolled component.
   */
  private JComponent component;

  /**
   * Builds an auto scroller.
   */
  protected AutoScroller() {}

  /**
   * Hook - called when a drag context begins.
   *
   * @param thePad Component responsible of the drag.
   */
  protected void onDragEnter(final JComponent thePad) {}

  /**
   * Hook - called when a drag context ends.
   *
   * @param thePad Component responsible of the drag.
   */
  protected void onDragExit(final JComponent thePad) {}

  /**
   * Hook - called when the drop occur
   *
   * @param thePad Component responsible of the drag.
   */
  protected void onDrop(final JComponent thePad) {}

  /**
   * Hook - called when the mouse is dragged over the component.
   * 
   * @param thePad Component responsible of the drag.
   * @param theLocation current cursor position.
   */
  protected void onDragOver(final JComponent thePad, final Point theLocation) {}

  /**
   * Updates the cached rectangles.
   * @param theC Scrolled component.
   */
  void updateBounds(final JComponent theC) {

    final Rectangle aVisibleRect = theC.getVisibleRect();
    this.visibleRect.setBounds(aVisibleRect.x,
                               aVisibleRect.y,
                               aVisibleRect.width,
                               aVisibleRect.height);
    final Insets anInsets = new Insets(0, 0, 0, 0);

    if (theC instanceof Scrollable) {

      final Scrollable aScrollable =(Scrollable) theC;
      anInsets.left =
          aScrollable.getScrollableUnitIncrement(aVisibleRect,
                                                 SwingConstants.HORIZONTAL,
                                                 1);
      anInsets.top =
          aScrollable.getScrollableUnitIncrement(aVisibleRect,
                                                 SwingConstants.VERTICAL,
                                                 1);
      anInsets.right =
          aScrollable.getScrollableUnitIncrement(aVisibleRect,
                                                 SwingConstants.HORIZONTAL,
                                                 -1);
      anInsets.bottom =
          aScrollable.getScrollableUnitIncrement(aVisibleRect,
                                                 SwingConstants.VERTICAL,
                                                 -1);
    }

    this.insetRect.setBounds(aVisibleRect.x + anInsets.left,
                             aVisibleRect.y + anInsets.top,
                             aVisibleRect.width - (anInsets.left + anInsets.right),
                             aVisibleRect.height - (anInsets.top + anInsets.bottom));
  }

  /**
   * Called when the mouse is dragged over a scrollable component.
   */
  void autoScroll(final JComponent theC, final Point theLocation) {
    if (theC instanceof Scrollable) {
      final Scrollable aScrollable =(Scrollable) theC;

      // Vertical scrolling
      if (theLocation.y < this.insetRect.y) { // scroll upwards
        final int aDelta =
            aScrollable.getScrollableUnitIncrement(this.visibleRect,
                                                   SwingConstants.VERTICAL,
                                                   1);
        theC.scrollRectToVisible(new Rectangle(this.insetRect.x,
                                               this.visibleRect.y
                                                   - aDelta,
                                               this.insetRect.width,
                                               aDelta));
      } else if (theLocation.y > this.insetRect.y + this.insetRect.height) { // scroll downwards
        final int aDelta =
            aScrollable.getScrollableUnitIncrement(this.visibleRect,
                                                   SwingConstants.VERTICAL,
                                                   -1);
        theC.scrollRectToVisible(new Rectangle(this.insetRect.x,
                                               this.visibleRect.y
                                                   + this.visibleRect.height,
                                               this.insetRect.width,
                                               aDelta));
      }

      // Horizontal scrolling
      if (theLocation.x < this.insetRect.x) { // scroll left
        final int aDelta =
            aScrollable.getScrollableUnitIncrement(this.visibleRect,
                                                   SwingConstants.HORIZONTAL,
                                                   1);
        theC.scrollRectToVisible(new Rectangle(this.visibleRect.x - aDelta,
                                               this.insetRect.y,
                                               aDelta,
                                               this.insetRect.height));
      } else if (theLocation.x > this.insetRect.x + this.insetRect.width) { // scroll right
        final int aDelta =
            aScrollable.getScrollableUnitIncrement(this.visibleRect,
                                                   SwingConstants.HORIZONTAL,
                                                   -1);
        theC.scrollRectToVisible(new Rectangle(this.visibleRect.x + this.visibleRect.width,
                                               this.insetRect.y,
                                               aDelta,
                                               this.insetRect.height));
      }
    }
  }

  /**
   * Inisitalizes the {@link #timer}.
   */
  private void initTimer() {
    if (this.timer == null) {
      final Toolkit tk = Toolkit.getDefaultToolkit();
      Integer initialDelay = new Integer(100);
      Integer interval = new Integer(100);
      try {
        final Integer aValue = (Integer) tk.getDesktopProperty(strings[2]);
        if (aValue != null)
          initialDelay = aValue;
      } catch (final Exception e) {}
      try {
        final Integer aValue = (Integer) tk.getDesktopProperty(strings[1]);
        if (aValue != null)
          interval = aValue;
      } catch (final Exception e) {}
      this.timer = new Timer(interval.intValue(), this);
      this.timer.setCoalesce(true);
      this.timer.setInitialDelay(initialDelay.intValue());
      try {
        this.threshold = ((Integer) tk.getDesktopProperty(strings[0])).intValue();
      } catch (final Exception e) {}
    }
  }

  /**
   * Returns the scrolled {@link JComponent} for the provided {@link DropTargetEvent}.
   * 
   * @param theEvent Provided {@link DropTargetEvent}.
   * @return The scrolled {@link JComponent} for the provided {@link DropTargetEvent}.
   */
  static JComponent componentOf(final DropTargetEvent theEvent) {
    return (JComponent) theEvent.getDropTargetContext().getComponent();
  }

  public synchronized void actionPerformed(final ActionEvent e) {
    updateBounds(this.component);
    if (this.visibleRect.contains(this.lastPoint) && !this.insetRect.contains(this.lastPoint))
      autoScroll(this.component, this.lastPoint);
  }

  /**
   * Hook.
   */
  public void dragEnter(final DropTargetDragEvent theDtde) {
    this.component = componentOf(theDtde);
    this.active =
        this.component.getTransferHandler().canImport(this.component,
                                                      theDtde.getCurrentDataFlavors());
    if (this.active) {
      onDragEnter(this.component);
      this.lastPoint = theDtde.getLocation();
      updateBounds(this.component);
      initTimer();
    }
  }

  /**
   * Continuously records the mouse coordinate while it changes no more than
   * {@link #threshold} pixels. If the mouse stays too much time at the same place, the
   * timer is started and fires {@link #actionPerformed(ActionEvent)} at a regular pace.
   */
  public void dragOver(final DropTargetDragEvent theDtde) {
    if (this.active) {
      final Point newPoint = theDtde.getLocation();
      onDragOver(this.component, newPoint);
      synchronized (this) {
        if (Math.abs(newPoint.x - this.lastPoint.x) > this.threshold
            || Math.abs(newPoint.y - this.lastPoint.y) > this.threshold) {
          if (this.timer.isRunning()) {
            this.timer.stop();
          }
        } else if (!this.timer.isRunning())
          this.timer.start();
        this.lastPoint = newPoint;
      }
    }
  }

  /**
   * Hook - clears memory.
   */
  public void dragExit(final DropTargetEvent theDte) {
    if (this.active) {
      onDragExit(this.component);
    }
    reset();
  }

  /**
   * Hook - clears memory.
   */
  public void drop(final DropTargetDropEvent theEvent) {
    if (this.active) {
      onDrop(this.component);
    }
    reset();
  }

  /**
   * Hook.
   */
  public void dropActionChanged(final DropTargetDragEvent theDtde) {

  }

  /**
   * Clears all temporary memory.
   */
  private void reset() {
    if (this.timer != null)
      this.timer.stop();
    this.component = null;
    this.lastPoint = null;
  }

  private static final String[] strings = new String[3];

  static {
    char[] aChars = "".toCharArray();
    int i = 0;
    do {
      int aKey;
      switch (i % 5) {
        case 0:
          aKey = '!';
          break;
        case 1:
          aKey = 'l';
          break;
        case 2:
          aKey = '\003';
          break;
        case 3:
          aKey = 'j';
          break;
        default:
          aKey = 17;
      }
      aChars[i] = (char)(aChars[i] ^ aKey);
      i++;
    } while (i < aChars.length);
    strings[0] = new String(aChars).intern();

    aChars = "".toCharArray();
    i = 0;
    do {
      int aKey;
      switch (i % 5) {
        case 0:
          aKey = '!';
          break;
        case 1:
          aKey = 'l';
          break;
        case 2:
          aKey = '\003';
          break;
        case 3:
          aKey = 'j';
          break;
        default:
          aKey = 17;
      }
      aChars[i] = (char)(aChars[i] ^ aKey);
      i++;
    } while (i < aChars.length);
    strings[1] = new String(aChars).intern();

    aChars = "".toCharArray();
    i = 0;
    do {
      int aKey;
      switch (i % 5) {
        case 0:
          aKey = '!';
          break;
        case 1:
          aKey = 'l';
          break;
        case 2:
          aKey = '\003';
          break;
        case 3:
          aKey = 'j';
          break;
        default:
          aKey = 17;
      }
      aChars[i] = (char)(aChars[i] ^ aKey);
      i++;
    } while (i < aChars.length);
    strings[2] = new String(aChars).intern();
  }
}
