package dev.gui.table;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A <code>ScrollPane</code> which supports an additional viewport
 * that can be used for a header.
 * <p>
 * <p>
 * An <code>ScrollPane</code> is used to display
 * a <code>Component</code> that is "scrollable" along the X or Y axis. There
 * are several ways to use <code>ScrollPane</code>. In its simplest form you
 * create a <code>ScrollPane</code>, passing in the <code>Component</code>
 * that is to be scrolled.
 * For example:
 * <br>
 * <pre>
 *     JList list = new JList(data);
 *     scrollpane = new HeaderScrollPane(list);
 * </pre>
 * <br>
 * <p>
 * You add a <code>ScrollPane</code> to a <code>Container</code> as you would
 * any other <code>Component</code>. To scroll to an arbitrary location in the
 * <code>Component</code>, use <code>setViewPosition</code>.
 *
 */
public class HeaderScrollPane
    extends JScrollPane
    implements ChangeListener {

  protected JViewport headerViewport;

  public final static String HEADER_CONSTRAINT;
  private final static String VIEWPORT_PROPERTY;
  // XOR-decodes the string constants
  static {
    char[] chars = "".toCharArray();
    for(int index=0,count=chars.length;count>0;){
      char key= 0;
      switch(index%5){
        case 0: key=(char)57; break;
        case 1: key=(char)81; break;
        case 2: key=(char)82; break;
        case 3: key=(char)68; break;
        default: key=(char)116; break;
      };chars[index++]^=key;if(count<=index)break;
    }HEADER_CONSTRAINT=new String(chars).intern();
    chars = "".toCharArray();
    for(int index=0,count=chars.length;count>0;){
      char key= 0;
      switch(index%5){
        case 0: key=(char)57; break;
        case 1: key=(char)81; break;
        case 2: key=(char)82; break;
        case 3: key=(char)68; break;
        default: key=(char)116; break;
      };chars[index++]^=key;if(count<=index)break;
    }VIEWPORT_PROPERTY=new String(chars).intern();
  }

    //Constructors*************************
  /**
   * Creates an empty (no viewport view) <code>HeaderScrollPane</code> where
   * both horizontal and vertical scrollbars appear when needed.
   */
  public HeaderScrollPane() {
    this(null, VERTICAL_SCROLLBAR_AS_NEEDED,
         HORIZONTAL_SCROLLBAR_AS_NEEDED);
  }

  /**
   * Creates a <code>ScrollPane</code> that displays the contents
   * of the specified component, where both horizontal and vertical scrollbars
   * appear whenever the component's contents are larger than the view.
   *
   * @see JViewport#setView
   */
  public HeaderScrollPane(Component view) {
    this(view, VERTICAL_SCROLLBAR_AS_NEEDED,
         HORIZONTAL_SCROLLBAR_AS_NEEDED);
  }

  /**
   * Creates an empty (no viewport view) <code>ScrollPane</code> with
   * specified scrollbar policies. The available policy settings are listed at
   * #setVerticalScrollBarPolicy and #setHorizontalScrollBarPolicy.
   *
   * @see #setVerticalScrollBarPolicy
   * @see #setHorizontalScrollBarPolicy
   */
  public HeaderScrollPane(int vsbPolicy, int hsbPolicy) {
    this(null, vsbPolicy, hsbPolicy);
  }

  /**
   * Creates a <code>ScrollPane</code> that displays the view component
   * in a viewport whose view position can be controlled with a pair
   * of scrollbars.  The scrollbar policies specify when the
   * scrollbars are displayed, For example, if
   * <code>vsbPolicy</code> is <code>VERTICAL_SCROLLBAR_AS_NEEDED</code>
   * then the vertical scrollbar only appears if the view doesn't fit
   * vertically. The available policy settings are listed at
   * VERTICAL_SCROLLBAR_AS_NEEDED #setVerticalScrollBarPolicy and
   * HORIZONTAL_SCROLLBAR_AS_NEEDED #setHorizontalScrollBarPolicy.
   *
   * @see JViewport#setView
   * @see #setVerticalScrollBarPolicy
   * @see #setHorizontalScrollBarPolicy
   */
  public HeaderScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
    super(view, vsbPolicy, hsbPolicy);
    setLayout(new HeaderScrollLayout());
    getViewport().addChangeListener(this);
  }




  /**
   * See
   * updateUI in <code>JComponent</code> for more information.
   *
   * @see javax.swing.JComponent#updateUI
   */
  public void updateUI() {
    setUI(new HeaderScrollPaneUI());
  }


  /**
   * Return the JViewport which fixes the view of the JScrollPane header
   *
   * @return JViewport
   */
  public JViewport getHeaderViewport() {
    return headerViewport;
  }

  /**
   * Set the JViewport of the header.
   * <br>This method can be used with a null parameter to remove an already installed
   * component.
   *
   * @param newHeaderViewport JViewport
   */
  public void setHeaderViewport(JViewport newHeaderViewport) {
    JViewport oldHeaderViewport = getHeaderViewport();
    headerViewport = newHeaderViewport;
    if (headerViewport != null) {
      add(headerViewport, HEADER_CONSTRAINT);
    }
    if (headerViewport == null || TableColumnEx.sharedState != 0) {
      if (oldHeaderViewport != null && oldHeaderViewport != headerViewport) {
        remove(oldHeaderViewport);
      }
    }
    firePropertyChange(VIEWPORT_PROPERTY, oldHeaderViewport, headerViewport);
    revalidate();
    repaint();
  }

  /**
   * Returns a <code>java.awt.Rectangle</code> that specifies the scrollpane's
   * viewport rectangle in coordinates relative to the JScrollPane,
   * reduced by the height of a visible header viewport, which lies below it.
   *
   * @return Rectangle in #getBorder outsets, or the bounds of the whole
   *   scrollpane minus the scrollbars and adjacent headers.
   */
  public Rectangle getViewportBorderBounds() {
    Rectangle bounds = super.getViewportBorderBounds();
    JViewport headerViewport = getHeaderViewport();
    if (headerViewport != null && headerViewport.isVisible()) {
      bounds.height -= headerViewport.getHeight();
    }
    return bounds;
  }

  /**
   * Utility method to install a view component in the headerViewport
   *
   * @param viewComponent Component
   */
  public void setViewComponent(Component viewComponent) {
    if (getHeaderViewport() == null) {
      setHeaderViewport(createViewport());
    }
    getHeaderViewport().setView(viewComponent);
  }

  /**
   * Called when the viewport of this ScrollPane changes its view position.
   * Update the viewport of the header to match the horizontal view position.
   *
   * @param e ChangeEvent
   */
  public void stateChanged(ChangeEvent e) {
    if (headerViewport != null) {
      Point scrollerViewportPos = getViewport().getViewPosition();
      Point newViewportPos = headerViewport.getViewPosition();
      if (newViewportPos.x != scrollerViewportPos.x) {
        newViewportPos.x = scrollerViewportPos.x;
        headerViewport.setViewPosition(newViewportPos); //horizontal position only.
      }
    }
  }
}
