package dev.gui;

import java.awt.Point;
import java.util.EventListener;

/**
 * An {@link EventListener} notified of the search typed into a {@link PopupController}.
 */
public interface PopupListener extends EventListener {

  /**
   * Called when the popup opens, before the first typed character is searched.
   * 
   * @param thePopupController Source {@link PopupController}.
   * @param theLocalPoint Location of the popup, relative to the visible area of the component.
   */
  public void startSearchAt(PopupController thePopupController,
                            Point theLocalPoint);

  /**
   * Called after each change of the typed text ({@link PopupController#getPopupText()}).
   * 
   * @param thePopupController Source {@link PopupController}.
   */
  public void searchRows(PopupController thePopupController);

  /**
   * Called when the popup closes.
   * 
   * @param thePopupController Source {@link PopupController}.
   */
  public void clearHitColumn(PopupController thePopupController);
}
