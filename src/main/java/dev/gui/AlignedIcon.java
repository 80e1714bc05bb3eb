/*
 * Works out where a fixed-size box sits inside a component, then paints it or hit-tests it there.
 * getAlignedPosition combines the alignment bit flags with the component's size to get a top-left
 * point, subtracting the component's insets only when the icon is enabled and the component is a
 * JComponent. getBounds, paintAligned and getTooltipText all build on that point. Subclasses that
 * override getWidth, getHeight, getPadding or paintContent therefore change all three together.
 */
package dev.gui;

import dev.BitUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

public class AlignedIcon implements
  Alignable, TooltipOverlay {

  protected int width;
  protected int height;
  /**
   * Holds the ALIGN_* flags, not a spacing amount; every constructor overwrites this default, and
   * the shorter ones pass ALIGN_CENTER.
   */
  protected int padding   = ALIGN_CENTER;
  protected boolean enabled = true;

  public static final int ALIGN_TOP     = 1;
  public static final int ALIGN_LEFT    = 2;
  public static final int ALIGN_BOTTOM  = 4;
  public static final int ALIGN_RIGHT   = 8;
  public static final int ALIGN_CENTER  = 16;

  /**
   * One shared zero-inset value, used in place of the component's insets when the icon is disabled
   * or the component is not a JComponent.
   */
  private static Insets noInsets;

  protected String text;

  private static final String textKey;

  //---------------------------------------------------------------//
  static {
    // decode the obfuscated icon key
    char[] chars = "".toCharArray();

    // Each character is XORed with a mask that repeats every five positions, giving the key that
    // main passes to IconLoader.
    for( int i = 0; i < chars.length; i++ ) {
      int key;

      switch( i % 5 ) {
        case 0:  key = 126; break;
        case 1:  key = 79;  break;
        case 2:  key = 33;  break;
        case 3:  key = 81;  break;
        default: key = 103; break;
      }
      chars[i] = (char)( chars[i] ^ key );
    }
    textKey = new String( chars ).intern();

    noInsets = new Insets( 0, 0, 0, 0 );
  }
  //---------------------------------------------------------------//
  public AlignedIcon() {
    this( 0, 0 );
  }
  //---------------------------------------------------------------//
  public AlignedIcon( int w, int h ) {
    this( w, h, ALIGN_CENTER, true );
  }
  //---------------------------------------------------------------//
  public AlignedIcon( int w, int h, int align ) {
    this( w, h, align, true );
  }
  //---------------------------------------------------------------//
  public AlignedIcon( int w, int h, int align, boolean enabled ) {
    this.width    = w;
    this.height   = h;
    this.padding  = align;
    this.enabled  = enabled;
  }
  //---------------------------------------------------------------//
  public int getHeight( Graphics g, Component c ) {
    return height;
  }
  //---------------------------------------------------------------//
  public int getWidth( Graphics g, Component c ) {
    return width;
  }
  //---------------------------------------------------------------//
  public int getPadding() {
    return padding;
  }
  //---------------------------------------------------------------//
  public boolean isEnabled() {
    return enabled;
  }
  //---------------------------------------------------------------//
  public Rectangle getBounds(
    Graphics g,
    Component c )
  {
    Point p = getAlignedPosition( g, c );

    return new Rectangle(
                 p.x,
                 p.y,
                 getWidth( g, c ),
                 getHeight( g, c ));
  }
  //---------------------------------------------------------------//
  public Point getAlignedPosition(
    Graphics g,
    Component c )
  {
    Point     position  = new Point( 0, 0 );
    // Insets count only while enabled; otherwise the box is aligned against the component's full
    // outer size.
    Insets    insets    =
      (( isEnabled())
        && ( c instanceof JComponent ))
      ?  ( (JComponent)c ).getInsets()
      : noInsets;

    int align       = getPadding();
    int width       = getWidth( g, c );
    int height      = getHeight( g, c );

    // Space left inside the insets. It can go negative when the insets exceed the component, which
    // pushes centered and right or bottom positions left or upward.
    int bw  = c.getWidth() - insets.left - insets.right;
    int bh  = c.getHeight() - insets.top - insets.bottom;

    // Left is tested before right, so a value carrying both flags aligns left. A value with
    // neither, including ALIGN_CENTER alone, centers.
    if( BitUtils.isSet( align, ALIGN_LEFT )) {
      position.x = insets.left;
    }
    else if( BitUtils.isSet( align, ALIGN_RIGHT )) {
      // With left and right insets of 5, a component 100 wide and a box 20 wide, x = 5 + 90 - 20 -
      // 1 = 74.
      position.x = insets.left + bw - width - 1;
    }
    else {
      // Integer division: the same example centered gives x = 5 + 70 / 2 = 40.
      position.x = insets.left + (( bw - width ) / 2 );
    }
    // Vertical flags follow the same rule: top wins over bottom, and neither means centered.
    if( BitUtils.isSet( align, ALIGN_TOP )) {
      position.y = insets.top;
    }
    else if( BitUtils.isSet( align, ALIGN_BOTTOM )) {
      position.y = insets.top + bh  - height - 1;
    }
    else {
      position.y = insets.top + (( bh - height ) / 2 );
    }

    return position;
  }
  //---------------------------------------------------------------//
  public void paintAligned( Graphics g, Component c ) {
    Point position = getAlignedPosition( g, c );

    // The origin moves so that paintContent draws from (0, 0), then moves back by the same amount,
    // leaving the caller's Graphics as it was.
    g.translate( position.x, position.y );

    paintContent( g, c );

    g.translate( -position.x, -position.y );
  }
  //---------------------------------------------------------------//
  protected void paintContent( Graphics g, Component c ) {
    // Subclasses override this; the default draws a red outline of the box size.
    g.setColor( Color.red );
    g.drawRect( 0, 0, getWidth( g, c ), getHeight( g, c ));
  }
  //---------------------------------------------------------------//
  public static void main( String[] args ) {
    // Demo entry point that shows a dialog holding a text field whose left-aligned IndicatorIcon
    // is built from textKey, then exits the JVM once showDialog returns.
    final String TEST_LABEL = "";

    JTextFieldEx txtField = new JTextFieldEx();

    txtField.setPreferredWidth( 150 );
    txtField.setIndicator(
      new IndicatorIcon(
                IconLoader.getIcon( textKey ),
                AlignedIcon.ALIGN_LEFT ));
    DialogUtils.showDialog( null, TEST_LABEL, txtField );

    System.exit( 0 );
  }
  //---------------------------------------------------------------//
  public String getText() {
    return text;
  }
  //---------------------------------------------------------------//
  public void setText( String text ) {
    this.text = text;
  }
  //---------------------------------------------------------------//
  public String getTooltipText( MouseEvent e ) {
    String s = null;
    String t = getText();
    // The Graphics comes from the live component and can be null when that component is not
    // displayable; the default size getters ignore it. It is disposed before returning because
    // each getGraphics call creates a new context.
    Graphics g = e.getComponent().getGraphics();

    // Null text short-circuits before any bounds work, so an icon with no text never yields a
    // tooltip.
    if(( t != null )
      && getBounds(
          g,
          e.getComponent())
        .contains( e.getPoint()))
    {
      s = t;
    }
    if( g != null ) {
      g.dispose();
    }
    return s;
  }
  //---------------------------------------------------------------//

}   // class AlignedIcon
