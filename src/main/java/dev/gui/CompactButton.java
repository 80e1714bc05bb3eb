/*
 * Applies the same compact sizing rule as a caption button. Here the square case depends on the
 * owner ActionHandler's caption, not on the button's own text. getMinimumSize returns the
 * preferred size, so layouts keep the button at that width.
 */
package dev.gui;

import java.awt.Dimension;

import javax.swing.JButton;

class CompactButton extends JButton {

  final ActionHandler owner;
  
  private static final String labelKey;

  //---------------------------------------------------------------//
  static {
    // decode the obfuscated label key
    char[] chars = "".toCharArray();

    // labelKey comes from XORing each character with a mask that repeats every five positions.
    for( int i = 0; i < chars.length; i++ ) {
      int key;

      switch( i % 5 ) {
        case 0:  key = 99;  break;
        case 1:  key = 24;  break;
        case 2:  key = 116; break;
        case 3:  key = 52;  break;
        default: key = 115; break;
      }
      chars[i] = (char)( chars[i] ^ key );
    }
    labelKey = new String( chars ).intern();
  }
  //---------------------------------------------------------------//
  CompactButton( ActionHandler owner ) {
    this.owner  = owner;
  }
  //---------------------------------------------------------------//
  @Override
  public Dimension getPreferredSize() {
    Dimension size = super.getPreferredSize();

    if( BuildFlags.isCompact() ) {
      // Heights above 20 are capped and smaller ones kept: a height of 18 stays 18, and the square
      // width becomes 22.
      size.height  =
      Math.min( size.height, 20 );

      if( labelKey.equals( owner.getCaption() )) {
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

}   // class CompactButton
