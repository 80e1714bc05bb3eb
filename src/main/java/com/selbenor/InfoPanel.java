package com.selbenor;

import dev.gui.HyperlinkLabel;
import dev.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * Panel showing an icon, a title, links and the details of an item.
 */

public class InfoPanel extends JPanel {
	/** resource bundle for the panel texts */
	static ResourceBundle bundle;

	protected JLabel titleCaption = new JLabel();
	protected JLabel heading = new JLabel();
	/** This field displays the status of the item. */
	protected JLabel statusLabel = new JLabel();
	protected JLabel valueLabel = new JLabel();
	/** This field displays the note of the item. */
	protected JLabel noteValue = new JLabel();
	protected JPanel editorPanel = new JPanel();
	/** Multiline text area for the note. */
	protected JTextArea textArea = new NoteArea(this);
	protected BorderLayout borderLayout1 = new BorderLayout();
	protected JTextField inputField = new InputField(this);
	protected JLabel subtitleLabel = new JLabel();
	protected HyperlinkLabel primaryLink = new HyperlinkLabel();
	protected JPanel centerPanel2 = new JPanel();
	protected JLabel copyrightLabel = new JLabel();
	protected HyperlinkLabel secondaryLink = new HyperlinkLabel();
	protected JLabel helpLabel = new JLabel();
	protected HyperlinkLabel actionLink = new HyperlinkLabel();
	/** left-aligned layout for the copyright row */
	protected FlowLayout flowLayout1 = new FlowLayout();
	GridBagLayout gridBagLayout1 = new GridBagLayout();

	/** text for fields without a value */
	public final static String blank;

	/** Color used for error status messages */
	public final static Color errorColor = Color.red;

	/** cached class used to load the icon resource */
	static Class resourceClass;

	private static final String[] messageKeys = new String[] {
		fromXorChars (toXorChars ("")),     //0

		fromXorChars (toXorChars ("")),     //1

		fromXorChars (toXorChars ("")),     //2

		fromXorChars (toXorChars ("")),     //3

		fromXorChars (toXorChars ("")),     //4

		fromXorChars (toXorChars ("")),     //5

		fromXorChars (toXorChars ("")),     //6

		fromXorChars (toXorChars ("")),     //7

		fromXorChars (toXorChars ("")),     //8

		fromXorChars (toXorChars ("")),     //9

		fromXorChars (toXorChars ("")),     //10

		fromXorChars (toXorChars ("")),     //11

		fromXorChars (toXorChars ("")),     //12

		fromXorChars (toXorChars ("")),     //13

		fromXorChars (toXorChars ("")),     //14

		fromXorChars (toXorChars ("")),     //15

		fromXorChars (toXorChars ("")),     //16

		fromXorChars (toXorChars ("")),     //17

		fromXorChars (toXorChars ("")),     //18

		fromXorChars (toXorChars ("")),     //19

		fromXorChars (toXorChars ("")),     //20

		fromXorChars (toXorChars ("")),     //21

		fromXorChars (toXorChars ("")),     //22

		fromXorChars (toXorChars ("")),     //23

		fromXorChars (toXorChars ("")),     //24

		fromXorChars (toXorChars ("")),     //25

		fromXorChars (toXorChars ("")),     //26

		fromXorChars (toXorChars ("")),     //27

}
		;

	static {
		bundle = ResourceBundle.getBundle (fromXorChars (toXorChars ("")));
		blank = bundle.getString (fromXorChars (toXorChars ("")));
	}


	/**
	 * Constructor
	 */

	public InfoPanel () {
		try {
			buildLayout ();
		}
		catch (Exception e) {e.printStackTrace ();}
	}

	/**
	 * Returns the text of the note area.
	 *
	 * @return A String representation of the note.
	 */
	public String getNote () {
		return textArea.getText();
	}
	/**
	 * Sets the text of the note area.
	 *
	 * @param summary A String representation of the note to use.
	 */
	public void setNote (String summary) {
		textArea.setText (summary);
	}

	/**
	 * Returns the number of rows in the note area.
	 *
	 * @return The number of rows.
	 */
	public int getNoteRows () {
		return textArea.getRows ();
	}
	/**
	 * Sets the number of rows in the multiline note area.
	 * @param rows Number of rows to display.
	 */
	public void setNoteRows (int rows) {
		textArea.setRows (rows);
	}

	private void buildLayout ()	throws Exception {
		etchedBorder = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(142, 142, 142));
		this.setLayout(gridBagLayout1);
		detailsPanel.setLayout(new GridBagLayout ());
		nameCaption.setText(bundle.getString(messageKeys[5]));
		noteCaption.setText(bundle.getString(messageKeys[16]));
		titleCaption.setText(bundle.getString(messageKeys[15]));
		heading.setText(bundle.getString(messageKeys[18]));
		detailsPanel.setVisible(false);

		detailsPanel.setBorder(BorderFactory.createEtchedBorder());
		detailsPanel.setVerifyInputWhenFocusTarget(true);

		editorPanel.setBorder(BorderFactory.createEtchedBorder());
		editorPanel.setLayout(borderLayout1);
		textArea.setFont(new Font(messageKeys[0], Font.PLAIN, 9));
		textArea.setForeground(UIManager.getColor(messageKeys[7]));
		textArea.setEditable(false);
		textArea.setMargin(new Insets(2, 2, 0, 0));
		textArea.setText(bundle.getString(messageKeys[4]));
		textArea.setLineWrap(true);
		textArea.setRows(4);
		textArea.setWrapStyleWord(true);
		inputField.setEditable(false);
		inputField.setText(messageKeys[3]);

		subtitleLabel.setText(bundle.getString(messageKeys[25]));

		primaryLink.setForeground(Color.blue);
		primaryLink.setToolTipText(bundle.getString(messageKeys[11]));
		primaryLink.setText(messageKeys[9]);
		primaryLink.setUrl (messageKeys[2]);
		primaryLink.setHighlightColor (Color.red);
		copyrightLabel.setText(bundle.getString(messageKeys[24]) + Calendar.getInstance().get(Calendar.YEAR) + messageKeys[17]);
		secondaryLink.setForeground(Color.blue);
		secondaryLink.setToolTipText(bundle.getString(messageKeys[8]));
		secondaryLink.setText(messageKeys[21]);
		secondaryLink.setHighlightColor(Color.red);
		secondaryLink.setUrl ((messageKeys[21]));
		helpLabel.setToolTipText("");
		helpLabel.setText(bundle.getString(messageKeys[12]));
		actionLink.setForeground(Color.blue);
		actionLink.setText(bundle.getString(messageKeys[6]));
		actionLink.setHighlightColor(Color.red);
		actionLink.addMouseListener(new LinkListener(this));
		centerPanel2.setLayout(flowLayout1);
		flowLayout1.setAlignment(FlowLayout.LEFT);
		flowLayout1.setHgap(5);
		flowLayout1.setVgap(0);
		statusLabel.setText(messageKeys[23]);
		valueLabel.setText(messageKeys[20]);
		noteValue.setVisible(true);
		noteValue.setText(messageKeys[20]);
		nameLabel.setText(messageKeys[22]);
		iconLabel.setIcon(new ImageIcon((resourceClass == null ? (resourceClass = classForName(messageKeys[14])) : resourceClass).getResource(messageKeys[10])));
		extraCaption.setText(bundle.getString(messageKeys[19]));
		extraValue.setText(messageKeys[1]);
		this.add(iconLabel, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0
				,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		this.add(nameLabel, new GridBagConstraints(1, 0, 3, 1, 0.0, 0.0
				,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
		this.add(detailsPanel, new GridBagConstraints(0, 2, 5, 1, 100.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
		detailsPanel.add(heading, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 40, 0));

		detailsPanel.add(statusLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		detailsPanel.add(titleCaption, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 27, 0));
		detailsPanel.add(valueLabel, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0
				,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		detailsPanel.add(nameCaption, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
				,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		detailsPanel.add(inputField, new GridBagConstraints(1, 4, 2, 1, 1.0, 0.0
				,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		detailsPanel.add(actionLink, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
		detailsPanel.add(extraCaption, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
				,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		detailsPanel.add(extraValue, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0
				,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		detailsPanel.add(noteCaption, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
				,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		detailsPanel.add(noteValue, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0
				,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		this.add(editorPanel, new GridBagConstraints(0, 4, 5, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		editorPanel.add(textArea,messageKeys[13]);
		this.add(subtitleLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
		this.add(centerPanel2, new GridBagConstraints(0, 3, 3, 1, 100.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		centerPanel2.add(copyrightLabel, null);
		centerPanel2.add(secondaryLink, null);
		centerPanel2.add(helpLabel, null);
		this.add(primaryLink, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
	}

	/**
	 * Returns the title text.
	 * @return A String representation of the title
	 */
	public String getTitle () {
		return (nameLabel.getText ());
	}
	/**
	 * Sets the title of the panel.
	 * @param title A String representation of the title to use.
	 */
	public void setTitle (String title) {
		nameLabel.setText (title);
	  }
	/**
	 * Returns the primary link button text.
	 * @return A String representation of the primary link button text
	 */
	public String getPrimaryText () {
		return (primaryLink.getText ());
	}
	/**
	 * Sets the text of the primary link.
	 * @param primary A String representation of the primary link text to use.
	 */

	public void setPrimaryText (String primary) {
		primaryLink.setText (primary);
	  }
	/**
	 * Returns the primary link button ToolTip text.
	 * @return A String representation of the primary ToolTip
	 */
	public String getPrimaryTooltip () {
		return (primaryLink.getToolTipText ());
	}

	/**
	 * Sets the primary text tool tip.
	 */
	public void setPrimaryTooltip (String tip) {
		primaryLink.setToolTipText (tip);
	}
	/**
	 * Returns the target of the primary link.
	 ** @return A String representation of the primary link target.
	 */

	public String getPrimaryUrl () {
		return (primaryLink.getUrl ());
	}
	/** Sets the target of the primary link.
	 *@param link A String representation of the primary link target to use.
	 *@see #getPrimaryUrl
	 */

	public void setPrimaryUrl (String link) {
		primaryLink.setUrl (link);
	}

	/**
	 * Returns the secondary link button text.
	 * @return A String representation of the secondary link button text
	 */
	public String getSecondaryText () {
		return (secondaryLink.getText ());
	}
	/**
	 * Sets the text of the secondary link; also used as its target if none is set.
	 * @param secondary A String representation of the secondary link text to use.
	 */
	public void setSecondaryText (String secondary) {
		secondaryLink.setText (secondary);
		if (secondaryLink.getUrl () == null) {
			secondaryLink.setUrl (secondary);
		}
	  }
	/**
	 * Returns the secondary link button ToolTip text.
	 * @return A String representation of the secondary ToolTip
	 */
	public String getSecondaryTooltip () {
		return (secondaryLink.getToolTipText ());
	}
	/**
	 * Sets the secondary text tool tip.
	 */
	public void setSecondaryTooltip (String tip) {
		secondaryLink.setToolTipText (tip);
	}
	/**
	 * Returns the target of the secondary link.
	 ** @return A String representation of the secondary link target.
	 */
	public String getSecondaryUrl () {
		return (secondaryLink.getUrl ());
	}
	/** Sets the target of the secondary link; also used as its text if none is set.
	 *@param link A String representation of the secondary link target to use.
	 *@see #getSecondaryUrl
	 */
	public void setSecondaryUrl (String link) {
		secondaryLink.setUrl (link);
		if (secondaryLink.getText () == null) {
			secondaryLink.setText (link);
		}
	}

	/** Returns the copyright text.
	 ** @return The copyright text.
	 */
	public String getCopyrightText () {
		return (copyrightLabel.getText ());
	}
	/** Sets the copyright text.
	 *@param info A String representation of the copyright text to use.
	 *@see #getCopyrightText
	 */
	public void setCopyrightText (String info) {
		copyrightLabel.setText (info);
	}

	/** Returns the icon shown in the panel.
	 ** @return The icon.
	 */
	public Icon getIcon () {
		return (iconLabel.getIcon ());
	}
	/** Sets the icon shown in the panel.
	 *@param icon The icon to show.
	 *@see #getIcon
	 */
	public void setIcon (Icon icon) {
		iconLabel.setIcon (icon);
	}

	protected Color getNormalColor () {
		return UIManager.getColor (messageKeys[7]);
	}

	/** The item whose details are shown */
	protected DetailItem item;
	/** Title label at the top of the panel */
	protected JLabel nameLabel = new NameLabel(this);
	/** Panel of item details, shown when the item is not null */
	protected JPanel detailsPanel = new JPanel();
	protected JLabel nameCaption = new JLabel();
	/** caption for the note */
	protected JLabel noteCaption = new JLabel();
	protected Border etchedBorder;
	/** displays the icon of the panel */
	protected JLabel iconLabel = new JLabel();

	JLabel extraCaption = new JLabel();
	JLabel extraValue = new JLabel();

	/**
	 * Returns the item being displayed.
	 * @return The item
	 */
	public DetailItem getItem () {
		return item;
	}
	/**
	 * Sets the item to be displayed.
	 */
	public void setItem (DetailItem item) {
		boolean cond=AgreementDialog.toggleCount!=0;
		this.item = item;
		if (item != null) {
			detailsPanel.setVisible (true);
			if (item.hasDetails ()) {
				inputField.setText (this.item.getInputText ());
				valueLabel.setText (item.getValue ());
				String note=item.getNote ();
				if (note != null) {
					noteCaption.setVisible (true);
					noteValue.setVisible (true);
					noteValue.setText (note);
					if (cond) {
						noteCaption.setVisible (false);
						noteValue.setVisible (false);
					}
				} else {
					noteCaption.setVisible (false);
					noteValue.setVisible (false);
				}
				if (!item.isValid() || !item.isAccepted()) {
					statusLabel.setForeground (InfoPanel.errorColor);
					if (cond) statusLabel.setForeground (getNormalColor ());
				} else {
					statusLabel.setForeground (getNormalColor ());
				}
				String msg = item.getStatus();
				if (msg == null) {
				msg = "";
					if (cond) msg=msg+" ";
				} else {
					msg=msg+" ";
				}
				if (item.getStatusDetail() != null) {
					msg += item.getStatusDetail();
				}
				statusLabel.setText (msg);
				if (!StringUtils.noValue(item.getLink())) {
					actionLink.setText (item.isAccepted ()? bundle.getString(messageKeys[6]): bundle.getString (messageKeys[27]));
					actionLink.setEnabled (true);
					if (cond) {
						actionLink.setText (null);
						actionLink.setEnabled (false);
					}
				} else {
					actionLink.setText (null);
					actionLink.setEnabled (false);
				}
				extraValue.setText (item.getExtra ());
				boolean hasExtra=!StringUtils.noValue(item.getExtra ());
				extraValue.setVisible (hasExtra);
				extraCaption.setVisible (hasExtra);
				if (!cond) return;
			}
			inputField.setText (blank);
			valueLabel.setText (blank);
			noteValue.setText (blank);
			extraValue.setText (blank);
			statusLabel.setText (bundle.getString (messageKeys[26]));
			statusLabel.setForeground(errorColor);
			actionLink.setText (null);
			actionLink.setEnabled (false);
			if (!cond) return;
		}
		detailsPanel.setVisible (false);
	}

	/** Shows the item's link if it is accepted; otherwise asks for acceptance and refreshes the panel. */
	void onLinkClicked (MouseEvent e) {
		if (item == null) return;
		if (item.isAccepted()) {
			AgreementDialog.showViewer (this, null, item.getLink());
			if (AgreementDialog.toggleCount==0) return;
		}
		if (AgreementDialog.showAgreement (this, null, item.getLink())) {
			item.accept();
			setItem (item);
		}
	}

	static Class classForName (String name) {
				try {
					return Class.forName (name);
				}	catch (ClassNotFoundException pe) {
					throw new NoClassDefFoundError (pe.getMessage());
				}
			}

	/** First step of decoding a string constant. */
	private static char[] toXorChars (String text) {
		char[] chars = text.toCharArray ();
		if (chars.length == 1) {
			chars [0] ^= 0x55;
		}
		return chars;
	}

	/** Second step of decoding a string constant. */
	private static String fromXorChars (char[] chars) {
		for (int i=0; i<chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 31;
					break;
				case 1:
					key = 65;
					break;
				case 2:
					key = 41;
					break;
				case 3:
					key = 91;
					break;
				default:
					key = 85;
					break;
			}
			chars[i] ^= key;
		}
		return new String (chars).intern();
	}

}

/** The read-only, wrapping text area of an InfoPanel. */
class NoteArea extends JTextArea {
	NoteArea(InfoPanel panel) {
		setEditable(false);
		setLineWrap(true);
		setWrapStyleWord(true);
	}
}

/** The read-only input field of an InfoPanel. */
class InputField extends JTextField {
	InputField(InfoPanel panel) {
		setEditable(false);
	}
}

/** The bold name label of an InfoPanel. */
class NameLabel extends JLabel {
	NameLabel(InfoPanel panel) {
		setFont(getFont().deriveFont(Font.BOLD));
	}
}

/** Passes clicks on the action link to the InfoPanel. */
class LinkListener extends java.awt.event.MouseAdapter {
	InfoPanel adaptee;

	LinkListener(InfoPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void mouseClicked(MouseEvent e) {
		adaptee.onLinkClicked(e);
	}
}
