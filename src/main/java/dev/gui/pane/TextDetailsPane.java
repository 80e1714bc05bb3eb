/*
 * Shows a text form of an item in a top-aligned label inside a borderless scroll pane with a
 * transparent viewport. Added, changed and removed notifications all go through showDetails, which
 * converts the value with toText, sets the label text and scrolls back to the top-left corner.
 */
package dev.gui.pane;

import dev.gui.JScrollPaneEx;
import dev.gui.TransparentViewport;

import java.awt.BorderLayout;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public abstract class TextDetailsPane extends DetailsPane {

	JScrollPaneEx scrDetails = new JScrollPaneEx();
	JLabel lblDetails = new JLabel();
	static final EmptyBorder emptyBorder;
	static final Rectangle scrollTarget;

	private static final String scrollConstraint;

	static {
		char[] l_array = "".toCharArray();
		for (int l_index = 0, l_count = l_array.length; l_index < l_count; l_index++) {
			l_array[l_index] ^= (int) "eoM@\u001e".charAt(l_index % 5) & 0xFF;
		}
		scrollConstraint = new String(l_array).intern();

		emptyBorder = new EmptyBorder(5, 5, 5, 5);
		// A 1x1 rectangle at the label's origin; scrolling to it brings the top-left corner into
		// view after the text changes.
		scrollTarget = new Rectangle(0, 0, 1, 1);
	}

	static final long serialVersionUID = -1540103177975962984L;

	public String getDetailsText() {
		return lblDetails.getText();
	}

	public void setDetailsText(String v) {
		lblDetails.setText(v);
		lblDetails.scrollRectToVisible(scrollTarget);
	}

	public TextDetailsPane() {
		// Layout failures are printed rather than thrown, so construction still succeeds with a
		// possibly incomplete layout.
		try {
			layoutComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void layoutComponents() throws Exception {
		this.setBorder(emptyBorder);

		scrDetails.setBorderVisible(false);
		TransparentViewport l_viewport = new TransparentViewport();
		l_viewport.setOpaque(false);
		scrDetails.setViewport(l_viewport);

		setLayout(new BorderLayout());
		lblDetails.setVerticalAlignment(SwingConstants.TOP);
		lblDetails.setVerticalTextPosition(SwingConstants.TOP);
		this.add(scrDetails, scrollConstraint);

		// The label becomes the viewport's view, so its preferred size decides how far the pane
		// can scroll.
		scrDetails.getViewport().add(lblDetails, null);
	}

	public String toText(Object v) {
		// A null value yields null text; subclasses can override this to format items differently.
		return v != null ? v.toString() : null;
	}

	protected void showDetails(Object value) {
		setDetailsText(toText(value));
	}

	@Override
	public void itemAdded(Object sender, Object v) {
		showDetails(v);
	}

	@Override
	public void itemChanged(Object sender, Object v) {
		showDetails(v);
	}

	@Override
	public void itemRemoved(Object sender, Object v) {
		// A removal shows the removed value rather than clearing the pane.
		showDetails(v);
	}
}
