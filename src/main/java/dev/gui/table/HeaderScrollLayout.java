package dev.gui.table;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneLayout;

/**
 * A <code>HeaderScrollPane</code> layout manager.
 * <p>
 * This class is used by the <code>HeaderScrollPane</code> and extends
 * ScrollPaneLayout with a header viewport.
 *
 */
public class HeaderScrollLayout
    extends ScrollPaneLayout {

  protected JViewport headerViewport;
  private static final String HEADER_CONSTRAINT;
  // XOR-decodes the string constant
  static {
     char[] chars = "".toCharArray();
     for(int index=0,count=chars.length;count>0;){
       char key= 0;
       switch(index%5){
         case 0: key=(char)83; break;
         case 1: key=(char)127; break;
         case 2: key=(char)113; break;
         case 3: key=(char)33; break;
         default: key=(char)39; break;
       };chars[index++]^=key;if(count<=index)break;
     }HEADER_CONSTRAINT=new String(chars).intern();
   }

  /**
   * Override method to initiate the local JViewport field.
   *
   * @param parent JScrollPane
   */
  public void syncWithScrollPane(JScrollPane parent) {
    super.syncWithScrollPane(parent);
    if (parent instanceof HeaderScrollPane) {
      headerViewport = ( (HeaderScrollPane) parent).getHeaderViewport();
    }
  }

  /**
   * Add the component to the layout handlers
   *
   * @param key String
   * @param component Component
   */
  public void addLayoutComponent(String key, Component component) {
    try {
      super.addLayoutComponent(key, component);
    } catch (IllegalArgumentException ex) { // keys unknown to ScrollPaneLayout are handled below
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (key.equals(HEADER_CONSTRAINT)) {
      headerViewport = (JViewport) addSingletonComponent(headerViewport, component);
    }
  }

  public void removeLayoutComponent(Component c) {
    super.removeLayoutComponent(c);
    if (c == headerViewport) {
      headerViewport = null;
    }
  }

  public JViewport getHeaderViewport() {
    return headerViewport;
  }

  /**
   * The preferred size of a HeaderScrollPane is the preferred size of the
   * ScrollPaneLayout plus the preferred height of a visible header viewport.
   *
   * @param parent Container
   * @return Dimension
   */
  public Dimension preferredLayoutSize(Container parent) {
    Dimension result = super.preferredLayoutSize(parent);
    if (headerViewport != null && headerViewport.isVisible()) {
      result.height += headerViewport.getPreferredSize().height;
    }

    return result;
  }

  /**
   * The minimum size of a HeaderScrollPane is the minimum size of the
   * ScrollPaneLayout plus the minimum size of a visible header viewport.
   *
   * @param parent Container
   * @return Dimension
   */
  public Dimension minimumLayoutSize(Container parent) {
    Dimension result = super.minimumLayoutSize(parent);
    if (headerViewport != null && headerViewport.isVisible()) {
      Dimension headerSize = headerViewport.getMinimumSize();
      result.width = Math.max(result.width, headerSize.width);
      result.height += headerSize.height;
    }
    return result;
  }

  /**
   * Lays out the scrollpane and places a visible header viewport below the
   * viewport, shrinking the viewport and the vertical scrollbar by its height.
   *
   * @param parent Container
   */
  public void layoutContainer(Container parent) {
    super.layoutContainer(parent);

    if (headerViewport != null && headerViewport.isVisible()) {
      Rectangle availableBounds = new Rectangle(0, 0, 0, 0);
      Rectangle viewportBounds = new Rectangle(0, 0, 0, 0);
      if (viewport != null) {
        availableBounds = viewport.getBounds();
        viewportBounds = availableBounds;
      }
      int headerHeight = Math.min(availableBounds.height,
                                  headerViewport.getPreferredSize().height);

      if (viewport != null) {
        availableBounds.height -= headerHeight;
        viewport.setBounds(availableBounds);
      }

      if ( (vsb != null) && vsb.isVisible()) {
        Rectangle vsbBounds = vsb.getBounds();
        vsbBounds.height -= headerHeight;
        vsb.setBounds(vsbBounds);
      }

      //set the bounds of the header viewport
      Rectangle headerBounds = new Rectangle(0, 0, 0, 0);
      headerBounds.x = viewportBounds.x;
      headerBounds.y = viewportBounds.y + viewportBounds.height;
      headerBounds.height = headerHeight;
      headerBounds.width = viewportBounds.width;
      headerViewport.setBounds(headerBounds);
    }
  }
}
