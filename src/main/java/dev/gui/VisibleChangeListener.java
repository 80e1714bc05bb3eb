/*
 * Watches for changes to the property named by propertyKey and asks the owning PopupButtonHost to
 * update its popup when that property becomes true. Other property names, and new values of false
 * or null, are ignored.
 */
package dev.gui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class VisibleChangeListener implements PropertyChangeListener {

  final PopupButtonHost owner;

  /**
   * Built in the static block by XORing each character with a mask that repeats every five
   * positions.
   */
  private static final String propertyKey;

  //---------------------------------------------------------------//
  static {
    // decode the obfuscated property name
    char[] chars = "".toCharArray();

    for( int i = 0; i < chars.length; i++ ) {
      int key;

      switch( i % 5 ) {
        case 0:  key = 47;  break;
        case 1:  key = 116; break;
        case 2:  key = 59;  break;
        case 3:  key = 39;  break;
        default: key = 49;  break;
      }
      chars[i] = (char)( chars[i] ^ key );
    }
    propertyKey = new String( chars ).intern();
  }
  //---------------------------------------------------------------//
  VisibleChangeListener( PopupButtonHost owner ) {
    this.owner = owner;
  }
  //---------------------------------------------------------------//
  public void propertyChange( PropertyChangeEvent e ) {
    if( e.getPropertyName().equals( propertyKey )) {
      // Compared by reference, so the update runs only when the event carries the Boolean.TRUE
      // instance itself.
      if( e.getNewValue() == Boolean.TRUE ) {
        owner.updatePopup();
      }
    }
  }
  //---------------------------------------------------------------//

}   // class VisibleChangeListener
