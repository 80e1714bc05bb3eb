package dev.util.rule;

/**
 * A rule that matches when its condition holds (or when it has none).
 */
public class ConditionRule implements Rule {
	public static final long serialVersionUID = 1L;

	protected Condition fCondition;

	public ConditionRule() {
	}

	public ConditionRule(Condition condition) {
		fCondition = condition;
	}

	public RuleResult evaluate(Object context) {
		try {
			// No condition means every context matches.
			return new RuleResult(fCondition == null || fCondition.matches(context), false);
		}
		catch (RuntimeException ex) {
			// A runtime error, such as a bad property path, gives unmatched and failed instead of
			// propagating.
			return new RuleResult(false, true);
		}
	}

	public Condition getCondition() {
		return fCondition;
	}

	public void setCondition(Condition condition) {
		fCondition = condition;
	}
}
