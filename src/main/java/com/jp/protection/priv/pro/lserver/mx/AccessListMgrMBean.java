package com.jp.protection.priv.pro.lserver.mx;

import dev.util.rule.ComplexCondition;

/**
 * Management of the access lists (by user, general) of the server's rule sets.
 */
public interface AccessListMgrMBean {

	/**
	 * accessByUser picks the rule set's by-user access list; otherwise its general list is used.
	 */
	ComplexCondition getCondition(int ruleSetIndex, boolean accessByUser);

	void updateCondition(ComplexCondition condition, int ruleSetIndex, boolean accessByUser);
}
