package dev.util.rule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Two rule lists: access by user and general access.
 */
public class RuleSet implements Serializable {
	public static final long serialVersionUID = 1L;

	/**
	 * Both lists exist from construction, so the getters give lists ready to fill.
	 */
	protected RuleList fUserAccess = new RuleList();
	protected RuleList fGeneralAccess = new RuleList();

	public RuleList getUserAccess() {
		return fUserAccess;
	}

	public RuleList getGeneralAccess() {
		return fGeneralAccess;
	}

	/** An ordered, modifiable list of rules. */
	public static class RuleList implements Serializable {
		public static final long serialVersionUID = 1L;

		protected List fRules = new ArrayList();

		/**
		 * The list itself is returned, not a copy, so callers add and order rules through it.
		 */
		public List getRules() {
			return fRules;
		}
	}
}
