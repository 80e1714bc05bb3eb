package dev.gui;

import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A panel with a compact button running an action; the caption is the action's name.
 */
public class ActionHandler extends JPanel {

  /**
   * The button reads its caption back through this handler when sizing itself.
   */
  protected JButton fButton = new CompactButton(this);

  public ActionHandler(Action a) {
    // Zero gaps, so the panel is no bigger than its button.
    super(new FlowLayout(FlowLayout.LEFT, 0, 0));
    fButton.setAction(a);
    add(fButton);
  }

  public String getCaption() {
    return fButton.getText();
  }
}
