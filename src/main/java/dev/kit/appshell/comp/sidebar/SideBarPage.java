package dev.kit.appshell.comp.sidebar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A page of a side bar: a header button, which makes the page current, above its content.
 */
public class SideBarPage extends JPanel implements ActionListener {
	protected ShortcutItem fItem;
	protected JButton fHeader;
	protected JComponent fContent;

	public SideBarPage(ShortcutItem item, JComponent content) {
		super(new BorderLayout());
		fItem = item;
		fHeader = new JButton(item.getText(), item.getIcon());
		fHeader.addActionListener(this);
		// The header stays on top, and the content fills the rest below it.
		add(fHeader, BorderLayout.NORTH);
		fContent = content;
		add(content, BorderLayout.CENTER);
	}

	public ShortcutItem getItem() {
		return fItem;
	}

	public void setExpanded(boolean v) {
		// Only the content hides; the header stays shown and clickable.
		fContent.setVisible(v);
	}

	/** A collapsed page does not grow beyond its header. */
	public Dimension getMaximumSize() {
		Dimension d = super.getMaximumSize();
		if (!fContent.isVisible()) {
			// With the content hidden the preferred height is the header's, so BoxLayout gives the
			// spare height to the expanded page.
			d.height = getPreferredSize().height;
		}
		return d;
	}

	/**
	 * The parent must be a SideBar; a page placed elsewhere fails this cast.
	 */
	public void actionPerformed(ActionEvent e) {
		((SideBar) getParent()).setCurrentPage(this);
	}
}
