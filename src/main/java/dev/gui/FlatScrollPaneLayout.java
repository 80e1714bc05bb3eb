package dev.gui;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.ScrollPaneLayout;

class FlatScrollPaneLayout extends ScrollPaneLayout {

  public static final int BUTTON_MARGIN = 2;

  final FlatScrollPane scrollPane;

  //---------------------------------------------------------------//
  FlatScrollPaneLayout( FlatScrollPane scrollPane ) {
    this.scrollPane = scrollPane;
  }
  //---------------------------------------------------------------//
  @Override
  public void layoutContainer( Container c ) {
    super.layoutContainer( c );

    int w = c.getWidth();
    int h = c.getHeight();

    Dimension  buttonSize =
               scrollPane.btnScrollUp.getPreferredSize();

    scrollPane.btnScrollUp.setBounds(
      w - buttonSize.width - BUTTON_MARGIN,
      BUTTON_MARGIN,
      buttonSize.width, buttonSize.height );

    buttonSize = scrollPane.btnScrollDown.getPreferredSize();

    scrollPane.btnScrollDown.setBounds(
      w - buttonSize.width - BUTTON_MARGIN,
      h - buttonSize.height - BUTTON_MARGIN,
      buttonSize.width, buttonSize.height );

    scrollPane.updateButtonVisibility();
  }
  //---------------------------------------------------------------//

}   // class FlatScrollPaneLayout
