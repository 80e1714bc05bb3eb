package dev.gui;

/**
 * A component that can show an indicator mark.
 */
public interface IndicatorComponent {

  /** Shows the default indicator with the tooltip text, or removes it when the text is null. */
  public void setIndicator(String text);
}
