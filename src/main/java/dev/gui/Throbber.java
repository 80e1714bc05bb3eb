package dev.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * An activity indicator component.
 */
@SuppressWarnings("serial")
public class Throbber extends JComponent implements ActionListener {

  /**
   * Number of shapes.
   */
  protected int fTicksNumber = 15;

  /**
   * Shape of each tick.
   */
  protected Area[] fTickAreas;

  /**
   * Color of each tick.
   */
  protected Color[] fTickColors;

  /**
   * Offset within {@link #fTickColors} of the color used for the first tick.
   */
  protected int fTickColorOffset = 0;

  /**
   * Style for bar shapes.
   */
  public static final int STYLE_BARS = 1;

  /**
   * Style for dot shapes.
   */
  public static final int STYLE_DOTS = 2;

  /**
   * Style of shapes.
   */
  protected int fStyle = STYLE_BARS;

  /**
   * Scale of shapes.
   */
  protected double fScale = 1;

  /**
   * Timer updating tick colors.
   */
  protected Timer fTimer = new Timer(100, this);

  /**
   * Bounds of the shapes drawn relative to the component's coordinates.
   */
  protected Rectangle fRelativeTicksBounds;

  /**
   * Bounds of the shapes in their coordinates.
   */
  protected Rectangle fTicksBounds;

  /**
   * View Transform relative to the shapes coordinates.
   */
  protected AffineTransform fTransform;

  /**
   * Scale to apply to have the shapes fill all the available bounds.
   */
  protected double fFillBoundsScale = 1;

  /**
   * Whether the shapes should try to fill all the available bounds.
   */
  protected boolean fFillBounds = false;

  /**
   * Distance from the center of the rotation to the center of the shapes.
   */
  protected int fRadius = 16 * (STYLE_BARS + STYLE_DOTS);

  /**
   * Length of bar shapes.
   */
  protected final static int BAR_LENGTH = 16 * STYLE_DOTS;

  /**
   * Thickness of bar shapes.
   */
  protected final static int BAR_THICKNESS = 16 * STYLE_BARS;

  /**
   * Returns the type of shape drawn in this throbber.
   * 
   * @return type of shape drawn in this throbber.
   */
  public int getStyle() {
    return this.fStyle;
  }

  /**
   * Sets the type of shape to draw in this throbber.
   * 
   * @param theStyle Type of shape.
   */
  public void setStyle(final int theStyle) {
    if (this.fStyle != theStyle) {
      this.fStyle = theStyle;
      rebuild();
    }
  }

  /**
   * Returns the number of shapes drawn in this throbber.
   * 
   * @return number of shapes.
   */
  public int getTicksNumber() {
    return this.fTicksNumber;
  }

  /**
   * Sets the number of shapes drawn in this throbber.
   * 
   * @param theValue Number of shapes.
   */
  public void setTicksNumber(final int theValue) {
    if (theValue < 5)
      throw new IllegalArgumentException(Throbber.strings[1] + theValue);
    if (this.fTicksNumber != theValue) {
      this.fTicksNumber = theValue;
      rebuild();
      repaint();
    }
  }

  /**
   * Returns the scale to apply to each drawn shape.
   * 
   * @return scale of the shapes.
   */
  public double getScale() {
    return this.fScale;
  }

  /**
   * Sets the scale to apply to each drawn shape.
   * <p>
   * A non positive value is illegal.
   * 
   * @param theScale The scale.
   */
  public void setScale(final double theScale) {
    if (theScale <= 0)
      throw new IllegalArgumentException(Throbber.strings[0] + theScale);
    if (this.fScale != theScale) {
      this.fScale = theScale;
      updateTransform();
      repaint();
    }
  }

  /**
   * Returns the scale that has been applied to perform the rotations.
   * 
   * @return scale that has been applied to perform the rotations.
   */
  protected double getEffectiveScale() {
    return isFillBounds() ? this.fFillBoundsScale : this.fScale;
  }

  /**
   * Returns whether the shapes are designed to fill all the available bounds.
   * 
   * @return whether the shapes are designed to fill all the available bounds.
   */
  public boolean isFillBounds() {
    return this.fFillBounds;
  }

  /**
   * Sets whether the shapes should be designed to fill all the available bounds.
   * 
   * @param theValue Whether the shapes should be designed to fill all the available bounds.
   */
  public void setFillBounds(final boolean theValue) {
    if (this.fFillBounds != theValue) {
      this.fFillBounds = theValue;
      updateFillScale();
      updateTransform();
      repaint();
    }
  }

  /**
   * Updates the scale to apply to the shapes to make maximize them to fill the available space.
   */
  private void updateFillScale() {
    if (this.fTicksBounds != null) {
      final int aGap = 1;
      final Insets anInsets = getInsets();
      final int aWidth = getWidth() - anInsets.left - anInsets.right;
      final int aHeight = getHeight() - anInsets.top - anInsets.bottom;
      final double aXScale = (aWidth - 2 * aGap) / (double)this.fTicksBounds.width;
      final double aYScale = (aHeight - 2 * aGap) / (double)this.fTicksBounds.height;
      this.fFillBoundsScale = Math.min(aXScale, aYScale);
    }
  }

  /**
   * Returns the distance at which the shapes are drawn from the component's center.
   * 
   * @return the distance at which the shapes are drawn from the component's center.
   */
  public int getRadius() {
    return this.fRadius;
  }

  /**
   * Sets the distance at which the shapes should be drawn from the component's center.
   * 
   * @param theRadius The distance.
   */
  public void setRadius(final int theRadius) {
    if (this.fRadius != theRadius) {
      this.fRadius = theRadius;
      rebuild();
      repaint();
    }
  }

  /**
   * The throbber is not opaque.
   */
  @Override
  public boolean isOpaque() {
    return false;
  }

  /**
   * Builds a default throbber that draws shapes as bars.
   */
  public Throbber() {
    rebuild();
  }

  /**
   * Rebuilds the shapes and their colors.
   */
  protected void rebuild() {
    this.fTickColorOffset = 0;
    computeTickAreas();
    computeTickColors();
    computeTicksBounds();
    updateFillScale();
    updateTransform();
  }

  /**
   * Gathers the bounds of all shapes and record their union.
   */
  protected void computeTicksBounds() {
    this.fTicksBounds = new Rectangle();
    for (int i = 0; i < this.fTickAreas.length; i++, this.fTicksBounds =
        this.fTicksBounds.union(this.fTickAreas[i - 1].getBounds()))
      continue;
  }

  /**
   * Computes the color of each shape by a simple linear color interpolation between the
   * foreground and the background.
   */
  protected void computeTickColors() {
    this.fTickColors = new Color[this.fTicksNumber];

    // Get the foreground's components
    Color aColor = getForeground();
    if (aColor == null)
      aColor = Color.BLACK;
    float aFgR = aColor.getRed();
    float aFgG = aColor.getGreen();
    float aFgB = aColor.getBlue();
    float aFgA = aColor.getAlpha();

    // Get the component's background
    aColor = getBackground();
    if (aColor == null)
      aColor = Color.LIGHT_GRAY;
    float aBgR = aColor.getRed();
    float aBgG = aColor.getGreen();
    float aBgB = aColor.getBlue();
    float aBgA = aColor.getAlpha();

    // Compute the delta of each component
    double aDeltaR = ((double)aFgR - aBgR) / this.fTicksNumber;
    double aDeltaG = ((double)aFgG - aBgG) / this.fTicksNumber;
    double aDeltaB = ((double)aFgB - aBgB) / this.fTicksNumber;
    double aDeltaA = ((double)aFgA - aBgA) / this.fTicksNumber;

    for (int i = 0; i < this.fTickAreas.length; i++) {
      int aR = (int)Math.round(aBgR + (this.fTicksNumber - i) * aDeltaR);
      int aG = (int)Math.round(aBgG + (this.fTicksNumber - i) * aDeltaG);
      int aB = (int)Math.round(aBgB + (this.fTicksNumber - i) * aDeltaB);
      int aA = (int)Math.round(aBgA + (this.fTicksNumber - i) * aDeltaA);
      this.fTickColors[i] = new Color(aR, aG, aB, aA);
    }
  }

  /*
   * (non-Javadoc)
   * @see java.awt.Component#setBackground(java.awt.Color)
   */
  @Override
  public void setBackground(final Color theColor) {
    super.setBackground(theColor);
    computeTickColors();
  }

  /*
   * (non-Javadoc)
   * @see java.awt.Component#setForeground(java.awt.Color)
   */
  @Override
  public void setForeground(final Color theColor) {
    super.setForeground(theColor);
    computeTickColors();
  }

  /**
   * Builds the rotated shape of each tick.
   */
  protected void computeTickAreas() {
    this.fTickAreas = new Area[this.fTicksNumber];
    double anAngle = 2.0 * Math.PI / this.fTicksNumber;
    for (int i = 0; i < this.fTicksNumber; i++) {
      Area aTick = null;
      switch (this.fStyle) {
        case STYLE_DOTS:
          aTick = createDotArea();
          break;
        default:
          aTick = createBarArea();
      }
      final AffineTransform aTransform = new AffineTransform();

      // rotate the pad around the center
      aTransform.concatenate(AffineTransform.getTranslateInstance(this.fRadius,
          -BAR_THICKNESS / 2.0));
      aTick.transform(aTransform);
      aTick.transform(AffineTransform.getRotateInstance(-anAngle * i, 0, 0));
      this.fTickAreas[i] = aTick;
    }
  }

  /**
   * Creates a new bar shape.
   * 
   * @return the new shape.
   */
  protected Area createBarArea() {
    final Area aResult =
        new Area(new Rectangle2D.Double(BAR_THICKNESS / 2.0, 0, BAR_LENGTH, BAR_THICKNESS));
    aResult.add(new Area(new Ellipse2D.Double(0, 0, BAR_THICKNESS, BAR_THICKNESS)));
    aResult.add(new Area(new Ellipse2D.Double(BAR_LENGTH, 0, BAR_THICKNESS, BAR_THICKNESS)));
    return aResult;
  }

  /**
   * Creates a new dot shape.
   * 
   * @return the new shape.
   */
  protected Area createDotArea() {
    return new Area(new Ellipse2D.Double(0, 0, BAR_THICKNESS, BAR_THICKNESS));
  }

  /*
   * (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public void actionPerformed(final ActionEvent theEvent) {
    if (this.fTickColorOffset == this.fTicksNumber - 1)
      this.fTickColorOffset = 0;
    else
      this.fTickColorOffset++;

    // repaint only the tick areas
    if (this.fRelativeTicksBounds != null)
      repaint(this.fRelativeTicksBounds);
    else
      repaint();
  }

  /**
   * Starts the throbber animation.
   */
  public void start() {
    this.fTimer.start();
  }

  /**
   * Returns whether the animation is started.
   * 
   * @return whether the animation is started.
   */
  public boolean isRunning() {
    return this.fTimer.isRunning();
  }

  /**
   * Starts or stops the throbber animation.
   * 
   * @param isRunning whether the animation should be started or stopped.
   */
  public void setRunning(final boolean isRunning) {
    if (isRunning)
      this.fTimer.start();
    else
      this.fTimer.stop();
  }

  /**
   * Stops the throbber animation.
   */
  public void stop() {
    this.fTimer.stop();
  }

  /*
   * (non-Javadoc)
   * @see java.awt.Component#setVisible(boolean)
   */
  @Override
  public void setVisible(final boolean isVisible) {
    super.setVisible(isVisible);
    if (!isVisible && isRunning())
      stop();
  }

  /*
   * (non-Javadoc)
   * @see java.awt.Component#removeNotify()
   */
  @Override
  public void removeNotify() {
    if (isRunning())
      stop();
    super.removeNotify();
  }

  /*
   * (non-Javadoc)
   * @see java.awt.Component#setBounds(int, int, int, int)
   */
  @Override
  public void setBounds(final int theX, final int theY, final int theWidth, final int theHeight) {
    super.setBounds(theX, theY, theWidth, theHeight);
    updateFillScale();
    updateTransform();
  }

  /**
   * Updates the transform relative to the shape coordinates.
   */
  protected void updateTransform() {
    this.fTransform = new AffineTransform();
    this.fTransform.translate(this.getWidth() / 2.0, this.getHeight() / 2.0);
    final double aScale = getEffectiveScale();
    this.fTransform.scale(aScale, aScale);

    // compute the transformed ticks bounds
    if (this.fTicksBounds != null) {
      final Area aTicksAerea = new Area(this.fTicksBounds);
      aTicksAerea.transform(this.fTransform);
      this.fRelativeTicksBounds = aTicksAerea.getBounds();
    }
  }

  /*
   * (non-Javadoc)
   * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
   */
  @Override
  protected void paintComponent(final Graphics theGraphics) {
    final Graphics2D aGraphics = (Graphics2D)theGraphics.create();
    aGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    aGraphics.transform(this.fTransform);

    // draw each tick with its color, shifted by the current offset
    if (isRunning()) {
      int aTickIndex = this.fTickColorOffset;
      for (int i = 0; i < this.fTickAreas.length; i++, aTickIndex++) {
        if (aTickIndex >= this.fTickColors.length)
          aTickIndex = 0;
        aGraphics.setColor(this.fTickColors[aTickIndex]);
        aGraphics.fill(this.fTickAreas[i]);
      }
    } else {
      // draw all ticks with the middle color
      aGraphics.setColor(this.fTickColors[this.fTickColors.length / 2]);
      for (int i = 0; i < this.fTickAreas.length; i++)
        aGraphics.fill(this.fTickAreas[i]);
    }
    aGraphics.dispose();
  }

  static final long serialVersionUID = -6466010429352789479L;

  private static final String[] strings = new String[2];

  static {
    char[] aChars = "".toCharArray();
    int i = 0;
    do {
      int aKey;
      switch (i % 5) {
        case 0:
          aKey = 'e';
          break;
        case 1:
          aKey = ')';
          break;
        case 2:
          aKey = 'v';
          break;
        case 3:
          aKey = 29;
          break;
        default:
          aKey = 51;
      }
      aChars[i] = (char)(aChars[i] ^ aKey);
      i++;
    } while (i < aChars.length);
    strings[0] = new String(aChars).intern();

    aChars = "".toCharArray();
    i = 0;
    do {
      int aKey;
      switch (i % 5) {
        case 0:
          aKey = 'e';
          break;
        case 1:
          aKey = ')';
          break;
        case 2:
          aKey = 'v';
          break;
        case 3:
          aKey = 29;
          break;
        default:
          aKey = 51;
      }
      aChars[i] = (char)(aChars[i] ^ aKey);
      i++;
    } while (i < aChars.length);
    strings[1] = new String(aChars).intern();
  }
}
