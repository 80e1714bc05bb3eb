/*
 * On change events from the popup button, clears the pressed flag of its model while the host's
 * popup exists and is visible.
 */
package dev.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PopupStateListener implements ChangeListener {

  final PopupButtonHost owner;

  //---------------------------------------------------------------//
  PopupStateListener( PopupButtonHost owner ) {
    this.owner = owner;
  }
  //---------------------------------------------------------------//
  public void stateChanged( ChangeEvent e ) {
    // popup is tested for null first, since it may not have been created yet.
    if(( owner.popup != null ) && owner.popup.isVisible()) {
      // keep the button from staying pressed while the popup is shown
      owner.popupButton.getModel().setPressed( false );
    }
  }
  //---------------------------------------------------------------//

}   // class PopupStateListener
