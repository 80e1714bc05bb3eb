package dev.util.rule;

/**
 * The outcome of a rule: matched, not matched, or failed (the rule could not be evaluated).
 */
public class RuleResult {
	protected boolean fMatched, fFailed;

	/**
	 * ConditionRule never sets both: a failed result from it is always unmatched.
	 */
	public RuleResult(boolean matched, boolean failed) {
		fMatched = matched;
		fFailed = failed;
	}

	public boolean isMatched() {
		return fMatched;
	}

	public boolean isFailed() {
		return fFailed;
	}
}
