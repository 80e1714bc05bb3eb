/*
 * On every action event, turns the owning password field's indicator on when isCapsLockOn reports
 * true and off otherwise, so each event brings the indicator back in line with the caps lock
 * state.
 */
package dev.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener implements ActionListener {

  final IndicatorPasswordField owner;

  //---------------------------------------------------------------//
  OwnerActionListener( IndicatorPasswordField owner ) {
    this.owner = owner;
  }
  //---------------------------------------------------------------//
  public void actionPerformed( ActionEvent e ) {
    owner.setIndicatorActive( owner.isCapsLockOn() );
  }
  //---------------------------------------------------------------//

}   // class OwnerActionListener
