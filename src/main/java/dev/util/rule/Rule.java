package dev.util.rule;

import java.io.Serializable;

/**
 * A rule evaluated against a context object.
 */
public interface Rule extends Serializable {

	/**
	 * The result records both the match and whether evaluation failed.
	 */
	RuleResult evaluate(Object context);

	Condition getCondition();

	void setCondition(Condition condition);
}
