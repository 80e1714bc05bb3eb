package dev.gui;

import java.awt.Point;
import java.util.EventListener;

/**
 * An {@link EventListener} notified of drag operations over a {@link PopupController}.
 */
public interface PopupListener extends EventListener {

  /**
   * Called when a drag operation enters the {@link PopupController}.
   * 
   * @param thePopupController Target {@link PopupController}.
   */
  public void onDragEnter(PopupController thePopupController);

  /**
   * Called when a drag operation over the {@link PopupController} stops.
   * 
   * @param thePopupController Target {@link PopupController}.
   */
  public void onDragExit(PopupController thePopupController);

  /**
   * Called when the mouse provoking a drag operation over the {@link PopupController} moves.
   * 
   * @param thePopupController Target {@link PopupController}.
   * @param theLocalPoint Mouse location local to the origin of the {@link PopupController}.
   */
  public void onDragOver(PopupController thePopupController,
                         Point theLocalPoint);
}
