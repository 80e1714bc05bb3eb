package dev.util.rule;

import java.io.Serializable;

/**
 * A condition of a rule, tested against a context object.
 */
public interface Condition extends Serializable {

	/** @return true when the condition holds for the context */
	boolean matches(Object context);
}
