/*
 * An abstract Swing action that stores its title under Action.NAME and its description under
 * Action.SHORT_DESCRIPTION, the keys buttons and menu items read for their text and tooltip.
 * SEPARATOR is one shared instance that marks a separator among a group's items.
 */
package dev.gui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/** An action with a title and a description. */
public abstract class BasicAction extends AbstractAction {

    /** Stands for a separator among the actions of a group. */
    public static final BasicAction SEPARATOR = new BasicAction() {
        // The body is empty, so running SEPARATOR has no effect; it only marks a place.
        public void actionPerformed(ActionEvent e) {
        }
    };

    public static boolean toggle;
    public static boolean sharedFlag;
    public static boolean controlFlag;
    public static boolean toggleFlag;
    public static boolean checkFlag;
    public static boolean flag;
    public static boolean bypass;
    public static boolean actionFlag;
    public static boolean sCompat;
    public static boolean toggleState;

    public void setTitle(String title) {
        putValue(Action.NAME, title);
    }

    public void setDescription(String description) {
        putValue(Action.SHORT_DESCRIPTION, description);
    }
}
