package dev.gui;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * A {@link Color} proxy which parameters can be set before to recompute those of the proxied
 * {@link Color} dynamically.
 */
public class DerivedColor extends Color {

  /**
   * UI key of the source color.
   */
  protected String key;

  /**
   * Color used if the source is not defined in the current UI.
   */
  protected Color fallbackColor;

  /**
   * Adjustment applied to the source color; positive and negative values are derived
   * differently, zero keeps the source color.
   */
  protected float adjustment = 0;

  /**
   * Last source color read through the UI key.
   */
  protected Color sourceColor;

  /**
   * Cached result of ( {@link #sourceColor} ± {@link #adjustment} ).
   */
  protected Color resolvedColor;

  /**
   * Builds a default {@link DerivedColor}.
   */
  public DerivedColor() {
    super(0);
  }

  /**
   * Builds a color derived from the one described in the Look'n'Feel at the provided key.
   * 
   * @param theKey The UI key of the source color.
   * @param theAdjustment Percentage by which the result should be variated.
   * @param theFallbackColor Color used if the source is not defined in the current UI.
   */
  public DerivedColor(final String theKey, final float theAdjustment, final Color theFallbackColor) {
    this();
    this.key = theKey;
    this.adjustment = theAdjustment;
    this.fallbackColor = theFallbackColor;
  }

  /**
   * Builds a color derived from the one described in the Look'n'Feel at the provided key.
   * 
   * @param theKey The UI key of the source color.
   * @param theAdjustment Percentage by which the result should be variated.
   */
  public DerivedColor(final String theKey, final float theAdjustment) {
    this(theKey, theAdjustment, null);
  }

  /**
   * Builds a color derived from the one described in the Look'n'Feel at the provided key.
   * 
   * @param theKey The UI key of the source color.
   */
  public DerivedColor(final String theKey) {
    this(theKey, 0);
  }

  /*
   * (non-Javadoc)
   * @see java.awt.Color#getRGB()
   */
  @Override
  public int getRGB() {
    Color aColor = UIManager.getColor(this.key);
    if (aColor == null)
      aColor = this.fallbackColor;
    if ((aColor != null)
        && (this.sourceColor == null || !this.sourceColor.equals(aColor))) {
      this.resolvedColor = aColor;
      this.sourceColor = aColor;
      if (this.adjustment > 0) {
        this.resolvedColor = ButtonPainter.adjustPositive(this.sourceColor, this.adjustment);
      }
      if (this.adjustment < 0)
        this.resolvedColor =
            ButtonPainter.adjustNegative(this.sourceColor, Math.abs(this.adjustment));
    }
    return this.resolvedColor != null ? this.resolvedColor.getRGB() : 0;
  }
}
