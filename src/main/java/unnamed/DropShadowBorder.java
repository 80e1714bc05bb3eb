/*
 * Paints a Swing border that casts a shadow along its right and bottom edges, optionally fills a
 * rounded background in the component's color, and can draw an outline. One shadow source image is
 * rebuilt whenever the shadow color, shadow size or corner radius changes through the constructors
 * or setters. paintBorder cuts that image into corner pieces and one-pixel edge strips, stretching
 * the strips along each side. The insets reserve shadowSize pixels on the right and bottom only,
 * matching the shrunk rounded rectangle. A main method shows the border on a label in a dialog.
 */
package unnamed;

import dev.gui.actions.BasicAction;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.AbstractBorder;

public class DropShadowBorder extends AbstractBorder {

	public static final int DEFAULT_SIZE = 5;
	protected int shadowSize = DEFAULT_SIZE;
	protected Color shadowColor = Color.GRAY;
	protected int cornerRadius = DEFAULT_SIZE;
	/**
	 * Cached output of createShadowImage; every paintBorder call slices it rather than building a
	 * new shadow.
	 */
	protected Image shadowImage;
	protected boolean opaque = true;
	protected Color borderColor;

	public static boolean toggled;

	private static final String labelText;

	// Decodes the label text with a repeating five-value XOR key.
	static {
		char[] chars;
		int length = (chars = "".toCharArray()).length;

		for (int index = 0; length > index; ++index) {
			char current = chars[index];
			byte key = -1;
			switch (index % 5) {
				case 0:
					key = 27;
					break;
				case 1:
					key = 51;
					break;
				case 2:
					key = 70;
					break;
				case 3:
					key = 110;
					break;
				default:
					key = 99;
			}

			chars[index] = (char) (current ^ key);
		}

		labelText = (new String(chars)).intern();
	}

	public DropShadowBorder() {
		this.createShadowImage();
	}

	public DropShadowBorder(Color shadowColor) {
		this(shadowColor, DEFAULT_SIZE);
	}

	public DropShadowBorder(Color shadowColor, int shadowSize) {
		this(shadowColor, shadowSize, Color.GRAY);
	}

	public DropShadowBorder(Color shadowColor, int shadowSize, Color borderColor) {
		this(shadowColor, shadowSize, borderColor, DEFAULT_SIZE);
	}

	public DropShadowBorder(Color shadowColor, int shadowSize, Color borderColor, int cornerRadius) {
		this.shadowColor = shadowColor;
		this.shadowSize = shadowSize;
		this.borderColor = borderColor;
		this.cornerRadius = cornerRadius;
		this.createShadowImage();
	}

	protected void createShadowImage() {
		// A zero corner radius falls back to DEFAULT_SIZE for the shadow image only, while
		// paintBackground and the outline still use cornerRadius and so get square corners.
		int radius = cornerRadius == 0 ? DEFAULT_SIZE : cornerRadius;
		ShadowBlur blur = new ShadowBlur(shadowSize, 0.5F, shadowColor);
		// Square canvas, e.g. shadowSize 5 and radius 5 give 5 + 10 + 1 = 16 pixels, so the black
		// shape leaves shadowSize spare pixels on the right and bottom.
		BufferedImage image = new BufferedImage(shadowSize + 2 * radius + 1, shadowSize + 2 * radius + 1, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		graphics.setColor(Color.BLACK);
		// An arc of 2 * radius gives corners of radius `radius` on an 11 by 11 shape when radius
		// is 5.
		graphics.fillRoundRect(0, 0, 2 * radius + 1, 2 * radius + 1, 2 * radius, 2 * radius);
		graphics.dispose();
		shadowImage = blur.createShadow(image);
	}

	public Color getShadowColor() {
		return shadowColor;
	}

	public void setShadowColor(Color color) {
		// Colors are compared by reference, so an equal but distinct Color still triggers a
		// rebuild.
		if (shadowColor != color) {
			shadowColor = color;
			this.createShadowImage();
		}

	}

	public int getShadowSize() {
		return shadowSize;
	}

	public void setShadowSize(int size) {
		if (shadowSize != size) {
			shadowSize = size;
			this.createShadowImage();
		}

	}

	@Override
	public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {
		boolean toggledState = toggled;
		int radius = cornerRadius == 0 ? DEFAULT_SIZE : cornerRadius;
		Graphics2D g2 = (Graphics2D) g;
		Object oldAntialiasing = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		Object oldRendering = g2.getRenderingHint(RenderingHints.KEY_RENDERING);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		// The cut is radius + shadowSize / 2 + 1, e.g. 5 + 2 + 1 = 8 with integer division; this
		// piece copies source x 0..8, y 8..16 into the component's bottom-left 8 by 8 square.
		g.drawImage(shadowImage, x, y + height - (radius + shadowSize / 2 + 1), x + (radius + shadowSize / 2 + 1), y + height, 0, radius + shadowSize / 2 + 1, radius + shadowSize / 2 + 1, 2 * radius + shadowSize + 1, null, component);
		// Bottom edge: the one-pixel source column from x 8 to 9 is stretched across the width
		// between the two bottom corner pieces.
		g.drawImage(shadowImage, x + (radius + shadowSize / 2 + 1), y + height - (radius + shadowSize / 2 + 1), x + width - (radius + shadowSize / 2 + 1), y + height, radius + shadowSize / 2 + 1, radius + shadowSize / 2 + 1, radius + shadowSize / 2 + 2, 2 * radius + shadowSize + 1, null, component);
		// Top-right piece where the right shadow begins.
		g.drawImage(shadowImage, x + width - (radius + shadowSize / 2 + 1), y, x + width, y + (radius + shadowSize / 2 + 1), radius + shadowSize / 2 + 1, 0, 2 * radius + shadowSize + 1, radius + shadowSize / 2, null, component);
		// Right edge: a one-pixel source row is stretched down the height between the top-right
		// and bottom-right pieces.
		g.drawImage(shadowImage, x + width - (radius + shadowSize / 2 + 1), y + (radius + shadowSize / 2 + 1), x + width, y + height - (radius + shadowSize / 2 + 1), radius + shadowSize / 2 + 1, radius + shadowSize / 2 + 1, 2 * radius + shadowSize + 1, radius + shadowSize / 2 + 2, null, component);
		// Bottom-right corner, copied from the source's lower-right square.
		g.drawImage(shadowImage, x + width - (radius + shadowSize / 2 + 1), y + height - (radius + shadowSize / 2 + 1), x + width, y + height, radius + shadowSize / 2 + 1, radius + shadowSize / 2 + 1, 2 * radius + shadowSize + 1, 2 * radius + shadowSize + 1, null, component);
		// The background is filled after the shadow so it covers any shadow pixels inside the
		// component's rounded rectangle.
		if (this.isBorderOpaque()) {
			this.paintBackground(component, g, x, y, width, height);
		}

		if (borderColor != null) {
			g.setColor(borderColor);
			// Width and height are shrunk by shadowSize to match getBorderInsets, leaving the
			// right and bottom margin for the shadow.
			g.drawRoundRect(x, y, width - shadowSize, height - shadowSize, 2 * cornerRadius, 2 * cornerRadius);
		}

		// Hints are restored because the same Graphics keeps painting the component afterwards.
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntialiasing);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING, oldRendering);
		if (toggledState) {
			BasicAction.toggleFlag = !BasicAction.toggleFlag;
		}

	}

	/**
	 * Override point for subclasses wanting a gradient or other Paint instead of the plain
	 * background color.
	 */
	protected Paint getFillPaint(Component component) {
		return component.getBackground();
	}

	protected void paintBackground(Component component, Graphics g, int x, int y, int width, int height) {
		((Graphics2D) g).setPaint(this.getFillPaint(component));
		g.fillRoundRect(x, y, width - shadowSize, height - shadowSize, 2 * cornerRadius, 2 * cornerRadius);
	}

	@Override
	public boolean isBorderOpaque() {
		return opaque;
	}

	public void setOpaque(boolean opaque) {
		this.opaque = opaque;
	}

	public Color getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(Color color) {
		borderColor = color;
	}

	@Override
	public Insets getBorderInsets(Component component) {
		return new Insets(0, 0, shadowSize, shadowSize);
	}

	@Override
	public Insets getBorderInsets(Component component, Insets insets) {
		insets.top = 0;
		insets.left = 0;
		insets.right = insets.bottom = shadowSize;
		return insets;
	}

	public int getCornerRadius() {
		return cornerRadius;
	}

	public void setCornerRadius(int radius) {
		if (cornerRadius != radius) {
			cornerRadius = radius;
			this.createShadowImage();
		}

	}

	/**
	 * Demo: a 300 by 300 label with the border inside a modal dialog, so setVisible blocks until
	 * the dialog closes and then the program exits.
	 */
	public static void main(String[] args) {
		boolean toggledState = toggled;
		JPanel panel = new JPanel();
		JLabel label = new JLabel(labelText);
		Dimension size = new Dimension(300, 300);
		label.setPreferredSize(size);
		DropShadowBorder border = new DropShadowBorder(Color.GRAY, 5);
		border.setCornerRadius(5);
		label.setBackground(Color.WHITE);
		label.setBorder(border);
		panel.add(label);
		JDialog dialog = new JDialog((Frame) null, true);
		dialog.getContentPane().add(panel);
		dialog.pack();
		dialog.setVisible(true);
		System.exit(0);
		if (BasicAction.toggleFlag) {
			toggled = !toggledState;
		}

	}
}
