/*
 * Paints a label, then draws a divider line placed according to the DividerLabel's style number.
 * The stock label layout is recomputed into shared static rectangles. This lets the line start
 * just past the text (styles 0 and 1) or run along the bottom of the view area (styles 2 to 4).
 * Line colours come from three DerivedColor values built once from the same base name.
 */
package dev.gui;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicLabelUI;

class DividerLabelUI extends BasicLabelUI {

  public static final int LINE_THICKNESS = 2;

  /**
   * Scratch objects shared by every label using this UI. They are overwritten on each paint
   * instead of being allocated.
   */
  private static Insets     insets;
  private static Rectangle  viewRect;
  private static Rectangle  iconRect;
  private static Rectangle  textRect;

  static final Color shadowColor;
  static final Color highlightColor;
  static final Color accentColor;

  private static final String baseColorName;

  //---------------------------------------------------------------//
  static {
    // decode the obfuscated color key
    char[] chars = "".toCharArray();

    // baseColorName comes from XORing each character with a mask that repeats every five
    // positions.
    for( int i = 0; i < chars.length; i++ ) {
      int key;

      switch( i % 5 ) {
        case 0:  key = 101; break;
        case 1:  key = 125; break;
        case 2:  key = 75;  break;
        case 3:  key = 76;  break;
        default: key = 35;  break;
      }
      chars[i] = (char)( chars[i] ^ key );
    }
    baseColorName = new String( chars ).intern();

    insets        = new Insets( 0, 0, 0, 0 );
    viewRect      = new Rectangle();
    iconRect      = new Rectangle();
    textRect      = new Rectangle();

    shadowColor     = new DerivedColor( baseColorName,
                                        -0.90f );
    highlightColor  = new DerivedColor( baseColorName,
                                        0.90f );
    accentColor     = new DerivedColor( baseColorName,
                                        1.0f );
  }
  //---------------------------------------------------------------//
  @Override
  public void paint( Graphics g, JComponent c ) {
    DividerLabel label  = (DividerLabel)c;
    int          style  = label.getStyle();

    // Bottom-line styles shift the label up by LINE_THICKNESS before its text is painted. The
    // shift stays in effect for the lines drawn afterwards.
    if(( style == 2 ) ||
       ( style == 3 ) ||
       ( style == 4 ))
    {
      g.translate( 0, -LINE_THICKNESS );
    }

    super.paint( g, c );

    String  text  = label.getText();
    Icon    icon  = label.isEnabled() ?
                    label.getIcon() : label.getDisabledIcon();

    FontMetrics fontMetrics = g.getFontMetrics();

    insets = c.getInsets( insets );

    viewRect.x      = insets.left;
    viewRect.y      = insets.top;
    viewRect.width  = c.getWidth() -
                      ( insets.left + insets.right );
    viewRect.height = c.getHeight() -
                      ( insets.top + insets.bottom );

    // Cleared because layoutCL fills these rectangles and they still hold values from the previous
    // paint.
    iconRect.x      = iconRect.y =
    iconRect.width  = iconRect.height = 0;
    textRect.x      = textRect.y =
    textRect.width  = textRect.height = 0;

    layoutCL( label, fontMetrics, text, icon,
              viewRect, iconRect, textRect );

    int lineY, leftX, rightX;

    // A 4-pixel gap separates the text from the line; with no text, the line starts right at the
    // text rectangle's end.
    int textGap = (( text == null ) || "".equals( text )) ?
                    0 : 4;

    leftX   = textRect.x  + textRect.width + textGap;
    rightX  = viewRect.x  + viewRect.width;

    // In right-to-left orientation the text sits on the right, so the line runs from the left
    // inset to 4 pixels before the text.
    if( c.getComponentOrientation() ==
        ComponentOrientation.RIGHT_TO_LEFT )
    {
      leftX   = insets.left;
      rightX  = textRect.x - textGap;
    }

    // Taken from the view height alone, without the top inset: a view 20 high gives lineY 10.
    lineY   = viewRect.height / 2;

    // Style 0 is an etched look, a shadow line with a highlight line one pixel below. This test
    // stands apart from the chain below, which covers styles 1 to 4.
    if( label.getStyle() == 0 )
    {
      g.setColor( shadowColor );
      g.drawLine( leftX, lineY, rightX, lineY );

      g.setColor( highlightColor );
      g.drawLine( leftX, lineY + 1, rightX, lineY + 1 );
    }
    if( label.getStyle() == 1 )
    {
      // Uses the label's divider colour, or the shadow colour when none is set.
      g.setColor((( label.getDividerColor() ) == null ) ?
                    shadowColor : label.getDividerColor() );
      g.drawLine( leftX, lineY, rightX, lineY );
    }
    else if( label.getStyle() == 2 )
    {
      g.setColor((( label.getDividerColor() ) == null ) ?
                    shadowColor : label.getDividerColor() );
      // Last pixel row of the view area, spanning its full width regardless of the text.
      lineY = viewRect.y + viewRect.height - 1;
      g.drawLine( viewRect.x, lineY,
                  viewRect.x + viewRect.width, lineY );
    }
    else if( label.getStyle() == 3 )
    {
      g.setColor( shadowColor );
      lineY = viewRect.y + viewRect.height - 1;
      g.drawLine( viewRect.x, lineY,
                  viewRect.x + viewRect.width, lineY );

      g.setColor( highlightColor );
      // The second line is one row lower, at viewRect.y + viewRect.height.
      ++ lineY;
      g.drawLine( viewRect.x, lineY,
                  viewRect.x + viewRect.width, lineY );
    }
    else if( label.getStyle() == 4 )
    {
      g.setColor( shadowColor );
      lineY = viewRect.y + viewRect.height - 1;
      g.drawLine( viewRect.x, lineY,
                  viewRect.x + viewRect.width, lineY );

      g.setColor( highlightColor );
      ++ lineY;
      g.drawLine( viewRect.x, lineY,
                  viewRect.x + viewRect.width, lineY );

      Graphics2D g2d = (Graphics2D)g;

      // A cyclic gradient runs from accentColor at the left edge to fully transparent white at the
      // horizontal middle and repeats beyond it. The 2-pixel fill starting one row up lays it over
      // both bottom lines.
      g2d.setPaint( new GradientPaint(
                      viewRect.x, lineY - 1,
                      accentColor,
                      viewRect.x + viewRect.width / 2, lineY - 1,
                      new Color( 255, 255, 255, 0 ), true ));
      g.fillRect( viewRect.x, lineY - 1,
                  viewRect.width, 2 );
    }
  }
  //---------------------------------------------------------------//

}   // class DividerLabelUI
