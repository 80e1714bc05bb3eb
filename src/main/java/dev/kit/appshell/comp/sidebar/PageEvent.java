package dev.kit.appshell.comp.sidebar;

import java.util.EventObject;

/**
 * Tells that a side bar gained or lost a page.
 */
public class PageEvent extends EventObject {
	public PageEvent(Object source) {
		// The source is the side bar whose pages changed.
		super(source);
	}
}
