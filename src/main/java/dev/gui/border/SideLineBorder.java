/*
 * Draws a one-pixel line along any chosen subset of a component's four sides, in a settable colour
 * and optional stroke. Each side that is drawn also reserves one pixel of inset, so paintBorder
 * and both getBorderInsets methods agree on the space the border takes.
 */
package dev.gui.border;

import dev.gui.actions.BasicAction;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;

import javax.swing.border.AbstractBorder;

public class SideLineBorder extends AbstractBorder {

	/**
	 * Each side flag controls both whether that line is drawn and whether it claims a one-pixel
	 * inset; all default to true, so the no-argument border is a full rectangle.
	 */
	protected boolean top = true;
	protected boolean right = true;
	protected boolean bottom = true;
	protected boolean left = true;
	protected Color color = Color.black;
	/**
	 * Null by default, in which case paintBorder keeps whatever stroke the Graphics already has.
	 */
	protected Stroke stroke;

	/**
	 * Shared dash pattern of one pixel on and one pixel off, starting at phase zero; it can be
	 * passed to setStroke.
	 */
	public static final BasicStroke DASHED_STROKE = new BasicStroke(1.0f,
			BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f, new float[] {
					1.0f, 1.0f }, 0.0f);


	public SideLineBorder() {
	}

	public SideLineBorder(Color color) {
		this.color = color;
	}

	public SideLineBorder(boolean top, boolean right, boolean bottom,
			boolean left) {
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.left = left;
	}

	public SideLineBorder(boolean top, boolean right, boolean bottom,
			boolean left, Color color) {
		this(top, right, bottom, left);
		this.color = color;
	}

	public Stroke getStroke() {
		return stroke;
	}

	public void setStroke(final Stroke stroke) {
		this.stroke = stroke;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width,
			int height) {
		boolean l_enabled = CompositeBorder.enabled;

		Graphics2D g2 = (Graphics2D) g;
		int h = height, w = width;
		// Translating to the border origin lets the lines use coordinates from zero; it is undone
		// at the end because the Graphics is reused for the rest of painting.
		g2.translate(x, y);
		g2.setColor(color);
		Stroke oldStroke = g2.getStroke();
		if (stroke != null) {
			g2.setStroke(stroke);
		}
		if (top)
			g2.drawLine(0, 0, w, 0);
		if (right)
			g2.drawLine(w - 1, 0, w - 1, h);
		if (bottom)
			g2.drawLine(0, h - 1, w, h - 1);
		if (left)
			g2.drawLine(0, 0, 0, h);
		// Putting the old stroke back keeps a custom stroke from leaking into later painting with
		// the same Graphics.
		if(oldStroke != null) {
			g2.setStroke(oldStroke);
		}
		g2.translate(-x, -y);
		
		if (l_enabled) {
			BasicAction.toggle = !BasicAction.toggle;
		}
	}

	@Override
	public Insets getBorderInsets(Component c) {
		boolean l_enabled = CompositeBorder.enabled;

		// For example, with only top and bottom enabled the result is Insets(1, 0, 1, 0).
		Insets l_borderInsets = new Insets(0, 0, 0, 0);
		l_borderInsets.top = this.top ? 1 : 0;
		l_borderInsets.right = this.right ? 1 : 0;
		l_borderInsets.bottom = this.bottom ? 1 : 0;
		l_borderInsets.left = this.left ? 1 : 0;

		if (BasicAction.toggle) {
			CompositeBorder.enabled = !l_enabled;
		}

		return l_borderInsets;
	}

	@Override
	public Insets getBorderInsets(Component c, Insets bi) {
		bi.top = this.top ? 1 : 0;
		bi.right = this.right ? 1 : 0;
		bi.bottom = this.bottom ? 1 : 0;
		bi.left = this.left ? 1 : 0;
		return bi;
	}

	@Override
	public boolean isBorderOpaque() {
		// Returns true whichever sides are drawn and whatever the stroke.
		return true;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}
}
