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

    Dimension  tempDimension =
               scrollPane.btnScrollUp.getPreferredSize();

    scrollPane.btnScrollUp.setBounds(
      w - tempDimension.width - BUTTON_MARGIN,
      BUTTON_MARGIN,
      tempDimension.width, tempDimension.height );

    tempDimension = scrollPane.btnScrollDown.getPreferredSize();

    scrollPane.btnScrollDown.setBounds(
      w - tempDimension.width - BUTTON_MARGIN,
      h - tempDimension.height - BUTTON_MARGIN,
      tempDimension.width, tempDimension.height );

    scrollPane.updateButtonVisibility();
  }
  //---------------------------------------------------------------//

}   // class FlatScrollPaneLayout
