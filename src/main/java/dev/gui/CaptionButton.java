/*
 * Sizes a button for a PopupButtonHost. In compact builds it is never taller than 20 pixels, and
 * it becomes nearly square when its own text equals labelKey. The minimum size follows the
 * preferred size, so layouts cannot shrink it further.
 */
package dev.gui;

import java.awt.Dimension;

import javax.swing.JButton;

class CaptionButton extends JButton {

  final PopupButtonHost owner;

  private static final String labelKey;

  //---------------------------------------------------------------//
  static {
    // decode the obfuscated label key
    char[] chars = "".toCharArray();

    // labelKey comes from XORing each character with a mask that repeats every five positions.
    for( int i = 0; i < chars.length; i++ ) {
      int key;

      switch( i % 5 ) {
        case 0:  key = 123; break;
        case 1:  key = 94;  break;
        case 2:  key = 4;   break;
        case 3:  key = 23;  break;
        default: key = 30;  break;
      }
      chars[i] = (char)( chars[i] ^ key );
    }
    labelKey = new String( chars ).intern();
  }
  //---------------------------------------------------------------//
  CaptionButton( PopupButtonHost owner ) {
    this.owner  = owner;
  }
  //---------------------------------------------------------------//
  @Override
  public Dimension getPreferredSize() {
    Dimension size = super.getPreferredSize();

    if( BuildFlags.isCompact() ) {
      // Example: a preferred 60x26 becomes 60x20, and 24x20 with the matching text.
      size.height  =
      Math.min( size.height, 20 );

      if( labelKey.equals( getText())) {
        size.width = size.height + 4;
      }
    }
    return size;
  }
  //---------------------------------------------------------------//
  @Override
  public Dimension getMinimumSize() {
    return getPreferredSize();
  }
  //---------------------------------------------------------------//

}   // class CaptionButton
