package dev.kit.appshell;

/**
 * A component that attaches itself to an application frame.
 */
public interface Attachable {
	/**
	 * detach undoes what this does and relies on the frame given here.
	 */
	void attach(AppFrame af);

	void detach();

	/** The host it is attached to, or null. */
	ComponentHost getHost();

	boolean isShown();

	void setShown(boolean v);

	String getName();

	String getTitle();

	boolean isCollapsible();

	boolean isAttachable(AppFrame af);
}
