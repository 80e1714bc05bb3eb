package dev.kit.appshell.actions;

import dev.gui.actions.BasicAction;

import java.awt.event.ActionEvent;

/**
 * An action run by methods of its target, found by the action's name: update(source) calls
 * target.&lt;name&gt;_actionUpdate(Object source, BasicAction action), which enables the action
 * or not, and performing it updates it and, when enabled, calls
 * target.&lt;name&gt;_actionPerformed(Object sender, String name).
 */
public class NamedAction extends BasicAction {

  protected Object fTarget;
  protected String fName;

  public NamedAction(Object target, String name) {
    fTarget = target;
    fName = name;
  }

  public void actionPerformed(ActionEvent e) {
    // The action is updated first, so a stale enabled state cannot run an action the target now
    // disables.
    update(e.getSource());
    if (isEnabled()) invoke("_actionPerformed", String.class, e.getSource(), fName);
  }

  /** Lets the target enable or disable the action. */
  public void update(Object source) {
    invoke("_actionUpdate", BasicAction.class, source, this);
  }

  protected void invoke(String suffix, Class type, Object source, Object arg) {
    try {
      // getMethod finds public methods only, inherited ones included, and the parameter types must
      // be exactly (Object, type).
      fTarget.getClass().getMethod(fName + suffix, new Class[] {Object.class, type}).invoke(fTarget, new Object[] {source, arg});
    } catch (ReflectiveOperationException ex) {
      // A missing method, or one that throws, surfaces unchecked with the method name as message,
      // e.g. "save_actionUpdate".
      throw new IllegalStateException(fName + suffix, ex);
    }
  }
}
