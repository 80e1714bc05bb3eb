package dev.util.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A list of conditions joined by AND, or by OR.
 */
public class ComplexCondition implements Condition {
	public static final long serialVersionUID = 1L;

	protected boolean fOr;
	protected List fConditions = new ArrayList();

	public ComplexCondition() {
		this(false);
	}

	/** @param or true to join the conditions by OR, false by AND */
	public ComplexCondition(boolean or) {
		fOr = or;
	}

	public boolean isOr() {
		return fOr;
	}

	public void setOr(boolean or) {
		fOr = or;
	}

	public List getConditions() {
		return fConditions;
	}

	/** An empty AND holds, an empty OR does not. */
	public boolean matches(Object context) {
		for (Iterator it = fConditions.iterator(); it.hasNext();) {
			// Stops at the first condition that decides: a true one for OR, a false one for AND.
			if (((Condition) it.next()).matches(context) == fOr) return fOr;
		}
		return !fOr;
	}
}
