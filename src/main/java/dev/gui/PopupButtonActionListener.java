/*
 * Passes each action event unchanged to the owner's btnPopup_actionPerformed, so the handling
 * stays in PopupButtonHost while this object is what gets registered as the ActionListener.
 */
package dev.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PopupButtonActionListener implements ActionListener {

  final PopupButtonHost owner;

  //---------------------------------------------------------------//
  PopupButtonActionListener( PopupButtonHost owner ) {
    this.owner = owner;
  }
  //---------------------------------------------------------------//
  public void actionPerformed( ActionEvent e ) {
    owner.btnPopup_actionPerformed( e );
  }
  //---------------------------------------------------------------//

}   // class PopupButtonActionListener
