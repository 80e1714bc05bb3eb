/*
 * Paints a label as usual, then underlines its text. The standard label layout is recomputed so
 * the line spans exactly the text rectangle and leaves the icon out. Underlining is skipped when
 * it is disabled, when the text is null, or when the component holds a non-null value under
 * clientPropertyKey.
 */
package dev.gui;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicLabelUI;

class HyperlinkLabelUI extends BasicLabelUI {

  public static final int LINE_THICKNESS  = 2;

  /**
   * Shared scratch objects reused by every paint instead of being allocated each time.
   */
  private static Insets     insets;
  private static Rectangle  viewRect;
  private static Rectangle  iconRect;
  private static Rectangle  textRect;

  private static final String clientPropertyKey;


  //---------------------------------------------------------------//
  static {
    // decode the obfuscated client property key
    char[] chars = "".toCharArray();

    // clientPropertyKey comes from XORing each character with a mask that repeats every five
    // positions.
    for( int i = 0; i < chars.length; i++ ) {
      int key;

      switch( i % 5 ) {
        case 0:  key = 48; break;
        case 1:  key = 17; break;
        case 2:  key = 11; break;
        case 3:  key = 38; break;
        default: key = 28; break;
      }
      chars[i] = (char)( chars[i] ^ key );
    }
    clientPropertyKey = new String( chars ).intern();

    insets   = new Insets( 0, 0, 0, 0 );
    viewRect = new Rectangle();
    iconRect = new Rectangle();
    textRect = new Rectangle();
  }
  //---------------------------------------------------------------//
  @Override
  public void paint( Graphics g, JComponent c ) {
    super.paint( g, c );

    HyperlinkLabel  label = (HyperlinkLabel)c;
    String          text  = label.getText();

    // do not paint underline if ...
    if(( !(label.isUnderlineEnabled()) ) ||
       (( text == null )) ||
       (( c.getClientProperty( clientPropertyKey )) != null ))
    {
      return;
    }

    Icon    icon  = label.isEnabled() ?
                    label.getIcon() :
                    label.getDisabledIcon();

    FontMetrics fontMetrics = g.getFontMetrics();

    insets = c.getInsets( insets );

    viewRect.x        = insets.left;
    viewRect.y        = insets.top;
    viewRect.width    = c.getWidth()
                      - ( insets.left + insets.right );
    viewRect.height   = c.getHeight()
                      - ( insets.top + insets.bottom );

    iconRect.x        = iconRect.y =
    iconRect.width    = iconRect.height =
    textRect.x        = textRect.y =
    textRect.width    = textRect.height = 0;

    layoutCL( label, fontMetrics, text, icon,
              viewRect, iconRect, textRect );

    int textX   = textRect.x;
    // Text baseline; the underline sits LINE_THICKNESS below it, so textRect.y 3 with an ascent of
    // 12 puts the line at y 17.
    int textY   = textRect.y + fontMetrics.getAscent();

    g.setColor( label.getUnderlineColor());
    g.drawLine( textX, textY + LINE_THICKNESS,
                textX + textRect.width,
                textY + LINE_THICKNESS );
  }
  //---------------------------------------------------------------//

}   // class HyperlinkLabelUI
